/*
 * Connects each view in a MineGuangGaoHolder row layout to the matching holder field by view id,
 * and clears those fields again. inject looks up every required view under the source, casts it to
 * the field's declared type and stores it on the target. reset sets the same fifteen fields back
 * to null. The holder constructor calls ButterKnife.inject, so all fields are filled before the
 * adapter binds any data to them.
 */
package cn.calbetor.lingqianba.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class MineGuangGaoAdapter$MineGuangGaoHolder$$ViewInjector<T extends MineGuangGaoAdapter.MineGuangGaoHolder> implements ButterKnife.Injector<T> {
  /**
   * The one local variable is reused for each lookup. findRequiredView fails with an exception
   * when an id is missing from the layout, and the quoted field text names the field in that
   * message. castView then turns the plain View into the field's own type, for example
   * NiceVideoPlayer for mVideoPlayer. Any layout used with this holder must therefore contain all
   * fifteen ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nice_video_player, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.nice_video_player, "field 'mVideoPlayer'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.linearZan, "field 'linearZan'");
    target.linearZan = finder.castView(view, R.id.linearZan, "field 'linearZan'");
    view = finder.findRequiredView(source, R.id.imgZan, "field 'imgZan'");
    target.imgZan = finder.castView(view, R.id.imgZan, "field 'imgZan'");
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.tvLingQuan, "field 'tvLingQuan'");
    target.tvLingQuan = finder.castView(view, R.id.tvLingQuan, "field 'tvLingQuan'");
    view = finder.findRequiredView(source, R.id.relativeShare, "field 'relativeShare'");
    target.relativeShare = finder.castView(view, R.id.relativeShare, "field 'relativeShare'");
    view = finder.findRequiredView(source, R.id.tvLeijiNum, "field 'tvLeijiNum'");
    target.tvLeijiNum = finder.castView(view, R.id.tvLeijiNum, "field 'tvLeijiNum'");
    view = finder.findRequiredView(source, R.id.tvShouYiNum, "field 'tvShouYiNum'");
    target.tvShouYiNum = finder.castView(view, R.id.tvShouYiNum, "field 'tvShouYiNum'");
    view = finder.findRequiredView(source, R.id.tvShoucangNum, "field 'tvShoucangNum'");
    target.tvShoucangNum = finder.castView(view, R.id.tvShoucangNum, "field 'tvShoucangNum'");
    view = finder.findRequiredView(source, R.id.tvYouhuiNum, "field 'tvYouhuiNum'");
    target.tvYouhuiNum = finder.castView(view, R.id.tvYouhuiNum, "field 'tvYouhuiNum'");
    view = finder.findRequiredView(source, R.id.linearShouyi, "field 'linearShouyi'");
    target.linearShouyi = finder.castView(view, R.id.linearShouyi, "field 'linearShouyi'");
  }

  /**
   * Drops every view reference held by the holder. Code that reads these fields after reset gets
   * null, so it must not run until inject has been called again.
   */
  @Override public void reset(T target) {
    target.mVideoPlayer = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.linearZan = null;
    target.imgZan = null;
    target.tvZan = null;
    target.tvLingQuan = null;
    target.relativeShare = null;
    target.tvLeijiNum = null;
    target.tvShouYiNum = null;
    target.tvShoucangNum = null;
    target.tvYouhuiNum = null;
    target.linearShouyi = null;
  }
}
