/*
 * Binds the four text views of a WatchListHolder to views found by id in the row layout. inject
 * looks up each view as required through the Finder, which fails with the given field description
 * if the id is missing. It then casts the view to the field's type and stores it on the holder.
 */
package cn.calbetor.lingqianba.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class WatchListAdapter$WatchListHolder$$ViewInjector<T extends WatchListAdapter.WatchListHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvTimeONe, "field 'tvTimeONe'");
    target.tvTimeONe = finder.castView(view, R.id.tvTimeONe, "field 'tvTimeONe'");
    view = finder.findRequiredView(source, R.id.tvTimeTwo, "field 'tvTimeTwo'");
    target.tvTimeTwo = finder.castView(view, R.id.tvTimeTwo, "field 'tvTimeTwo'");
  }

  /**
   * Nulls the same four fields that inject sets, so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.tvPhone = null;
    target.tvName = null;
    target.tvTimeONe = null;
    target.tvTimeTwo = null;
  }
}
