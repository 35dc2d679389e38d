/*
 * Clips an ImageView's drawing to a circle or a rounded rectangle before the normal image drawing
 * runs; setType and setRoundRadius store the shape settings and request a redraw.
 */
package cn.calbetor.lingqianba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角矩形的图片：type 0 为圆形，1 为圆角矩形（圆角半径单位 dp）
 */
public class ZQImageViewRoundOval extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private int roundRadius = 10;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (type == TYPE_ROUND) {
            // The radius is given in dp, so the default of 10 becomes 30 px at density 3.
            float r = roundRadius * getResources().getDisplayMetrics().density;
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        } else {
            // Any type other than TYPE_ROUND takes this branch. The circle is centred and fits the
            // shorter side, so a 200x100 view gives radius 50 at (100, 50).
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
