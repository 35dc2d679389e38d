/*
 * Covers the "mine" tab and the screens it opens: the profile and its edits, coupons, the seller's
 * ads and their viewer lists, collections, watch history, keyword entry, contact and feedback.
 * Tests first create records on AppServer through the home feed, by watching, collecting and
 * claiming coupons, and then check how these show up in the user's lists. Screens started for a
 * result are built from the recorded intent by forResult and answered by hand with reply.
 * whileServerWaits and repliesQueued control when AppServer's answers arrive, so repeated requests
 * and late replies can be checked. The setup makes the feed's eight video addresses playable for
 * one second and turns off the Wi-Fi prompt; the teardown turns it back on.
 */
package cn.calbetor.lingqianba;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.ChooiseCityActivity;
import cn.calbetor.lingqianba.activity.CommentActivity;
import cn.calbetor.lingqianba.activity.ContactActivity;
import cn.calbetor.lingqianba.activity.MineCollectionActivity;
import cn.calbetor.lingqianba.activity.MineCouponActivity;
import cn.calbetor.lingqianba.activity.MineGuangGaoActivity;
import cn.calbetor.lingqianba.activity.MineGuangGaoListActivity;
import cn.calbetor.lingqianba.activity.MineInfoActivity;
import cn.calbetor.lingqianba.activity.ModifyNameActivity;
import cn.calbetor.lingqianba.activity.SearchResultActivity;
import cn.calbetor.lingqianba.activity.WatchHistoryActivity;
import cn.calbetor.lingqianba.activity.WatchListActivity;
import cn.calbetor.lingqianba.fragment.MineFragment;
import cn.calbetor.lingqianba.http.KHttpManager;
import cn.calbetor.lingqianba.util.Utils;
import cn.jpush.android.api.JPushInterface;
import com.lcw.library.imagepicker.ImagePickerActivity;
import com.xiao.nicevideoplayer.NiceUtil;
import okhttp3.Dispatcher;
import standin.server.AppServer;

import static cn.calbetor.lingqianba.FeedTest.feed;
import static cn.calbetor.lingqianba.FeedTest.pull;
import static cn.calbetor.lingqianba.FeedTest.row;
import static cn.calbetor.lingqianba.FeedTest.texts;
import static cn.calbetor.lingqianba.FeedTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我的"标签和它打开的界面(issue 13 的 39-44、46-50)。 */
public class MineTest extends AppTestCase {

    // 存储权限已给(MainActivity 不再请求); 看视频不问 Wi-Fi; 每个视频地址都能播 1 秒
    @Before
    public void playable() {
        grantStorage();
        NiceUtil.wifiPromit = false;
        // Each address gets a 1000 ms duration and no preparation delay, so the 2 s looper advance
        // in watch plays a video to its end.
        for (int i = 1; i <= 8; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://www.app-server.example/files/video-" + i
                    + ".mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @After
    public void wifiPromptBack() {
        // wifiPromit is a static flag, so it is set back after each test to keep it from reaching
        // other test classes.
        NiceUtil.wifiPromit = true;
    }

    // ---- 小工具(SettingsTest 也用) ----

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** "我的"标签的界面(先等进行中的请求回来，免得它们启动的界面混进来) */
    static View mine(MainActivity main) {
        netIdle();
        click(main, R.id.tab_mine);
        return FeedTest.frag(main, MineFragment.class, 0).getView();
    }

    static <T extends Activity> T open(MainActivity main, int id, Class<T> cls) {
        // The row sits on the mine tab, which mine() selects first; the started activity is
        // returned built by the base class's started().
        mine(main).findViewById(id).performClick();
        return started(main, cls);
    }

    /** 从别的界面回来: 暂停再恢复 */
    static void resume(Activity a) {
        // Pause and resume go through the instrumentation, so the activity's onResume work runs
        // again, as it does when the user returns from another screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        ShadowLooper.idleMainLooper();
    }

    /** ShowDialogUtil 错误框上的字，没有时为 null */
    static String errorText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : (TextView) d.findViewById(R.id.tvMsg);
        return d != null && d.isShowing() && msg != null ? msg.getText().toString() : null;
    }

    static void toastAfter(int count, String text) {
        // The caller passes the toast count taken before its action, so an earlier toast with the
        // same text cannot satisfy the wait.
        waitFor(() -> ShadowToast.shownToastCount() > count);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** from 为结果启动的界面: 检查请求码并建起来 */
    static <T extends Activity> T forResult(Activity from, Class<T> cls, int code, IntentForResult[] out) {
        out[0] = shadowOf(from).getNextStartedActivityForResult();
        // startActivityForResult is recorded both as a for-result start and as a plain start.
        // Dropping the plain entry keeps a later started() call from picking up this screen.
        shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), out[0].intent.getComponent().getClassName());
        assertEquals(code, out[0].requestCode);
        return Robolectric.buildActivity(cls, out[0].intent).setup().get();
    }

