/*
 * RecyclerView row holder for a video item. The constructor injects its views and sizes the player
 * to the full screen width at 16:9. setController attaches a controller to the player, and
 * bindData fills the controller and the player from one VideoBean. setController must come before
 * bindData, because bindData writes through mController. Cover images are loaded with Glide into
 * the controller's image view.
 */
package cn.calbetor.lingqianba;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoBean;

public
class MineCollectionHolder extends RecyclerView.ViewHolder {
    public TxVideoPlayerController mController;
    @InjectView(R.id.nice_video_player)
    public NiceVideoPlayer mVideoPlayer;
    @InjectView(R.id.imgAvatar)
    public ImageView imgAvatar;
    @InjectView(R.id.tvName)
    public TextView tvName;
    @InjectView(R.id.tvAddress)
    public TextView tvAddress;
    @InjectView(R.id.tvPhone)
    public TextView tvPhone;
    @InjectView(R.id.tvLingQuan)
    public TextView tvLingQuan;
    @InjectView(R.id.linearZan)
    public LinearLayout linearZan;
    @InjectView(R.id.imgZan)
    public ImageView imgZan;
    @InjectView(R.id.tvZan)
    public TextView tvZan;
    @InjectView(R.id.relativeShare)
    public RelativeLayout relativeShare;

    public MineCollectionHolder(View itemView) {
        super(itemView);
        // Injection must run first, because mVideoPlayer is read right after it.
        ButterKnife.inject(this, itemView);
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        int width = itemView.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        // Height is 9/16 of the width: a width of 1080 px gives (int)(1080 * 9f / 16) = 607 px.
        layoutParams.height = (int) (width * 9f / 16);
        mVideoPlayer.setLayoutParams(layoutParams);
    }

    public void setController(TxVideoPlayerController mController) {
        this.mController = mController;
        mVideoPlayer.setController(mController);
    }

    public void bindData(VideoBean videoBean) {
        mController.setTitle(videoBean.getName());
        // The length is rounded and scaled by 1000 as a long: 12.6 rounds to 13 and gives 13000.
        long videoDuration = Math.round(videoBean.getVideoLength())*1000L;
        mController.setLenght(videoDuration);
        mController.setWatchNum(videoBean.getSeeFee(), videoBean.getAmount(), videoBean.getProfit());
        mController.setVideoBean(videoBean);
        String imageUrl = videoBean.getVideoImage();
        // Null or empty image URLs clear the cover; relative paths get the host prefix.
        if (imageUrl!=null && !"".equals(imageUrl)) {
            // Only URLs that do not start with "http" get the host prefix, so both http and https
            // URLs pass through unchanged.
            if(!imageUrl.startsWith("http")){
                imageUrl="https://www.videoapp.example"+imageUrl;
            }
            Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .crossFade()
                    .into(mController.imageView());
        } else {
            // Holders are recycled, so clearing stops a previous row's cover or pending load from
            // showing on this row.
            Glide.clear(mController.imageView());
        }
        //获得videoUrl
        if(null != videoBean && null != videoBean.getVideoUrl() && !"".equals(videoBean.getVideoUrl())) {
            mVideoPlayer.setUp(videoBean.getVideoUrl(), null);
        } else {
            // 没有视频地址时不留上一条的地址
            mVideoPlayer.setUp(null, null);
        }
    }
}
