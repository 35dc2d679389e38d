/*
 * Binds each widget of a video list row to its holder field, and clears those fields again. inject
 * looks up each view by resource id in the source, casts it to the field's type and assigns it.
 * reset sets the same fourteen fields back to null. Fields and ids are paired one by one, so a
 * field whose name differs from its id, such as tv_time under tvLingQuan, keeps working only while
 * both sides stay in step.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class PersonalVideoListAdapter$PersonalVideoListViewHolder$$ViewInjector<T extends cn.calbetor.lingqianba.mvp.activity.PersonalVideoListAdapter.PersonalVideoListViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required, so a row layout missing any of these ids makes inject fail with a
   * message naming the field, rather than leaving that field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The id is passed to castView as well, so a view of the wrong type is reported against the id
    // and field it came from.
    target.mVideoPlayer = (com.xiao.nicevideoplayer.NiceVideoPlayer) finder.castView((View) finder.findRequiredView(source, R.id.nice_video_player, "field 'mVideoPlayer'"), R.id.nice_video_player, "field 'mVideoPlayer'");
    target.imgAvatar = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'"), R.id.imgAvatar, "field 'imgAvatar'");
    target.tvName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvAddress = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
    target.tvPhone = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'"), R.id.tvPhone, "field 'tvPhone'");
    target.gridView = (android.widget.GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    target.tv_love = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_tv_love, "field 'tv_love'"), R.id.item_tv_love, "field 'tv_love'");
    target.tv_commit = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_tv_commit, "field 'tv_commit'"), R.id.item_tv_commit, "field 'tv_commit'");
    target.tv_share = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_tv_share, "field 'tv_share'"), R.id.item_tv_share, "field 'tv_share'");
    // The time text is read from the tvLingQuan id, not from an id named after the field.
    target.tv_time = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvLingQuan, "field 'tv_time'"), R.id.tvLingQuan, "field 'tv_time'");
    target.tv_status = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_tv_status, "field 'tv_status'"), R.id.item_tv_status, "field 'tv_status'");
    target.iv_del = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_iv_del, "field 'iv_del'"), R.id.item_iv_del, "field 'iv_del'");
    target.tv_tel = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTel, "field 'tv_tel'"), R.id.tvTel, "field 'tv_tel'");
    target.tv_qq = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvQQ, "field 'tv_qq'"), R.id.tvQQ, "field 'tv_qq'");
  }

  /**
   * After reset the holder's view references are gone, so the holder must be injected again before
   * any of these fields are used.
   */
  @Override public void reset(T target) {
    target.mVideoPlayer = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.gridView = null;
    target.tv_love = null;
    target.tv_commit = null;
    target.tv_share = null;
    target.tv_time = null;
    target.tv_status = null;
    target.iv_del = null;
    target.tv_tel = null;
    target.tv_qq = null;
  }
}
