/*
 * Binds the four TextView fields of BillDitailInfoAdapter.BillHolder to their views by id, and
 * clears them again. inject looks up each required view in source and casts it to TextView, so a
 * layout that lacks one of the ids fails inside inject. reset sets all four fields back to null.
 */
package cn.calbetor.lingqianba.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class BillDitailInfoAdapter$BillHolder$$ViewInjector<T extends BillDitailInfoAdapter.BillHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife uses in its error when the view is not found.
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'");
    target.tvPayType = (TextView) finder.castView(view, R.id.tvPayType, "field 'tvPayType'");
  }

  @Override public void reset(T target) {
    target.tvContent = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvPayType = null;
  }
}
