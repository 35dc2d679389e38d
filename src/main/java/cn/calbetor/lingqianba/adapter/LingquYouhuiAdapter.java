/*
 * Fills a ListView of coupons, each row styled by its coupon type, with a claim button that
 * reports the row position to an optional listener. getView reuses a recycled row through the
 * YouHolder kept in its tag, then sets the label, colors and texts from the CouponBean at that
 * position. A click on tvSelect reads the position back from the view's tag and passes it to
 * lingQuListener, which can be set or replaced at any time.
 */
package cn.calbetor.lingqianba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.CouponBean;

import java.util.List;

public class LingquYouhuiAdapter extends BaseAdapter {

    private List<CouponBean> datas;
    private Activity context;
    private LayoutInflater inflater;

    /**
     * Callback for the claim button; it receives the list position of the clicked row.
     */
    public interface LingQuListener{
        void lingQuAction(int position);
    }

    private LingQuListener lingQuListener;

    public void setLingQuListener(LingQuListener lingQuListener) {
        this.lingQuListener = lingQuListener;
    }

    public LingquYouhuiAdapter(Activity context, List<CouponBean> datas) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        YouHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a YouHolder stored as the tag; otherwise that holder is taken back
        // from the tag.
        if (convertView == null) {
            holder = new YouHolder();
            convertView = inflater.inflate(R.layout.adapter_lingqu_coupon, null);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.tvPromit = (TextView) convertView.findViewById(R.id.tvPromit);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvOne = (TextView) convertView.findViewById(R.id.tvOne);
            holder.tvTwo = (TextView) convertView.findViewById(R.id.tvTwo);
            holder.tvBottomTime = (TextView) convertView.findViewById(R.id.tvBottomTime);
            holder.tvSelect = (TextView) convertView.findViewById(R.id.tvSelect);
            holder.relativeSelect = (RelativeLayout) convertView.findViewById(R.id.relativeSelect);
            holder.linearBackOne = (LinearLayout) convertView.findViewById(R.id.linearBackOne);
            holder.tv_moneyfuhao = (TextView) convertView.findViewById(R.id.tv_moneyfuhao);

            convertView.setTag(holder);
        } else {
            holder = (YouHolder) convertView.getTag();
        }
        CouponBean mb = datas.get(position);
        // Types 0 and 1 get their own label; every other value, including negatives, falls through
        // to the third label.
        if(mb.getCouponType()==0){
            holder.tvType.setText("满减券");
        }else if(mb.getCouponType()==1){
            holder.tvType.setText("折扣券");
        }else{
            holder.tvType.setText("现金券");
        }
        // Appends a fixed suffix to the remaining days, so 3 becomes "3天后到期".
        holder.tvPromit.setText(mb.getRemainingDays()+"天后到期");
        //这里需要进行判断   0是满减券  1是折扣券  其他是现金券
        if(mb.getCouponType()==0){
            // Same three-way split as the label: type 1 hides the currency symbol view, and each
            // type sets its own background and expiry colors. These are set on every bind so that
            // a recycled row loses the previous row's styling.
            holder.tv_moneyfuhao.setVisibility(View.VISIBLE);
            holder.linearBackOne.setBackgroundResource(R.drawable.youhui_manjian);
            holder.tvPromit.setBackgroundResource(R.drawable.daoqi_manjian);
            holder.tvPromit.setTextColor(context.getResources().getColor(R.color.manjianPromitColor));
        }else if(mb.getCouponType()==1){
            holder.tv_moneyfuhao.setVisibility(View.GONE);
            holder.linearBackOne.setBackgroundResource(R.drawable.youhui_zhekou);
            holder.tvPromit.setBackgroundResource(R.drawable.daoqi_light_red);
            holder.tvPromit.setTextColor(context.getResources().getColor(R.color.zhekouPromitColor));
        }else{
            holder.tv_moneyfuhao.setVisibility(View.VISIBLE);
            holder.linearBackOne.setBackgroundResource(R.drawable.youhui_red);
            holder.tvPromit.setBackgroundResource(R.drawable.daoqi_red);
            holder.tvPromit.setTextColor(context.getResources().getColor(R.color.xianjinPromitColor));
        }

        holder.tvPrice.setText(String.valueOf(mb.getMoney()));
        holder.tvOne.setText(mb.getRemark());
        holder.tvTwo.setText(mb.getName());
        holder.tvBottomTime.setText("有效期至"+mb.getValideTime());
        // The position is stored in the tag so the click listener can read which row was clicked,
        // even after the view is reused for another row.
        holder.tvSelect.setTag(position);
        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The listener is read at click time, so clicks made before setLingQuListener are
                // ignored.
                if(lingQuListener!=null){
                    lingQuListener.lingQuAction(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    class YouHolder {
        public TextView tvType;
        public TextView tvPromit;
        public TextView tvPrice;
        public TextView tvName;
        public TextView tvOne;
        public TextView tvTwo;
        public TextView tvBottomTime;
        public TextView tvSelect;
        public TextView tv_moneyfuhao;
        public RelativeLayout relativeSelect;
        public LinearLayout linearBackOne;
    }

}
