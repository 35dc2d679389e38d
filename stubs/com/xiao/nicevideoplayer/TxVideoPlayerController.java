/*
 * Stand-in for the customised video player library's TxVideoPlayerController: the overlay of a
 * NiceVideoPlayer, views built in code. It shows the cover image, title, view count with fee and
 * amount, length, and (when asked) the price overlay; its centre button starts, resumes or
 * replays (first asking on a non-Wi-Fi network while NiceUtil.wifiPromit is on), a tap while
 * playing pauses, and "全屏" toggles full screen. When the video plays to its end it calls
 * PlayOverListener.playOverAction(position); its share buttons call the VideoShareListener.
 */
package com.xiao.nicevideoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Unlike the library's controller, this stub has no seek bar, no progress timer, no touch gestures
 * and no top and bottom bars that hide themselves after a delay.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    private NiceVideoPlayer mNiceVideoPlayer;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mWatch;
    private final TextView mStart;
    private final TextView mPrice;
    private final LinearLayout mShare;
    private final TextView mShareQQ;
    private final TextView mShareWx;
    private final TextView mShareWxQuan;
    private final TextView mLength;
    private final TextView mFullScreen;

    private int position;
    private VideoBean videoBean;
    private double seeFee;
    private double amount;
    private double profit;
    private PlayOverListener playOverListener;
    private VideoShareListener videoShareListener;

    public TxVideoPlayerController(Context context) {
        super(context);
        // 不渲染视频画面, 封面一直显示
        mImage = new ImageView(context);
        // The library's controller hides this cover once preparing starts, but here it stays over
        // the player in every state.
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setBackgroundColor(0x66000000);
        mTitle = text(16);
        mWatch = text(12);
        top.addView(mTitle);
        top.addView(mWatch);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStart = text(16);
        mStart.setBackgroundColor(0x99000000);
        mStart.setOnClickListener(this);
        addView(mStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        mPrice = text(13);
        mPrice.setBackgroundColor(0xFFFF9900);
        mPrice.setVisibility(GONE);
        bottom.addView(mPrice);
        bottom.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        mShare = new LinearLayout(context);
        mShare.setVisibility(GONE);
        mShareQQ = shareButton("QQ");
        mShareWx = shareButton("微信");
        mShareWxQuan = shareButton("朋友圈");
        bottom.addView(mShare);
        mLength = text(12);
        bottom.addView(mLength);
        mFullScreen = text(12);
        mFullScreen.setOnClickListener(this);
        bottom.addView(mFullScreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // 播放中点击画面暂停
        setOnClickListener(this);
    }

    private TextView text(int sp) {
        TextView tv = new TextView(getContext());
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        tv.setSingleLine();
        return tv;
    }

    private TextView shareButton(String label) {
        TextView tv = text(12);
        tv.setText(label);
        tv.setOnClickListener(this);
        mShare.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public ImageView imageView() {
        return mImage;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLenght(long length) {
        long seconds = length / 1000;
        mLength.setText(seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setWatchNum(double seeFee, double amount, double profit) {
        this.seeFee = seeFee;
        this.amount = amount;
        this.profit = profit;
        showWatchNum();
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        showWatchNum();
    }

    // 观看次数(来自videoBean)旁边显示费用和总额; 价格层显示看完的收益
    private void showWatchNum() {
        String views = videoBean == null ? "" : videoBean.getSeeAmount() + "次观看  ";
        mWatch.setText(views + "收益¥" + money(seeFee) + " / 总额¥" + money(amount));
        mPrice.setText("看完得 +" + money(profit) + "元");
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public void setIfShowPrice(boolean show) {
        mPrice.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlayOverListener(PlayOverListener playOverListener) {
        this.playOverListener = playOverListener;
    }

    // 有监听时才显示分享按钮
    public void setVideoShareListener(VideoShareListener videoShareListener) {
        this.videoShareListener = videoShareListener;
        mShare.setVisibility(videoShareListener == null ? GONE : VISIBLE);
    }

    void onPlayStateChanged(int state) {
        switch (state) {
            case NiceVideoPlayer.STATE_IDLE:
                showStart("播放");
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                showStart("加载中");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mStart.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                showStart("继续");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                showStart("重播");
                if (playOverListener != null) {
                    playOverListener.playOverAction(position);
                }
                break;
            default:
                showStart("播放失败, 点击重试");
                break;
        }
    }

    private void showStart(String label) {
        mStart.setText(label);
        mStart.setVisibility(VISIBLE);
    }

    void onFullScreenChanged(boolean fullScreen) {
        mFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (v == mStart) {
            clickStart();
        } else if (v == mFullScreen) {
            if (!mNiceVideoPlayer.exitFullScreen()) {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (v == mShareQQ) {
            videoShareListener.qqShareAction(position);
        } else if (v == mShareWx) {
            videoShareListener.wxShareAction(position);
        } else if (v == mShareWxQuan) {
            videoShareListener.wxQuanShareAction(position);
        } else if (v == this) {
            // A tap here pauses in any state, while the library's controller only shows or hides
            // its top and bottom bars on a tap.
            mNiceVideoPlayer.pause();
        }
    }

    private void clickStart() {
        int state = mNiceVideoPlayer.getState();
        boolean firstStart = state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_ERROR;
        if (firstStart && NiceUtil.wifiPromit && !isWifi()) {
            new AlertDialog.Builder(getContext())
                    .setMessage("当前为非WiFi网络, 播放将消耗流量, 是否继续?")
                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNiceVideoPlayer.start();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        mNiceVideoPlayer.start();
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
