/*
 * Stand-in for the Bugly crash-report SDK's CrashReport. Nothing is reported anywhere: it only
 * records the app id it was initialised with.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    // 供测试查看: 未初始化时为null
    public static String getAppId() {
        return appId;
    }
}
