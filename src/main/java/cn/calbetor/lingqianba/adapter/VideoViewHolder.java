/*
 * Holds one video row: the constructor sizes the player to the full screen width at 16:9,
 * setController attaches a controller, and bindData passes the row position to that controller.
 */
package cn.calbetor.lingqianba.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.Video;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * 视频列表的一行：播放器按屏幕宽度 16:9 显示，创建时配一个控制器
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public TxVideoPlayerController mController;
    public NiceVideoPlayer mVideoPlayer;

    public VideoViewHolder(View itemView) {
        super(itemView);
        mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        int width = itemView.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        // A 1080-pixel-wide screen gives 1080 × 9 / 16 = 607.5, truncated to 607 pixels high.
        layoutParams.height = (int) (width * 9f / 16);
        mVideoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * 须在 bindData 之前调用
     */
    public void setController(TxVideoPlayerController controller) {
        mController = controller;
        mVideoPlayer.setController(controller);
    }

    /**
     * bindData dereferences mController, which is null until setController has run for this
     * holder.
     */
    public void bindData(Video video) {
        // Video 没有可显示的字段，这里只把行号交给控制器，并记在行上
        mController.setPosition(getAdapterPosition());
        itemView.setTag(video);
    }
}
