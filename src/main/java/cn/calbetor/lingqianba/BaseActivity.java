/*
 * Hides the default title and action bar, tints the status bar with mainColor and records each new
 * screen in the MyApplication activity list. The screen is dropped from that list on destroy or on
 * the back key, and removeALLActivity clears every listed screen at once. Subclasses must assign
 * context before a back key press reaches onKeyDown here, because it finishes and animates through
 * that field.
 */
package cn.calbetor.lingqianba;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.calbetor.lingqianba.util.Utils;

import com.githang.statusbar.StatusBarCompat;

public class BaseActivity extends AppCompatActivity {

    private MyApplication myApplication;

    /**
     * Holds this same instance; it is the reference added to and removed from the application's
     * list.
     */
    private BaseActivity oContext;

    /**
     * Left unset here; MainActivity assigns itself in its onCreate, and the back-key handler below
     * uses it.
     */
    protected Activity context;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除默认标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setShowHideAnimationEnabled(false);
            ab.hide();
        }
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.mainColor));
        if (myApplication == null) {
            myApplication = (MyApplication) this.getApplication();
        }
        // Must be assigned before addActivity, which hands oContext to the application list.
        oContext = this;
        addActivity();
    }

    public String getTvStr(TextView textView) {
        // Returns the shown text without leading or trailing spaces, so "  12 " gives "12".
        return textView.getText().toString().trim();
    }

    public String getEtStr(EditText editText) {
        String str = editText.getText().toString().trim();
        if (str == null || str.equals("")) {
            str = "";
        }
        return str;
    }

    /**
     * 添加活动到集合
     */
    public void addActivity() {
        this.myApplication.addActivity_(oContext);
    }

    /**
     * 在集合中清除掉这个活动的引用
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void removeActivity() {
        this.myApplication.removeActivity_(oContext);
    }

    /**
     * 销毁所有活动
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void removeALLActivity() {
        this.myApplication.removeALLActivity_();
    }

    /**
     * 活动销毁时(无论怎样关闭)从集合中移除
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity();
    }

    /**
     * 处理返回键：关闭当前活动并从集合中移除
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, plays the exit animation and removes it from the list, then
        // returns true so the default back handling does not also run; onDestroy later calls
        // removeActivity again for the same instance.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.finish();
            Utils.finishAnim(context);
            removeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
