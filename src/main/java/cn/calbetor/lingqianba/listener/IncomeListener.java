/*
 * Callback contract that hands one VideoBean to an income action.
 */
package cn.calbetor.lingqianba.listener;

import com.xiao.nicevideoplayer.VideoBean;

public interface IncomeListener {
    void incomeAction(VideoBean mybean);
}
