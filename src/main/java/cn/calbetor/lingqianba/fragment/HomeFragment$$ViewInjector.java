/*
 * Binds HomeFragment's header and tab views by id from the inflated fragment layout: the tab
 * strip, the pager, the city, search and message areas, and the city label. Each view is fetched
 * as required, which fails with its field description if the id is absent, and is then cast to the
 * target field's type. reset clears every one of those fields again.
 */
package cn.calbetor.lingqianba.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the layout must contain all six ids or inject throws.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.linearCity, "field 'linearCity'");
    target.linearCity = finder.castView(view, R.id.linearCity, "field 'linearCity'");
    view = finder.findRequiredView(source, R.id.linearSearch, "field 'linearSearch'");
    target.linearSearch = finder.castView(view, R.id.linearSearch, "field 'linearSearch'");
    view = finder.findRequiredView(source, R.id.relativeMsg, "field 'relativeMsg'");
    target.relativeMsg = finder.castView(view, R.id.relativeMsg, "field 'relativeMsg'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
  }

  /**
   * The fields are null after this, so code that runs later must not touch them.
   */
  @Override public void reset(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.linearCity = null;
    target.linearSearch = null;
    target.relativeMsg = null;
    target.tvCity = null;
  }
}
