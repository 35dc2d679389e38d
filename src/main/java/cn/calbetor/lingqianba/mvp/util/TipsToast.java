/*
 * Toast with a custom view: makeText fills in the message, and setIcon shows an image in that same
 * view.
 */
package cn.calbetor.lingqianba.mvp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbetor.lingqianba.R;

/**
 * A toast with a text and an optional icon (R.layout.toast_tips).
 */
public class TipsToast extends Toast {

    public TipsToast(Context context) {
        super(context);
    }

    public static TipsToast makeText(Context context, CharSequence text, int duration) {
        TipsToast toast = new TipsToast(context);
        // Inflated with no parent, because the system attaches a toast's view rather than a
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tips, null);
        ((TextView) view.findViewById(R.id.tips_msg)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public void setIcon(int iconResId) {
        // Works only after makeText, since a toast built by the constructor alone has no view and
        // getView returns null.
        ImageView icon = getView().findViewById(R.id.tips_icon);
        icon.setImageResource(iconResId);
        icon.setVisibility(View.VISIBLE);
    }
}
