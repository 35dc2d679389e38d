/*
 * Drives the app's launch path under Robolectric: the splash screen, once the main looper has been
 * run forward, opens the main screen. With no session, the main screen sends the user to login and
 * finishes. For a logged-in user it stays open with five tabs, requests storage permission and
 * starts the background service. A third case takes an account with an unfinished profile through
 * the profile screen and on to identity binding, where a skip action is offered.
 */
package cn.calbetor.lingqianba;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.BindIdActivity;
import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.activity.PerfactActivity;
import cn.calbetor.lingqianba.activity.StartAappActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动页与登录判断。 */
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainWhichSendsAStrangerToLogin() {
        StartAappActivity splash = Robolectric.buildActivity(StartAappActivity.class).setup().get();
        // Runs work queued on the main looper up to five seconds ahead; the check below needs the
        // splash to have started the main screen by then.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        MainActivity main = started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // No login has happened in this test, so the main screen redirects to login and closes
        // itself.
        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInStartShowsFiveTabsAsksForStorageAndStartsTheService() {
        // Logs in before building the splash, so the main screen finds a session and stays open.
        logIn("13800000001", "123456");
        StartAappActivity splash = Robolectric.buildActivity(StartAappActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        MainActivity main = started(splash, MainActivity.class);
        assertFalse(main.isFinishing());
        assertEquals(5, ((ViewPager) main.findViewById(R.id.main_frame)).getAdapter().getCount());
        String tabs = "";
        // Each label gets a trailing space, which is why the expected string below ends with one.
        for (int id : new int[]{R.id.tab_home, R.id.tab_charging, R.id.tvQrCode, R.id.tab_msg, R.id.tab_mine}) {
            tabs += ((TextView) main.findViewById(id)).getText() + " ";
        }
        assertEquals("首页 个人平台 二维码 钱包 我的 ", tabs);
        // assertArrayEquals compares order too: read must be requested before write.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(MainServer.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void certCheckSendsAnIncompleteProfileToPerfactAndAnUnverifiedUserToBindIdWithSkip() {
        AccountTest.grantPermissions();
        MainActivity main = logIn("13800000003", "123456");
        PerfactActivity perfact = started(main, PerfactActivity.class);
        AccountTest.perfect(perfact, "小红", 0, "");
        // The profile screen goes back to a new main screen, and that one is what opens the
        // binding screen.
        BindIdActivity bind = started(started(perfact, MainActivity.class), BindIdActivity.class);
        // MainActivity 自己处理 isCert 的回答(KHttpManager 不再按地址截走): type 0, 可跳过
        assertEquals(0, bind.getIntent().getIntExtra("type", -1));
        // On the binding screen, tvRight is the skip action in the title bar.
        TextView skip = bind.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过", skip.getText().toString());
    }
}
