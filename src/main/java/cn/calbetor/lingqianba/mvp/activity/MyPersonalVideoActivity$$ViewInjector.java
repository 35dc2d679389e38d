/*
 * Binds the four view fields of MyPersonalVideoActivity. inject looks up each id through the
 * finder, casts the view to the field's type and assigns it. reset sets those same four fields
 * back to null. findRequiredView gets a field description that names the field when the view is
 * missing from the layout.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class MyPersonalVideoActivity$$ViewInjector<T extends cn.calbetor.lingqianba.mvp.activity.MyPersonalVideoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // 通过finder
        // findView方法获取到R.id.imgBack的控件，如果没有则报错提示
        View view = finder.findRequiredView(source, R.id.imgBack, "field 'iv_back'");

        // A single local view variable is reused for each lookup, and each find is paired with a
        // cast to the matching field.
        target.iv_back = finder.castView(view, R.id.imgBack, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tvTitle, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
        target.swipeRefresh = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
    }

    /**
     * Called from the activity's onDestroy through ButterKnife.reset, so the activity stops
     * holding views after teardown.
     */
    @Override
    public void reset(T target) {
        // 在reset处，
        // 对每一个变量赋值null
        target.iv_back = null;
        target.tv_title = null;
        target.mRecyclerView = null;
        target.swipeRefresh = null;
    }

}
