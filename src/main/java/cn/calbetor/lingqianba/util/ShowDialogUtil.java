/*
 * Shows a one-button error dialog on an activity, moving to the main thread first and skipping
 * activities that are closing.
 */
package cn.calbetor.lingqianba.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calbetor.lingqianba.R;

/**
 * 错误提示框(布局 dialog_show_error，只有"确定"一个按钮)
 */
public class ShowDialogUtil {

    /**
     * 显示错误信息。activity 为空或已关闭时不显示；不在主线程时切到主线程显示
     */
    public static void showErrorDialog(final Activity context, final String message) {
        if (context == null) {
            return;
        }
        // myLooper is null on a thread without a looper, which also counts as being off the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The recursive call repeats the checks on the main thread, where the activity
                    // may have finished in the meantime.
                    showErrorDialog(context, message);
                }
            });
            return;
        }
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_error, null);
        dialog.setView(view);
        ((TextView) view.findViewById(R.id.tvMsg)).setText(message);
        // The shared layout has a cancel button; hiding it leaves only the confirm button, which
        // just dismisses the dialog.
        view.findViewById(R.id.btCancel).setVisibility(View.GONE);
        Button btConfirm = (Button) view.findViewById(R.id.btConfirm);
        btConfirm.setText("确定");
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
