/*
 * Checks each action on a feed video row: rewarded playback, like, collect, map navigation, coupon
 * claim and sharing. Every test logs in, reaches rows through FeedTest helpers and checks both the
 * immediate feedback (toast, text, colour, dialog state) and that the server kept the change. That
 * second check is made by pulling to refresh, reopening the wallet, or opening a list under the
 * Mine tab. Share-panel actions go through board, which opens the panel and taps a numbered
 * button. QQ share content is read back through Tencent.lastShare.
 */
package cn.calbetor.lingqianba;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.BillDetailInfoActivity;
import cn.calbetor.lingqianba.activity.MineCollectionActivity;
import cn.calbetor.lingqianba.activity.MineCouponActivity;
import cn.calbetor.lingqianba.activity.SearchVideoActivity;
import cn.calbetor.lingqianba.fragment.HomeFragment;
import cn.calbetor.lingqianba.fragment.IncomeFragment;
import cn.calbetor.lingqianba.fragment.MineFragment;
import cn.calbetor.lingqianba.fragment.MoneyFragment;

import static cn.calbetor.lingqianba.FeedTest.errorDialogShown;
import static cn.calbetor.lingqianba.FeedTest.feed;
import static cn.calbetor.lingqianba.FeedTest.frag;
import static cn.calbetor.lingqianba.FeedTest.pull;
import static cn.calbetor.lingqianba.FeedTest.row;
import static cn.calbetor.lingqianba.FeedTest.texts;
import static cn.calbetor.lingqianba.FeedTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 视频行上的操作: 看完赚钱、点赞、收藏、导航、领券、分享(issue 10 的 19-24)。 */
public class VideoRowTest extends AppTestCase {

    /**
     * Returns null when no toast has been shown, which is why tests call ShadowToast.reset before
     * expecting a fresh message.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 点开行上的分享面板，再点其中编号为 item 的按钮 */
    private static Dialog board(View row, int item) {
        // Opens the row's share panel; ShadowDialog then holds it as the latest dialog.
        row.findViewById(R.id.relativeShare).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.findViewById(item).performClick();
        // Lets work posted by the button's click run before callers inspect toasts or whether the
        // panel closed.
        ShadowLooper.idleMainLooper();
        return board;
    }

    /** "我的"标签里的一项打开的界面 */
    private static <T extends android.app.Activity> T fromMine(MainActivity main, int id, Class<T> cls) {
        click(main, R.id.tab_mine);
        // Taps the numbered view inside the Mine tab's first MineFragment and returns the activity
        // that tap started.
        frag(main, MineFragment.class, 0).getView().findViewById(id).performClick();
        return started(main, cls);
    }

    private static String listText(android.app.Activity screen, Fragment in) {
        // With no fragment given, searches the whole activity window for the list.
        View root = in != null ? in.getView() : screen.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // Adapters here count one item beyond the data rows (see the 3 + 1 check below), so more
        // than one means at least one real row has arrived.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        // Only the first row's texts, which FeedTest.texts joins with a '|' after each one, as the
        // contains checks rely on.
        return texts(row(rv, 0));
    }

    // ---- 19 ----

