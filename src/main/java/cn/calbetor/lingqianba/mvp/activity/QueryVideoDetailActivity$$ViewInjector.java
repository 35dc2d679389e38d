/*
 * Binds the views of a video detail layout onto the fields of a QueryVideoDetailActivity and
 * attaches its click handling, using ButterKnife's Finder to look up each id in source and cast it
 * to the field's declared type. inject has to run after the layout is in place, because each
 * findRequiredView call throws when its id is absent. Every clickable view forwards to the
 * activity's single onClick, which must tell the views apart by id. reset later nulls the stored
 * fields, but imgBack is never stored, only given a listener.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.NoScrollListView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class QueryVideoDetailActivity$$ViewInjector<T extends QueryVideoDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Lookups run one after another, so the first missing id stops the method and leaves any later
   * fields unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the same instance that was
    // stored is also the one that gets the listener.
    View view;
    // The quoted description is only used in the message ButterKnife builds when the id is missing
    // or the cast fails.
    target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tv_title'"), R.id.tvTitle, "field 'tv_title'");
    target.mVideoPlayer = finder.castView((View) finder.findRequiredView(source, R.id.nice_video_player, "field 'mVideoPlayer'"), R.id.nice_video_player, "field 'mVideoPlayer'");
    target.imgAvatar = finder.castView((View) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'"), R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.imgRight, "field 'imgRight' and method 'onClick'");
    target.imgRight = finder.castView(view, R.id.imgRight, "field 'imgRight'");
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; all six listeners call the
        // same method with the clicked view.
        target.onClick(p0);
      }
    });
    target.linearRight = finder.castView((View) finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'"), R.id.linearRight, "field 'linearRight'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
    target.tvPhone = finder.castView((View) finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'"), R.id.tvPhone, "field 'tvPhone'");
    target.gridView = finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.item_tv_love, "field 'tv_love' and method 'onClick'");
    target.tv_love = finder.castView(view, R.id.item_tv_love, "field 'tv_love'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_commit = finder.castView((View) finder.findRequiredView(source, R.id.item_tv_commit, "field 'tv_commit'"), R.id.item_tv_commit, "field 'tv_commit'");
    view = finder.findRequiredView(source, R.id.item_tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = finder.castView(view, R.id.item_tv_share, "field 'tv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field tv_time is filled from the view whose id is tvLingQuan, so layout and field names
    // differ here.
    target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.tvLingQuan, "field 'tv_time'"), R.id.tvLingQuan, "field 'tv_time'");
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
    target.et_commit = finder.castView((View) finder.findRequiredView(source, R.id.detail_et_commit, "field 'et_commit'"), R.id.detail_et_commit, "field 'et_commit'");
    view = finder.findRequiredView(source, R.id.detail_iv_news, "field 'iv_news' and method 'onClick'");
    target.iv_news = finder.castView(view, R.id.detail_iv_news, "field 'iv_news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = finder.castView(view, R.id.detail_iv_share, "field 'iv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_line_line = finder.castView((View) finder.findRequiredView(source, R.id.line_line, "field 'tv_line_line'"), R.id.line_line, "field 'tv_line_line'");
    view = finder.findRequiredView(source, R.id.detail_tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = finder.castView(view, R.id.detail_tv_send, "field 'tv_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tel = finder.castView((View) finder.findRequiredView(source, R.id.tvTel, "field 'tv_tel'"), R.id.tvTel, "field 'tv_tel'");
    target.tv_qq = finder.castView((View) finder.findRequiredView(source, R.id.tvQQ, "field 'tv_qq'"), R.id.tvQQ, "field 'tv_qq'");
    // Only a listener is bound for imgBack; the activity gets back clicks through onClick without
    // holding the view.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the 21 fields that inject assigned so the activity no longer references the views; the
   * listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.mVideoPlayer = null;
    target.imgAvatar = null;
    target.imgRight = null;
    target.linearRight = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.gridView = null;
    target.tv_love = null;
    target.tv_commit = null;
    target.tv_share = null;
    target.tv_time = null;
    target.listView = null;
    target.et_commit = null;
    target.iv_news = null;
    target.iv_share = null;
    target.tv_line_line = null;
    target.tv_send = null;
    target.tv_tel = null;
    target.tv_qq = null;
  }
}
