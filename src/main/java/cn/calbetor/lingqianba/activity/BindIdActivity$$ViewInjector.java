/*
 * Binds and releases the six view fields of BindIdActivity for ButterKnife.inject and
 * ButterKnife.reset. inject finds each required id in source and casts it to the field's declared
 * type, failing with the field name if a view is missing. reset sets every field back to null
 * after onDestroy.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class BindIdActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.BindIdActivity> implements ButterKnife.Injector<T> {
  /**
   * The order of lookups does not matter, but every field that the activity reads in onCreate must
   * be bound here before it is used.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.linearPhoto, "field 'linearPhoto'");
    target.linearPhoto = (LinearLayout) finder.castView(view, R.id.linearPhoto, "field 'linearPhoto'");
    view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = (ImageView) finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tvRight, "field 'tvRight'");
  }

  /**
   * Clears the same six fields that inject sets, so the activity keeps no view references once it
   * is destroyed.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.linearPhoto = null;
    target.imgPhoto = null;
    target.tvConfirm = null;
    target.tvRight = null;
  }
}
