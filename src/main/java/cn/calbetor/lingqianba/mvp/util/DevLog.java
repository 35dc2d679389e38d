/*
 * Logs at error level, under a fixed tag or under a given one.
 */
package cn.calbetor.lingqianba.mvp.util;

import android.util.Log;

/**
 * 开发日志，统一用 error 级别输出
 */
public class DevLog {

    private static final String TAG = "lingqianba";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
