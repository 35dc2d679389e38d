/*
 * Binds the activity's injected view fields to the views with matching ids, and clears them again
 * on reset. ButterKnife.inject calls inject after the layout is set, and ButterKnife.reset calls
 * reset from onDestroy.
 */
package cn.calbetor.lingqianba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class MineCollectionActivity$$ViewInjector<T extends MineCollectionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws, naming the field, when the id is missing, and castView checks
        // the view's type against the field's type before assigning.
        target.imgBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
        target.imgRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'"), R.id.imgRight, "field 'imgRight'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.linearRight = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'"), R.id.linearRight, "field 'linearRight'");
        target.swipeRefresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'"), R.id.swipeRefresh, "field 'swipeRefresh'");
    }

    @Override
    public void reset(T target) {
        // Nulls every bound field so the activity no longer holds its views after reset.
        target.imgBack = null;
        target.imgRight = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.linearRight = null;
        target.swipeRefresh = null;
    }
}
