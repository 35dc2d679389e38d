/*
 * Binds the three views of a SearchResultActivity layout to its fields and clears them again. Each
 * id is looked up in source and cast to the field's type. findRequiredView fails when an id is
 * absent from the layout.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class SearchResultActivity$$ViewInjector<T extends SearchResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relativeCancle, "field 'relativeCancle'");
    target.relativeCancle = finder.castView(view, R.id.relativeCancle, "field 'relativeCancle'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.linearSearch, "field 'linearSearch'");
    target.linearSearch = finder.castView(view, R.id.linearSearch, "field 'linearSearch'");
  }

  /**
   * Runs through ButterKnife.reset in onDestroy and leaves the activity holding no views.
   */
  @Override public void reset(T target) {
    target.relativeCancle = null;
    target.etSearch = null;
    target.linearSearch = null;
  }
}
