/*
 * Builds its layout in code: a rounded, translucent black box with a spinner above a white text
 * line. show(...) fills in the text and cancel behaviour and displays the dialog, returning itself
 * so a caller can keep the instance and dismiss it later.
 */
package cn.calbetor.lingqianba.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 处理中的转圈对话框，带一行提示文字
 */
public class CustomProgress extends Dialog {
    private final TextView tvMessage;

    public CustomProgress(Context context) {
        super(context);
        // Must precede setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setPadding(0, pad / 2, 0, 0);
        root.addView(tvMessage);
        setContentView(root);
        // A transparent window background leaves only the rounded box visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside never cancel; whether the back key cancels is decided on each show by
        // the cancelable flag.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示文字、能否取消和取消回调，然后显示本对话框（之后对同一个实例 dismiss 即可关闭）
     */
    public CustomProgress show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        tvMessage.setText(message);
        // An empty or null message hides the text line, leaving just the spinner.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        show();
        return this;
    }
}
