/*
 * Binds WatchHistoryActivity's six view fields: inject finds each required view by id in the
 * source and casts it into the matching field, and reset sets them all back to null. The activity
 * drives it through ButterKnife.inject(this) in onCreate and ButterKnife.reset(this) in onDestroy,
 * so the fields are usable only between those calls.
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

public class WatchHistoryActivity$$ViewInjector<T extends WatchHistoryActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The "field '…'" text names the field in the error raised when a required view is absent
        // or of the wrong type.
        target.imgBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.linearRight = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'"), R.id.linearRight, "field 'linearRight'");
        target.imgRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'"), R.id.imgRight, "field 'imgRight'");
        target.swipeRefresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'"), R.id.swipeRefresh, "field 'swipeRefresh'");
    }

    @Override
    public void reset(T target) {
        // After reset, any view field the activity touches is null.
        target.imgBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.linearRight = null;
        target.imgRight = null;
        target.swipeRefresh = null;
    }
}
