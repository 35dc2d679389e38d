/*
 * Shows a list of coupons in a RecyclerView, followed by one footer row that reports the paging
 * state. getItemCount stores the row count (list size plus one) in SingletotleCount.
 * getItemViewType uses that value to mark the last position as the footer (type -1) and every
 * other position as a coupon (type 0), onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The caller flips the footer between its loading and finished text
 * with loading and cancelLoading, and receives a coupon's id through UseCouponListener when that
 * coupon's select area is tapped.
 */
package cn.calbetor.lingqianba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.ViewHolderFooter;
import cn.calbetor.lingqianba.bean.CouponBean;
import cn.calbetor.lingqianba.util.Utils;

import java.util.List;

public class MineCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CouponBean> datas;
    /**
     * Written only by getItemCount, and getItemViewType reads whatever the last call stored.
     * Before any call it is 0, so no position matches the footer.
     */
    private int SingletotleCount; //列表条目总数（含底部加载栏）
    /**
     * Set only by the constructor and never changed. It is used only to compare against
     * datas.size() when the footer is bound after loading ends.
     */
    private int totalCount;
    /**
     * Starts true, so the footer shows its loading state until cancelLoading is called.
     */
    private Boolean isloading = true;
    private UseCouponListener useCouponListener;

    /**
     * The caller's list is kept by reference, so coupons the caller appends to it are counted by
     * the next getItemCount.
     */
    public MineCouponAdapter(Context context, List<CouponBean> datas,int totalCount) {
        this.context = context;
        this.datas = datas;
        this.totalCount=totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and -1 match what getItemViewType returns, and any other type throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_coupon, parent, false);
            return new MineCouponHolder(view);
        } else if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.refreshloadmorelisview_loading_foot, parent, false);
            return new ViewHolderFooter(view);
        }
        throw new IllegalStateException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each status branch below sets the visibility of tvPromit,
        // relativeSelect and imgGuoqi itself, and no state carries over from the previous coupon
        // bound to this holder.
        if (holder instanceof MineCouponHolder) {
            // position indexes datas directly because the footer is always the last row, after all
            // datas.size() coupon rows.
            CouponBean couponBean = datas.get(position);
            // Coupon types 0, 1 and any other value each get their own label. The same three-way
            // split picks the colours and backgrounds further down.
            if (couponBean.getCouponType() == 0) {
                ((MineCouponHolder) holder).tvType.setText("满减券");
            } else if (couponBean.getCouponType() == 1) {
                ((MineCouponHolder) holder).tvType.setText("折扣券");
            } else {
                ((MineCouponHolder) holder).tvType.setText("现金券");
            }
            ((MineCouponHolder) holder).tvPrice.setText(String.valueOf(couponBean.getMoney()));
            ((MineCouponHolder) holder).tv_moneyfuhao.setVisibility(couponBean.getCouponType() == 1 ? View.GONE : View.VISIBLE);
            ((MineCouponHolder) holder).tvOne.setText(couponBean.getMerchantName());
            ((MineCouponHolder) holder).tvThree.setText(couponBean.getName());
            //如果该优惠券已经使用了
            if (couponBean.getStatus() == 1) {
                ((MineCouponHolder) holder).tvTwo.setText(couponBean.getRemark());
                ((MineCouponHolder) holder).linearBackOne.setBackgroundResource(R.drawable.youhui_huang);
                ((MineCouponHolder) holder).relativeSelect.setVisibility(View.GONE);
                ((MineCouponHolder) holder).imgGuoqi.setVisibility(View.GONE);
                ((MineCouponHolder) holder).tvPromit.setBackgroundResource(R.drawable.daoqi_bai);
                ((MineCouponHolder) holder).tvPromit.setVisibility(View.VISIBLE);
                ((MineCouponHolder) holder).tvPromit.setText("已使用");
                ((MineCouponHolder) holder).tvPromit.setTextColor(context.getResources().getColor(R.color.testColor));
                ((MineCouponHolder) holder).tvBottomTime.setText("限" + Utils.getDateTimeForDay(couponBean.getCreateTime()) + " - " + couponBean.getValideTime());
            } else {
                // Coupons with status other than 1 split on getIsExpired. A value of 1 uses the
                // grey background, hides the prompt and the select area, and shows imgGuoqi. Any
                // other value shows the remaining-days prompt and the select area, styled by
                // coupon type.
                if (couponBean.getIsExpired() == 1) {
                    ((MineCouponHolder) holder).tvBottomTime.setText("限" + Utils.getDateTimeForDay(couponBean.getCreateTime()) + " - " + couponBean.getValideTime());
                    ((MineCouponHolder) holder).tvTwo.setText(couponBean.getRemark());
                    ((MineCouponHolder) holder).linearBackOne.setBackgroundResource(R.drawable.youhui_hui);
                    ((MineCouponHolder) holder).tvPromit.setVisibility(View.GONE);
                    ((MineCouponHolder) holder).relativeSelect.setVisibility(View.GONE);
                    ((MineCouponHolder) holder).imgGuoqi.setVisibility(View.VISIBLE);
                } else {
                    //使用区间时间
                    ((MineCouponHolder) holder).tvBottomTime.setText("限" + Utils.getDateTimeForDay(couponBean.getCreateTime()) + " - " + couponBean.getValideTime());
                    ((MineCouponHolder) holder).tvTwo.setText(couponBean.getRemark());
                    ((MineCouponHolder) holder).tvPromit.setText(couponBean.getRemainingDays() + "天后到期");
                    ((MineCouponHolder) holder).tvPromit.setVisibility(View.VISIBLE);
                    ((MineCouponHolder) holder).relativeSelect.setVisibility(View.VISIBLE);
                    ((MineCouponHolder) holder).imgGuoqi.setVisibility(View.GONE);
                    //如果是满减券
                    if (couponBean.getCouponType() == 0) {
                        ((MineCouponHolder) holder).tv_moneyfuhao.setVisibility(View.VISIBLE);
                        ((MineCouponHolder) holder).linearBackOne.setBackgroundResource(R.drawable.youhui_manjian);
                        ((MineCouponHolder) holder).tvPromit.setBackgroundResource(R.drawable.daoqi_manjian);
                        ((MineCouponHolder) holder).tvPromit.setTextColor(context.getResources().getColor(R.color.manjianPromitColor));
                        ((MineCouponHolder) holder).tvUse.setTextColor(context.getResources().getColor(R.color.manjianColor));
                        ((MineCouponHolder) holder).tvUse.setBackgroundResource(R.drawable.msg_oval_manjian_frame);
                        //如果是折扣券
                    } else if (couponBean.getCouponType() == 1) {
                        ((MineCouponHolder) holder).tv_moneyfuhao.setVisibility(View.GONE);
                        ((MineCouponHolder) holder).linearBackOne.setBackgroundResource(R.drawable.youhui_zhekou);
                        ((MineCouponHolder) holder).tvPromit.setBackgroundResource(R.drawable.daoqi_light_red);
                        ((MineCouponHolder) holder).tvPromit.setTextColor(context.getResources().getColor(R.color.zhekouPromitColor));
                        ((MineCouponHolder) holder).tvUse.setTextColor(context.getResources().getColor(R.color.mainColor));
                        ((MineCouponHolder) holder).tvUse.setBackgroundResource(R.drawable.msg_oval_red_frame);
                    } else {
                        ((MineCouponHolder) holder).tv_moneyfuhao.setVisibility(View.VISIBLE);
                        ((MineCouponHolder) holder).linearBackOne.setBackgroundResource(R.drawable.youhui_red);
                        ((MineCouponHolder) holder).tvPromit.setBackgroundResource(R.drawable.daoqi_red);
                        ((MineCouponHolder) holder).tvPromit.setTextColor(context.getResources().getColor(R.color.xianjinPromitColor));
                        ((MineCouponHolder) holder).tvUse.setTextColor(context.getResources().getColor(R.color.mainColor));
                        ((MineCouponHolder) holder).tvUse.setBackgroundResource(R.drawable.msg_oval_red_frame);
                    }
                }
            }


            ((MineCouponHolder) holder).relativeSelect.setTag(position);
            ((MineCouponHolder) holder).relativeSelect.setOnClickListener(new View.OnClickListener() {
                // The position comes from the view's tag, which is reset on every bind, so a
                // recycled view reports the coupon it currently shows. The tag must be an Integer
                // because it is unboxed here.
                @Override
                public void onClick(View v) {
                    // Taps made before setUseCouponListener is called are dropped.
                    if (useCouponListener != null) {
                        int tagValue = (int) v.getTag();
                        useCouponListener.useCouponAction(datas.get(tagValue).getId());
                    }
                }
            });
        } else if (holder instanceof ViewHolderFooter) {
            // With no coupons the footer is hidden, whatever isloading says.
            if (datas.size() < 1) {
                ((ViewHolderFooter) holder).view.setVisibility(View.GONE);
            } else if (isloading) { //正在加载
                ((ViewHolderFooter) holder).view.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_progressBar.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).foot_arrowTextview.setText("正在加载");
            } else {   //加载完毕
                // Once loading has ended, the footer shows its finished text without the progress
                // bar if the list holds at least totalCount coupons. For example, 20 of 20 shows
                // it, while 15 of 20 hides the whole footer.
                if (datas.size() >= totalCount) {
                    ((ViewHolderFooter) holder).view.setVisibility(View.VISIBLE);
                    ((ViewHolderFooter) holder).foot_arrowTextview.setVisibility(View.VISIBLE);
                    ((ViewHolderFooter) holder).foot_progressBar.setVisibility(View.GONE);
                    ((ViewHolderFooter) holder).foot_arrowTextview.setText("加载完毕");
                } else {
                    ((ViewHolderFooter) holder).view.setVisibility(View.GONE);
                    ((ViewHolderFooter) holder).foot_progressBar.setVisibility(View.GONE);
                    ((ViewHolderFooter) holder).foot_arrowTextview.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 coupons getItemCount returns 4, so position 3 is the footer and positions 0 to 2
        // are coupons. With an empty list, position 0 is the footer.
        if (position == (SingletotleCount - 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Besides returning the count, this refreshes SingletotleCount for getItemViewType. The +1
        // is the footer row, which is present even when datas is empty.
        SingletotleCount = datas.size() + 1;
        return SingletotleCount;
    }

    /**
     * The fields are filled by the injector during construction, and that injector requires every
     * id, so all fields are non-null once the constructor returns.
     */
    class MineCouponHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.imgGuoqi)
        ImageView imgGuoqi;
        @InjectView(R.id.tvPromit)
        TextView tvPromit;
        @InjectView(R.id.tvPrice)
        TextView tvPrice;
        @InjectView(R.id.tvOne)
        TextView tvOne;
        @InjectView(R.id.tvTwo)
        TextView tvTwo;
        @InjectView(R.id.tvThree)
        TextView tvThree;
        @InjectView(R.id.linearBottom)
        LinearLayout linearBottom;
        @InjectView(R.id.tvBottomTime)
        TextView tvBottomTime;
        @InjectView(R.id.tvUse)
        TextView tvUse;
        @InjectView(R.id.relativeSelect)
        RelativeLayout relativeSelect;
        @InjectView(R.id.tvType)
        TextView tvType;
        @InjectView(R.id.tv_moneyfuhao)
        TextView tv_moneyfuhao;
        @InjectView(R.id.linearBackOne)
        LinearLayout linearBackOne;

        public MineCouponHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Only sets the flag. The footer's text and progress bar change the next time the footer is
     * bound.
     */
    public void loading() {
        isloading = true;
    }

    //加载完毕或者未开始加载
    public void cancelLoading() {
        // Like loading, this takes effect at the footer's next bind. There, datas.size() compared
        // with totalCount picks the finished text or a hidden footer.
        isloading = false;
    }

    /**
     * Receives the id of the coupon whose select area was tapped. Only coupons not marked used
     * (status 1) and not expired keep that area visible.
     */
    public interface UseCouponListener {
        void useCouponAction(long couponId);
    }

    /**
     * The listener can be set or replaced at any time, because click handlers read the field when
     * a tap happens rather than when the row is bound.
     */
    public void setUseCouponListener(UseCouponListener useCouponListener) {
        this.useCouponListener = useCouponListener;
    }
}
