/*
 * Binds the ModifyNameActivity view fields by id. inject looks up each view in the given source,
 * casts it to the field's type and assigns it, and reset clears the same fields. The activity
 * triggers inject through ButterKnife.inject(this), after its layout is set.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class ModifyNameActivity$$ViewInjector<T extends ModifyNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, and castView fails the same way for a view of the wrong type. A layout change
    // therefore shows up at injection rather than later as a null field.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'");
    target.imgRight = (ImageView) finder.castView(view, R.id.imgRight, "field 'imgRight'");
    view = finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'");
    target.linearRight = (LinearLayout) finder.castView(view, R.id.linearRight, "field 'linearRight'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.etName, "field 'etName'");
  }

  /**
   * Nulls every injected field, so the target no longer holds references to its views.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.linearRight = null;
    target.etName = null;
  }
}
