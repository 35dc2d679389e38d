/*
 * Binds the thirteen views of a MineCouponHolder item layout to the holder's matching fields
 * through ButterKnife's Finder, and clears the same fields on reset. inject must run before any of
 * the holder's fields are read. reset reverses it by nulling each field it set.
 */
package cn.calbetor.lingqianba.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

/**
 * View injection for <code>MineCouponAdapter.MineCouponHolder</code> and its subclasses.
 */
public class MineCouponAdapter$MineCouponHolder$$ViewInjector<T extends MineCouponAdapter.MineCouponHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source, and the quoted field
   * name is the label ButterKnife reports if a required view is absent, so a layout missing any of
   * these ids fails here instead of leaving a null field. castView then converts the view to the
   * field's declared type, using the same id and label.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // A single scratch variable is reused for every lookup, because each view is stored into its
    // field right after it is found.
    View view;
    view = finder.findRequiredView(source, R.id.imgGuoqi, "field 'imgGuoqi'");
    target.imgGuoqi = finder.castView(view, R.id.imgGuoqi, "field 'imgGuoqi'");
    view = finder.findRequiredView(source, R.id.tvPromit, "field 'tvPromit'");
    target.tvPromit = finder.castView(view, R.id.tvPromit, "field 'tvPromit'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvOne, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tvOne, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tvTwo, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tvTwo, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.tvThree, "field 'tvThree'");
    target.tvThree = finder.castView(view, R.id.tvThree, "field 'tvThree'");
    view = finder.findRequiredView(source, R.id.linearBottom, "field 'linearBottom'");
    target.linearBottom = finder.castView(view, R.id.linearBottom, "field 'linearBottom'");
    view = finder.findRequiredView(source, R.id.tvBottomTime, "field 'tvBottomTime'");
    target.tvBottomTime = finder.castView(view, R.id.tvBottomTime, "field 'tvBottomTime'");
    view = finder.findRequiredView(source, R.id.tvUse, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.tvUse, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.relativeSelect, "field 'relativeSelect'");
    target.relativeSelect = finder.castView(view, R.id.relativeSelect, "field 'relativeSelect'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_moneyfuhao, "field 'tv_moneyfuhao'");
    target.tv_moneyfuhao = finder.castView(view, R.id.tv_moneyfuhao, "field 'tv_moneyfuhao'");
    view = finder.findRequiredView(source, R.id.linearBackOne, "field 'linearBackOne'");
    target.linearBackOne = finder.castView(view, R.id.linearBackOne, "field 'linearBackOne'");
  }

  /**
   * Nulls exactly the thirteen fields that inject sets, dropping the holder's references to its
   * views. The fields must not be read again until inject runs.
   */
  @Override public void reset(T target) {
    target.imgGuoqi = null;
    target.tvPromit = null;
    target.tvPrice = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.linearBottom = null;
    target.tvBottomTime = null;
    target.tvUse = null;
    target.relativeSelect = null;
    target.tvType = null;
    target.tv_moneyfuhao = null;
    target.linearBackOne = null;
  }
}
