/*
 * Binds the fragment's recyclerView field to the view with id recyclerView in the inflated layout
 * when inject runs, and clears that field again on reset; findRequiredView fails when the layout
 * lacks that id.
 */
package cn.calbetor.lingqianba.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class WithDrawFragment$$ViewInjector<T extends WithDrawFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
