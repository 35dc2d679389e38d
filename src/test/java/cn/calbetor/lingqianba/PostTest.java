/*
 * Robolectric tests of the personal platform reached from MainActivity: category tabs and their
 * post lists, post detail with comments and replies, likes, sharing, search, paging and the user's
 * own posts. Each test logs in through AppTestCase and checks what AppServer returns. The static
 * helpers build on each other: open goes through platform and row, then detail records the started
 * activity. All of them wait on a condition rather than a fixed delay. The details list is the
 * only per-test state; the @After hook empties it from the default EventBus, and toast resets the
 * shadow toast after each match.
 */
package cn.calbetor.lingqianba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.calbetor.lingqianba.mvp.activity.ImageViewBrowerActivity;
import cn.calbetor.lingqianba.mvp.activity.MyPersonalVideoActivity;
import cn.calbetor.lingqianba.mvp.activity.QueryVideoDetailActivity;
import cn.calbetor.lingqianba.mvp.activity.ReleaseInfoActivity;
import cn.calbetor.lingqianba.mvp.activity.SearchVideoListActivity;
import cn.calbetor.lingqianba.mvp.activity.fragment.PersonalVideoListFragment;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.util.EventMessage;
import cn.calbetor.lingqianba.util.Utils;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.server.AppServer;

import static cn.calbetor.lingqianba.FeedTest.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 个人平台: 栏目与帖子、详情、评论回复、点赞、分享、搜索、我发布的内容。 */
public class PostTest extends AppTestCase {

    /**
     * Prefix that the image URLs handed to the image browser are expected to carry.
     */
    static final String HOST = "https://www.app-server.example";

