/*
 * Base class for the app tests: each test runs under Robolectric, with AppServer started before it
 * and stopped after it. Network replies arrive on OkHttp threads and reach the UI through the main
 * looper. waitFor therefore polls a condition while idling that looper, and started and netIdle
 * build on it. click runs the main looper once after each tap, while type does not.
 */
package cn.calbetor.lingqianba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.http.KHttpManager;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import okhttp3.Dispatcher;
import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公共部分：启动服务端替身，等待网络回调，跟随应用自己启动的界面，登录。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
        // FileProvider 按授权缓存目录，而 Robolectric 每个测试换一个外部存储目录
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** 处理主线程消息，直到条件成立（网络回调来自 OkHttp 的线程）。 */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 15 seconds of wall-clock time; idleMainLooper only runs messages that
        // are already due and does not wait.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before the first idle. Between checks the loop runs pending
            // main-thread messages and sleeps 20 ms so background threads can post more.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One more idle after success lets messages posted together with the awaited change run as
        // well.
        ShadowLooper.idleMainLooper();
    }

    /** 等待 from 启动下一个界面，并把它建起来。 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(final Activity from, Class<T> cls) {
        final Intent[] next = new Intent[1];
        // 系统的权限请求界面不算应用的界面，跳过
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** 等应用的 KHttpManager 没有进行中的请求 */
    public static void netIdle() {
        Dispatcher dispatcher = KHttpManager.getInstance().getOkHttpClient().dispatcher();
        // Both running and queued calls must be zero, so a request still waiting for a free slot
        // keeps the wait going.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    /** 一张真的 w×h PNG 图片的字节 */
    public static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Glide 在 view 上画出的图片(淡入时在 TransitionDrawable 的上层，可能包在 SquaringDrawable 里)，还没有时为 null */
    public static Bitmap picture(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d.getCurrent()).getBitmap() : null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Only main-thread work that is already posted runs here; results of network calls need
        // waitFor or started.
        ShadowLooper.idleMainLooper();
    }

    /** 用密码登录，回到登录后打开的 MainActivity。 */
    public static MainActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPsd, password);
        click(login, R.id.tvLogin);
        return started(login, MainActivity.class);
    }
}
