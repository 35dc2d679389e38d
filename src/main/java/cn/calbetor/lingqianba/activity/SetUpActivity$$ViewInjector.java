/*
 * Binds twenty views of the settings screen to fields of a SetUpActivity, or of a subclass, and
 * later clears those fields again. inject looks up each view by its resource id under the given
 * source and casts it to the field's declared type. reset sets the same fields back to null. The
 * fields are assigned directly, so SetUpActivity must keep them non-private. Every id in this list
 * must exist in whatever layout the source holds when inject runs.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class SetUpActivity$$ViewInjector<T extends SetUpActivity> implements ButterKnife.Injector<T> {
    /**
     * The source is the root that views are looked up under, such as the activity itself, and the
     * finder knows how to search it. Each pair of lines resolves one id and stores the result
     * straight into the target. This leaves the fields unset until inject is called, which must
     * happen after the layout is set on the source.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent, so a missing
        // view stops injection here. The quoted field name is the text used in that failure
        // message. The single view variable is reused for every lookup.
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        // castView converts the found View to the type of imgBack, inferred from the field; a view
        // of a different type in the layout fails at this point.
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.linearModityPsd, "field 'linearModityPsd'");
        target.linearModityPsd = finder.castView(view, R.id.linearModityPsd, "field 'linearModityPsd'");
        view = finder.findRequiredView(source, R.id.imgState, "field 'imgState'");
        target.imgState = finder.castView(view, R.id.imgState, "field 'imgState'");
        view = finder.findRequiredView(source, R.id.tvCache, "field 'tvCache'");
        target.tvCache = finder.castView(view, R.id.tvCache, "field 'tvCache'");
        view = finder.findRequiredView(source, R.id.linearClear, "field 'linearClear'");
        target.linearClear = finder.castView(view, R.id.linearClear, "field 'linearClear'");
        view = finder.findRequiredView(source, R.id.linearComment, "field 'linearComment'");
        target.linearComment = finder.castView(view, R.id.linearComment, "field 'linearComment'");
        view = finder.findRequiredView(source, R.id.imgUpdatePromit, "field 'imgUpdatePromit'");
        target.imgUpdatePromit = finder.castView(view, R.id.imgUpdatePromit, "field 'imgUpdatePromit'");
        view = finder.findRequiredView(source, R.id.linearCheckUpdate, "field 'linearCheckUpdate'");
        target.linearCheckUpdate = finder.castView(view, R.id.linearCheckUpdate, "field 'linearCheckUpdate'");
        view = finder.findRequiredView(source, R.id.tvRulerOne, "field 'tvRulerOne'");
        target.tvRulerOne = finder.castView(view, R.id.tvRulerOne, "field 'tvRulerOne'");
        view = finder.findRequiredView(source, R.id.tvRulerTwo, "field 'tvRulerTwo'");
        target.tvRulerTwo = finder.castView(view, R.id.tvRulerTwo, "field 'tvRulerTwo'");
        view = finder.findRequiredView(source, R.id.tvGoOut, "field 'tvGoOut'");
        target.tvGoOut = finder.castView(view, R.id.tvGoOut, "field 'tvGoOut'");
        // relativeState is the one RelativeLayout field here, so the layout must use that class
        // for this id.
        view = finder.findRequiredView(source, R.id.relativeState, "field 'relativeState'");
        target.relativeState = finder.castView(view, R.id.relativeState, "field 'relativeState'");
        view = finder.findRequiredView(source, R.id.linearWxBind, "field 'linearWxBind'");
        target.linearWxBind = finder.castView(view, R.id.linearWxBind, "field 'linearWxBind'");
        view = finder.findRequiredView(source, R.id.linearQQBind, "field 'linearQQBind'");
        target.linearQQBind = finder.castView(view, R.id.linearQQBind, "field 'linearQQBind'");
        view = finder.findRequiredView(source, R.id.tvWxState, "field 'tvWxState'");
        target.tvWxState = finder.castView(view, R.id.tvWxState, "field 'tvWxState'");
        view = finder.findRequiredView(source, R.id.tvQQState, "field 'tvQQState'");
        target.tvQQState = finder.castView(view, R.id.tvQQState, "field 'tvQQState'");
        view = finder.findRequiredView(source, R.id.imgJiantouWX, "field 'imgJiantouWX'");
        target.imgJiantouWX = finder.castView(view, R.id.imgJiantouWX, "field 'imgJiantouWX'");
        view = finder.findRequiredView(source, R.id.imgJiantouQQ, "field 'imgJiantouQQ'");
        target.imgJiantouQQ = finder.castView(view, R.id.imgJiantouQQ, "field 'imgJiantouQQ'");
    }

    /**
     * Drops every reference made by inject, in the same order, so the target no longer holds the
     * views. Any field read after this is null, so code that runs after reset must not touch these
     * views.
     */
    @Override public void reset(T target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.linearModityPsd = null;
        target.imgState = null;
        target.tvCache = null;
        target.linearClear = null;
        target.linearComment = null;
        target.imgUpdatePromit = null;
        target.linearCheckUpdate = null;
        target.tvRulerOne = null;
        target.tvRulerTwo = null;
        target.tvGoOut = null;
        target.relativeState = null;
        target.linearWxBind = null;
        target.linearQQBind = null;
        target.tvWxState = null;
        target.tvQQState = null;
        target.imgJiantouWX = null;
        // The field list must match inject exactly; a field added there but not here would keep
        // its view reference.
        target.imgJiantouQQ = null;
    }
}
