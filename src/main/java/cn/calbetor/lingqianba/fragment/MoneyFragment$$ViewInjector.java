/*
 * Binds the fourteen views that MoneyFragment declares to the views with matching ids inside
 * source. The reset method nulls all fourteen again when the fragment's view is torn down.
 */
package cn.calbetor.lingqianba.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

/**
 * The bound on T lets inject assign MoneyFragment's package-private fields without reflection.
 */
public class MoneyFragment$$ViewInjector<T extends MoneyFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here with the quoted
   * field name rather than later. castView converts each view to its field's own type: ImageView,
   * TextView, CircleImageView or LinearLayout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tvCommit, "field 'tvCommit'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tvYiErPrice, "field 'tvYiErPrice'");
    target.tvYiErPrice = finder.castView(view, R.id.tvYiErPrice, "field 'tvYiErPrice'");
    view = finder.findRequiredView(source, R.id.tvPromit, "field 'tvPromit'");
    target.tvPromit = finder.castView(view, R.id.tvPromit, "field 'tvPromit'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvLeijiPrice, "field 'tvLeijiPrice'");
    target.tvLeijiPrice = finder.castView(view, R.id.tvLeijiPrice, "field 'tvLeijiPrice'");
    view = finder.findRequiredView(source, R.id.tvTixianPrice, "field 'tvTixianPrice'");
    target.tvTixianPrice = finder.castView(view, R.id.tvTixianPrice, "field 'tvTixianPrice'");
    view = finder.findRequiredView(source, R.id.tvGuoqiPrice, "field 'tvGuoqiPrice'");
    target.tvGuoqiPrice = finder.castView(view, R.id.tvGuoqiPrice, "field 'tvGuoqiPrice'");
    // The ids imgTouxiang and tvNickName also appear in MineFragment's bindings. Each injector
    // searches only its own source view, so the same id resolves separately in each layout.
    view = finder.findRequiredView(source, R.id.imgTouxiang, "field 'imgTouxiang'");
    target.imgTouxiang = finder.castView(view, R.id.imgTouxiang, "field 'imgTouxiang'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvState, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tvState, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.linearBind, "field 'linearBind'");
    target.linearBind = finder.castView(view, R.id.linearBind, "field 'linearBind'");
  }

  /**
   * Mirrors inject one field at a time. MoneyFragment calls it through ButterKnife.reset in
   * onDestroyView, and after that these fields stay null until the next inject.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvCommit = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvYiErPrice = null;
    target.tvPromit = null;
    target.tvTime = null;
    target.tvLeijiPrice = null;
    target.tvTixianPrice = null;
    target.tvGuoqiPrice = null;
    target.imgTouxiang = null;
    target.tvNickName = null;
    target.tvState = null;
    target.linearBind = null;
  }
}
