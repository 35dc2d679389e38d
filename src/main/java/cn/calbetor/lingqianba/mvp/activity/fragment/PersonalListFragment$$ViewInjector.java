/*
 * Binds PersonalListFragment's RecyclerView and SwipeRefreshLayout from the fragment's inflated
 * view into its fields, and fails if either id is missing. reset nulls both fields, so the
 * fragment holds no views after onDestroyView calls ButterKnife.reset.
 */
package cn.calbetor.lingqianba.mvp.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class PersonalListFragment$$ViewInjector<T extends PersonalListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
        target.swipeRefresh = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
    }

    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.swipeRefresh = null;
    }
}
