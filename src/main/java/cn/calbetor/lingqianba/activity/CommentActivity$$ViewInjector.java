/*
 * Wires the five views of the feedback screen into the activity's fields. inject looks each one up
 * by resource id in the source and casts it to the field's declared type, and reset sets every
 * field back to null. ButterKnife runs inject when the activity calls ButterKnife.inject(this),
 * and reset when it calls ButterKnife.reset(this).
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class CommentActivity$$ViewInjector<T extends CommentActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field in the error raised when a required view is not
        // found in the layout.
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'");
        target.tvCommit = finder.castView(view, R.id.tvCommit, "field 'tvCommit'");
    }

    @Override
    public void reset(T target) {
        // Clears the same five fields that inject filled, so the two lists must change together.
        target.imgBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.etContent = null;
        target.tvCommit = null;
    }
}
