/*
 * Binds IncomeFragment's RecyclerView to the view with that id, which must exist in the layout,
 * and clears it on reset.
 */
package cn.calbetor.lingqianba.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class IncomeFragment$$ViewInjector<T extends IncomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Leaves recyclerView null, so the fragment must not use it afterwards.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
