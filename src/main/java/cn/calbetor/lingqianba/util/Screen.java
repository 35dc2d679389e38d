/*
 * Reports the display width in pixels from the current resources' metrics, read again on every
 * call.
 */
package cn.calbetor.lingqianba.util;

import android.content.Context;

/**
 * 屏幕信息
 */
public class Screen {

    /**
     * 屏幕宽度(px)
     */
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
