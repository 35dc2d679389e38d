/*
 * Callback contract for collect, like and navigate actions on a list position; the like action
 * also receives the tapped view.
 */
package cn.calbetor.lingqianba.listener;

import android.view.View;

public interface PopListener {
    void collectionAction(int position);//收藏
    void dianzanAction(int position, View view);//点赞
    void daohangAction(int position);//导航
}
