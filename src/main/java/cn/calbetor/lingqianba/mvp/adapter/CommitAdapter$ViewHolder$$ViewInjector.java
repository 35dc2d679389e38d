/*
 * Binds the seven views of a commit_item row to the fields of a CommitAdapter.ViewHolder, and can
 * clear them again. ButterKnife.inject, called from the holder constructor, leads here. inject
 * must run before the adapter reads any holder field, and reset undoes every assignment that
 * inject makes.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.CircleImageView;
import cn.calbetor.lingqianba.widget.NoScrollListView;

public class CommitAdapter$ViewHolder$$ViewInjector<T extends CommitAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up by id under source and cast to its declared type. A missing id fails
     * at once with a message naming the field, so the inflated layout must contain all seven ids.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.iv_img = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_iv_icon, "field 'iv_img'"), R.id.commit_item_iv_icon, "field 'iv_img'");
        target.tv_nickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_nickname, "field 'tv_nickname'"), R.id.commit_item_tv_nickname, "field 'tv_nickname'");
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_content, "field 'tv_content'"), R.id.commit_item_tv_content, "field 'tv_content'");
        target.tv_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_date, "field 'tv_date'"), R.id.commit_item_tv_date, "field 'tv_date'");
        target.tv_replay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit_item_tv_replay, "field 'tv_replay'"), R.id.commit_item_tv_replay, "field 'tv_replay'");
        // These last two fields are package-private in the holder, and this class can still set
        // them because it is in the same package.
        target.listView = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.reply_listview, "field 'listView'"), R.id.reply_listview, "field 'listView'");
        target.linear_reply = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.reply_linear, "field 'linear_reply'"), R.id.reply_linear, "field 'linear_reply'");
    }

    public void reset(T target) {
        target.iv_img = null;
        target.tv_nickname = null;
        target.tv_content = null;
        target.tv_date = null;
        target.tv_replay = null;
        target.listView = null;
        target.linear_reply = null;
    }
}
