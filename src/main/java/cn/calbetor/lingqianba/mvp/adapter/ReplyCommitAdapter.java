/*
 * Shows the replies to one comment, reusing the commit_item row layout for each ReplyBean but
 * hiding its reply button, so replies cannot be answered from this list. CommitAdapter creates one
 * of these for each bound comment, fills it with setList and attaches it to that row's nested
 * list.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.mvp.bean.CommitBean;
import cn.calbetor.lingqianba.mvp.bean.ReplyBean;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommitAdapter extends BaseAdapter {

    private List<ReplyBean> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ReplyCallBack replyCallBack;

    public ReplyCommitAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list. CommitAdapter passes the list before attaching the adapter, so no
     * notification is needed there, but later changes need notifyDataSetChanged.
     */
    public void setList(List<ReplyBean> datas) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commit_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar comes from the reply's own head image URL, and the other fields are bound the
        // same way as in CommitAdapter.
        Utils.GlideImage(context, bean.getReplyHeadImgUrl(), holder.iv_img);
        holder.tv_nickname.setText(bean.getNickName());
        holder.tv_content.setText(bean.getContent());
        holder.tv_date.setText(Utils.getDateTime(Long.valueOf(bean.getCreateTime())));
        // Hidden on every bind, including recycled rows, so the reply action never appears for a
        // reply.
        holder.tv_replay.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Its fields are filled by the ButterKnife injector for this holder when the constructor runs.
     */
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
