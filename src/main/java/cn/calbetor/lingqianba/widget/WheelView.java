/*
 * Draws a vertical picker that shows three rows of strings, highlights the middle row and frames
 * it with two orange lines. Dragging moves scrollPos pixel by pixel, and onDraw places each item
 * relative to scrollPos. On release the wheel snaps to the nearest item through setSeletion, which
 * keeps selected and scrollPos in step. The listener is called only on release and only when items
 * is non-empty.
 */
package cn.calbetor.lingqianba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：一次显示三行，中间一行为选中项。
 * 回调里的 selectedIndex 带上方一行的偏移（第 0 项回调 1），setSeletion 用 0 起的下标。
 */
public class WheelView extends View {
    /**
     * Number of rows shown above and below the centre row. onMeasure asks for 2*OFFSET+1 rows, and
     * the callback index is shifted by it.
     */
    private static final int OFFSET = 1;

    private List<String> items = new ArrayList<>();
    private int selected;
    // 当前滚动位置（像素），停下时为 selected * itemHeight
    private float scrollPos;
    private float lastY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each row is 40 dp tall, for example 80 px at density 2, which makes the default view
        // height 240 px.
        itemHeight = (int) (40 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
    }

    public void setItems(List<String> list) {
        items = list;
        setSeletion(selected);
    }

    public void setSeletion(int position) {
        // Clamps the index into 0..size-1. With an empty list the upper bound is -1, and max turns
        // that into 0.
        selected = Math.max(0, Math.min(position, items.size() - 1));
        scrollPos = selected * itemHeight;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * (OFFSET * 2 + 1), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            // Item i sits i rows below the centre, shifted up by scrollPos. For example, with
            // itemHeight 80, height 240 and scrollPos 80, item 1 lands at y 120 (the centre) and
            // item 0 at y 40.
            float y = i * itemHeight - scrollPos + center;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean current = Math.abs(y - center) < itemHeight / 2f;
            paint.setColor(current ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setTextSize((current ? 18 : 15) * density);
            // Subtracting half of descent plus the negative ascent moves the baseline so the
            // glyphs are vertically centred on y.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // 选中行上下的分隔线
        paint.setColor(Color.parseColor("#FF9900"));
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops an enclosing scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollPos += lastY - event.getY();
                // Limits scrolling to the range between the first and last item; with no items the
                // range collapses to 0.
                scrollPos = Math.max(0, Math.min(scrollPos, (items.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的一项上
                setSeletion(Math.round(scrollPos / itemHeight));
                // The reported index is selected + OFFSET, so item 0 reports 1. For example,
                // scrollPos 130 with itemHeight 80 rounds 1.625 to item 2, which is reported as 3.
                if (onWheelViewListener != null && !items.isEmpty()) {
                    onWheelViewListener.onSelected(selected + OFFSET, items.get(selected));
                }
                break;
        }
        return true;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
