/*
 * Tests the main screen: its tabs and double-back exit, the home categories of each city with
 * their paged video feeds, choosing a city, both search screens and the message centre. The file
 * also holds static helpers that MineTest imports: they find fragments and feed pages, scroll,
 * pull to refresh through reflection, read visible texts, and remove a fragment before its reply
 * arrives. Most helpers wait on the main looper or on waitFor until a list or dialog holds the
 * expected content. Callers therefore assert only after the network replies have been handled.
 */
package cn.calbetor.lingqianba;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.ChooiseCityActivity;
import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.activity.SearchActivity;
import cn.calbetor.lingqianba.activity.SearchVideoActivity;
import cn.calbetor.lingqianba.fragment.HomeFragment;
import cn.calbetor.lingqianba.fragment.VideoFragment;
import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面的五个标签、首页分类与视频流、切换城市、搜索、消息中心(issue 10 的 13-18)。 */
public class FeedTest extends AppTestCase {

    // ---- 与 VideoRowTest 共用的小工具 ----

    /** 某类 fragment 中第 n 个(按加入顺序)，还没有时为 null */
    static <T extends Fragment> T frag(Activity main, Class<T> cls, int n) {
        // Only instances of cls use up the index: n is tested and then decremented on each match.
        // For n = 1, the first match sees 1 and leaves 0, and the second match sees 0 and is
        // returned; fragments of other types are skipped.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && n-- == 0) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** 首页第 n 页的 VideoFragment(FragmentPagerAdapter 以 getItemId 为它起的标签)，还没有时为 null */
    static VideoFragment page(MainActivity main, int n) {
        // Returns null before the pager has an adapter or when n is past its count. Otherwise the
        // fragment is looked up by the tag FragmentPagerAdapter builds from the pager id and item
        // id; with default ids, page 2 gets the tag ending in ":2".
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) frag(main, HomeFragment.class, 0).getView()
                .findViewById(R.id.viewPager)).getAdapter();
        return adapter == null || n >= adapter.getCount() ? null : (VideoFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + adapter.getItemId(n));
    }

    /** 首页第 n 个栏目的视频列表，等到第一页到达 */
    static RecyclerView feed(MainActivity main, int n) {
        // Waits twice: first until the page fragment exists with a view, then until its adapter
        // holds more than the footer alone, that is, at least one video row.
        waitFor(() -> page(main, n) != null && page(main, n).getView() != null);
        RecyclerView rv = page(main, n).getView().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    /** 列表第 i 行(先滚过去让它排版) */
    static View row(RecyclerView rv, int i) {
        // scrollToPosition only requests a layout. Draining the looper performs it, so the holder
        // for position i exists; without that, findViewHolderForAdapterPosition could return null.
        rv.scrollToPosition(i);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** 滑到列表底部并停下 */
    static void scrollToEnd(RecyclerView rv) {
        // Starts at the top so a smooth scroll really happens and fires the listener's idle event
        // at the end.
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Reads as (i < 20 and still scrolling) or i == 0: at least one 200 ms step and at most 20
        // (4 s of looper time), stopping once the list is idle. netIdle then lets any page request
        // that the stop triggered finish.
        for (int i = 0; i < 20 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        netIdle();
    }

    /** 列表停下: 直接告诉它的滚动监听(不处理主线程消息, 进行中的回答不会到达) */
    static void scrollStopped(RecyclerView rv) {
        try {
            // The method is private, so reflection calls it with IDLE. This notifies the scroll
            // listeners directly without queuing anything; two calls in a row therefore check that
            // a second stop before the first reply asks for no second page.
            java.lang.reflect.Method m = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
            m.setAccessible(true);
            m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 下拉刷新: 手势最后调用的就是布局的 OnRefreshListener */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // The listener field is private, so it is read by reflection. The spinner is switched
            // on first, as the gesture would do, and then onRefresh runs. The wait ends only when
            // the code under test switches the spinner off, so a refresh that never ends, after a
            // reply or after a failure, keeps waiting.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> !layout.isRefreshing());
    }

    /** 等领券框弹出(最新的对话框也可能是别的请求的加载框)，返回其中的券列表 */
    static ListView coupons() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ypuListView) != null);
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.ypuListView);
        // Draining the looper lays out the list's rows, so getChildAt(0) on the result returns the
        // first coupon row.
        ShadowLooper.idleMainLooper();
        return coupons;
    }

    /** 界面上看得到的所有文字，用 | 隔开 */
    static String texts(View v) {
        // Depth-first over visible views only, so a GONE or INVISIBLE group hides its whole
        // subtree. Each TextView adds its text and '|'; a row with a title and a shop gives
        // "title|shop|". Buttons and edit fields extend TextView and are included.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** 文字为 text 的那个 TextView */
    static TextView withText(View v, String text) {
        // Exact match through contentEquals, depth-first, returning the first hit. Visibility is
        // ignored, unlike in texts.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 是否弹出了 ShowDialogUtil 的错误框 */
    static boolean errorDialogShown() {
        // Error dialogs are told apart by having a tvMsg view; the loading dialog lacks one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvMsg) != null) {
                return true;
            }
        }
        return false;
    }

    static List<String> tabTitles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /**
     * Real time, not looper time. An interrupt is turned into an AssertionError so tests need not
     * declare InterruptedException.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** 把新的 f 放进主界面又马上拿掉(视图销毁)，之后才处理它发出的请求的回复 */
    static void leaveBeforeReply(MainActivity main, Fragment f) {
        // netIdle first, so earlier requests do not mix in. commitNow creates the view at once, so
        // the fragment's request is sent. The removal destroys the view before the second netIdle
        // lets the reply be handled; the test passes if handling a reply for a fragment with no
        // view does not throw.
        netIdle();
        main.getSupportFragmentManager().beginTransaction().add(f, null).commitNow();
        assertNotNull(f.getView());
        main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        netIdle();
        assertNull(f.getView());
    }

    static void back(Activity activity) {
        // Only a key-down is dispatched; the main screen's back handling reacts to it, as the
        // toast check below shows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    // ---- 13 ----

    @Test
    public void fiveTabsAndTwoBackPressesLeave() {
        MainActivity main = logIn("13800000001", "123456");
        ViewPager pager = main.findViewById(R.id.main_frame);
        // Each tab id is paired with the pager index it must show. The middle entry is not in this
        // list; it is reached through linearQrCode and checked separately as index 2.
        int[] tabs = {R.id.tab_charging, R.id.tab_msg, R.id.tab_mine, R.id.tab_home};
        int[] pages = {1, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        click(main, R.id.linearQrCode);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_middle)).isChecked());
        assertEquals(main.getResources().getColor(R.color.mainColor),
                ((TextView) main.findViewById(R.id.tvQrCode)).getCurrentTextColor());
        click(main, R.id.tab_msg);
        assertEquals(3, pager.getCurrentItem());
        // Moving to another tab must uncheck the middle radio and leave only the chosen tab
        // selected.
        assertFalse(((RadioButton) main.findViewById(R.id.tab_middle)).isChecked());

        // 两次返回相隔超过 2 秒: 仍只是提示
        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The exit window is about 2 s, so a 2.1 s real sleep moves past it. The next back press
        // only shows a second toast; the third comes within the window and finishes the screen.
        sleep(2100); // 应用用的是 System.currentTimeMillis
        back(main);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        back(main);
        assertTrue(main.isFinishing());
    }

    // ---- 14 ----

    @Test
    public void homeShowsTheCitysCategoriesEachWithItsFeed() {
        MainActivity main = logIn("13800000001", "123456");
        View home = frag(main, HomeFragment.class, 0).getView();
        assertEquals("上海", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals("[全部, 美食, 丽人, 休闲娱乐]", tabTitles(tabs).toString());
        // Category ids in tab order; "0" belongs to the all-categories tab, and each VideoFragment
        // receives its id as "videoTypeId".
        String[] ids = {"0", "11", "12", "13"};
        waitFor(() -> frag(main, VideoFragment.class, 3) != null);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], frag(main, VideoFragment.class, i).getArguments().getString("videoTypeId"));
        }
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView beauty = feed(main, 2);
        // The beauty category holds a single video, so its list is that row plus the footer.
        assertEquals(2, beauty.getAdapter().getItemCount());
        assertTrue(texts(row(beauty, 0)).contains("秋季护肤体验|"));
    }

    @Test
    public void homeLeftBeforeItsCategoriesArriveDoesNotCrash() {
        leaveBeforeReply(logIn("13800000001", "123456"), new HomeFragment());
    }

    // ---- 15 ----

    @Test
    public void feedPagesByThreeLoadsMoreAtTheEndAndRefreshes() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        // Pages hold three rows plus one footer; the footer says it is loading while more may
        // follow.
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).startsWith("招牌牛肉面|"));
        assertTrue(texts(row(rv, 3)).contains("正在加载"));

        // Reaching the end loads the second page, six rows in all. Its footer then says all is
        // loaded, and a further scroll to the end adds nothing.
        scrollToEnd(rv);
        assertEquals(6 + 1, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 5)).startsWith("KTV欢唱夜|"));
        assertTrue(texts(row(rv, 6)).contains("加载完毕"));
        scrollToEnd(rv);
        assertEquals(6 + 1, rv.getAdapter().getItemCount());

        // A refresh drops the later pages and reloads only page one.
        pull((SwipeRefreshLayout) frag(main, VideoFragment.class, 0).getView().findViewById(R.id.swipeRefresh));
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).startsWith("招牌牛肉面|"));
    }

    @Test
    public void feedLeftBeforeItsPageArrivesDoesNotCrash() {
        VideoFragment feed = new VideoFragment();
        Bundle args = new Bundle();
        // The same id as the home's all-categories tab, so the fragment sends a real page request.
        args.putString("videoTypeId", "0");
        feed.setArguments(args);
        leaveBeforeReply(logIn("13800000001", "123456"), feed);
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView rv = feed(main, 0);
        AppServer.stop();
        scrollToEnd(rv);
        // With the server down, the next page fails and the list keeps only page one.
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
        // 服务端重启后旧的登录失效，重新登录(新令牌存入偏好设置)
        AppServer.start();
        logIn("13800000001", "123456");
        netIdle();
        // The same second page is asked for again on the next scroll to the end, so a failed page
        // is not skipped.
        scrollToEnd(rv);
        assertEquals(6 + 1, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 5)).startsWith("KTV欢唱夜|"));
    }

    // ---- 16 ----

    @Test
    public void chosenCityIsKeptAndItsCategoriesLoaded() {
        MainActivity main = logIn("13800000001", "123456");
        View home = frag(main, HomeFragment.class, 0).getView();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 4);
        home.findViewById(R.id.linearCity).performClick();
        ChooiseCityActivity city = chooser(main);
        assertEquals("上海", ((TextView) city.findViewById(R.id.tvLocalCity)).getText().toString());
        GridView grid = city.findViewById(R.id.gridCity);
        waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("北京|上海|广州|深圳|杭州|", texts(grid));
        // The first grid cell is the first city the server lists.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());

        // Robolectric does not pass results between activities built on their own, so the result
        // goes to main by hand. Its data is null, so the chosen city cannot come from the result
        // intent; the home must read the choice the chooser kept.
        shadowOf(main).receiveResult(new Intent(main, ChooiseCityActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> tabTitles(tabs).toString().equals("[全部, 美食, 购物]"));
        assertEquals("北京", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
        RecyclerView rv = feed(main, 0);
        waitFor(() -> texts(row(rv, 0)).startsWith("老北京炸酱面|"));
        // 其他栏目也换成北京的: 美食只有炸酱面
        tabs.getTabAt(1).select();
        RecyclerView food = feed(main, 1);
        // Beijing's food category has its own id, so the pages were rebuilt for the new city, not
        // only renamed.
        assertEquals("21", page(main, 1).getArguments().getString("videoTypeId"));
        assertEquals(1 + 1, food.getAdapter().getItemCount());
        assertTrue(texts(row(food, 0)).startsWith("老北京炸酱面|"));

        // 再打开: 当前城市与最近选过的城市
        home.findViewById(R.id.linearCity).performClick();
        city = chooser(main);
        assertEquals("北京", ((TextView) city.findViewById(R.id.tvLocalCity)).getText().toString());
        assertTrue(texts(city.findViewById(R.id.gridRecoredCity)).contains("北京|"));
    }

    private static ChooiseCityActivity chooser(MainActivity main) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // 11 is the request code the home uses for the chooser; the chooser is then built from the
        // recorded intent.
        assertEquals(11, next.requestCode);
        return Robolectric.buildActivity(ChooiseCityActivity.class, next.intent).setup().get();
    }

    // ---- 17 ----

    /** 登录后从首页打开搜索页 */
    private static SearchVideoActivity searchScreen() {
        MainActivity main = logIn("13800000001", "123456");
        feed(main, 0); // 分类到达后首页才设置搜索的点击
        frag(main, HomeFragment.class, 0).getView().findViewById(R.id.linearSearch).performClick();
        return started(main, SearchVideoActivity.class);
    }

    @Test
    public void searchListsTheServersMatches() {
        SearchVideoActivity search = searchScreen();
        type(search, R.id.etSearch, "面");
        click(search, R.id.linearSearch);
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        // All three matches fit in one page, so the fourth row is a footer that already says all
        // is loaded.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).startsWith("招牌牛肉面|"));
        assertTrue(texts(row(rv, 1)).startsWith("周末双人套餐|"));
        assertTrue(texts(row(rv, 2)).startsWith("秋季护肤体验|"));
        assertTrue(texts(row(rv, 3)).contains("加载完毕"));
    }

    @Test
    public void searchAsksForAPageOnceWhenTheListStopsAtItsEndBeforeTheReply() {
        SearchVideoActivity search = searchScreen();
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        row(rv, 0); // 只有页脚, 已在底部
        type(search, R.id.etSearch, "面");
        // The search is sent, and both stop events are dispatched before the looper runs and
        // handles its reply. A single page of 3 + 1 rows shows that only one request was made.
        search.findViewById(R.id.linearSearch).performClick();
        scrollStopped(rv);
        scrollStopped(rv);
        netIdle();
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void aNewSearchThatFailsLeavesNoOldRowsOnScreen() {
        SearchVideoActivity search = searchScreen();
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        type(search, R.id.etSearch, "面");
        click(search, R.id.linearSearch);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 + 1);
        assertTrue(texts(row(rv, 0)).startsWith("招牌牛肉面|"));
        AppServer.stop();
        type(search, R.id.etSearch, "火锅");
        click(search, R.id.linearSearch);
        netIdle();
        // Only laid-out children are counted: after the failed search just the footer is on
        // screen, while stale rows from the earlier search would make the count larger.
        assertEquals(1, rv.getChildCount());
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndShowsNoMatch() {
        SearchVideoActivity search = searchScreen();
        click(search, R.id.linearSearch);
        assertEquals("请填写内容后搜索", ShadowToast.getTextOfLatestToast());
        type(search, R.id.etSearch, "火锅");
        click(search, R.id.linearSearch);
        netIdle();
        // No video matches, so the adapter holds only the footer.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // ---- 63 ----

    /** 在 PullToRefreshLayout 上拉(dy < 0)或下拉 dy 像素后松手 */
    private static void drag(View layout, float dy) {
        // All three events share one timestamp. The move and the release are at y = 300 + dy, so
        // dy = -400 ends at -100, a pull-up long enough to start loading.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void plainSearchPullsUpTheNextPageAndEndsAFailedPull() {
        logIn("13800000001", "123456");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // The first page of this screen holds one video plus the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        ViewGroup pull = s.findViewById(R.id.refresh_view);
        // Scrolling to the last row puts the list at its end, which the layout requires before it
        // accepts a pull-up.
        row(rv, 1);
        drag(pull, -400);
        netIdle();
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 2)).startsWith("老城厢小笼包|"));
        // Advancing the looper clock by a second lets the layout's delayed messages run before the
        // next pull.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        AppServer.stop();
        row(rv, 3);
        drag(pull, -400);
        // The layout's third child is the footer label; it shows the loading text while the
        // request is out.
        assertEquals("正在加载...", ((TextView) pull.getChildAt(2)).getText().toString());
        netIdle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the failed request the label returns to its idle text instead of staying on
        // loading.
        assertEquals("上拉加载更多", ((TextView) pull.getChildAt(2)).getText().toString());
    }

    // ---- 18 ----

    @Test
    public void messageCentreListsTheUsersMessagesWithTimes() {
        MainActivity main = logIn("13800000001", "123456");
        // 领一张优惠券，服务端为此给用户发一条消息
        RecyclerView rv = feed(main, 0);
        // Claiming a coupon makes the server record a message for this user, so the message list
        // is not empty.
        row(rv, 0).findViewById(R.id.tvLingQuan).performClick();
        coupons().getChildAt(0).findViewById(R.id.tvSelect).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

        frag(main, HomeFragment.class, 0).getView().findViewById(R.id.relativeMsg).performClick();
        MsgListActivity msgs = started(main, MsgListActivity.class);
        assertEquals("消息", ((TextView) msgs.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = msgs.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        String text = texts(row(list, 0));
        // One visible text is the message and the next is a time in year-month-day
        // hour:minute:second form, each followed by '|'.
        assertTrue(text, text.matches("您领取了张记面馆的满50减10\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|"));
    }

    @Test
    public void messageCentreRefreshEndsOnAReplyAndOnAFailure() {
        MainActivity main = logIn("13800000001", "123456");
        feed(main, 0);
        frag(main, HomeFragment.class, 0).getView().findViewById(R.id.relativeMsg).performClick();
        MsgListActivity msgs = started(main, MsgListActivity.class);
        netIdle();
        // The first pull must end on a reply and the second, with the server down, on a failure;
        // pull waits until the spinner stops each time.
        pull(msgs.findViewById(R.id.swipeRefresh));
        AppServer.stop();
        pull(msgs.findViewById(R.id.swipeRefresh));
    }
}
