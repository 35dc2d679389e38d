/*
 * Drives the account screens end to end against AppServer, which AppTestCase starts. Each test
 * builds activities with Robolectric, types into fields, clicks, and follows the activities the
 * app starts through started and back. The static helpers wrap recurring steps: reaching login
 * from the splash screen, QQ login, filling the profile form, and reading the Mine tab nickname or
 * the error dialog. State carried between steps lives in the app's SharedPreferences, read through
 * SharedPreferencesUtil, and in the server's records, read through AppServer.
 */
package cn.calbetor.lingqianba;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.BindIdActivity;
import cn.calbetor.lingqianba.activity.BindPhoneActivity;
import cn.calbetor.lingqianba.activity.ChooiseCityActivity;
import cn.calbetor.lingqianba.activity.ForgetPsdActivity;
import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.activity.MineInfoActivity;
import cn.calbetor.lingqianba.activity.ModifyNameActivity;
import cn.calbetor.lingqianba.activity.PerfactActivity;
import cn.calbetor.lingqianba.activity.RegisterActivity;
import cn.calbetor.lingqianba.activity.SetUpActivity;
import cn.calbetor.lingqianba.activity.StartAappActivity;
import cn.calbetor.lingqianba.fragment.MineFragment;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import com.lcw.library.imagepicker.ImagePickerActivity;
import com.tencent.tauth.QQLoginActivity;
import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账号: 登录、注册、找回密码、绑定、实名、完善资料、退出 (jobs 5-12, 59)。 */
public class AccountTest extends AppTestCase {

    @Before
    public void permissionsGranted() {
        // Runs before every test, so screens that check storage or camera permission find them
        // already granted.
        grantPermissions();
    }

    /** 权限早已授予(申请权限见 StartTest) */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void forgetQq() {
        // Clears the openid set by qq so it cannot carry over into the next test.
        System.clearProperty("qq.openid");
    }

    static boolean loggedIn() {
        // Reads the IFLOGIN flag, which counts as false when it was never stored.
        return (boolean) SharedPreferencesUtil.getValue("IFLOGIN", false);
    }

