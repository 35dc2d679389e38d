package cn.calbetor.lingqianba;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.activity.StartAappActivity;

import static org.junit.Assert.assertTrue;

/** 启动页与登录判断。 */
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainWhichSendsAStrangerToLogin() {
        StartAappActivity splash = Robolectric.buildActivity(StartAappActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        MainActivity main = started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }
}