    /** 登录后点"个人平台", 等栏目出来 */
    static PersonalVideoListFragment platform(MainActivity main) {
        // The tab_charging button shows the platform fragment; it is then looked up among the
        // fragment manager's fragments.
        main.findViewById(R.id.tab_charging).performClick();
        // If no PersonalVideoListFragment is present, f stays null and the findViewById call below
        // fails; the lookup assumes the click has added one.
        PersonalVideoListFragment f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last matching fragment rather than the first.
            f = x instanceof PersonalVideoListFragment ? (PersonalVideoListFragment) x : f;
        }
        final TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
        // Tabs are only filled once the categories reply is handled, so waiting for a non-zero
        // count lets callers select a tab by index straight away.
        waitFor(() -> tabs.getTabCount() > 0);
        return f;
    }

    /** 选一个栏目, 等它的列表里出现 title 那一行 */
    static View row(PersonalVideoListFragment f, int tab, String title) {
        ((TabLayout) f.getView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The page for the selected tab is taken from the pager adapter at the pager's current
        // item, and its recycler_view is searched for the row.
        ViewPager pager = f.getView().findViewById(R.id.viewPager);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return row((RecyclerView) page.getView().findViewById(R.id.recycler_view), title);
    }

    static View row(final RecyclerView list, final String title) {
        // A one-element array lets the lambda store the match, because a captured local must be
        // effectively final; the same expression both searches and records.
        final View[] found = new View[1];
        waitFor(() -> (found[0] = findRow(list, title)) != null);
        return found[0];
    }

    /**
     * Only child views attached at the moment are scanned, so a row scrolled off screen is not
     * found. The match is exact on the tvAddress text, and the result is null when nothing
     * matches.
     */
    static View findRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvAddress);
            // contentEquals compares against the CharSequence without converting it to a String
            // first; rows without a tvAddress view, such as the footer, are skipped.
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** 等最新的 toast 是 text, 然后清掉 */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after the match means a later toast(text) with the same text waits for a new
        // toast instead of matching the old one.
        ShadowToast.reset();
    }

    /** 本测试打开的详情页; 测完注销它们的 EventBus 订阅, 免得下个测试的分享事件也落到它们身上 */
    final List<Object> details = new ArrayList<>();

    @After
    public void forgetDetails() {
        // JUnit creates a new instance for each test, so this only reaches detail screens opened
        // by the test that just ran.
        for (Object d : details) {
            EventBus.getDefault().unregister(d);
        }
    }

    QueryVideoDetailActivity detail(Activity from) {
        // Every detail screen opened through here is recorded so that forgetDetails can unregister
        // it afterwards.
        QueryVideoDetailActivity d = started(from, QueryVideoDetailActivity.class);
        details.add(d);
        return d;
    }

    /** 从栏目列表点开一个帖子的详情, 等它显示出来 */
    QueryVideoDetailActivity open(MainActivity main, int tab, String title) {
        row(platform(main), tab, title).performClick();
        QueryVideoDetailActivity d = detail(main);
        // The title only appears in the detail once its data has arrived, so this wait marks the
        // detail as loaded.
        waitFor(() -> title.equals(text(d, R.id.tvAddress)));
        return d;
    }

    /** 详情页评论列表里的各行 */
    static List<View> comments(Activity d) {
        ViewGroup list = d.findViewById(R.id.listview);
        // A measure and layout pass at a fixed 1080 by 5000 size makes the list create its rows as
        // child views before they are counted; the tall height leaves room for several comments.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** 等个人平台这些界面的 Retrofit 请求都回来 */
    static void rxIdle() {
        // Reaches the OkHttp dispatcher behind the Retrofit singleton; the cast assumes its call
        // factory is an OkHttpClient.
        Dispatcher dispatcher = ((OkHttpClient) RetrofitManager.getInstance().getRetrofit().callFactory()).dispatcher();
        // Idle means no call is running and none is queued. The paging tests rely on this to be
        // sure no further page request is still in flight before they assert the final count.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    /** 从个人平台打开帖子搜索，搜这个词 */
    static SearchVideoListActivity searchPosts(MainActivity main, String keyword) {
        // imgRight in the platform header opens the post search screen.
        platform(main).getView().findViewById(R.id.imgRight).performClick();
        SearchVideoListActivity s = started(main, SearchVideoListActivity.class);
        type(s, R.id.etSearch, keyword);
        click(s, R.id.linearSearch);
        return s;
    }

    /** 列表滚到最后一行, 然后 n 次停在底部, 其间不处理主线程消息(回复还没到) */
    static void stopAtEnd(RecyclerView list, int n) throws Exception {
        // The last adapter position; in the paged lists tested here this is the footer that
        // follows the rows.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Waiting for a bound view holder ensures the scroll has been laid out before stop events
        // are sent.
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        // With n = 2 the tests check that two stop events at the bottom still fetch only one extra
        // page.
        for (int i = 0; i < n; i++) {
            FeedTest.scrollStopped(list);
        }
    }

    /** 发一条不带图片视频的帖子(审核即时通过), 内容里有"。" */
    static void publish(MainActivity main, String title) {
        // A review time of zero lets the new post be approved at once, so it shows up in lists and
        // searches within the same test.
        AppServer.reviewSeconds(0);
        ReleaseInfoActivity r = PostPublishTest.release(main);
        type(r, R.id.et_title, title);
        // The content ends in a full stop, which the search-paging test uses as its keyword.
        type(r, R.id.et_talkabout, "十本一起卖。");
        PostPublishTest.chooseCategory(r, "二手闲置");
        click(r, R.id.release_linear_check1);
        click(r, R.id.tv_submit);
        // The success toast confirms that the submit went through before the caller continues.
        toast("发布成功，请等待审核");
    }

    @Test
    public void platformShowsCategoriesAndTheirPostsInPages() {
        PersonalVideoListFragment f = platform(logIn("13800000001", "123456"));
        TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        // Tab order is asserted exactly: a following tab first, then four categories.
        assertEquals(Arrays.asList("关注", "二手闲置", "招聘求职", "房屋租售", "生活服务"), names);
        assertEquals("个人平台", text(f.getView(), R.id.tvTitle));

        // Tab 2 holds the job post; the row shows the poster's name, body text, a tel: line, zero
        // likes and zero comments, and hides the QQ field.
        View job = row(f, 2, "面馆招聘服务员");
        assertEquals("张记面馆", text(job, R.id.tvName));
        assertEquals("包吃住，月薪面议，欢迎来电。", text(job, R.id.tvPhone));
        assertEquals("tel:13800000002", text(job, R.id.tvTel));
        assertEquals(View.GONE, job.findViewById(R.id.tvQQ).getVisibility());
        assertEquals("0", text(job, R.id.item_tv_love));
        assertEquals("0", text(job, R.id.item_tv_commit));
        assertFalse(text(job, R.id.tvLingQuan).isEmpty());

        View bike = row(f, 1, "九成新自行车转让");
        assertEquals("QQ:10001", text(bike, R.id.tvQQ));
        // The bike post carries two images in its grid.
        assertEquals(2, ((GridView) bike.findViewById(R.id.gridView)).getAdapter().getCount());

        // "关注"栏目: 全部三条(每页 3 条)一页装下, 列表尾显示加载完毕
        RecyclerView all = (RecyclerView) row(f, 0, "家电上门维修").getParent();
        // Three posts fit in one page of three, plus one footer item, so the count is 3 + 1 = 4.
        assertEquals(3 + 1, all.getAdapter().getItemCount());
        all.scrollToPosition(3);
        waitFor(() -> all.findViewHolderForAdapterPosition(3) != null);
        TextView foot = all.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.foot_arrowTextview);
        assertEquals("加载完毕", foot.getText().toString());
    }

    @Test
    public void detailShowsTextImagesAndOpensTheImageBrowser() {
        MainActivity main = logIn("13800000001", "123456");
        QueryVideoDetailActivity d = open(main, 1, "九成新自行车转让");
        assertEquals("详情", text(d, R.id.tvTitle));
        assertEquals("骑了半年，价格可谈。", text(d, R.id.tvPhone));
        assertEquals("QQ:10001", text(d, R.id.tvQQ));
        assertEquals(View.GONE, d.findViewById(R.id.nice_video_player).getVisibility());
        GridView grid = d.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(comments(d).isEmpty());

        // Clicking the second grid item starts ImageViewBrowerActivity; the "imgs" extra is
        // expected to list post-2 before post-1.
        grid.performItemClick(null, 1, 1);
        Intent browse = org.robolectric.Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(ImageViewBrowerActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(Arrays.asList(HOST + "/files/post-2.png", HOST + "/files/post-1.png"),
                browse.getStringArrayListExtra("imgs"));
    }

    @Test
    public void posterRepliesUnderAComment() {
        MainActivity main = logIn("13800000001", "123456");
        // Before posting, the test waits until Utils.id holds 1 for this account after login.
        waitFor(() -> Utils.id == 1);
        QueryVideoDetailActivity d = open(main, 1, "九成新自行车转让");
        type(d, R.id.detail_et_commit, "车还在吗");
        click(d, R.id.detail_tv_send);
        toast("评论成功");
        waitFor(() -> comments(d).size() == 1);
        View c = comments(d).get(0);
        assertEquals("车还在吗", text(c, R.id.commit_item_tv_content));
        assertEquals("小明", text(c, R.id.commit_item_tv_nickname));
        // The comment counter on the detail follows the new comment, going from 0 to 1.
        waitFor(() -> "1".equals(text(d, R.id.item_tv_commit)));

        // The reply link turns the input into a reply to that comment, shown by the hint; the
        // reply is then sent with detail_iv_news rather than detail_tv_send.
        c.findViewById(R.id.commit_item_tv_replay).performClick();
        assertEquals("回复：小明", ((EditText) d.findViewById(R.id.detail_et_commit)).getHint().toString());
        type(d, R.id.detail_et_commit, "在的");
        click(d, R.id.detail_iv_news);
        toast("评论成功");
        // The reply also counts, so the counter goes from 1 to 2.
        waitFor(() -> "2".equals(text(d, R.id.item_tv_commit)));
        // 评论列表另有一个请求: 等回复那一行到达
        waitFor(() -> comments(d).get(0).findViewById(R.id.reply_linear).getVisibility() == View.VISIBLE);
        View replies = comments(d).get(0).findViewById(R.id.reply_listview);
        assertEquals(View.VISIBLE, comments(d).get(0).findViewById(R.id.reply_linear).getVisibility());
        // The reply adapter's first view is built directly through getView, so its text can be
        // read without depending on how the nested list was laid out.
        assertEquals("在的", ((TextView) ((AdapterView<?>) replies).getAdapter()
                .getView(0, null, (ViewGroup) replies).findViewById(R.id.commit_item_tv_content)).getText().toString());
    }

    @Test
    public void emptyCommentAndReplyByOthersAreRefused() {
        MainActivity main = logIn("13800000001", "123456");
        waitFor(() -> Utils.id == 1);
        QueryVideoDetailActivity d = open(main, 2, "面馆招聘服务员");
        // An empty input is refused on the client with the reply-empty toast; whitespace-only
        // input goes on to the server.
        click(d, R.id.detail_tv_send);
        toast("回复内容不能为空");
        // 服务器拒绝的评论走 onFail，显示服务器的话
        type(d, R.id.detail_et_commit, "   ");
        click(d, R.id.detail_tv_send);
        toast("评论内容不能为空");

        type(d, R.id.detail_et_commit, "还招人吗");
        click(d, R.id.detail_tv_send);
        toast("评论成功");
        waitFor(() -> comments(d).size() == 1);
        // This account comments on a post by someone else, so its reply link is refused and the
        // hint stays at the default.
        comments(d).get(0).findViewById(R.id.commit_item_tv_replay).performClick();
        toast("只有发帖人才可以回复");
        assertEquals("说点什么…", ((EditText) d.findViewById(R.id.detail_et_commit)).getHint().toString());
    }

    @Test
    public void likeAndUnlikeFromTheListAndTheDetail() {
        MainActivity main = logIn("13800000001", "123456");
        PersonalVideoListFragment f = platform(main);
        View job = row(f, 2, "面馆招聘服务员");
        job.findViewById(R.id.item_tv_love).performClick();
        toast("点赞成功!");
        RecyclerView list = (RecyclerView) job.getParent();
        // The row is looked up again on every check, so the assertion still holds if the list
        // rebinds its views after the like call.
        waitFor(() -> "1".equals(text(row(list, "面馆招聘服务员"), R.id.item_tv_love)));
        row(list, "面馆招聘服务员").findViewById(R.id.item_tv_love).performClick();
        toast("取消点赞成功!");
        waitFor(() -> "0".equals(text(row(list, "面馆招聘服务员"), R.id.item_tv_love)));

        row(list, "面馆招聘服务员").performClick();
        // Clicking the row starts a detail screen; waiting for both the title and a zero count
        // confirms the detail shows the state after the unlike.
        QueryVideoDetailActivity d = detail(main);
        waitFor(() -> "0".equals(text(d, R.id.item_tv_love)) && "面馆招聘服务员".equals(text(d, R.id.tvAddress)));
        click(d, R.id.item_tv_love);
        toast("点赞成功!");
        waitFor(() -> "1".equals(text(d, R.id.item_tv_love)));
    }

    @Test
    public void shareGoesThroughWeChatAndIsCounted() {
        QueryVideoDetailActivity d = open(logIn("13800000001", "123456"), 2, "面馆招聘服务员");
        assertEquals("0", text(d, R.id.item_tv_share));
        click(d, R.id.imgRight);
        // The most recent dialog is the share board opened by imgRight.
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.findViewById(R.id.wechat).performClick();
        // WeChat is not installed in the test environment, so both WeChat targets answer with the
        // install prompt.
        toast("请先安装微信");
        board.findViewById(R.id.wechat_quan).performClick();
        toast("请先安装微信");

        // 微信回调分享成功时发出的事件
        EventBus.getDefault().post(new EventMessage());
        toast("分享成功");
        waitFor(() -> "1".equals(text(d, R.id.item_tv_share)));
    }

    @Test
    public void searchFindsMatchingPosts() {
        MainActivity main = logIn("13800000001", "123456");
        platform(main).getView().findViewById(R.id.imgRight).performClick();
        SearchVideoListActivity s = started(main, SearchVideoListActivity.class);
        assertEquals("搜索内容", ((EditText) s.findViewById(R.id.etSearch)).getHint().toString());
        click(s, R.id.linearSearch);
        // A blank keyword is refused before any request is made.
        toast("请填写内容后搜索");

        type(s, R.id.etSearch, "转让");
        click(s, R.id.linearSearch);
        RecyclerView list = s.findViewById(R.id.recyclerView);
        assertEquals("QQ:10001", text(row(list, "九成新自行车转让"), R.id.tvQQ));
        // One hit plus the footer gives 1 + 1 = 2 items.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals("加载完毕", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.foot_arrowTextview));

        type(s, R.id.etSearch, "小明");
        ((EditText) s.findViewById(R.id.etSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Searching by the author's nickname matches that author's two posts but not the job post.
        row(list, "家电上门维修");
        row(list, "九成新自行车转让");
        assertNull(findRow(list, "面馆招聘服务员"));
    }

    @Test
    public void platformViewMadeAgainShowsEachCategoryOnce() {
        MainActivity main = logIn("13800000001", "123456");
        PersonalVideoListFragment f = platform(main);
        // Detaching and re-attaching recreates the fragment's view. Exactly five tabs and five
        // pager pages afterwards show that the categories were not appended a second time.
        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, ((ViewPager) f.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void aFailedRefreshOfACategoryStopsTheSpinner() {
        View job = row(platform(logIn("13800000001", "123456")), 2, "面馆招聘服务员");
        // With the server stopped, the pull-to-refresh request fails and a toast starting with the
        // connection-failure text appears.
        AppServer.stop();
        // The row's parent is the RecyclerView and its grandparent is the SwipeRefreshLayout that
        // pull drives.
        pull((SwipeRefreshLayout) job.getParent().getParent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接失败"));
    }

    @Test
    public void theEndOfACategoryLoadsTheNextPageOnce() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        // Publishing adds a fourth post, so the following tab now has two pages of at most three
        // posts each.
        publish(main, "旧书转让");
        // A fresh MainActivity is built so the platform lists are fetched again and include the
        // new post.
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView all = (RecyclerView) row(platform(again), 0, "家电上门维修").getParent();
        assertEquals(3 + 1, all.getAdapter().getItemCount());
        stopAtEnd(all, 2);
        // After the next page arrives the list holds 4 posts plus the footer; rxIdle then makes
        // sure no second page request is still pending, and the count must be exactly 5.
        waitFor(() -> all.getAdapter().getItemCount() >= 4 + 1);
        rxIdle();
        assertEquals(4 + 1, all.getAdapter().getItemCount());
    }

    @Test
    public void searchLoadsTheNextPageOnceAtTheEnd() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        publish(main, "旧书转让");
        // The keyword is the full stop, which the newly published post contains.
        SearchVideoListActivity s = searchPosts(main, "。");
        RecyclerView list = s.findViewById(R.id.recyclerView);
        // The first search page shows three hits plus the footer; after paging there are four hits
        // plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 1);
        stopAtEnd(list, 2);
        waitFor(() -> list.getAdapter().getItemCount() >= 4 + 1);
        rxIdle();
        assertEquals(4 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedSearchClearsTheOldRowsAndAFailedRefreshStopsTheSpinner() {
        MainActivity main = logIn("13800000001", "123456");
        SearchVideoListActivity s = searchPosts(main, "转让");
        RecyclerView list = s.findViewById(R.id.recyclerView);
        row(list, "九成新自行车转让");

        // With the server stopped, the new search fails; the old rows must be gone rather than
        // left next to the error.
        AppServer.stop();
        type(s, R.id.etSearch, "维修");
        click(s, R.id.linearSearch);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败"));
        assertNull(findRow(list, "九成新自行车转让"));
        // Refreshing the search list while the server is down is also expected to fail.
        pull(s.findViewById(R.id.refreshLayout));
    }

    @Test
    public void myPostsShowStatusAndOneIsDeleted() {
        MainActivity main = logIn("13800000001", "123456");
        click(main, R.id.tab_mine);
        click(main, R.id.linearmysend);
        MyPersonalVideoActivity my = started(main, MyPersonalVideoActivity.class);
        assertEquals("我发布的内容", text(my, R.id.tvTitle));
        RecyclerView list = my.findViewById(R.id.recycler_view);
        assertEquals("审核通过", text(row(list, "九成新自行车转让"), R.id.item_tv_status));
        // The delete icon opens a confirmation dialog; confirming removes the row, leaving one
        // post plus the footer, two items in all.
        row(list, "家电上门维修").findViewById(R.id.item_iv_del).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗?", text(ask.getWindow().getDecorView(), R.id.tvMsg));
        ask.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> findRow(list, "家电上门维修") == null && list.getAdapter().getItemCount() == 2);
        assertNotNull(findRow(list, "九成新自行车转让"));

        // 别人也搜不到了
        click(main, R.id.tab_charging);
        // After the delete, a search by the same nickname still finds the remaining post but not
        // the deleted one.
        SearchVideoListActivity s = searchPosts(main, "小明");
        RecyclerView found = s.findViewById(R.id.recyclerView);
        row(found, "九成新自行车转让");
        assertNull(findRow(found, "家电上门维修"));
    }
}