    @Test
    public void watchingToTheEndEarnsOnceAndARefusalReachesTheScreen() {
        MainActivity main = logIn("13800000001", "123456");
        // Gives the video URL a 1000 ms duration with no preparation delay, so the shadow player
        // can finish playback within the looper time advanced below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://www.app-server.example/files/video-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = row(feed(main, 0), 0);
        // The row advertises the 0.50 reward before playback.
        assertTrue(texts(row).contains("看完得 +0.50元|"));
        withText(row, "播放").performClick();
        // 不在 Wi-Fi 下先问一句
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续播放", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two seconds is past the 1000 ms duration, so the completion handler runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The reward toast uses a custom view, so its text is read from tips_msg rather than
        // through toast().
        assertEquals("+0.5", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());

        // 再看一遍: 服务端拒绝(已领过)，答复交给本界面的回调，不弹错误框
        int toasts = ShadowToast.shownToastCount();
        withText(row, "重播").performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the second completion the button still reads replay.
        assertNotNull(withText(row, "重播"));
        // Lets the refused request finish before asserting that no error dialog and no extra toast
        // appeared.
        netIdle();
        assertFalse(errorDialogShown());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 两次观看都到了服务端
        RecyclerView rv = feed(main, 0);
        // Refreshing refetches the row, so the view count comes from the server and reflects both
        // plays.
        pull((SwipeRefreshLayout) rv.getParent());
        assertTrue(texts(row(rv, 0)).contains("2次观看"));

        click(main, R.id.tab_msg);
        TextView balance = frag(main, MoneyFragment.class, 0).getView().findViewById(R.id.tvYiErPrice);
        // 36.00 is the 35.50 balance WalletTest sees for the same account plus this test's 0.50
        // reward.
        waitFor(() -> "36.00".equals(balance.getText().toString()));
        frag(main, MoneyFragment.class, 0).getView().findViewById(R.id.tvRight).performClick();
        BillDetailInfoActivity bills = started(main, BillDetailInfoActivity.class);
        IncomeFragment income = null;
        // Keeps the last IncomeFragment found; if there is none, listText falls back to searching
        // the whole window.
        for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
            income = f instanceof IncomeFragment ? (IncomeFragment) f : income;
        }
        String first = listText(bills, income);
        // The text is passed as the assertion message so a failure shows what the row held.
        assertTrue(first, first.contains("观看视频《招牌牛肉面》收益|") && first.contains("+0.5"));
    }

    // ---- 20 ----

    @Test
    public void likeCountsOnceOnTheServerAndTheRow() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        TextView count = row(rv, 0).findViewById(R.id.tvZan);
        // The like count starts at 0 for this video.
        assertEquals("0", count.getText().toString());
        row(rv, 0).findViewById(R.id.linearZan).performClick();
        waitFor(() -> "1".equals(count.getText().toString()));
        // After a successful like, the count is drawn in the main colour.
        assertEquals(main.getResources().getColor(R.color.mainColor), count.getCurrentTextColor());
        row(rv, 0).findViewById(R.id.linearZan).performClick();
        // A second tap on an already liked row is answered with this toast.
        assertEquals("您已经点过赞啦", toast());

        // 服务端记下了: 刷新后仍是 1 且已赞，面板上的"点赞"也只提示
        pull((SwipeRefreshLayout) rv.getParent());
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.tvZan)).getText().toString());
        // Cleared so the next toast check sees only the panel's answer.
        ShadowToast.reset();
        // Panel button 4 is like; it gives the same toast and, unlike collect, leaves the panel
        // open.
        Dialog board = board(row(rv, 0), 4);
        assertEquals("您已经点过赞啦", toast());
        assertTrue(board.isShowing());
    }

    @Test
    public void likeAnsweredAfterARefreshEmptiedTheListDoesNotCrash() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        row(rv, 0).findViewById(R.id.linearZan).performClick();
        // 点赞的回复到达之前下拉刷新，列表先被清空
        pull((SwipeRefreshLayout) rv.getParent());
        // The like reply is handled only after the refresh has replaced the list.
        netIdle();
        // Three feed rows plus the extra adapter item, showing the late like reply neither crashed
        // nor changed the list.
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
    }

    // ---- 21 ----

    @Test
    public void collectedVideoIsInMyCollectionOnlyOnce() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        // Panel button 5 is collect; success closes the panel.
        Dialog board = board(row(rv, 0), 5);
        waitFor(() -> "收藏成功".equals(toast()));
        assertFalse(board.isShowing());
        // Collecting the same video again gives the already-collected toast.
        board(row(rv, 0), 5);
        assertEquals("您已经收藏过啦", toast());

        // linearShoucang under Mine opens the collection list, whose first row must be this video.
        MineCollectionActivity mine = fromMine(main, R.id.linearShoucang, MineCollectionActivity.class);
        assertTrue(listText(mine, null).startsWith("招牌牛肉面|"));
    }

    // ---- 22 ----

    @Test
    public void navigationOpensTheChosenMapAtTheSeller() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        // Registers a Baidu Maps package so the chooser has an entry; without it the no-map case
        // below applies.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(main.getPackageManager()).installPackage(baidu);
        board(row(rv, 0), 6);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("选择地图导航", chooser.getTitle().toString());
        assertEquals("百度地图", chooser.getItems()[0].toString());
        // Picking the first entry starts an activity aimed at that package.
        chooser.clickOnItem(0);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        // The URI carries the seller's coordinates and its URI-encoded address; the full string is
        // the failure message.
        assertTrue(map.getDataString(), map.getDataString().startsWith("baidumap://map/direction?destination=latlng:31.2397,121.4998|name:"
                + android.net.Uri.encode("上海市黄浦区南京东路100号")));
    }

    @Test
    public void navigationWithNoMapAppSaysSo() {
        MainActivity main = logIn("13800000001", "123456");
        // Button 6 is navigation; with no map package installed the panel closes and a toast
        // explains why.
        Dialog board = board(row(feed(main, 0), 0), 6);
        assertFalse(board.isShowing());
        assertEquals("您还没有安装地图软件", toast());
    }

    // ---- 23 ----

    @Test
    public void claimedCouponGreysTheButtonAndIsInMyCoupons() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        // The second feed row shows a claim button; it is kept to tap again after the coupon is
        // gone.
        View feedRow = row(rv, 1);
        assertEquals(View.VISIBLE, feedRow.findViewById(R.id.tvLingQuan).getVisibility());

        // 在搜索结果里领取周末双人套餐唯一的一张券
        frag(main, HomeFragment.class, 0).getView().findViewById(R.id.linearSearch).performClick();
        SearchVideoActivity search = started(main, SearchVideoActivity.class);
        type(search, R.id.etSearch, "双人");
        click(search, R.id.linearSearch);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // Waits for search results, which carry the extra adapter item like the other lists.
        waitFor(() -> found.getAdapter().getItemCount() > 1);
        TextView claim = row(found, 0).findViewById(R.id.tvLingQuan);
        claim.performClick();
        // FeedTest.coupons returns the list from the coupon picker that the claim tap opened.
        ListView coupons = FeedTest.coupons();
        assertEquals(1, coupons.getAdapter().getCount());
        assertTrue(texts(coupons.getChildAt(0)).contains("5元现金券|"));
        coupons.getChildAt(0).findViewById(R.id.tvSelect).performClick();
        waitFor(() -> "领取成功".equals(toast()));
        // A claimed button turns grey: white text over the gray_frame background.
        assertEquals(search.getResources().getColor(R.color.white), claim.getCurrentTextColor());
        assertEquals(R.drawable.gray_frame, shadowOf(claim.getBackground()).getCreatedFromResId());
        // Tapping the greyed button again finds nothing left to claim.
        claim.performClick();
        assertEquals("没有可领取的优惠券", toast());

        // 首页那行还显示可领，但服务端已没有可领的券
        feedRow.findViewById(R.id.tvLingQuan).performClick();
        // The home row was not refreshed and still shows the button, but the server has no coupon
        // left and answers with this toast.
        waitFor(() -> "未获取到优惠券".equals(toast()));

        // linearYouhui under Mine opens the user's coupon list, where the claimed coupon must
        // appear.
        MineCouponActivity mine = fromMine(main, R.id.linearYouhui, MineCouponActivity.class);
        String coupon = listText(mine, null);
        assertTrue(coupon, coupon.contains("张记面馆|") && coupon.contains("5元现金券|"));
    }

    @Test
    public void videoWithoutClaimableCouponHidesTheButton() {
        MainActivity main = logIn("13800000001", "123456");
        // The first row of feed page 3 is a video that has no claimable coupon.
        View row = row(feed(main, 3), 0);
        assertTrue(texts(row).startsWith("密室逃脱新主题|"));
        // The button is invisible rather than gone; the tap below still reaches its handler, which
        // shows the toast.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tvLingQuan).getVisibility());
        row.findViewById(R.id.tvLingQuan).performClick();
        assertEquals("没有可领取的优惠券", toast());
    }

    // ---- 24 ----

    @Test
    public void shareSendsTheVideosLinkAndNames() {
        MainActivity main = logIn("13800000001", "123456");
        View row = row(feed(main, 0), 0);
        // Button 1 shares to QQ with the share-detail link and closes the panel.
        Dialog board = board(row, 1);
        assertFalse(board.isShowing());
        assertShared("https://www.videoshop.example/share/detail?videoId=1");
        assertEquals("分享成功", toast());
        ShadowToast.reset();

        // 没装微信: SDK 答未安装，应用提示
        board(row, 2);
        // Buttons 2 and 3 are WeChat targets; with WeChat not installed both give this toast.
        assertEquals("请先安装微信", toast());
        ShadowToast.reset();
        board(row, 3);
        assertEquals("请先安装微信", toast());

        // 播放器上的分享按钮用详情链接
        withText(row, "QQ").performClick();
        // The player's QQ button shares the app's detail link, not the share-detail link the panel
        // uses.
        assertShared("https://www.app.example/detail?videoId=1");
    }

    /** 交给 QQ 替身的分享内容 */
    private static void assertShared(String link) {
        // lastShare is the Bundle from the latest QQ share; the title and summary come from the
        // first video.
        Bundle shared = Tencent.lastShare();
        assertEquals(link, shared.getString("targetUrl"));
        assertEquals("招牌牛肉面", shared.getString("title"));
        assertEquals("牛肉面买一送一", shared.getString("summary"));
    }
}
