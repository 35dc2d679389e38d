/*
 * Binds WatchListActivity's annotated view fields to views in its layout when
 * ButterKnife.inject(this) runs in onCreate, and clears them again on reset.
 */
package cn.calbetor.lingqianba.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class WatchListActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.WatchListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found by id with findRequiredView, which fails with the quoted field
        // description if the layout lacks that id. castView then converts the view to the field's
        // type. The fields are assigned directly, so they must stay non-private.
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'");
        target.imgRight = finder.castView(view, R.id.imgRight, "field 'imgRight'");
        view = finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'");
        target.linearRight = finder.castView(view, R.id.linearRight, "field 'linearRight'");
        // The layout id is recyclerview but the field is recyclerView; the description names the
        // Java field, so a missing view is reported under the field name.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        // Nulls every bound field so the activity no longer holds references to its views after
        // reset.
        target.imgBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.imgRight = null;
        target.linearRight = null;
        target.recyclerView = null;
    }
}
