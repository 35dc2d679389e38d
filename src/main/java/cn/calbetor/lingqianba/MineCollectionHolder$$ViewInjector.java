/*
 * ButterKnife injector that fills the ten annotated view fields of MineCollectionHolder from a
 * source view and clears them again. inject looks up each id with findRequiredView, which fails
 * with an error naming the quoted field if the id is absent. It then casts the view to the field's
 * type with castView. reset nulls the same fields so the holder drops its view references. The ids
 * and fields here must match the @InjectView annotations in MineCollectionHolder.
 */
package cn.calbetor.lingqianba;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class MineCollectionHolder$$ViewInjector<T extends MineCollectionHolder> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The last argument only labels the field in error messages and has no effect on the lookup.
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
    view = finder.findRequiredView(source, R.id.tvLingQuan, "field 'tvLingQuan'");
    target.tvLingQuan = finder.castView(view, R.id.tvLingQuan, "field 'tvLingQuan'");
    view = finder.findRequiredView(source, R.id.linearZan, "field 'linearZan'");
    target.linearZan = finder.castView(view, R.id.linearZan, "field 'linearZan'");
    view = finder.findRequiredView(source, R.id.imgZan, "field 'imgZan'");
    target.imgZan = finder.castView(view, R.id.imgZan, "field 'imgZan'");
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.relativeShare, "field 'relativeShare'");
    target.relativeShare = finder.castView(view, R.id.relativeShare, "field 'relativeShare'");
  }

  /**
   * After reset, the holder's view fields are null until inject runs again.
   */
  @Override public void reset(T target) {
    target.mVideoPlayer = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvLingQuan = null;
    target.linearZan = null;
    target.imgZan = null;
    target.tvZan = null;
    target.relativeShare = null;
  }
}
