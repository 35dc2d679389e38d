/*
 * Stand-in for the video player library's NiceVideoPlayer: a FrameLayout that plays its URL
 * through android.media.MediaPlayer (no picture is rendered; the controller's cover stays) and
 * reports each state change to its TxVideoPlayerController. Full screen moves the player's
 * container (with the controller) onto the activity's content view in landscape.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Only these six states exist here; the library also has prepared and buffering states and a
     * small-window mode, and none of those reach the controller in this stub.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETED = 4;

    private final FrameLayout mContainer;
    private TxVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private MediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;
    private boolean mFullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController.onPlayStateChanged(mState);
        mController.onFullScreenChanged(mFullScreen);
    }

    // 只设置地址, 由用户点击控制器开始播放
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    int getState() {
        return mState;
    }

    boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    boolean isFullScreen() {
        return mFullScreen;
    }

    // 开始播放; 暂停或播完时继续/重播
    void start() {
        // The library's start acts only from the idle state and leaves resuming to restart; this
        // stub's start also resumes a paused or completed video and retries after an error.
        if (mState == STATE_IDLE || mState == STATE_ERROR) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            openMediaPlayer();
        } else if (mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    private void openMediaPlayer() {
        releaseMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtil.d("cannot play " + mUrl + ": " + e);
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d("play error " + what + "/" + extra + ": " + mUrl);
        setState(STATE_ERROR);
        return true;
    }

    // 停止并释放, 回到初始状态
    void release() {
        exitFullScreen();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    void enterFullScreen() {
        Activity activity = scanForActivity(getContext());
        if (mFullScreen || activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        mController.onFullScreenChanged(true);
    }

    // 退出全屏, 返回true表示之前是全屏
    boolean exitFullScreen() {
        if (!mFullScreen) {
            return false;
        }
        Activity activity = scanForActivity(getContext());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        mController.onFullScreenChanged(false);
        return true;
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
