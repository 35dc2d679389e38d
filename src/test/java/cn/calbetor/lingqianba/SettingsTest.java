/*
 * Robolectric tests of SetUpActivity: binding labels, cache size and clearing, the Wi-Fi prompt
 * switch, update download with its signature check, password change, WeChat and QQ binding, and
 * the rules pages. Before each test, storage access is granted through MineTest. Afterwards
 * NiceUtil.wifiPromit and the qq.openid system property are reset, because both outlive a single
 * test. settings opens the screen from the mine page and waits for the network, so its labels
 * already reflect the server's replies. viaQQ runs the QQ login for result and passes the reply
 * back to the calling screen.
 */
package cn.calbetor.lingqianba;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.activity.ModityPsdActivity;
import cn.calbetor.lingqianba.activity.SetUpActivity;
import cn.calbetor.lingqianba.activity.WebViewActivity;
import cn.calbetor.lingqianba.util.FileUtil;
import cn.calbetor.lingqianba.util.Utils;
import com.tencent.tauth.QQLoginActivity;
import com.xiao.nicevideoplayer.NiceUtil;
import standin.server.AppServer;

import static cn.calbetor.lingqianba.FeedTest.feed;
import static cn.calbetor.lingqianba.FeedTest.row;
import static cn.calbetor.lingqianba.FeedTest.withText;
import static cn.calbetor.lingqianba.MineTest.errorText;
import static cn.calbetor.lingqianba.MineTest.forResult;
import static cn.calbetor.lingqianba.MineTest.mine;
import static cn.calbetor.lingqianba.MineTest.open;
import static cn.calbetor.lingqianba.MineTest.reply;
import static cn.calbetor.lingqianba.MineTest.resume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置界面(issue 13 的 51-58)。 */
public class SettingsTest extends AppTestCase {

    @Before
    public void granted() {
        MineTest.grantStorage();
    }

    @After
    public void defaults() {
        // This static flag is the one the Wi-Fi switch changes, so it is set back to on for the
        // next test.
        NiceUtil.wifiPromit = true;
        System.clearProperty("qq.openid");
    }

    static SetUpActivity settings(MainActivity main) {
        SetUpActivity s = open(main, R.id.linearSetUp, SetUpActivity.class);
        netIdle();
        return s;
    }

    static int switchImage(SetUpActivity s) {
        // The resource the image was created from tells switch_on and switch_off apart.
        return shadowOf(((ImageView) s.findViewById(R.id.imgState)).getDrawable()).getCreatedFromResId();
    }

