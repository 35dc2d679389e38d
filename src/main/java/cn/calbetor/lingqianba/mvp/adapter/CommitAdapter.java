/*
 * Shows comments as rows, each with an avatar, nickname, text, date, a reply button and a nested
 * list of that comment's replies. The caller supplies data with setList and a ReplyCallBack with
 * setReplyCallBack. getView binds a CommitBean to a new or recycled row through its ViewHolder. A
 * tap on the reply text passes that bean to the callback, and replies appear through a fresh
 * ReplyCommitAdapter in the row's NoScrollListView.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.mvp.bean.CommitBean;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CircleImageView;
import cn.calbetor.lingqianba.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CommitAdapter extends BaseAdapter {

    private List<CommitBean> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ReplyCallBack replyCallBack;

    public CommitAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself and does not notify the view, so callers must call
     * notifyDataSetChanged afterwards. A null list makes getCount throw.
     */
    public void setList(List<CommitBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommitBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commit_item, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the tag so that a recycled row, in the else branch, skips
            // the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Utils.GlideImage(context, bean.getUserHeadImgUrl(), holder.iv_img);
        holder.tv_nickname.setText(bean.getNickName());
        holder.tv_content.setText(bean.getContent());
        holder.tv_date.setText(Utils.getDateTime(Long.valueOf(bean.getCreateTime())));
        // The listener is replaced on every bind, so a recycled row reports the bean it now shows
        // rather than the one it was first built for. Clicks are ignored while no callback is set.
        holder.tv_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyCallBack != null) {
                    replyCallBack.callback(bean);
                }
            }
        });

        // A row with replies gets a new adapter on each bind. With null or empty replies the whole
        // reply block is hidden, and any adapter left from an earlier bind stays attached but
        // unseen.
        if (bean.getAllReply() != null && bean.getAllReply().size() > 0) {
            ReplyCommitAdapter adapter = new ReplyCommitAdapter(context);
            adapter.setList(bean.getAllReply());
            holder.listView.setAdapter(adapter);
            holder.linear_reply.setVisibility(View.VISIBLE);
        } else {
            holder.linear_reply.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.commit_item_iv_icon)
        public CircleImageView iv_img;
        @InjectView(R.id.commit_item_tv_nickname)
        public TextView tv_nickname;
        @InjectView(R.id.commit_item_tv_content)
        public TextView tv_content;
        @InjectView(R.id.commit_item_tv_date)
        public TextView tv_date;
        @InjectView(R.id.commit_item_tv_replay)
        public TextView tv_replay;

        @InjectView(R.id.reply_listview)
        NoScrollListView listView;

        @InjectView(R.id.reply_linear)
        LinearLayout linear_reply;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void setReplyCallBack(ReplyCallBack replyCallBack) {
        this.replyCallBack = replyCallBack;
    }

    public interface ReplyCallBack {
        void callback(CommitBean bean);
    }
}
