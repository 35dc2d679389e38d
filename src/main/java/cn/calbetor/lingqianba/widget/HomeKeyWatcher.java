/*
 * Turns the system close-dialogs broadcast into a home-press callback, filtering on its reason
 * extra. startWatch and stopWatch toggle registration on the context passed in; pair them across
 * the same lifecycle so the receiver is unregistered before that context goes away.
 */
package cn.calbetor.lingqianba.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听 Home 键（系统关闭对话框广播，reason 为 homekey 或 recentapps）
 */
public class HomeKeyWatcher {
    private final Context mContext;
    private OnHomePressedListener mListener;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which throws.
     */
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // With no listener set, broadcasts are ignored.
            if (mListener != null && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                mListener.onHomePressed();
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * 开始监听；已在监听时不会重复注册
     */
    public void startWatch() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the overload with RECEIVER_NOT_EXPORTED is used, so other apps
            // cannot send to this receiver.
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        mRegistered = true;
    }

    public void stopWatch() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();
    }
}
