/*
 * Stand-in for the customised video player library's PlayOverListener: told by
 * TxVideoPlayerController when its video has played to the end.
 */
package com.xiao.nicevideoplayer;

public interface PlayOverListener {
    // position: the list position given to the controller by setPosition
    void playOverAction(int position);
}
