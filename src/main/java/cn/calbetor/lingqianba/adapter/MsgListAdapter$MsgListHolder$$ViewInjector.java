/*
 * Connects the tvContent and tvTime text views of a message row to the MsgListHolder fields.
 * inject fails, naming the field, if either id is missing, and reset sets both fields back to
 * null.
 */
package cn.calbetor.lingqianba.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class MsgListAdapter$MsgListHolder$$ViewInjector<T extends MsgListAdapter.MsgListHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
  }

  @Override public void reset(T target) {
    target.tvContent = null;
    target.tvTime = null;
  }
}
