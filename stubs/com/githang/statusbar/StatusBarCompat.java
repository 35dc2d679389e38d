/*
 * Stand-in for the StatusBarCompat library: colours the window's status bar.
 */
package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Below 5.0 this stub returns at once; the library still tints KitKat bars.
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        // 5.0以下的系统不能给状态栏着色
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
