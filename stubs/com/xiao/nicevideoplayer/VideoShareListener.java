/*
 * Stand-in for the customised video player library's VideoShareListener: the share buttons
 * (QQ, WeChat, Moments) on TxVideoPlayerController's overlay.
 */
package com.xiao.nicevideoplayer;

public interface VideoShareListener {
    void qqShareAction(int position);

    void wxShareAction(int position);

    void wxQuanShareAction(int position);
}
