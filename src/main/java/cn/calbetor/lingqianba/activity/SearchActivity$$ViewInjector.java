/*
 * Puts SearchActivity's cancel row, RecyclerView and pull-to-refresh container into its fields
 * from source, and nulls them on reset. Injection stops with an error naming the field if an id is
 * missing or the view is of another class.
 */
package cn.calbetor.lingqianba.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.PullToRefreshLayout;

public class SearchActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.SearchActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.relativeCancle = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.relativeCancle, "field 'relativeCancle'"), R.id.relativeCancle, "field 'relativeCancle'");
        target.recyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        // Bound from R.id.refresh_view, whose name differs from the field's. The description
        // string still names refreshView.
        target.refreshView = (PullToRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'"), R.id.refresh_view, "field 'refreshView'");
    }

    @Override
    public void reset(T target) {
        target.relativeCancle = null;
        target.recyclerView = null;
        target.refreshView = null;
    }
}
