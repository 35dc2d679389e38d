package cn.calbetor.lingqianba.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ShareListener {
    /**
     * 领取红包
     * @param position
     * @param tv
     */
    void lingquanListener(int position, TextView tv);

    /**
     * 点赞任务
     * @param pos
     * @param view
     * @param imageView
     */
    void dianzanListener(int pos, View view, ImageView imageView);

    /**
     * 分享任务
     * @param pos
     * @param view
     * @param mimageView
     */
    void shareListener(int pos, View view, ImageView mimageView);
}
