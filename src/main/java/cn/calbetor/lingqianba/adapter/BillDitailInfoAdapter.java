/*
 * Shows a list of bill records in a RecyclerView, followed by one footer row that reports the
 * paging state. getItemCount stores the list size plus one in SingletotleCount, and
 * getItemViewType compares each position against that stored value to pick out the footer.
 * onBindViewHolder then fills either a record row or the footer. Callers switch the footer between
 * its states with loading and cancelLoading.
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
import cn.calbetor.lingqianba.bean.BillBean;
import cn.calbetor.lingqianba.util.Utils;

import java.util.List;

public class BillDitailInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so rows the caller adds to this list appear once the adapter is notified.
     */
    private List<BillBean> datas;
    private Context context;

    /**
     * Written only by getItemCount, so getItemViewType sees the count from the most recent
     * getItemCount call.
     */
    private int SingletotleCount;//数据条数加上底部一条
    /**
     * Starts true, so the footer shows the loading state until cancelLoading is called.
     */
    private Boolean isloading = true;
    /**
     * Only the value "1" gives a minus sign and shows the pay type label; any other value gives a
     * plus sign.
     */
    private String type;
    /**
     * Set only in the constructor and compared with datas.size() to decide whether the footer
     * reports that everything is loaded.
     */
    private int totalCount;

    public BillDitailInfoAdapter(Context context, List<BillBean> datas,String type,int totalCount) {
        this.context = context;
        this.datas = datas;
        this.type = type;
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a bill row and -1 the footer, matching getItemViewType; any other value
        // throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_bill_detailinfo_item,parent,false);
            return new BillHolder(view);
        } else if (viewType == -1) {
            View loadView = LayoutInflater.from(context).inflate(R.layout.refreshloadmorelisview_loading_foot, parent, false);
            return new ViewHolderFooter(loadView);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof BillHolder){
            // Record positions always lie below datas.size(), because the last position is the
            // footer.
            BillBean bean = datas.get(position);
            BillHolder billHolder = (BillHolder) holder;
            billHolder.tvContent.setText(bean.getRemark());
            // createTime goes through Long.valueOf, so a non-numeric value throws
            // NumberFormatException here.
            billHolder.tvTime.setText(Utils.getDateTime(Long.valueOf(bean.getCreateTime())));
            if(type.equals("1")){
                billHolder.tvPayType.setVisibility(View.VISIBLE);
                billHolder.tvPrice.setText("-"+Utils.convertTo2String(bean.getAmount()));
            }else{
                billHolder.tvPrice.setText("+"+Utils.convertTo2String(bean.getAmount()));
            }
        }else if (holder instanceof ViewHolderFooter) {// 底部显示
            // With no records the footer is hidden whatever the loading flag says.
            if(datas.size()<1){
                ((ViewHolderFooter) holder).view.setVisibility(View.GONE);
            }else{
                if(isloading){
                    ViewHolderFooter vhf = (ViewHolderFooter) holder;
                    vhf.view.setVisibility(View.VISIBLE);
                    vhf.foot_arrowTextview.setVisibility(View.VISIBLE);
                    vhf.foot_progressBar.setVisibility(View.VISIBLE);
                    vhf.foot_arrowTextview.setText("正在加载");
                }else{
                    // Example: with totalCount 25, 25 loaded rows show the finished text without a
                    // spinner, while 10 of 25 with loading off hide the footer entirely.
                    if(datas.size()>=totalCount){
                        ViewHolderFooter vhf = (ViewHolderFooter) holder;
                        vhf.view.setVisibility(View.VISIBLE);
                        vhf.foot_arrowTextview.setVisibility(View.VISIBLE);
                        vhf.foot_progressBar.setVisibility(View.GONE);
                        vhf.foot_arrowTextview.setText("加载完毕");
                    }else {
                        ViewHolderFooter vhf = (ViewHolderFooter) holder;
                        vhf.view.setVisibility(View.GONE);
                        vhf.foot_progressBar.setVisibility(View.GONE);
                        vhf.foot_arrowTextview.setVisibility(View.GONE);
                    }
                }

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, SingletotleCount - 1, is the footer; with 10 records that is position
        // 10.
        if (position == SingletotleCount - 1) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Recomputed on every call so that getItemViewType follows changes to the shared list.
        SingletotleCount = datas.size() + 1;
        return SingletotleCount;
    }

    /**
     * Only sets the flag; the footer reflects it the next time it is bound.
     */
    public void loading() {
        this.isloading = true;

    }

    public void cancelLoading() {
        this.isloading = false;

    }

    class BillHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvContent)
        TextView tvContent;
        @InjectView(R.id.tvTime)
        TextView tvTime;
        @InjectView(R.id.tvPrice)
        TextView tvPrice;
        @InjectView(R.id.tvPayType)
        TextView tvPayType;

        public BillHolder(View itemView){
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }
}
