/*
 * Binds MineCouponActivity's six view fields to the views with matching ids in the given source,
 * and clears them again. inject runs from ButterKnife.inject in onCreate, and reset runs from
 * ButterKnife.reset in onDestroy.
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

public class MineCouponActivity$$ViewInjector<T extends MineCouponActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each field is found with findRequiredView, which requires the id to exist in the layout.
   * castView then converts it to the field's declared view type, and the field description is used
   * in error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    target.imgBack = finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
    target.imgRight = finder.castView((View) finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'"), R.id.imgRight, "field 'imgRight'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.linearRight = finder.castView((View) finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'"), R.id.linearRight, "field 'linearRight'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.swipeRefresh = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'"), R.id.swipeRefresh, "field 'swipeRefresh'");
  }

  /**
   * Sets every bound field to null so that no view references are kept after onDestroy.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.imgRight = null;
    target.tvTitle = null;
    target.linearRight = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
