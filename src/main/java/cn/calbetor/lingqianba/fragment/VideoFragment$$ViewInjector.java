/*
 * Binds the video fragment's recycler list and pull-to-refresh views from its inflated layout.
 * inject looks up each view by id as a required view and casts it into the target's field, and
 * reset clears those fields.
 */
package cn.calbetor.lingqianba.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class VideoFragment$$ViewInjector<T extends VideoFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
        target.swipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
    }

    @Override
    public void reset(T target) {
        // Nulls both fields so the fragment holds no views once its layout is torn down.
        target.mRecyclerView = null;
        target.swipeRefresh = null;
    }
}
