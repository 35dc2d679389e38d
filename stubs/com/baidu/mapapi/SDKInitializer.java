/*
 * Stand-in for the Baidu map SDK's SDKInitializer. No map service is rebuilt and nothing is sent
 * anywhere: it only records that the application initialised it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    // 供测试查看是否已初始化
    public static boolean isInitialized() {
        return initialized;
    }
}
