/*
 * Binds the five views of a SearchVideoActivity layout to its fields when ButterKnife.inject is
 * called, and nulls them on reset. Each id is looked up in source with findRequiredView, which
 * fails if the layout lacks that id, and is then cast to the field's declared type. Each lookup is
 * independent of the others.
 */
package cn.calbetor.lingqianba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class SearchVideoActivity$$ViewInjector<T extends SearchVideoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relativeCancle, "field 'relativeCancle'");
    target.relativeCancle = finder.castView(view, R.id.relativeCancle, "field 'relativeCancle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.linearSearch, "field 'linearSearch'");
    target.linearSearch = finder.castView(view, R.id.linearSearch, "field 'linearSearch'");
  }

  /**
   * Called from onDestroy through ButterKnife.reset, leaving the activity with no references to
   * its views.
   */
  @Override public void reset(T target) {
    target.relativeCancle = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.etSearch = null;
    target.linearSearch = null;
  }
}
