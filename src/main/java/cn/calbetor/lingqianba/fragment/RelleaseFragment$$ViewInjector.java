/*
 * Binds the nine view fields of a RelleaseFragment, meaning the title bar, the three form inputs,
 * the image and the submit button, to views found in the given source, and clears them again. In
 * inject, each id is looked up with findRequiredView and cast by castView to the field's declared
 * type. The quoted field name only labels the error ButterKnife raises if a view is missing or of
 * the wrong type. reset nulls the same nine fields. RelleaseFragment triggers these through
 * ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView.
 */
package cn.calbetor.lingqianba.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class RelleaseFragment$$ViewInjector<T extends RelleaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an absent id fails the whole injection instead of leaving a
    // field null.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'");
    target.linearRight = finder.castView(view, R.id.linearRight, "field 'linearRight'");
    view = finder.findRequiredView(source, R.id.etUnitName, "field 'etUnitName'");
    target.etUnitName = finder.castView(view, R.id.etUnitName, "field 'etUnitName'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.imgShow, "field 'imgShow'");
    target.imgShow = finder.castView(view, R.id.imgShow, "field 'imgShow'");
    view = finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tvCommit, "field 'tvCommit'");
  }

  /**
   * Once this runs, the EditText fields are null; form reads or dialog code that runs after the
   * view is destroyed would hit them.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.linearRight = null;
    target.etUnitName = null;
    target.etName = null;
    target.etPhone = null;
    target.imgShow = null;
    target.tvCommit = null;
  }
}