    static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Before returning, the helper checks that the latest dialog is the update prompt by its
        // message and button texts.
        assertEquals("发现新版本，请及时更新", text(d.getWindow().getDecorView(), R.id.tvMsg));
        assertEquals("立即更新", text(d.getWindow().getDecorView(), R.id.btConfirm));
        return d;
    }

    /** 点 id 经 QQ 替身登录，结果交回 from */
    static void viaQQ(android.app.Activity from, int id) {
        click(from, id);
        IntentForResult[] req = new IntentForResult[1];
        // forResult waits for a QQLoginActivity started for request code 11101 and stores the
        // request in req[0]; reply then hands that activity's result back to from.
        QQLoginActivity qq = forResult(from, QQLoginActivity.class, 11101, req);
        reply(from, req[0], qq);
    }

    /** 缓存大小文字换成 KB */
    static double kb(String size) {
        // Trailing uppercase unit letters are stripped and the number is parsed; MB is scaled by
        // 1024 and anything else is taken as KB. For example, "1.5MB" gives 1.5 × 1024 = 1536.0
        // and "0.0KB" gives 0.0.
        double v = Double.parseDouble(size.replaceAll("[A-Z]+$", ""));
        return size.endsWith("MB") ? v * 1024 : v;
    }

    // ---- 51 ----

    @Test
    public void settingsShowBindingLabelsCacheSwitchAndUpdateMark() {
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        assertEquals("设置", text(s, R.id.tvTitle));
        assertEquals("去绑定", text(s, R.id.tvWxState));
        assertEquals("已绑定", text(s, R.id.tvQQState));
        // The cache label is a number with one decimal place followed by KB or MB.
        assertTrue(text(s, R.id.tvCache).matches("\\d+\\.\\d(KB|MB)"));
        assertEquals(R.drawable.switch_on, switchImage(s));
        assertEquals(View.GONE, s.findViewById(R.id.imgUpdatePromit).getVisibility());

        // After version 2.0 is published, resuming makes the screen check again, and the update
        // mark appears.
        AppServer.publishVersion("2.0");
        resume(s);
        netIdle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.imgUpdatePromit).getVisibility());
    }

    // ---- 52 (与 4) ----

    @Test
    public void updateRowDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        click(s, R.id.linearCheckUpdate);
        // Before a new version is published, checking reports that the app is up to date.
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());

        AppServer.publishVersion("2.0");
        resume(s);
        netIdle();
        // 替身的包不是签过名的 APK: 让包管理器把下载到的文件当作本应用同一签名的新版本
        Application app = RuntimeEnvironment.getApplication();
        Signature key = new Signature("0a0b0c");
        // The same Signature is given to the installed package and to the archive info at the
        // download path, so the check sees matching signatures.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        File apk = new File(FileUtil.ROOT_PATH() + "lqb.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        // Allowing package installs lets the installer intent be started.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        click(s, R.id.linearCheckUpdate);
        updateDialog().findViewById(R.id.btConfirm).performClick();
        // Idling the main looper lets the progress dialog show before its progress bar is looked
        // up.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cpb_progresbar) != null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.calbetor.lingqianba.provider", install.getData().getAuthority());
        // Opening the downloaded file as a zip confirms it is the 2.0 package from the server,
        // through its version.txt entry.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("lqb 2.0\n", new String(zip.getInputStream(zip.getEntry("assets/version.txt")).readAllBytes(),
                    StandardCharsets.UTF_8));
        }
    }

    @Test
    public void downloadedPackageThatFailsTheSignatureCheckIsDeleted() {
        MainActivity main = logIn("13800000001", "123456");
        netIdle();
        // Here no signatures are set up, so the downloaded file fails the check; it is deleted and
        // no install is started.
        AppServer.publishVersion("2.0");
        SetUpActivity s = settings(main);
        click(s, R.id.linearCheckUpdate);
        updateDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(FileUtil.ROOT_PATH() + "lqb.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- 53 ----

    @Test
    public void clearingTheCacheDeletesItsFilesAndTheSizeDrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File a = new File(app.getCacheDir(), "pics/a.bin");
        a.getParentFile().mkdirs();
        // 300 KB in an internal cache subfolder plus 100 KB in the external cache make at least
        // 400 KB; the assertion message is the displayed label.
        Files.write(a.toPath(), new byte[300 * 1024]);
        File b = new File(app.getExternalCacheDir(), "b.bin");
        Files.write(b.toPath(), new byte[100 * 1024]);
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        assertTrue(text(s, R.id.tvCache), kb(text(s, R.id.tvCache)) >= 400);

        click(s, R.id.linearClear);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定清除缓存吗?", text(ask.getWindow().getDecorView(), R.id.tvMsg));
        // Cancelling the confirmation leaves both files in place.
        ask.findViewById(R.id.btCancel).performClick();
        assertTrue(a.exists() && b.exists());

        click(s, R.id.linearClear);
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertFalse(a.exists() || b.exists());
        // After a confirmed clear both files are gone and the label reads 0.0KB.
        assertEquals("0.0KB", text(s, R.id.tvCache));
    }

    // ---- 54 ----

    @Test
    public void wifiPromptSwitchTogglesAndIsKept() {
        MainActivity main = logIn("13800000001", "123456");
        SetUpActivity s = settings(main);
        click(s, R.id.relativeState);
        assertEquals(R.drawable.switch_off, switchImage(s));
        // Opening the settings again still shows the switch off, so the choice is kept.
        assertEquals(R.drawable.switch_off, switchImage(settings(main)));
        // 关掉后首页视频不在 Wi-Fi 下也直接播放
        RecyclerView rv = feed(main, 0);
        withText(row(rv, 0), "播放").performClick();
        // With the prompt off, playing the first feed video shows no alert dialog; once it is
        // switched back on, playing the second video does show one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        s = settings(main);
        click(s, R.id.relativeState);
        assertEquals(R.drawable.switch_on, switchImage(s));
        withText(row(rv, 1), "播放").performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // ---- 55 ----

    @Test
    public void changedPasswordLogsIn() {
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        click(s, R.id.linearModityPsd);
        ModityPsdActivity p = started(s, ModityPsdActivity.class);
        type(p, R.id.etOldPsd, "123456");
        type(p, R.id.etPsdOne, "654321");
        type(p, R.id.etPsdTwo, "654321");
        click(p, R.id.tvConfirm);
        waitFor(p::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password succeeds.
        logIn("13800000001", "654321");
    }

    @Test
    public void passwordChangeChecksFieldsAndTheOldPassword() {
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        click(s, R.id.linearModityPsd);
        ModityPsdActivity p = started(s, ModityPsdActivity.class);
        String[][] steps = {{"etOldPsd", "", "请输入旧密码"}, {"etOldPsd", "111111", "请输入新密码"},
                {"etPsdOne", "654321", "请再次输入新密码"}, {"etPsdTwo", "654320", "输入的密码不一致"}};
        for (String[] step : steps) {
            // Each step fills the field named by an id string, resolved through getIdentifier,
            // then expects the toast for the next missing or wrong input; for example, the second
            // password 654320 against 654321 gives the mismatch toast.
            type(p, s.getResources().getIdentifier(step[0], "id", s.getPackageName()), step[1]);
            click(p, R.id.tvConfirm);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        type(p, R.id.etPsdTwo, "654321");
        click(p, R.id.tvConfirm);
        // The old password 111111 reaches the server and is rejected, so the screen stays open.
        waitFor(() -> "原密码错误".equals(errorText()));
        assertFalse(p.isFinishing());
    }

    // ---- 56 ----

    @Test
    public void bindWechatSendsTheAuthorisationWhichTheSdkDeclines() {
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        // Setting canBind to false and openid to "old" first shows that the click resets them to
        // true and an empty string.
        Utils.canBind = false;
        Utils.openid = "old";
        click(s, R.id.linearWxBind);
        assertTrue(Utils.canBind);
        assertEquals("", Utils.openid);
        // 没装微信: SDK 不发出请求，不打开任何界面，标签不变
        assertNull(shadowOf(s).getNextStartedActivity());
        netIdle();
        assertEquals("去绑定", text(s, R.id.tvWxState));
    }

    // ---- 57 ----

    @Test
    public void bindQQThenQQLoginEntersThisAccount() {
        // The openid for this test's QQ login comes from the qq.openid system property, which
        // defaults clears afterwards.
        System.setProperty("qq.openid", "qq-openid-0002");
        SetUpActivity s = settings(logIn("13800000002", "123456"));
        assertEquals("去绑定", text(s, R.id.tvQQState));
        viaQQ(s, R.id.linearQQBind);
        waitFor(() -> "已绑定".equals(text(s, R.id.tvQQState)));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen is used; QQ login with the openid just bound opens MainActivity for
        // the second account, which is recognised by its nickname on the mine page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        viaQQ(login, R.id.imgQQ);
        View mine = mine(started(login, MainActivity.class));
        waitFor(() -> "张记面馆".equals(text(mine, R.id.tvNickName)));
    }

    @Test
    public void qqBindIsRefusedForAnotherUsersQQAndSkippedWhenBound() {
        // This openid is already bound to the first account, so binding it to the second one fails
        // with an error, and the label stays unbound.
        System.setProperty("qq.openid", "qq-openid-0001");
        SetUpActivity s = settings(logIn("13800000002", "123456"));
        viaQQ(s, R.id.linearQQBind);
        waitFor(() -> "该QQ账号已绑定其他账号".equals(errorText()));
        assertEquals("去绑定", text(s, R.id.tvQQState));

        SetUpActivity bound = settings(logIn("13800000001", "123456"));
        click(bound, R.id.linearQQBind);
        // The first account is already bound, so the bind row starts no QQ login.
        assertNull(shadowOf(bound).getNextStartedActivity());
    }

    // ---- 58 ----

    @Test
    public void rulesAndAgreementShowTheServersTexts() {
        SetUpActivity s = settings(logIn("13800000001", "123456"));
        String[][] pages = {{"零钱吧使用规则", "<h3>使用规则</h3><p>1. 完整观看"}, {"零钱吧注册协议", "<h3>注册协议</h3>"}};
        int[] rows = {R.id.tvRulerOne, R.id.tvRulerTwo};
        for (int i = 0; i < 2; i++) {
            click(s, rows[i]);
            WebViewActivity w = started(s, WebViewActivity.class);
            // Rows tvRulerOne and tvRulerTwo pass type 0 and 1. The page loads the server's HTML,
            // whose start is checked, with utf-8 encoding.
            assertEquals(i, w.getIntent().getIntExtra("type", -1));
            assertEquals(pages[i][0], text(w, R.id.tvTitle));
            WebView web = w.findViewById(R.id.webView);
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith(pages[i][1]));
            assertEquals("utf-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);
        }
    }
}
