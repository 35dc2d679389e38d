/*
 * Shows one advertising video card per VideoBean, with a player, seller details, like, coupon and
 * share controls, and view statistics. onCreateViewHolder inflates the row and gives it a new
 * TxVideoPlayerController. onBindViewHolder fills the views, tags each clickable view with its row
 * position and installs listeners that look up datas by that position. Play-over and share events
 * from the controller also carry a position that is resolved against the same list, so datas has
 * to stay in step with the positions bound to the controllers. Most actions are handed to the
 * ShareListener and IncomeListener set through the setters.
 */
package cn.calbetor.lingqianba.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.WatchListActivity;
import cn.calbetor.lingqianba.listener.IncomeListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.util.Utils;

import com.bumptech.glide.Glide;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.PlayOverListener;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoBean;
import com.xiao.nicevideoplayer.VideoShareListener;

import java.util.List;

public class MineGuangGaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional listener. While it is null, coupon, like and share clicks do nothing at all.
     */
    private ShareListener shareListener;
    /**
     * Kept as an Activity rather than a plain Context because the statistics click starts an
     * Activity from it and passes it to Utils.setAnim.
     */
    private Activity context;
    /**
     * Stored as passed and indexed directly by position. Callers who change it have to notify the
     * adapter so the positions stay valid.
     */
    private List<VideoBean> datas;
    /**
     * Receives the VideoBean of a row when the controller reports that playback is over. A null
     * value skips that step.
     */
    private IncomeListener incomeListener;

    public MineGuangGaoAdapter(Activity context, List<VideoBean> list) {
        this.context = context;
        this.datas = list;
    }

    public void setIncomeListener(IncomeListener incomeListener) {
        this.incomeListener = incomeListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_guanggao_item, viewGroup, false);
        MineGuangGaoHolder holder = new MineGuangGaoHolder(view);
        // Each holder gets its own controller. bindPosition later tells that controller which row
        // it is currently serving.
        holder.setController(new TxVideoPlayerController(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // onCreateViewHolder only ever creates MineGuangGaoHolder, so this branch runs for every
        // row.
        if (holders instanceof MineGuangGaoHolder) {
            final VideoBean videoBean = datas.get(position);
            final MineGuangGaoHolder holder = (MineGuangGaoHolder) holders;
            holder.tvName.setText(videoBean.getSellerName());
            Utils.GlideImage2(context, videoBean.getHeadimgurl(), holder.imgAvatar);
            // Gives the controller the row position. The controller passes it back in
            // playOverAction and in the share actions below.
            holder.bindPosition(position);
            holder.bindData(videoBean);
            // Holders are reused across rows, so each click view stores its current position here.
            // The click handlers read it back at click time instead of relying on a captured
            // value.
            holder.relativeShare.setTag(position);
            holder.tvLingQuan.setTag(position);
            holder.linearZan.setTag(position);
            holder.linearShouyi.setTag(position);

            holder.tvZan.setText(String.valueOf(videoBean.getPraiseNum()));
            holder.tvAddress.setText(videoBean.getSellerAddress());
            holder.tvPhone.setText(videoBean.getMobile());
            // The price is shown only for a positive profit. A profit of 0, or anything below it,
            // hides the price.
            if (videoBean.getProfit() <= 0) {
                holder.mController.setIfShowPrice(false);
            } else {
                holder.mController.setIfShowPrice(true);
            }
            holder.tvLeijiNum.setText(String.valueOf(videoBean.getSeeAmount()));
            holder.tvShouYiNum.setText(String.valueOf(videoBean.getSeeFee()));
            holder.tvShoucangNum.setText(String.valueOf(videoBean.getShareNum()));
            holder.tvYouhuiNum.setText(String.valueOf(videoBean.getReceiveNum()));
            // An isLike value of 0 shows the grey icon with the unliked colour. Any other value,
            // such as 1, shows the red icon in the main colour.
            if (videoBean.getIsLike() == 0) {
                holder.imgZan.setImageResource(R.drawable.dianzan_hui);
                holder.tvZan.setTextColor(context.getResources().getColor(R.color.weidianzan));
            } else {
                holder.imgZan.setImageResource(R.drawable.dianzan_hong);
                holder.tvZan.setTextColor(context.getResources().getColor(R.color.mainColor));
            }
            // A coupon flag of 0 or less makes the view INVISIBLE rather than GONE, so the row
            // layout keeps its space.
            if (videoBean.getIsAbleCoupon() > 0) {
                holder.tvLingQuan.setBackgroundResource(R.drawable.msg_maincolor_frame);
                holder.tvLingQuan.setTextColor(context.getResources().getColor(R.color.mainColor));
                holder.tvLingQuan.setVisibility(View.VISIBLE);
            } else {
                holder.tvLingQuan.setBackgroundResource(R.drawable.msg_hui_frame);
                holder.tvLingQuan.setTextColor(context.getResources().getColor(R.color.color646464));
                holder.tvLingQuan.setVisibility(View.INVISIBLE);
            }
            // Replaced on every bind. The position argument comes from the controller, not from
            // this bind.
            holder.mController.setPlayOverListener(new PlayOverListener() {
                @Override
                public void playOverAction(int position) {
                    if (incomeListener != null) {
                        incomeListener.incomeAction(datas.get(position));
                    }
                }
            });

            // All three share actions build the same detail address by adding the video id as a
            // videoId query parameter. They pass the bean's name and meal name as the title and
            // description.
            holder.mController.setVideoShareListener(new VideoShareListener() {
                @Override
                public void qqShareAction(int position) {
                    VideoBean videoBean = datas.get(position);
                    Utils.shareToQQ(context, "https://www.shop.example/app/detail" + "?videoId=" + videoBean.getId(), videoBean.getName(), videoBean.getMealName(), new IUiListener() {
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
                    Utils.shareToWx(context, "https://www.shop.example/app/detail" + "?videoId=" + videoBean.getId(), videoBean.getName(), videoBean.getMealName());
                }

                @Override
                public void wxQuanShareAction(int position) {
                    VideoBean videoBean = datas.get(position);
                    Utils.shareToWxQuan(context, "https://www.shop.example/app/detail" + "?videoId=" + videoBean.getId(), videoBean.getName(), videoBean.getMealName());
                }
            });

            // The coupon flag is read again from datas when the click happens, not from the value
            // used at bind time. This means a bean that has changed since binding is judged by its
            // current state.
            holder.tvLingQuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        // Unboxes the Integer that was stored by setTag in onBindViewHolder.
                        int position = (int) v.getTag();
                        if (datas.get(position).getIsAbleCoupon() > 0) {
                            // Passes the coupon view itself so the listener can update it for this
                            // row.
                            shareListener.lingquanListener(position, ((MineGuangGaoHolder) holders).tvLingQuan);
                        } else {
                            // Shows a short toast saying that there is no coupon to claim.
                            Toast.makeText(context, "没有可领取的优惠券", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // A like is sent only while isLike is 0. Otherwise a toast says the video was already
            // liked.
            holder.linearZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        int position = (int) v.getTag();
                        if (datas.get(position).getIsLike() == 0) {
                            shareListener.dianzanListener(position, ((MineGuangGaoHolder) holders).tvZan, ((MineGuangGaoHolder) holders).imgZan);
                        } else {
                            Toast.makeText(context, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Unlike the coupon and like views, a share click is forwarded with no check. It
            // passes the like count text and icon of this row.
            holder.relativeShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        int position = (int) v.getTag();
                        shareListener.shareListener(position, ((MineGuangGaoHolder) holders).tvZan, ((MineGuangGaoHolder) holders).imgZan);
                    }
                }
            });
            // Works even with no listener set. It opens WatchListActivity for this row's video,
            // passing the id as the string extra videoId.
            holder.linearShouyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Intent intent = new Intent(context, WatchListActivity.class);
                    intent.putExtra("videoId", String.valueOf(datas.get(position).getId()));
                    context.startActivity(intent);
                    Utils.setAnim(context);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, with no header or footer rows.
        return datas.size();
    }

    class MineGuangGaoHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.nice_video_player)
        NiceVideoPlayer mVideoPlayer;
        /**
         * Not injected. It is null until setController runs, so bindPosition and bindData may only
         * be called after onCreateViewHolder has set it.
         */
        public TxVideoPlayerController mController;

        @InjectView(R.id.imgAvatar)
        ImageView imgAvatar;
        @InjectView(R.id.tvName)
        TextView tvName;
        @InjectView(R.id.tvAddress)
        TextView tvAddress;
        @InjectView(R.id.tvPhone)
        TextView tvPhone;
        @InjectView(R.id.linearZan)
        LinearLayout linearZan;
        @InjectView(R.id.imgZan)
        ImageView imgZan;
        @InjectView(R.id.tvZan)
        TextView tvZan;
        @InjectView(R.id.tvLingQuan)
        TextView tvLingQuan;
        @InjectView(R.id.relativeShare)
        RelativeLayout relativeShare;
        @InjectView(R.id.tvLeijiNum)
        TextView tvLeijiNum;
        @InjectView(R.id.tvShouYiNum)
        TextView tvShouYiNum;
        @InjectView(R.id.tvShoucangNum)
        TextView tvShoucangNum;
        @InjectView(R.id.tvYouhuiNum)
        TextView tvYouhuiNum;
        @InjectView(R.id.linearShouyi)
        LinearLayout linearShouyi;

        public MineGuangGaoHolder(View itemView) {
            super(itemView);
            // Has to run first, because mVideoPlayer stays null until injection fills it.
            ButterKnife.inject(this, itemView);
            //根据视频宽高比例初始化VideoPlayer的高度
            ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            params.width = dm.widthPixels;
            // Keeps a 16:9 frame at full screen width. For example, a width of 1080 gives 9 × 1080
            // / 16 = 607.5, which the int cast truncates to 607.
            params.height = (int) (9f * params.width / 16f);
            mVideoPlayer.setLayoutParams(params);

        }

        public void setController(TxVideoPlayerController mController) {
            this.mController = mController;
            // The same controller is kept here and attached to the player, so calls made through
            // mController drive that player.
            mVideoPlayer.setController(mController);
        }

        public void bindPosition(int position) {
            mController.setPosition(position);
        }

        public void bindData(VideoBean videoBean) {
            mController.setTitle(videoBean.getName());
            // Rounds the length to whole units and scales by 1000. For example, 12.6 becomes 13
            // and then 13000. The long cast before the multiply keeps the product in long
            // arithmetic.
            mController.setLenght((long) Math.round(videoBean.getVideoLength()) * 1000);
            mController.setWatchNum(videoBean.getSeeFee(), videoBean.getAmount(), videoBean.getProfit());
            mController.setVideoBean(videoBean);
            String imageUrl = videoBean.getVideoImage();
            // Paths that do not start with http are treated as relative to the site and get the
            // host prepended. The image path has to be non-null for startsWith to work.
            if (!imageUrl.startsWith("http")) {
                imageUrl = "https://www.shop.example" + imageUrl;
            }
            // Loads the cover image with a cross-fade into the image view that the controller
            // exposes.
            Glide.with(itemView.getContext()).load(imageUrl).crossFade().into(mController.imageView());
            if (videoBean.getVideoUrl().startsWith("https:")) {
                // A secure address goes to the player as it is.
                mVideoPlayer.setUp(videoBean.getVideoUrl(), null);
            } else {
                mVideoPlayer.setUp(videoBean.getVideoUrl(), null);
            }
        }
    }
}