    /** "我的"标签上显示的昵称 */
    static String mineName(MainActivity main) {
        // Scans the attached fragments for MineFragment. If none is found it throws
        // AssertionError, and because waitFor rethrows assertion errors, a wait on this helper
        // fails at once instead of retrying.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return ((TextView) f.getView().findViewById(R.id.tvNickName)).getText().toString();
            }
        }
        throw new AssertionError("no MineFragment");
    }

    static void toast(String text) {
        // Compares against the latest toast only, so a matching toast that was followed by another
        // one does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 等出现错误框(ShowDialogUtil), 关掉它, 返回它的文字 */
    static String errorDialog() {
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps the last dialog in the list that is both showing and has a tvMsg view.
                // Dialogs without tvMsg are passed over, and a match already found is never
                // replaced by null.
                shown[0] = d.isShowing() && d.findViewById(R.id.tvMsg) != null ? d : shown[0];
            }
            return shown[0] != null;
        });
        shown[0].dismiss();
        return ((TextView) shown[0].findViewById(R.id.tvMsg)).getText().toString();
    }

    /** 从启动页走到登录页 */
    static LoginActivity loginFromStart() {
        StartAappActivity splash = Robolectric.buildActivity(StartAappActivity.class).setup().get();
        // Advances the main looper clock by 5 seconds so delayed work posted by the splash screen
        // runs. The app is then expected to go from splash to MainActivity to LoginActivity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return started(started(splash, MainActivity.class), LoginActivity.class);
    }

    /** 把 child 返回的结果交给 parent */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Passes the child's own intent as the request intent, which lets the shadow find the
        // request the parent made. The result code and data are whatever the child set before
        // finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** 在登录页点 QQ, QQ 登录替身以这个 openid 登录并返回 */
    static void qq(LoginActivity login, String openid) {
        System.setProperty("qq.openid", openid);
        click(login, R.id.imgQQ);
        // QQLoginActivity must be the next activity login starts. Its result is handed back to
        // login, which then decides where to go.
        back(login, started(login, QQLoginActivity.class));
    }

    static View popup() {
        // Takes the most recent popup of the whole application and requires it to be showing, so a
        // dismissed earlier popup fails the check.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** 完善资料: 昵称、女、30 岁、城市列表第 city 个、可选的码, 提交 */
    static void perfect(PerfactActivity p, String name, int city, String code) {
        click(p, R.id.linearNickName);
        ModifyNameActivity n = started(p, ModifyNameActivity.class);
        type(n, R.id.etName, name);
        click(n, R.id.tvRight);
        back(p, n);
        click(p, R.id.linearGender);
        popup().findViewById(R.id.layout_choose).performClick();
        click(p, R.id.linearAge);
        DatePicker picker = popup().findViewById(R.id.datePicker);
        // Month 0 is January. With current year Y the date becomes January 1 of Y-30, which test
        // 12 later reads back as age 30.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 0, 1);
        popup().findViewById(R.id.tv_ok).performClick();
        click(p, R.id.linearCity);
        ChooiseCityActivity c = started(p, ChooiseCityActivity.class);
        GridView grid = c.findViewById(R.id.gridCity);
        // The city grid fills from the network, so the test waits until position `city` exists
        // before clicking. The click passes no view and uses `city` as both position and id.
        waitFor(() -> grid.getAdapter().getCount() > city);
        grid.performItemClick(null, city, city);
        back(p, c);
        type(p, R.id.tvCode, code);
        click(p, R.id.tvCommit);
    }

    // ---- 5 ----

    @Test
    public void passwordLoginFromTheStartKeepsTokenAndCity() {
        // Full password login starting from the splash screen. Login closes, IFLOGIN is set, the
        // stored city is id 2 named 上海, and the Mine tab shows the user's nickname once its
        // request returns.
        LoginActivity login = loginFromStart();
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPsd, "123456");
        click(login, R.id.tvLogin);
        MainActivity main = started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(loggedIn());
        assertEquals("2", SharedPreferencesUtil.getValue("CITYID ", ""));
        assertEquals("上海", SharedPreferencesUtil.getValue("CITYNAME ", ""));
        // 保存的 token 是这个用户的: "我的"显示他的昵称
        waitFor(() -> "小明".equals(mineName(main)));
    }

    @Test
    public void loginRefusesBadPhoneEmptyPasswordAndWrongPassword() {
        // The local checks run in form order: empty phone, then a 10-digit phone, then an empty
        // password, each giving a toast. Only a well-formed request reaches the server, and its
        // refusal arrives as an error dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvLogin);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPhone, "1380000001");
        click(login, R.id.tvLogin);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPhone, "13800000001");
        click(login, R.id.tvLogin);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPsd, "654321");
        click(login, R.id.tvLogin);
        assertEquals("手机号或密码错误", errorDialog());
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());
    }

    // ---- 6 ----

    @Test
    public void weChatLoginIsDeclinedWithoutWeChatAndStaysOnLogin() {
        // After a tap on imgWx and one second of looper time, no activity has been started and
        // login stays open and logged out.
        LoginActivity login = loginFromStart();
        click(login, R.id.imgWx);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());
    }

    // ---- 7 ----

    @Test
    public void qqLoginEntersABoundAccountAndSendsOthersOn() {
        // The first openid belongs to a complete account, so login goes straight to MainActivity
        // and sets IFLOGIN.
        LoginActivity login = loginFromStart();
        qq(login, "qq-openid-0001");
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(loggedIn());

        // 没绑定手机号的 QQ 去绑定, 资料不全的去完善; 两次登录页都关掉
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq(login, "qq-openid-9999");
        started(login, BindPhoneActivity.class);
        assertTrue(login.isFinishing());
        // A fresh LoginActivity is built for each attempt because the previous one has finished.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq(login, "qq-openid-0003");
        started(login, PerfactActivity.class);
        assertTrue(login.isFinishing());
    }

    // ---- 8 ----

    @Test
    public void registerSendsACodeCountsDownAndOpensPerfact() {
        // Registration path: the code request toasts success and the button turns into a
        // countdown. Then the code read from AppServer, matching passwords and tvRegister lead to
        // PerfactActivity.
        LoginActivity login = loginFromStart();
        click(login, R.id.tvRegister);
        RegisterActivity r = started(login, RegisterActivity.class);
        type(r, R.id.etPhone, "13900000009");
        click(r, R.id.tvVerify);
        toast("发送成功");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after sending, the label reads 5x秒, meaning 50 to 59 seconds left, and the
        // button no longer takes clicks.
        assertTrue(text(r, R.id.tvVerify).matches("5\\d秒"));
        assertFalse(r.findViewById(R.id.tvVerify).isClickable());
        // Sixty more seconds of looper time run the countdown past zero and restore the label
        // 重新发送.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", text(r, R.id.tvVerify));

        type(r, R.id.etVertifytion, AppServer.lastSmsCode("13900000009"));
        type(r, R.id.etPsd, "abc123");
        type(r, R.id.etSecondPsd, "abc123");
        click(r, R.id.tvRegister);
        started(r, PerfactActivity.class);
        assertTrue(r.isFinishing());
        // A token is already saved here, while IFLOGIN is still false.
        assertFalse(((String) SharedPreferencesUtil.getValue("TOKEN", "")).isEmpty());
        assertFalse(loggedIn());
        // 新账号已在服务端
        logIn("13900000009", "abc123");
    }

    @Test
    public void registerChecksPhoneAndPasswordsAndRefusesAKnownPhone() {
        // Checks made before any request: an empty phone, an 11-digit phone starting with 2, and
        // differing passwords each give a toast.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(r, R.id.tvVerify);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(r, R.id.etPhone, "23900000009");
        click(r, R.id.tvVerify);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(r, R.id.etPhone, "13900000009");
        type(r, R.id.etVertifytion, "123456");
        type(r, R.id.etPsd, "abc123");
        type(r, R.id.etSecondPsd, "abc124");
        click(r, R.id.tvRegister);
        assertEquals("您输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The server refuses an already registered phone with an error dialog. The button keeps
        // its 获取验证码 label, which shows no countdown was started.
        type(r, R.id.etPhone, "13800000001");
        click(r, R.id.tvVerify);
        assertEquals("该手机号已注册", errorDialog());
        assertEquals("获取验证码", text(r, R.id.tvVerify));
    }

    @Test
    public void sendCodeTappedTwiceLeavesOneCountdownThatEndsWithTheScreen() {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity r = c.get();
        type(r, R.id.etPhone, "13900000009");
        // 第一次的回答到达之前再点一次
        r.findViewById(R.id.tvVerify).performClick();
        r.findViewById(R.id.tvVerify).performClick();
        // Both code requests are allowed to finish before the clock moves, so both answers are
        // handled.
        netIdle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(r, R.id.tvVerify).matches("5\\d秒"));
        // The test passes only if advancing 60 seconds after destroy throws nothing.
        c.pause().stop().destroy();
        // 没有别的倒计时再写已释放的 tvVerify
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    }

    // ---- 9 ----

    @Test
    public void forgotPasswordReplacesTheOldOne() {
        // Password reset: a wrong code is refused while the screen stays open, the right code
        // closes it, and afterwards only the new password logs in.
        LoginActivity login = loginFromStart();
        click(login, R.id.linearForgetPsd);
        ForgetPsdActivity f = started(login, ForgetPsdActivity.class);
        type(f, R.id.etPhone, "13800000001");
        click(f, R.id.tvVertifytion);
        toast("发送成功");
        String code = AppServer.lastSmsCode("13800000001");
        // Picks a code that certainly differs from the real one: 000001 if the real code is
        // 000000, otherwise 000000.
        type(f, R.id.etVertifytion, code.equals("000000") ? "000001" : "000000");
        type(f, R.id.etPsd, "654321");
        click(f, R.id.tvConfirm);
        assertEquals("验证码错误或已过期", errorDialog());
        assertFalse(f.isFinishing());
        type(f, R.id.etVertifytion, code);
        click(f, R.id.tvConfirm);
        // The screen finishes only after the server's answer arrives, so the test waits for it
        // rather than asserting straight away.
        waitFor(f::isFinishing);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.etPhone, "13800000001");
        type(again, R.id.etPsd, "123456");
        click(again, R.id.tvLogin);
        assertEquals("手机号或密码错误", errorDialog());
        logIn("13800000001", "654321");
    }

    // ---- 10 ----

    @Test
    public void bindPhoneTiesTheQqAccountToThePhone() {
        // This openid has no phone, so QQ login leads to BindPhoneActivity. Binding it to an
        // existing phone account with the texted code and that account's password opens
        // MainActivity.
        LoginActivity login = loginFromStart();
        qq(login, "qq-openid-9999");
        BindPhoneActivity b = started(login, BindPhoneActivity.class);
        type(b, R.id.etPhone, "13800000002");
        click(b, R.id.tvVertifytion);
        toast("发送成功");
        type(b, R.id.etVertify, AppServer.lastSmsCode("13800000002"));
        type(b, R.id.etPsd, "123456");
        click(b, R.id.tvConfirm);
        MainActivity main = started(b, MainActivity.class);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // 这个 QQ 现在直接登进手机号的账号
        login = started(main, LoginActivity.class);
        qq(login, "qq-openid-9999");
        MainActivity in = started(login, MainActivity.class);
        waitFor(() -> "张记面馆".equals(mineName(in)));
    }

    // ---- 11 ----

    @Test
    public void idCardPhotoIsUploadedAndTheCheckThenPasses() throws IOException {
        // Logging in with an incomplete profile opens PerfactActivity first. Once the profile is
        // saved, MainActivity goes on to BindIdActivity.
        MainActivity main = logIn("13800000003", "123456");
        perfect(started(main, PerfactActivity.class), "小红", 0, "");
        BindIdActivity bind = started(started(main, MainActivity.class), BindIdActivity.class);
        // 跳过: 进入应用, 下次启动仍要实名
        click(bind, R.id.tvRight);
        bind = started(started(bind, MainActivity.class), BindIdActivity.class);
        // After the skip, MainActivity reopens BindIdActivity with a type extra of 0.
        assertEquals(0, bind.getIntent().getIntExtra("type", -1));

        click(bind, R.id.tvConfirm);
        assertEquals("请添加身份证照片", ShadowToast.getTextOfLatestToast());
        click(bind, R.id.linearPhoto);
        ImagePickerActivity picker = started(bind, ImagePickerActivity.class);
        // A real 40x30 PNG file is written so the image loader can decode it for the preview.
        File photo = new File(Environment.getExternalStorageDirectory(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(40, 30));
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Simulates the picker returning RESULT_OK with the file path in the selectItems list
        // extra.
        shadowOf(bind).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.imgPhoto).getVisibility());
        ImageView preview = bind.findViewById(R.id.imgPhoto);
        // Waits until Glide has decoded the file and shown it, which happens off the main thread.
        waitFor(() -> picture(preview) != null);
        click(bind, R.id.tvConfirm);
        MainActivity after = started(bind, MainActivity.class);
        assertTrue(loggedIn());
        // Once all requests have ended, no further screen has been opened, so MainActivity no
        // longer asks for the ID check.
        netIdle();
        assertNull(shadowOf(after).getNextStartedActivity());
    }

    // ---- 12 ----

    @Test
    public void perfactSavesTheProfileWhichMineShows() {
        // The profile screen is reached through the middle tab's tv_cityUser. City 0 and code
        // INV888 are submitted.
        MainActivity main = logIn("13800000001", "123456");
        click(main, R.id.tab_middle);
        main.findViewById(R.id.tv_cityUser).performClick();
        PerfactActivity p = started(main, PerfactActivity.class);
        assertEquals("完善资料", text(p, R.id.tvTitle));
        perfect(p, "明明", 0, "INV888");
        MainActivity next = started(p, MainActivity.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving closes both the old MainActivity and PerfactActivity and opens a new
        // MainActivity.
        assertTrue(main.isFinishing() && p.isFinishing());
        assertEquals("INV888", AppServer.userCode("13800000001"));

        waitFor(() -> "明明".equals(mineName(next)));
        click(next, R.id.linearInfo);
        MineInfoActivity info = started(next, MineInfoActivity.class);
        // City 0 of the grid reads back as 北京, together with the gender and age chosen in perfect.
        waitFor(() -> "北京".equals(text(info, R.id.tvCity)));
        assertEquals("女", text(info, R.id.tvGender));
        assertEquals("30", text(info, R.id.tvAge));
    }

    // ---- 59 ----

    @Test
    public void logoutClosesEverythingAndTheNextStartShowsLogin() {
        // Logout path: Mine tab, settings, tvGoOut, then the confirm dialog. Confirming opens
        // LoginActivity, clears IFLOGIN and finishes both earlier screens.
        MainActivity main = logIn("13800000001", "123456");
        click(main, R.id.tab_mine);
        click(main, R.id.linearSetUp);
        SetUpActivity set = started(main, SetUpActivity.class);
        netIdle(); // 设置页自己的请求带加载框，等它们结束
        click(set, R.id.tvGoOut);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出登录吗？", ((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
        d.findViewById(R.id.btConfirm).performClick();
        started(set, LoginActivity.class);
        assertFalse(loggedIn());
        assertTrue(main.isFinishing() && set.isFinishing());
        // Starting again from the splash screen must reach LoginActivity, which loginFromStart
        // asserts.
        loginFromStart();
    }
}
