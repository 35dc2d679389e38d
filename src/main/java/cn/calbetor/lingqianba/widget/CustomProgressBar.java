/*
 * Draws a horizontal bar filled to progress/max of its width, with the values and unit centered on
 * it. The fields are volatile so values written on a worker thread are seen by onDraw on the UI
 * thread, and every setter requests a redraw.
 */
package cn.calbetor.lingqianba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 下载进度条：进度和最大值都是浮点数（MB），中间显示 "已下载/总大小 单位"。
 * 设置方法多在下载线程里调用，所以都用 postInvalidate 重绘。
 */
public class CustomProgressBar extends View {
    private volatile float max;
    private volatile float progress;
    private volatile String desc = "";
    private volatile int progressColor = Color.parseColor("#FF9900");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        postInvalidate();
    }

    /**
     * The int overload simply forwards to the float setter.
     */
    public void setCurProgress(int progress) {
        setProgress(progress);
    }

    public void setMaxProgress(float max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    // 大小单位，如 "MB"
    public void setProgressDesc(String desc) {
        this.desc = desc;
        postInvalidate();
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 20 dp, adjusted by the parent's spec through resolveSize; width
        // follows the parent.
        int height = resolveSize((int) (20 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Clamped to 0..1, and a max of zero or less draws an empty bar; e.g. progress 3.5 with
        // max 10 on a 300 px view fills 105 px.
        float ratio = max > 0 ? Math.min(1f, progress / max) : 0;
        // The same rect is reused, with only its right edge moved for the fill.
        rect.right = getWidth() * ratio;
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.parseColor("#333333"));
        // Locale.US keeps a dot as decimal separator; with desc "MB" the text reads
        // "3.50/10.00MB", with no space before the unit.
        String text = String.format(Locale.US, "%.2f/%.2f%s", progress, max, desc);
        // The baseline is shifted by half of (descent + ascent) so the text sits vertically
        // centered.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
