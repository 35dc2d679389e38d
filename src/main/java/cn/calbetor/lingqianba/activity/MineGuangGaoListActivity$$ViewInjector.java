/*
 * Binds the activity's back button, title, list and pull-to-refresh container from its inflated
 * views into its fields, and clears those fields again on reset.
 */
package cn.calbetor.lingqianba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class MineGuangGaoListActivity$$ViewInjector<T extends MineGuangGaoListActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup uses the same id to find and to cast; findRequiredView fails when the id is
        // absent from the layout, and the quoted field name labels that failure or a wrong view
        // type.
        target.imgBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field \'imgBack\'"), R.id.imgBack, "field \'imgBack\'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field \'tvTitle\'"), R.id.tvTitle, "field \'tvTitle\'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'"), R.id.recyclerView, "field \'recyclerView\'");
        target.swipeRefresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefresh, "field \'swipeRefresh\'"), R.id.swipeRefresh, "field \'swipeRefresh\'");
    }

    @Override 
    public void reset(T target) {
        // Reached through ButterKnife.reset from the activity's onDestroy, which drops its view
        // references.
        target.imgBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.swipeRefresh = null;
    }
}
