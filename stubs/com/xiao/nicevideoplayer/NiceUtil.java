/*
 * Stand-in for the video player library's NiceUtil: here only the Wi-Fi prompt setting, switched
 * from the settings screen and read by TxVideoPlayerController before playing.
 */
package com.xiao.nicevideoplayer;

public class NiceUtil {
    // true: 非WiFi网络下播放前先提示
    public static boolean wifiPromit = true;
}
