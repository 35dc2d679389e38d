/*
 * Binds the eight view fields of a QrCodeFragment to views found in the given source, and clears
 * them again. In inject, each id is looked up with findRequiredView and then converted by castView
 * to the field's declared type. The quoted field name only labels the error ButterKnife raises
 * when a view is missing or has the wrong type. reset nulls the same eight fields. QrCodeFragment
 * reaches inject through ButterKnife.inject in onCreateView and reset through ButterKnife.reset in
 * onDestroyView.
 */
package cn.calbetor.lingqianba.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class QrCodeFragment$$ViewInjector<T extends QrCodeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an absent id stops the whole injection rather than leaving one
    // field null.
    view = finder.findRequiredView(source, R.id.imgQrCode, "field 'imgQrCode'");
    target.imgQrCode = finder.castView(view, R.id.imgQrCode, "field 'imgQrCode'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'");
    target.linearRight = finder.castView(view, R.id.linearRight, "field 'linearRight'");
    view = finder.findRequiredView(source, R.id.tv_totalUser, "field 'tv_totalUser'");
    target.tv_totalUser = finder.castView(view, R.id.tv_totalUser, "field 'tv_totalUser'");
    view = finder.findRequiredView(source, R.id.tv_lineUser, "field 'tv_lineUser'");
    target.tv_lineUser = finder.castView(view, R.id.tv_lineUser, "field 'tv_lineUser'");
    view = finder.findRequiredView(source, R.id.tv_cityUser, "field 'tv_cityUser'");
    target.tv_cityUser = finder.castView(view, R.id.tv_cityUser, "field 'tv_cityUser'");
  }

  /**
   * After reset, every bound field is null, which is why the fragment's network callbacks check
   * getView() before touching them.
   */
  @Override public void reset(T target) {
    target.imgQrCode = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.linearRight = null;
    target.tv_totalUser = null;
    target.tv_lineUser = null;
    target.tv_cityUser = null;
  }
}
