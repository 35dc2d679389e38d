/*
 * Binds MsgListActivity's four view fields by id from the source, casting each to its declared
 * type, and reset nulls them again. The activity runs inject through ButterKnife.inject(this)
 * after setContentView, so the listeners and adapter it attaches next find these fields filled.
 */
package cn.calbetor.lingqianba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class MsgListActivity$$ViewInjector<T extends MsgListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // A missing recyclerView or swipeRefresh id stops injection with an error naming the field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
    target.swipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
  }

  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
