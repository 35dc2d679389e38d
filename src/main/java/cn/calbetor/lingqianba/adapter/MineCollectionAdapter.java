/*
 * Shows collected videos in a RecyclerView, each with a player controller, seller details, and
 * like and coupon buttons, followed by one footer row that reports the paging state. getItemCount
 * stores the size plus one in SingletotleCount, and getItemViewType uses that value to find the
 * footer. onBindViewHolder wires the controller and buttons to callbacks that carry the row
 * position, and each callback reads datas again at that position, so the list must still hold that
 * index when the callback fires. Button clicks go to ShareListener, finished playback goes to
 * IncomeListener, and sharing goes through Utils.
 */
package cn.calbetor.lingqianba.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.calbetor.lingqianba.MineCollectionHolder;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.ViewHolderFooter;
import cn.calbetor.lingqianba.listener.IncomeListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.util.Utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xiao.nicevideoplayer.PlayOverListener;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoBean;
import com.xiao.nicevideoplayer.VideoShareListener;

import java.util.List;

public class MineCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; every callback below looks its row up here by position.
     */
    private List<VideoBean> datas;
    private Activity context;

    private int SingletotleCount;//数据条数加上底部一条
    /**
     * Starts true, so the footer shows the loading state until cancelLoading is called.
     */
    private Boolean isloading = true;
    /**
     * Fixed at construction and compared with datas.size() to decide whether the footer says all
     * rows are loaded.
     */
    private int totalCount;

    /**
     * Price switch passed to each row's controller, but only for videos with a positive profit.
     */
    private boolean ifShowPrice;

    public MineCollectionAdapter(Activity context, List<VideoBean> datas,int totalCount,boolean ifShowPrice) {
        this.context = context;
        this.datas = datas;
        this.ifShowPrice = ifShowPrice;
        this.totalCount = totalCount;
    }

    /**
     * Receives coupon, like and share clicks; while it is null those clicks do nothing, not even
     * show the toasts.
     */
    private ShareListener shareListener;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each video holder gets its own TxVideoPlayerController at creation, and that controller
        // stays with the holder across rebinds.
        if (viewType == 0) {
            View playView = LayoutInflater.from(context).inflate(R.layout.adapter_mine_collection_item,parent,false);
            MineCollectionHolder mineCollectionHolder = new MineCollectionHolder(playView);
            mineCollectionHolder.setController(new TxVideoPlayerController(context));
            return mineCollectionHolder;

        }else if (viewType == -1) {
            View loadView = LayoutInflater.from(context).inflate(R.layout.refreshloadmorelisview_loading_foot, parent, false);
            return new ViewHolderFooter(loadView);
        } else {
            // getItemViewType only returns 0 and -1, so any other type is unexpected.
            throw new IllegalStateException();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with 8 videos, positions 0 to 7 are videos and position
        // 8 is the footer.
        if (position == SingletotleCount - 1) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Told when a row's playback finishes; while it is null, finished playback changes nothing and
     * canClick stays unset.
     */
    private IncomeListener incomeListener;

    public void setIncomeListener(IncomeListener incomeListener) {
        this.incomeListener = incomeListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MineCollectionHolder){
                VideoBean bean = datas.get(position);
                MineCollectionHolder mineHolder = (MineCollectionHolder) holder;
                mineHolder.tvName.setText(bean.getSellerName());
                Utils.GlideImage2(context ,bean.getHeadimgurl(),mineHolder.imgAvatar);
                // The controller keeps this position and hands it back in its play-over and share
                // callbacks, which use it to index datas.
                mineHolder.mController.setPosition(position);
                // A profit at or below zero always hides the price, and above zero the constructor
                // flag decides; for example, profit 0.5 with ifShowPrice false still hides it.
                if(bean.getProfit()<=0.00){
                    mineHolder.mController.setIfShowPrice(false);
                }else{
                    mineHolder.mController.setIfShowPrice(ifShowPrice);
                }
                mineHolder.bindData(bean);
                // Positions are stored in the tags so the click listeners below can read which row
                // was clicked.
                mineHolder.relativeShare.setTag(position);
                mineHolder.tvLingQuan.setTag(position);
                mineHolder.linearZan.setTag(position);
                mineHolder.tvZan.setText(String.valueOf(bean.getPraiseNum()));
                mineHolder.tvAddress.setText(bean.getSellerAddress());
                mineHolder.tvPhone.setText(bean.getMobile());
                //是否点赞   0是没有点赞   其他是已经点赞了
                if(bean.getIsLike()==0){
                    // An isLike of 0 gets the grey icon and color; any other value gets the liked
                    // icon and the main color.
                    mineHolder.imgZan.setImageResource(R.drawable.dianzan_hui);
                    mineHolder.tvZan.setTextColor(context.getResources().getColor(R.color.weidianzan));
                }else{
                    mineHolder.imgZan.setImageResource(R.drawable.dianzan_hong);
                    mineHolder.tvZan.setTextColor(context.getResources().getColor(R.color.mainColor));
                }
                //大于0表示有可领取的优惠券
                if(bean.getIsAbleCoupon()>0){
                    //设置此优惠券可以领取
                    mineHolder.tvLingQuan.setBackgroundResource(R.drawable.msg_maincolor_frame);
                    // The coupon button is styled and shown when getIsAbleCoupon is above 0;
                    // otherwise it is restyled and made INVISIBLE, which keeps its space in the
                    // layout.
                    mineHolder.tvLingQuan.setTextColor(context.getResources().getColor(R.color.mainColor));
                    mineHolder.tvLingQuan.setVisibility(View.VISIBLE);
                }else{
                    //设置此优惠券不可以被领取
                    mineHolder.tvLingQuan.setBackgroundResource(R.drawable.msg_hui_frame);
                    mineHolder.tvLingQuan.setTextColor(context.getResources().getColor(R.color.color646464));
                    mineHolder.tvLingQuan.setVisibility(View.INVISIBLE);
                }


                // A new listener replaces the old one on every bind, so a reused controller
                // reports only for its current row.
                mineHolder.mController.setPlayOverListener(new PlayOverListener() {
                    @Override
                    public void playOverAction(int position) {

                        // Marks the row clickable before passing it on; with no income listener
                        // the row is left unchanged.
                        if(incomeListener!=null){
                            (datas.get(position)).setCanClick(true);
                            incomeListener.incomeAction(datas.get(position));
                        }

                    }
                });

                mineHolder.mController.setVideoShareListener(new VideoShareListener() {
                    @Override
                    public void qqShareAction(int position) {

                        VideoBean videoBean = datas.get(position);
                        // The shared link is built from the video id and sent with the video name
                        // and meal name; the QQ result callbacks ignore every outcome.
                        Utils.shareToQQ(context,"https://www.app.example/detail?videoId="+videoBean.getId(), videoBean.getName(),videoBean.getMealName(),new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }

                    @Override
                    public void wxShareAction(int position) {

                        VideoBean videoBean = datas.get(position);
                        // Same link and texts as the QQ share, sent through Utils.shareToWx.
                        Utils.shareToWx(context, "https://www.app.example/detail?videoId="+videoBean.getId(), videoBean.getName(),videoBean.getMealName());
                    }

                    @Override
                    public void wxQuanShareAction(int position) {

                        VideoBean videoBean = datas.get(position);
                        // Same link and texts again, sent through Utils.shareToWxQuan.
                        Utils.shareToWxQuan(context, "https://www.app.example/detail?videoId="+videoBean.getId(), videoBean.getName(),videoBean.getMealName());
                    }
                });


                mineHolder.tvLingQuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != shareListener){
                            int position = (int)v.getTag();
                            // The row is read again at click time, so any change to its coupon
                            // state since binding counts; with no coupon available a toast is
                            // shown instead of calling the listener.
                            if(datas.get(position).getIsAbleCoupon()>0){
                                // Passes the bound holder's coupon button so the listener can
                                // update it directly.
                                shareListener.lingquanListener(position,((MineCollectionHolder) holder).tvLingQuan);
                            }else{
                                Toast.makeText(context, "没有可领取的优惠券", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


                mineHolder.linearZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != shareListener){
                            int position = (int)v.getTag();
                            // Only unliked rows reach dianzanListener; a row already liked shows a
                            // toast instead.
                            if(datas.get(position).getIsLike()==0){
                                shareListener.dianzanListener(position,((MineCollectionHolder) holder).tvZan,((MineCollectionHolder) holder).imgZan);
                            }else{
                                Toast.makeText(context, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });



                mineHolder.relativeShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != shareListener){
                            int position = (int)v.getTag();
                            // Sharing passes the like views as well and does not check the row's
                            // state.
                            shareListener.shareListener(position,((MineCollectionHolder) holder).tvZan,((MineCollectionHolder) holder).imgZan);
                        }
                    }
                });
        } else if (holder instanceof ViewHolderFooter) {// 底部显示
            // With no videos the footer stays hidden whatever the loading flag says.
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
                    // Example: with totalCount 30, 30 loaded rows show the finished text without a
                    // spinner, while 12 of 30 with loading off hide the footer.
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
    public int getItemCount() {
        // Recomputed on every call so that getItemViewType follows the current list size.
        SingletotleCount = datas.size() + 1;
        return SingletotleCount;
    }

    /**
     * Only sets the flag; the footer shows the new state the next time it is bound.
     */
    public void loading() {
        this.isloading = true;

    }

    public void cancelLoading() {
        this.isloading = false;

    }
}
