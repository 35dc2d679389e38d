/*
 * Stand-in for the video player library's NiceVideoPlayerManager: keeps the one player that is
 * playing (a player registers itself when it starts), so screens can suspend, resume or release
 * it, and lets the back key leave full screen first.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;
    private boolean suspended; // 被suspend暂停, resume时继续

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    // 新的播放器开始播放时, 释放之前的那个
    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void suspendNiceVideoPlayer() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            suspended = true;
        }
    }

    public void resumeNiceVideoPlayer() {
        if (mVideoPlayer != null && suspended) {
            suspended = false;
            mVideoPlayer.start();
        }
    }

    public void releaseNiceVideoPlayer() {
        suspended = false;
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    // 全屏时返回键先退出全屏, 返回true表示已处理
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.exitFullScreen();
    }
}
