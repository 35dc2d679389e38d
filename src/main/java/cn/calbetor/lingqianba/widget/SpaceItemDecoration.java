/*
 * Adds a gap of `space` pixels below every RecyclerView item by setting only the bottom offset;
 * the left, top and right values of the rect are left untouched.
 */
package cn.calbetor.lingqianba.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每项下方留出固定间距（像素）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
