/*
 * Adds only an XML constructor to NoScrollGridView, so it measures its rows the same way.
 */
package cn.calbetor.lingqianba.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市网格：和 NoScrollGridView 一样撑开显示全部行
 */
public class CustomGridView extends NoScrollGridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
