/*
 * Binds the five commit_item views used by a reply row to a ReplyCommitAdapter.ViewHolder, and can
 * clear them again. ButterKnife.inject, called in that holder's constructor, leads here.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.CircleImageView;

public class ReplyCommitAdapter$ViewHolder$$ViewInjector<T extends ReplyCommitAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Uses the same ids as the comment row because replies inflate the same commit_item layout.
     * Each lookup fails with a message naming the field if its id is absent.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.iv_img = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_iv_icon, "field 'iv_img'"), R.id.commit_item_iv_icon, "field 'iv_img'");
        target.tv_nickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_nickname, "field 'tv_nickname'"), R.id.commit_item_tv_nickname, "field 'tv_nickname'");
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_content, "field 'tv_content'"), R.id.commit_item_tv_content, "field 'tv_content'");
        target.tv_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_date, "field 'tv_date'"), R.id.commit_item_tv_date, "field 'tv_date'");
        target.tv_replay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_replay, "field 'tv_replay'"), R.id.commit_item_tv_replay, "field 'tv_replay'");
    }

    /**
     * Nulls exactly the five fields that inject sets, so the holder keeps no view references.
     */
    public void reset(T target) {
        target.iv_img = null;
        target.tv_nickname = null;
        target.tv_content = null;
        target.tv_date = null;
        target.tv_replay = null;
    }
}
