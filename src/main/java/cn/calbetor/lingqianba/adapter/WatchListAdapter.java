/*
 * Shows a list of WatchListBean rows in a RecyclerView: a masked phone number, sex and age,
 * register time and view count. onCreateViewHolder inflates one row layout and wraps it in a
 * WatchListHolder, whose constructor binds the views. onBindViewHolder reads the bean at that
 * position from the list passed in. getItemCount reports the size of that same list, so the caller
 * must notify the adapter after changing it.
 */
package cn.calbetor.lingqianba.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.WatchListBean;
import cn.calbetor.lingqianba.util.Utils;

import java.util.List;

public class WatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    /**
     * The constructor stores the caller's list reference, so the caller and this adapter share one
     * list.
     */
    private List<WatchListBean> datas;

    public WatchListAdapter(Activity context, List<WatchListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: RecyclerView attaches the row itself, while parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_watch_list_item, parent, false);
        return new WatchListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WatchListHolder) {
            WatchListBean bean = datas.get(position);

            String mobile=bean.getMobile();
            if(!TextUtils.isEmpty(mobile)){
                // Keeps the first three and last four characters, e.g. 12345678901 becomes
                // 123****8901.
                mobile=mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4,mobile.length());
                ((WatchListHolder) holder).tvPhone.setText(mobile);
            }

            // Every row sets the name line, so a recycled holder keeps nothing of the previous row.
            if(bean.getSex()==1){
                ((WatchListHolder) holder).tvName.setText("男"+"-"+bean.getAge()+"岁");
            }else if(bean.getSex()==2){
                ((WatchListHolder) holder).tvName.setText("女"+"-"+bean.getAge()+"岁");
            }else{
                ((WatchListHolder) holder).tvName.setText("");
            }
            ((WatchListHolder) holder).tvTimeONe.setText(Utils.getDateTime(Long.valueOf(bean.getRegisterTime())));
            ((WatchListHolder) holder).tvTimeTwo.setText("观看次数: "+bean.getSeeTimes());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Its views are injected in the constructor, so they are set before onBindViewHolder uses
     * them.
     */
    class WatchListHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvPhone)
        TextView tvPhone;
        @InjectView(R.id.tvName)
        TextView tvName;
        @InjectView(R.id.tvTimeONe)
        TextView tvTimeONe;
        @InjectView(R.id.tvTimeTwo)
        TextView tvTimeTwo;

        public WatchListHolder(View view) {
            super(view);
            ButterKnife.inject(this,view);
        }
    }
}
