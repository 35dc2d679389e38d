/*
 * Lists messages and adds one footer row after them that shows the loading state. getItemCount
 * stores the list size plus one in SingletotleCount, and getItemViewType uses that value to mark
 * the last position as footer type -1. The footer shows a loading line, a finished line, or hides
 * itself, depending on isloading, the list size and totalCount. loading and cancelLoading only
 * flip the flag, so the footer reflects a change only when it is bound again.
 */
package cn.calbetor.lingqianba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.ViewHolderFooter;
import cn.calbetor.lingqianba.bean.MsgBean;
import cn.calbetor.lingqianba.util.Utils;

import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Written only by getItemCount. Before the first count it is 0, so no position matches the
     * footer test and every row reports type 0.
     */
    private int SingletotleCount;
    private Context context;
    private List<MsgBean> datas;
    /**
     * Starts true, so the first footer bound with data shows the loading state.
     */
    private Boolean isloading = true;
    /**
     * Set once in the constructor. The footer compares the list size against it to decide when
     * everything has loaded.
     */
    private int totalCount;

    public MsgListAdapter(Context context, List<MsgBean> datas, int totalCount) {
        this.context = context;
        this.datas = datas;
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a message row and type -1 is the footer. Any other type throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_msg_item, parent, false);
            return new MsgListHolder(view);
        } else if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.refreshloadmorelisview_loading_foot, parent, false);
            return new ViewHolderFooter(view);
        } else throw new  IllegalStateException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MsgListHolder) {
            // messageTime has to hold a numeric string. Otherwise Long.parseLong throws a
            // NumberFormatException.
            MsgBean msgBean = datas.get(position);
            ((MsgListHolder) holder).tvContent.setText(msgBean.getName());
            ((MsgListHolder) holder).tvTime.setText(Utils.getDateTime(Long.parseLong(msgBean.getMessageTime())));
        } else if (holder instanceof ViewHolderFooter) {
            // The checks run in order: empty, loading, complete, otherwise hidden. An empty list
            // hides the footer even while loading. With 10 messages, a totalCount of 10 and
            // loading off, the footer shows the finished text without the progress bar.
            if (datas.size() < 1) {
                ((ViewHolderFooter) holder).view.setVisibility(View.GONE);
            } else if (isloading) {
                // loading
                ((ViewHolderFooter) holder).view.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_progressBar.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setText("正在加载");
            } else if (datas.size() >= totalCount) {
                // finish
                ((ViewHolderFooter) holder).view.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_progressBar.setVisibility(View.GONE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setText("加载完毕");
            } else {
                // 稍后加载
                ((ViewHolderFooter) holder).view.setVisibility(View.GONE);
                ((ViewHolderFooter) holder).foot_progressBar.setVisibility(View.GONE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        // With 5 messages the count is 6, so position 5 is the footer.
        if (position == SingletotleCount - 1)
            return -1;
        return 0;
    }

    @Override
    public int getItemCount() {
        // Has to run before getItemViewType, because it refreshes the cached count that the footer
        // test reads.
        SingletotleCount = datas.size() + 1;
        return SingletotleCount;
    }

    class MsgListHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvContent)
        TextView tvContent;
        @InjectView(R.id.tvTime)
        TextView tvTime;

        public MsgListHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public void loading() {
        isloading = true;
    }

    public void cancelLoading() {
        isloading = false;
    }
}
