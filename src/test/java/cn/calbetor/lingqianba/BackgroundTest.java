/*
 * Exercises the app's behaviour that has no screen of its own: application start-up and its list
 * of open screens, push broadcasts, the foreground-check service, and the version check at
 * onStart. Each test logs in through the shared base class. It then drives broadcasts, service
 * controllers and dialogs directly, and asserts on the shadow log, the started intents and the
 * toasts. The storage grant runs before every test. The static helpers read wall-clock time, sleep
 * while draining the main looper, build push intents, and search logged messages.
 */
package cn.calbetor.lingqianba;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import cn.calbetor.lingqianba.activity.ContactActivity;
import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.activity.SetUpActivity;
import cn.jpush.android.api.JPushInterface;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 没有界面的部分：应用启动、推送、后台服务、启动时的版本检查。 */
public class BackgroundTest extends AppTestCase {

    // 存储权限已给: MainActivity 不再弹权限请求
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Wall-clock milliseconds, not Robolectric's looper clock, because the service's timer fires
     * on real time; the service test bounds the real gap between its checks with this.
     */
    private static long now() {
        return new Date().getTime();
    }

    /**
     * Sleeps the test thread and then runs whatever the main looper has queued, so work posted
     * from a background timer during the sleep is handled before the caller counts log entries.
     */
    private static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a broadcast shaped like those the push SDK sends: the action plus the app's package
     * name as category, which the push receiver is registered to match.
     */
    private static Intent push(String action) {
        return new Intent(action).addCategory("cn.calbetor.lingqianba");
    }