    /** 把 child 的结果交回 from */
    static void reply(Activity from, IntentForResult req, Activity child) {
        // Robolectric does not route a finished child's result back, so its recorded result code
        // and intent are handed to from by hand.
        shadowOf(from).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** 把首页第 i 行看完 */
    static void watch(RecyclerView feed, int i) {
        View row = row(feed, i);
        // Plays the row's video; 2 s of looper time passes the 1 s media, so the label becomes
        // "重播". netIdle then lets the requests sent at the end finish.
        withText(row, "播放").performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(withText(row, "重播") != null);
        netIdle();
    }

    /** 从首页第 i 行的分享面板收藏 */
    static void collect(RecyclerView feed, int i) {
        // The toast count is taken before the click so toastAfter waits for a new toast.
        int n = ShadowToast.shownToastCount();
        row(feed, i).findViewById(R.id.relativeShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(5).performClick();
        toastAfter(n, "收藏成功");
    }

    /** 领首页第 i 行能领的第一张券 */
    static void claim(RecyclerView feed, int i) {
        int n = ShadowToast.shownToastCount();
        row(feed, i).findViewById(R.id.tvLingQuan).performClick();
        FeedTest.coupons().getChildAt(0).findViewById(R.id.tvSelect).performClick();
        toastAfter(n, "领取成功");
    }

    /** 选一张新做的图片 */
    static byte[] pickAvatar(MineInfoActivity info) throws Exception {
        click(info, R.id.linearTouxiang);
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The avatar row starts the image picker for a result; the plain start entry is consumed
        // here as in forResult.
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        File img = new File(Environment.getExternalStorageDirectory(), "me.png");
        // A small file of fixed bytes on external storage; its path goes back as the picker's
        // "selectItems" list, and netIdle lets the upload finish. The bytes are returned so a test
        // can compare them with what the server later serves.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(img.toPath(), bytes);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(img.getPath()))));
        netIdle();
        return bytes;
    }

    static ModifyNameActivity renameTo(MineInfoActivity info, String name) {
        click(info, R.id.linearName);
        IntentForResult[] req = new IntentForResult[1];
        // 0x1C is the request code for the name screen. When the name is accepted the screen
        // finishes and its result goes back; when it refuses the input it stays open and nothing
        // is sent back.
        ModifyNameActivity m = forResult(info, ModifyNameActivity.class, 0x1C, req);
        type(m, R.id.etName, name);
        click(m, R.id.tvRight);
        if (m.isFinishing()) {
            reply(info, req[0], m);
        }
        return m;
    }

    static MineGuangGaoListActivity myAds(MainActivity main) {
        MineGuangGaoActivity gate = open(main, R.id.linearGuangGao, MineGuangGaoActivity.class);
        // The gate's password for the second account; a wrong or empty one is tested separately.
        type(gate, R.id.etPsd, "888888");
        click(gate, R.id.tvCommit);
        return started(gate, MineGuangGaoListActivity.class);
    }

    /** 列表等到有 n 行(含页脚) */
    static RecyclerView list(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Waits for an exact item count that includes the footer row, so a page loaded twice or
        // not at all keeps waiting.
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    static SearchResultActivity search(Activity list, int button, IntentForResult[] req) {
        click(list, button);
        // 12 is the request code every list uses for the keyword screen.
        return forResult(list, SearchResultActivity.class, 12, req);
    }

    /** 在关键词界面输入 key 点搜索，把结果交回列表 */
    static void searchFor(Activity list, int button, String key) {
        IntentForResult[] req = new IntentForResult[1];
        SearchResultActivity s = search(list, button, req);
        type(s, R.id.etSearch, key);
        click(s, R.id.linearSearch);
        reply(list, req[0], s);
    }

    /** 服务端替身答每个请求前都要拿它的数据锁: 拿着这把锁做 r，其间发出的请求都等到 r 做完才有回复 */
    private static void whileServerWaits(Runnable r) throws Exception {
        Field store = AppServer.class.getDeclaredField("store");
        store.setAccessible(true);
        // The field is static, so get(null) returns the lock object. A request that reaches the
        // server inside r blocks until this block exits, even when r throws.
        synchronized (store.get(null)) {
            r.run();
        }
    }

    /** 等发出的请求都有了回复(回复在主线程排队，还没处理) */
    private static void repliesQueued() throws InterruptedException {
        Dispatcher d = KHttpManager.getInstance().getOkHttpClient().dispatcher();
        // Polls OkHttp's dispatcher every 20 ms, at most 750 times (about 15 s), until no call is
        // running or queued. The replies are then back, but their main-thread callbacks have not
        // run, because the looper is not drained here.
        for (int i = 0; i < 750 && d.runningCallsCount() + d.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    // ---- 39 ----

    @Test
    public void mineTabShowsTheProfileAndCountsAndTagsPushWithTheUserId() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        watch(rv, 0);
        collect(rv, 1);
        View mine = mine(main);
        resume(main);
        // One watch and one collect done on the feed must come back as one of each once the tab
        // reloads on resume.
        waitFor(() -> "观看数量: 1   收藏数量: 1".equals(text(mine, R.id.tvContent)));
        assertEquals("小明", text(mine, R.id.tvNickName));
        assertEquals("https://www.app-server.example/files/avatar-1.png", Utils.imgTouxiang);
        // The push alias is the user's id, 1 for the first account; logging in as the second
        // account moves it to 2.
        assertEquals("1", JPushInterface.getAlias());

        mine(logIn("13800000002", "123456"));
        assertEquals("2", JPushInterface.getAlias());
    }

    @Test
    public void mineTabLeftBeforeTheUserCentreArrivesDoesNotCrash() {
        FeedTest.leaveBeforeReply(logIn("13800000001", "123456"), new MineFragment());
    }

    // ---- 40, 41 ----

    @Test
    public void profileEditUploadsTheAvatarAndSavesNameGenderAndCity() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        MineInfoActivity info = open(main, R.id.linearInfo, MineInfoActivity.class);
        assertEquals("个人信息", text(info, R.id.tvTitle));
        waitFor(() -> "小明".equals(text(info, R.id.tvNickName)));
        assertEquals("男", text(info, R.id.tvGender));
        byte[] avatar = pickAvatar(info);

        ModifyNameActivity name = renameTo(info, "大明");
        // The name screen gets the current nickname in its "name" extra.
        assertEquals("小明", name.getIntent().getStringExtra("name"));
        assertEquals("大明", text(info, R.id.tvNickName));

        click(info, R.id.linearGender);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_choose).performClick();
        assertEquals("女", text(info, R.id.tvGender));

        click(info, R.id.linearCity);
        IntentForResult[] req = new IntentForResult[1];
        ChooiseCityActivity city = forResult(info, ChooiseCityActivity.class, 0x17, req);
        // Request code 0x17 and the "tag" extra mark the chooser as opened from the profile, so it
        // only returns a city instead of switching the home.
        assertEquals("tag", req[0].intent.getStringExtra("tag"));
        GridView grid = city.findViewById(R.id.gridCity);
        waitFor(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        reply(info, req[0], city);
        assertEquals("北京", text(info, R.id.tvCity));

        click(info, R.id.tvConfirm);
        waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // 回到"我的": 新昵称与上传的头像
        View mine = mine(main);
        resume(main);
        waitFor(() -> "大明".equals(text(mine, R.id.tvNickName)));
        // The served avatar has an uploaded, numbered file name, and reading it back yields
        // exactly the picked bytes, so the whole file was uploaded.
        assertTrue(Utils.imgTouxiang, Utils.imgTouxiang.matches("https://www\\.app-server\\.example/files/up\\d+\\.png"));
        try (InputStream in = new URL(Utils.imgTouxiang).openStream()) {
            assertArrayEquals(avatar, in.readAllBytes());
        }
        MineInfoActivity again = open(main, R.id.linearInfo, MineInfoActivity.class);
        waitFor(() -> "大明".equals(text(again, R.id.tvNickName)));
        assertEquals("女", text(again, R.id.tvGender));
        assertEquals("北京", text(again, R.id.tvCity));
    }

    @Test
    public void profileSaveNeedsAvatarAndNicknameAndTheServersConsent() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        MineInfoActivity info = open(main, R.id.linearInfo, MineInfoActivity.class);
        netIdle();
        // This account starts with no avatar and no nickname; the avatar is checked before the
        // nickname.
        click(info, R.id.tvConfirm);
        assertEquals("请先上传用户头像", ShadowToast.getTextOfLatestToast());
        pickAvatar(info);
        click(info, R.id.tvConfirm);
        assertEquals("请填写用户昵称", ShadowToast.getTextOfLatestToast());

        // An empty name is refused by the name screen itself, which stays open, so the profile
        // keeps no nickname.
        ModifyNameActivity name = renameTo(info, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        renameTo(info, "新朋友");
        // 性别还没选过(0): 服务端不收
        click(info, R.id.tvConfirm);
        waitFor(() -> "请选择性别".equals(errorText()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void profileAgeRowTakesABirthYearAndSavesTheAge() {
        MainActivity main = logIn("13800000001", "123456");
        MineInfoActivity info = open(main, R.id.linearInfo, MineInfoActivity.class);
        waitFor(() -> "28".equals(text(info, R.id.tvAge)));
        click(info, R.id.linearAge);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) pop.findViewById(R.id.datePicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 0, 1);
        pop.findViewById(R.id.tv_ok).performClick();
        assertEquals("30", text(info, R.id.tvAge));
        click(info, R.id.tvConfirm);
        waitFor(info::isFinishing);
        MineInfoActivity again = open(main, R.id.linearInfo, MineInfoActivity.class);
        waitFor(() -> "30".equals(text(again, R.id.tvAge)));
    }

    // ---- 42 ----

    @Test
    public void couponsShowKindsAndExpiryFilterByKeywordAndTurnUsed() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        // Three claims give the three coupons listed below; the refresh reloads the feed before
        // row 0 is claimed again.
        claim(rv, 0);
        claim(rv, 1);
        pull((SwipeRefreshLayout) rv.getParent());
        claim(rv, 0);

        MineCouponActivity coupons = open(main, R.id.linearYouhui, MineCouponActivity.class);
        assertEquals("我的优惠券", text(coupons, R.id.tvTitle));
        RecyclerView list = list(coupons, R.id.recyclerView, 3 + 1);
        String[][] rows = {{"折扣券", "8折券"}, {"现金券", "5元现金券"}, {"满减券", "满50减10"}};
        for (int i = 0; i < 3; i++) {
            String t = texts(row(list, i));
            assertTrue(t, t.contains(rows[i][0] + "|") && t.contains(rows[i][1] + "|") && t.contains("张记面馆|"));
            // Each row shows days left before expiry and a validity range that ends on the
            // server's fixed end date.
            assertTrue(t, t.matches(".*\\|\\d+天后到期\\|.*") && t.contains(" - 2099-12-31|"));
        }

        // The keyword goes back from the keyword screen through reply; only the discount coupon
        // matches.
        searchFor(coupons, R.id.imgRight, "折");
        list = list(coupons, R.id.recyclerView, 1 + 1);
        assertTrue(texts(row(list, 0)).contains("8折券|"));

        // 用后从服务端重新加载
        row(list, 0).findViewById(R.id.relativeSelect).performClick();
        RecyclerView all = list(coupons, R.id.recyclerView, 3 + 1);
        waitFor(() -> texts(row(all, 0)).contains("已使用|"));
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.relativeSelect).getVisibility());
        assertFalse(texts(row(all, 1)).contains("已使用|"));
    }

    @Test
    public void couponsAskForAPageOnceWhileItsReplyIsOut() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        claim(feed(main, 0), 0);
        View mine = mine(main);
        netIdle();
        MineCouponActivity[] coupons = new MineCouponActivity[1];
        // The list's first request is held on the server while two stop events arrive, so both
        // come before any reply; one coupon plus the footer shows that a single page was asked
        // for.
        whileServerWaits(() -> {
            mine.findViewById(R.id.linearYouhui).performClick();
            coupons[0] = started(main, MineCouponActivity.class);
            RecyclerView rv = coupons[0].findViewById(R.id.recyclerView);
            FeedTest.scrollStopped(rv);
            FeedTest.scrollStopped(rv);
        });
        netIdle();
        assertEquals(1 + 1, ((RecyclerView) coupons[0].findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void couponsRefreshEndsOnAFailureAndAReplyAfterLeavingIsDropped() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        View mine = mine(main);
        netIdle();
        // The coupon screen is destroyed while its first request is held; netIdle then handles the
        // reply for the gone screen, which must not throw.
        whileServerWaits(() -> {
            mine.findViewById(R.id.linearYouhui).performClick();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(started(main, MineCouponActivity.class));
        });
        netIdle();

        MineCouponActivity coupons = open(main, R.id.linearYouhui, MineCouponActivity.class);
        netIdle();
        AppServer.stop();
        // With the server down, the refresh must still stop its spinner for pull to return.
        pull(coupons.findViewById(R.id.swipeRefresh));
    }

    // ---- 43 ----

    @Test
    public void myAdsListTheSellersVideosWithCountersAndTheirRowsAct() {
        // The first account watches, collects and claims on the first video, which the second
        // account sells.
        RecyclerView rv = feed(logIn("13800000001", "123456"), 0);
        watch(rv, 0);
        collect(rv, 0);
        claim(rv, 0);

        MainActivity main = logIn("13800000002", "123456");
        MineGuangGaoListActivity ads = myAds(main);
        assertEquals("我的广告", text(ads, R.id.tvTitle));
        RecyclerView list = list(ads, R.id.recyclerView, 2);
        View first = row(list, 0);
        assertTrue(texts(first).startsWith("招牌牛肉面|"));
        // The seller's counters for that video reflect the first account's single watch, collect
        // and claim; the second video, untouched, shows zero views.
        assertEquals("1", text(first, R.id.tvLeijiNum));
        assertEquals("0.5", text(first, R.id.tvShouYiNum));
        assertEquals("1", text(first, R.id.tvShoucangNum));
        assertEquals("1", text(first, R.id.tvYouhuiNum));
        assertEquals("0", text(row(list, 1), R.id.tvLeijiNum));

        first.findViewById(R.id.linearZan).performClick();
        waitFor(() -> "1".equals(text(first, R.id.tvZan)));
        // The like survives a refresh from the server, and a second like is refused with a toast.
        pull(ads.findViewById(R.id.swipeRefresh));
        RecyclerView again = list(ads, R.id.recyclerView, 2);
        assertEquals("1", text(row(again, 0), R.id.tvZan));
        int n = ShadowToast.shownToastCount();
        row(again, 0).findViewById(R.id.linearZan).performClick();
        toastAfter(n, "您已经点过赞啦");
        // 行里的播放器用视频的 https 地址
        watch(again, 0);
        // 刷新时连不上服务器: 下拉的圈停下
        AppServer.stop();
        pull(ads.findViewById(R.id.swipeRefresh));
    }

    @Test
    public void myAdsGateRefusesAnEmptyOrWrongPassword() {
        MainActivity main = logIn("13800000002", "123456");
        MineGuangGaoActivity gate = open(main, R.id.linearGuangGao, MineGuangGaoActivity.class);
        click(gate, R.id.tvCommit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(gate, R.id.etPsd, "123456");
        // The empty-password toast comes from the gate itself; a wrong password is refused by the
        // server with an error dialog, and nothing is started.
        netIdle(); // 主界面的请求带加载框，等它们结束，错误框才是最新的对话框
        click(gate, R.id.tvCommit);
        waitFor(() -> "查看密码错误".equals(errorText()));
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void myAdsLikeAnsweredAfterARefreshLeavesTheNewRows() throws Exception {
        MineGuangGaoListActivity ads = myAds(logIn("13800000002", "123456"));
        row(list(ads, R.id.recyclerView, 2), 0).findViewById(R.id.linearZan).performClick();
        // The like's reply is back but not handled when the refresh starts, so it is processed
        // during the refresh; the refreshed rows must still show one like.
        repliesQueued();
        pull(ads.findViewById(R.id.swipeRefresh));
        netIdle();
        assertEquals("1", text(row(list(ads, R.id.recyclerView, 2), 0), R.id.tvZan));
    }

    // ---- 44 ----

    @Test
    public void viewersOfAnAdShowMaskedPhoneGenderAgeAndCount() {
        RecyclerView rv = feed(logIn("13800000001", "123456"), 0);
        watch(rv, 0);
        // Replaying counts as a second viewing by the first account.
        withText(row(rv, 0), "重播").performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        netIdle();

        MainActivity seller = logIn("13800000002", "123456");
        // The seller watches once too, giving the second viewer row.
        watch(feed(seller, 0), 0);
        MineGuangGaoListActivity ads = myAds(seller);
        row(list(ads, R.id.recyclerView, 2), 0).findViewById(R.id.linearShouyi).performClick();
        WatchListActivity viewers = started(ads, WatchListActivity.class);
        assertEquals("1", viewers.getIntent().getStringExtra("videoId"));
        assertEquals("观看列表", text(viewers, R.id.tvTitle));
        RecyclerView rows = list(viewers, R.id.recyclerview, 2);
        String t = texts(row(rows, 0)) + texts(row(rows, 1));
        assertTrue(t, t.contains("男-28岁|") && t.contains("女-35岁|"));
        // The phone is shown with its middle four digits masked, followed by gender and age, the
        // time watched and the viewing count of 2.
        assertTrue(t, t.matches(".*138\\*\\*\\*\\*0001\\|男-28岁\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|观看次数: 2\\|.*"));
    }

    // ---- 46 ----

    @Test
    public void collectionsPageBySearchAndKeepTheFeedsRowActions() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        // Scrolling to the end loads the second page, so four feed rows exist to collect.
        FeedTest.scrollToEnd(rv);
        for (int i = 0; i < 4; i++) {
            collect(rv, i);
        }
        MineCollectionActivity col = open(main, R.id.linearShoucang, MineCollectionActivity.class);
        assertEquals("我的收藏", text(col, R.id.tvTitle));
        // Collections are also paged by three; scrolling to the end adds the fourth and the footer
        // then says all is loaded.
        RecyclerView list = list(col, R.id.recyclerView, 3 + 1);
        assertTrue(texts(row(list, 0)).startsWith("秋季护肤体验|"));
        FeedTest.scrollToEnd(list);
        assertEquals(4 + 1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 3)).startsWith("招牌牛肉面|"));
        assertTrue(texts(row(list, 4)).contains("加载完毕"));

        searchFor(col, R.id.linearRight, "小笼");
        list = list(col, R.id.recyclerView, 1 + 1);
        assertTrue(texts(row(list, 0)).startsWith("老城厢小笼包|"));
        int n = ShadowToast.shownToastCount();
        row(list, 0).findViewById(R.id.relativeShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(5).performClick();
        // Collecting again from a collections row is refused by the server with a toast.
        toastAfter(n, "您已经收藏过啦");
        pull(col.findViewById(R.id.swipeRefresh));
        // A refresh returns to the first page of the full, unsearched list.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void collectionsAskForAPageOnceAndALateLikeLeavesTheNewRows() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        FeedTest.scrollToEnd(rv);
        for (int i = 0; i < 4; i++) {
            collect(rv, i);
        }
        MineCollectionActivity col = open(main, R.id.linearShoucang, MineCollectionActivity.class);
        RecyclerView list = list(col, R.id.recyclerView, 3 + 1);
        // With the list at its footer, two stop events before the reply must load exactly one more
        // page.
        list.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        FeedTest.scrollStopped(list);
        FeedTest.scrollStopped(list);
        netIdle();
        assertEquals(4 + 1, list.getAdapter().getItemCount());

        // A like whose reply arrives during the following refresh must not leave stale rows; the
        // reloaded first row shows it.
        row(list, 0).findViewById(R.id.linearZan).performClick();
        repliesQueued();
        pull(col.findViewById(R.id.swipeRefresh));
        netIdle();
        assertEquals("1", text(row(list(col, R.id.recyclerView, 3 + 1), 0), R.id.tvZan));
    }

    // ---- 47 ----

    @Test
    public void watchHistoryListsNewestFirstBySearchAndRowsLike() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        watch(rv, 0);
        watch(rv, 1);
        WatchHistoryActivity his = open(main, R.id.linearHistory, WatchHistoryActivity.class);
        assertEquals("观看历史", text(his, R.id.tvTitle));
        // Newest first: the second video watched comes before the first.
        RecyclerView list = list(his, R.id.recyclerView, 2 + 1);
        assertTrue(texts(row(list, 0)).startsWith("周末双人套餐|"));
        assertTrue(texts(row(list, 1)).startsWith("招牌牛肉面|"));

        searchFor(his, R.id.linearRight, "牛肉");
        RecyclerView found = list(his, R.id.recyclerView, 1 + 1);
        View first = row(found, 0);
        assertTrue(texts(first).startsWith("招牌牛肉面|"));
        first.findViewById(R.id.linearZan).performClick();
        waitFor(() -> "1".equals(text(first, R.id.tvZan)));
        pull(his.findViewById(R.id.swipeRefresh));
        // After the search and the like, the refresh restores the full history, in which the liked
        // video is the second row.
        assertEquals("1", text(row(list(his, R.id.recyclerView, 2 + 1), 1), R.id.tvZan));
    }

    @Test
    public void watchHistoryAsksForAPageOnceWhenTheListStopsAtItsEndTwice() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        FeedTest.scrollToEnd(rv);
        for (int i = 0; i < 4; i++) {
            watch(rv, i);
        }
        WatchHistoryActivity his = open(main, R.id.linearHistory, WatchHistoryActivity.class);
        RecyclerView list = list(his, R.id.recyclerView, 3 + 1);
        // Four watches give two pages; two stop events at the footer must load the second page
        // only once.
        row(list, 3);
        FeedTest.scrollStopped(list);
        FeedTest.scrollStopped(list);
        netIdle();
        assertEquals(4 + 1, list.getAdapter().getItemCount());
    }

    // ---- 48 ----

    @Test
    public void keywordEntryReturnsTheKeywordOnlyWhenAsked() {
        MainActivity main = logIn("13800000001", "123456");
        MineCollectionActivity col = open(main, R.id.linearShoucang, MineCollectionActivity.class);
        IntentForResult[] req = new IntentForResult[1];
        SearchResultActivity s = search(col, R.id.linearRight, req);
        EditText et = s.findViewById(R.id.etSearch);
        // The keyboard's search action with an empty field leaves the screen open.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(s.isFinishing());
        et.setText("面");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("面", shadowOf(s).getResultIntent().getStringExtra("keyWords"));

        s = search(col, R.id.linearRight, req);
        click(s, R.id.relativeCancle);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());

        // Unlike the keyboard action, the search button accepts an empty keyword and returns it as
        // an empty string.
        s = search(col, R.id.linearRight, req);
        click(s, R.id.linearSearch);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("", shadowOf(s).getResultIntent().getStringExtra("keyWords"));
    }

    // ---- 49 ----

    @Test
    public void contactPageShowsAndCloses() {
        ContactActivity c = open(logIn("13800000001", "123456"), R.id.linearLianxi, ContactActivity.class);
        assertEquals("关于我们", text(c, R.id.tvTitle));
        // The back image only closes the screen; nothing is sent back.
        click(c, R.id.imgBack);
        assertTrue(c.isFinishing());
    }

    // ---- 50 ----

    @Test
    public void feedbackIsSavedByTheServerAndAnEmptyOneRefused() {
        CommentActivity c = open(logIn("13800000001", "123456"), R.id.linearTousu, CommentActivity.class);
        assertEquals("意见反馈", text(c, R.id.tvTitle));
        netIdle(); // 主界面的请求带加载框，等它们结束，错误框才是最新的对话框
        click(c, R.id.tvCommit);
        waitFor(() -> "请填写反馈内容".equals(errorText()));
        assertFalse(c.isFinishing());
        type(c, R.id.etContent, "视频加载有点慢");
        click(c, R.id.tvCommit);
        waitFor(c::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the last feedback text, so the exact typed content must have been sent.
        assertEquals("视频加载有点慢", AppServer.lastFeedback());
    }
}
