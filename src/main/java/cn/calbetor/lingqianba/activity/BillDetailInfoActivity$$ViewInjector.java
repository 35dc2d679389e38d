/*
 * Fills the view fields of BillDetailInfoActivity from a layout and clears them again,
 * implementing the ButterKnife Injector contract that ButterKnife.inject and ButterKnife.reset
 * call into. inject looks up each id in source through finder.findRequiredView, which fails with
 * the given field description if the view is absent, and then casts the view to the field's type.
 * reset nulls every field so the activity stops holding its views after onDestroy.
 */
package cn.calbetor.lingqianba.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class BillDetailInfoActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.BillDetailInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses the same id and field description for both the find and the cast, so an error
   * names the field that could not be bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvShouyi, "field 'tvShouyi'");
    target.tvShouyi = (TextView) finder.castView(view, R.id.tvShouyi, "field 'tvShouyi'");
    view = finder.findRequiredView(source, R.id.viewShouyi, "field 'viewShouyi'");
    // viewShouyi and viewTixian are declared as plain View, so they are assigned without a cast.
    target.viewShouyi = view;
    view = finder.findRequiredView(source, R.id.linearShouyi, "field 'linearShouyi'");
    target.linearShouyi = (LinearLayout) finder.castView(view, R.id.linearShouyi, "field 'linearShouyi'");
    view = finder.findRequiredView(source, R.id.tvTixian, "field 'tvTixian'");
    target.tvTixian = (TextView) finder.castView(view, R.id.tvTixian, "field 'tvTixian'");
    view = finder.findRequiredView(source, R.id.viewTixian, "field 'viewTixian'");
    target.viewTixian = view;
    view = finder.findRequiredView(source, R.id.linearTixian, "field 'linearTixian'");
    target.linearTixian = (LinearLayout) finder.castView(view, R.id.linearTixian, "field 'linearTixian'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Must null exactly the fields that inject fills; a field added to the activity needs a line in
   * both methods.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvShouyi = null;
    target.viewShouyi = null;
    target.linearShouyi = null;
    target.tvTixian = null;
    target.viewTixian = null;
    target.linearTixian = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
