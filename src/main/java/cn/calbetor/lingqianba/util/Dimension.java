/*
 * Converts dp to pixels using the screen density.
 */
package cn.calbetor.lingqianba.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Dimension {

    /**
     * dp 转 px，按屏幕密度四舍五入
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // which gives 11 px.
        return (int) (dp * density + 0.5f);
    }
}
