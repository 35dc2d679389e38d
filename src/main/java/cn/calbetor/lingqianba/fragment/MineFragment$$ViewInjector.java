/*
 * Binds the twelve views that MineFragment declares to the views with matching ids inside source.
 * The reset method nulls them again, so the two methods run as a pair around the life of the
 * fragment's view.
 */
package cn.calbetor.lingqianba.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

/**
 * The bound on T lets inject write MineFragment's package-private fields directly.
 */
public class MineFragment$$ViewInjector<T extends MineFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a required view by id in source and casts it to the field's declared
   * type. The quoted text names the field in the exception thrown when the id is absent or the
   * type does not fit.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearInfo, "field 'linearInfo'");
    target.linearInfo = finder.castView(view, R.id.linearInfo, "field 'linearInfo'");
    view = finder.findRequiredView(source, R.id.linearYouhui, "field 'linearYouhui'");
    target.linearYouhui = finder.castView(view, R.id.linearYouhui, "field 'linearYouhui'");
    view = finder.findRequiredView(source, R.id.linearGuangGao, "field 'linearGuangGao'");
    target.linearGuangGao = finder.castView(view, R.id.linearGuangGao, "field 'linearGuangGao'");
    view = finder.findRequiredView(source, R.id.linearShoucang, "field 'linearShoucang'");
    target.linearShoucang = finder.castView(view, R.id.linearShoucang, "field 'linearShoucang'");
    view = finder.findRequiredView(source, R.id.linearHistory, "field 'linearHistory'");
    target.linearHistory = finder.castView(view, R.id.linearHistory, "field 'linearHistory'");
    view = finder.findRequiredView(source, R.id.linearLianxi, "field 'linearLianxi'");
    target.linearLianxi = finder.castView(view, R.id.linearLianxi, "field 'linearLianxi'");
    view = finder.findRequiredView(source, R.id.linearTousu, "field 'linearTousu'");
    target.linearTousu = finder.castView(view, R.id.linearTousu, "field 'linearTousu'");
    view = finder.findRequiredView(source, R.id.linearSetUp, "field 'linearSetUp'");
    target.linearSetUp = finder.castView(view, R.id.linearSetUp, "field 'linearSetUp'");
    view = finder.findRequiredView(source, R.id.imgTouxiang, "field 'imgTouxiang'");
    target.imgTouxiang = finder.castView(view, R.id.imgTouxiang, "field 'imgTouxiang'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    // The layout id has no underscore but the field does. The description string uses the field
    // name, so an error points at the Java field.
    view = finder.findRequiredView(source, R.id.linearmysend, "field 'linear_mysend'");
    target.linear_mysend = finder.castView(view, R.id.linearmysend, "field 'linear_mysend'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references into a destroyed view
   * tree. Until the next inject, touching any of these fields throws NullPointerException.
   */
  @Override public void reset(T target) {
    target.linearInfo = null;
    target.linearYouhui = null;
    target.linearGuangGao = null;
    target.linearShoucang = null;
    target.linearHistory = null;
    target.linearLianxi = null;
    target.linearTousu = null;
    target.linearSetUp = null;
    target.imgTouxiang = null;
    target.tvNickName = null;
    target.tvContent = null;
    target.linear_mysend = null;
  }
}