    /**
     * Scans every ShadowLog entry under tag and matches msg as a substring, so a message with a
     * variable suffix still counts; a tag with no entries gives false.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }

    // 60: 应用启动时初始化各替身; 打开的界面记在列表里, "退出登录"把它们全部关闭
    @Test
    public void applicationStartsStandInsAndFinishAllClosesOpenScreens() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getContextObject());
        assertTrue(JPushInterface.isInited());
        assertTrue(SDKInitializer.isInitialized());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppId());
        // 登录靠 SharedPreferencesUtil 记下 IFLOGIN
        MainActivity main = logIn("13800000001", "123456");
        // The settings screen is built on its own, so both it and the main screen must be in the
        // application's list for logging out to finish both of them.
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        netIdle(); // 设置页自己的请求带加载框，等它们结束
        click(setUp, R.id.tvGoOut);
        // The logout confirmation dialog; confirming it is what closes every listed screen and
        // opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertTrue(setUp.isFinishing());
        started(setUp, LoginActivity.class);
    }

    // 37: 不经返回键关闭(代码里 finish、系统销毁)的界面也从列表里移除
    @Test
    public void destroyedScreenLeavesTheApplicationsList() throws Exception {
        ActivityController<ContactActivity> contact = Robolectric.buildActivity(ContactActivity.class).setup();
        // The list is a private field of MyApplication, so it is read by reflection; the test
        // keeps the same list object, so the later removal is seen without reading the field
        // again.
        Field list = MyApplication.class.getDeclaredField("oList");
        list.setAccessible(true);
        List<?> open = (List<?>) list.get(RuntimeEnvironment.getApplication());
        assertTrue(open.contains(contact.get()));
        // The screen is closed from code rather than by the back key; the controller then walks it
        // through pause, stop and destroy, and only after destroy must it be gone from the list.
        contact.get().finish();
        contact.pause().stop().destroy();
        assertFalse(open.contains(contact.get()));
    }

    // 61: 推送广播: 注册 id 只记日志, 收到的通知/自定义消息不动界面, 点开通知关闭所有界面并在新任务里打开首页
    @Test
    public void openedNotificationFinishesAllAndStartsMainInNewTask() {
        MainActivity main = logIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-0001"));
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED));
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        // Broadcasts are delivered through the main looper, so it is drained before the log and
        // the started activities are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("MyJPushReceiver", "接收Registration Id : reg-0001"));
        assertTrue(logged("MyJPushReceiver", "收到了通知"));
        assertFalse(main.isFinishing());
        // Registration ids, plain messages and received notifications must neither close the main
        // screen nor start anything.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The reopened main screen is asked for page index 2; the fallback 0 makes a missing extra
        // fail the check.
        assertEquals(2, next.getIntExtra("index", 0));
    }

    // 62: 登录后 MainActivity 启动 MainServer; 每 2 秒在主线程检查一次前后台, 销毁后不再检查
    @Test
    public void mainServerChecksEveryTwoSecondsUntilDestroyed() throws Exception {
        logIn("13800000001", "123456");
        // MainActivity's start of MainServer is only recorded as an intent; Robolectric does not
        // run the service, so it is built here from that recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainServer.class.getName(), intent.getComponent().getClassName());
        long start = now();
        ServiceController<MainServer> service = Robolectric.buildService(MainServer.class, intent).create();
        waitFor(() -> ShadowLog.getLogsForTag("zjh").size() >= 1);
        // The first check comes about 2 s after create; 1900 allows 100 ms of slack. The second
        // check, at about 4 s, is bounded by 3900 below.
        assertTrue(now() - start >= 1900);
        assertTrue(logged("zjh", "处于前台"));
        waitFor(() -> ShadowLog.getLogsForTag("zjh").size() >= 2);
        assertTrue(now() - start >= 3900);

        service.destroy();
        // The count is taken right after destroy. The 4.5 s sleep spans two more periods, so a
        // timer still running would add at least two entries.
        int checks = ShadowLog.getLogsForTag("zjh").size();
        sleep(4500);
        assertEquals(checks, ShadowLog.getLogsForTag("zjh").size());
    }

    // 4: 每次 onStart 都问 checkVersion; 服务器有新版本时弹更新框, "立即更新"下载安装包;
    // 没有"安装未知应用"权限时打开设置页。小数点是逗号的语言下也能下载完
    @Test
    public void newVersionAtStartShowsDialogAndDownloadsApk() throws Exception {
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma, the case the download must survive. The old
        // default is restored in finally so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            newVersionDownloads();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private void newVersionDownloads() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 版本相同: 检查完(加载框关掉)也没有更新框
        waitFor(() -> !anyDialogShowing());
        assertNull(updateDialog());

        AppServer.publishVersion("2.0");
        // A stop and restart makes onStart run again, and with it a second version check that now
        // sees 2.0.
        controller.pause().stop().restart().resume();
        waitFor(() -> updateDialog() != null);
        Dialog update = updateDialog();
        Application app = RuntimeEnvironment.getApplication();
        // Install permission is denied before the update starts, so the only start expected is the
        // settings screen.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        update.findViewById(R.id.btConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());

        // The download runs off the main thread, so this waits until it has started something.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // 没有"安装未知应用"权限: 只打开设置页并提示, 不交给安装器
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        // The queue must now be empty: no installer intent follows the settings screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("请打开未知应用安装权限", ShadowToast.getTextOfLatestToast());

        File apk = new File(Environment.getExternalStorageDirectory(), "lingqianba/lqb.apk");
        // The saved package is a zip; reading its assets/version.txt back to the exact text shows
        // the whole file arrived intact under the comma locale.
        try (ZipFile zip = new ZipFile(apk)) {
            String text = new String(readAll(zip.getInputStream(zip.getEntry("assets/version.txt"))),
                    StandardCharsets.UTF_8);
            assertEquals("lqb 2.0\n", text);
        }
    }

    /**
     * True while any dialog ever shown, the loading dialog included, is still on screen.
     */
    private static boolean anyDialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loading dialogs and others without tvMsg are skipped; only a showing dialog whose tvMsg
     * holds the new-version prompt is returned.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(R.id.tvMsg);
            if (d.isShowing() && msg != null && "发现新版本，请及时更新".contentEquals(msg.getText())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Reads the stream to its end in 1 KB chunks, copying only the n bytes each read returns. It
     * does not close the stream; the enclosing ZipFile does.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
