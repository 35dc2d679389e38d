/*
 * Every button is a TextView whose view id is its number 1 to 7, and one onClick switches on that
 * id. The share buttons use the URL, title and description given to the constructor; the other
 * three pass the constructor's position along, and only the like button also passes the view.
 */
package cn.calbetor.lingqianba.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.listener.PopListener;
import cn.calbetor.lingqianba.util.Utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 底部分享面板：QQ、微信、朋友圈分享由面板自己完成；点赞、收藏、导航交给 PopListener，
 * 回调带回构造时传入的 position 和 view（调用方把 view 当点赞数 TextView 用）。
 */
public class ShareWdiget extends Dialog implements View.OnClickListener {
    private final Activity mActivity;
    private final String shareUrl;
    private final String title;
    private final String description;
    private final int position;
    private final View view;
    /**
     * Optional; without it, taps on buttons 4 to 6 do nothing and the panel stays open.
     */
    private PopListener popListener;

    public ShareWdiget(Activity activity, int themeResId, String shareUrl, String title, String description, int position, View view) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.shareUrl = shareUrl;
        this.title = title;
        this.description = description;
        this.position = position;
        this.view = view;
        // The whole layout is built here, so the panel is ready to show as soon as it is
        // constructed.
        initView();
    }

    public void setPopListener(PopListener listener) {
        this.popListener = listener;
    }

    private void initView() {
        int pad = dp(12);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, pad, 0, 0);
        // Each button's number doubles as its view id, which onClick switches on.
        root.addView(row(item(1, "QQ", "#2196F3"), item(2, "微信", "#4CAF50"), item(3, "朋友圈", "#009688")));
        root.addView(row(item(4, "点赞", "#F44336"), item(5, "收藏", "#FF9800"), item(6, "导航", "#3F51B5")));
        TextView cancel = item(7, "取消", null);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(cancel);
        setContentView(root);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 宽度铺满、高度自适应、贴在底部
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private LinearLayout row(TextView... items) {
        LinearLayout row = new LinearLayout(mActivity);
        for (TextView tv : items) {
            // Width 0 with weight 1 splits each row into equal thirds.
            row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        row.setPadding(0, 0, 0, dp(12));
        return row;
    }

    /**
     * 一个按钮：文字上方一个纯色圆点作图标，id 即按钮编号
     */
    private TextView item(int id, String text, String color) {
        TextView tv = new TextView(mActivity);
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        // A null colour leaves the cancel strip as plain text with no icon.
        if (color != null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor(color));
            // setSize gives the oval intrinsic bounds of 44 dp, which
            // setCompoundDrawablesWithIntrinsicBounds uses as its drawn size.
            dot.setSize(dp(44), dp(44));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, dot, null, null);
            tv.setCompoundDrawablePadding(dp(6));
        }
        tv.setOnClickListener(this);
        return tv;
    }

    private int dp(int value) {
        // Truncates rather than rounds; e.g. at density 2.75, 12 dp gives 33 px and 44 dp gives
        // 121 px.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1:
                // QQ results are reported only as toasts; the panel is dismissed right after the
                // share call, without waiting for them.
                Utils.shareToQQ(mActivity, shareUrl, title, description, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mActivity, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                });
                dismiss();
                break;
            case 2:
                Utils.shareToWx(mActivity, shareUrl, title, description);
                dismiss();
                break;
            case 3:
                Utils.shareToWxQuan(mActivity, shareUrl, title, description);
                dismiss();
                break;
            case 4:
                // 点赞、收藏、导航由调用方处理，也由调用方关闭面板
                if (popListener != null) {
                    popListener.dianzanAction(position, view);
                }
                break;
            case 5:
                if (popListener != null) {
                    popListener.collectionAction(position);
                }
                break;
            case 6:
                if (popListener != null) {
                    popListener.daohangAction(position);
                }
                break;
            // Covers button 7, the cancel strip, and any other id.
            default:
                dismiss();
                break;
        }
    }
}
