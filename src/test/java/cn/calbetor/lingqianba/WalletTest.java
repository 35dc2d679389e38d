/*
 * Checks the wallet tab against AppServer: balance and totals, binding a WeChat account for
 * withdrawals, the withdraw screen, and the bill lists. Tests rely on two seeded accounts:
 * 13800000001 holds 35.50 with WeChat bound, and 13800000002 holds 0.00 with nothing bound.
 * AppServer.cashConfig changes the server's app id and withdrawal step. wallet opens the tab and
 * waits for a given balance. openWithdraw opens the withdraw screen, and commit submits it and
 * waits for the wallet to refresh. page and texts read fragment views as plain strings, and
 * hoursAgo turns their timestamps into whole hours.
 */
package cn.calbetor.lingqianba;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.activity.BillDetailInfoActivity;
import cn.calbetor.lingqianba.activity.WithDrawActivity;
import cn.calbetor.lingqianba.fragment.IncomeFragment;
import cn.calbetor.lingqianba.fragment.MoneyFragment;
import cn.calbetor.lingqianba.fragment.WithDrawFragment;
import cn.calbetor.lingqianba.util.Utils;
import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 钱包: 余额、绑定提现微信、提现、账单(jobs 35-38)。 */
public class WalletTest extends AppTestCase {

    /** 界面里某个 fragment 的视图 */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the first fragment of the class; none gives an AssertionError carrying the class
        // name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getName());
    }

    /** 视图树里的全部文字 */
    static List<String> texts(View v) {
        // Walks depth-first, adding a TextView's own text before the texts of any children.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves add
        // nothing more.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** 各行显示的时间距现在几小时 */
    private static List<Long> hoursAgo(List<String> texts) throws ParseException {
        // The pattern matches the timestamp shape tested below; parsing uses the JVM's default
        // time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<Long> out = new ArrayList<>();
        for (String t : texts) {
            // Only strings that are exactly a timestamp count; amounts and labels are skipped.
            if (t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
                // Rounds the age to the nearest hour, e.g. 1 h 40 min gives 6,000,000 ms /
                // 3,600,000 = 1.67, so 2.
                out.add(Math.round((System.currentTimeMillis() - f.parse(t).getTime()) / 3600_000.0));
            }
        }
        return out;
    }

    /** 登录后打开钱包标签，等余额到来 */
    private static View wallet(MainActivity main, String balance) {
        // Clears earlier starts so later getNextStartedActivity checks see only what this screen
        // starts.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tab_msg);
        View w = page(main, MoneyFragment.class);
        // Matching the expected balance shows the wallet reply has been applied.
        waitFor(() -> text(w, R.id.tvYiErPrice).equals(balance));
        return w;
    }

    /** 点"提现"，打开提现页 */
    private static WithDrawActivity openWithdraw(MainActivity main, View wallet) {
        wallet.findViewById(R.id.tvCommit).performClick();
        return started(main, WithDrawActivity.class);
    }

    @Test
    public void walletShowsBalanceTotalsClearingDateAndBoundAccount() {
        MainActivity main = logIn("13800000001", "123456");
        View w = wallet(main, "35.50");
        assertEquals("余额30天内未变动，账户将会清空哦", text(w, R.id.tvPromit));
        // The L suffix is needed: 30 × 24 × 3,600,000 = 2,592,000,000 exceeds the int maximum of
        // 2,147,483,647.
        String clear = Utils.getDateTimeForDay(System.currentTimeMillis() + 30 * 24 * 3600_000L);
        // startsWith, because more text follows the date in this field.
        assertTrue(text(w, R.id.tvTime), text(w, R.id.tvTime).startsWith("清空日期: " + clear));
        assertEquals("35.50", text(w, R.id.tvLeijiPrice));
        assertEquals("0.00", text(w, R.id.tvTixianPrice));
        assertEquals("0.00", text(w, R.id.tvGuoqiPrice));
        assertEquals("小明的微信", text(w, R.id.tvNickName));
        assertEquals(View.VISIBLE, w.findViewById(R.id.imgTouxiang).getVisibility());
    }

    @Test
    public void walletLeftBeforeItsReplyArrivesDoesNotCrash() {
        MoneyFragment money = new MoneyFragment();
        // 视图建好之前就被标为可见
        money.setUserVisibleHint(true);
        // Passes as long as leaving before the wallet reply arrives throws nothing.
        FeedTest.leaveBeforeReply(logIn("13800000001", "123456"), money);
    }

    @Test
    public void bindingWeChatSendsTheServedCashAppIdToTheSdk() {
        MainActivity main = logIn("13800000002", "123456");
        View w = wallet(main, "0.00");
        assertEquals("未绑定", text(w, R.id.tvNickName));
        assertEquals("绑定微信", text(w, R.id.tvState));
        // For this account the clearing time shown ends at 23:59:00.
        assertTrue(text(w, R.id.tvTime).endsWith(" 23:59:00"));
        w.findViewById(R.id.linearBind).performClick();
        // canTiXian is raised once the server's cash configuration has been read into Utils.
        waitFor(() -> Utils.canTiXian);
        assertEquals("wx-standin-cash-appid", Utils.tixian_appid);
        assertEquals("standin-cash-secret", Utils.tixian_secret);
        // 本机没有微信: SDK 不发起授权, 界面不变
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("未绑定", text(w, R.id.tvNickName));
    }

    @Test
    public void unboundUserCannotWithdrawAndNoAppIdCannotBind() {
        MainActivity main = logIn("13800000002", "123456");
        View w = wallet(main, "0.00");
        // Without a bound account, withdraw only toasts and starts no screen.
        w.findViewById(R.id.tvCommit).performClick();
        assertEquals("您还未绑定微信哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the server's app id cleared, binding is refused and Utils keeps an empty id.
        AppServer.cashConfig("", 10);
        w.findViewById(R.id.linearBind).performClick();
        waitFor(() -> "当前无法绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Utils.tixian_appid);
    }

    /** 在提现页提交，等它关闭、钱包刷新 */
    private static void commit(WithDrawActivity draw, View w) {
        click(draw, R.id.tvCommit);
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Gives the withdraw screen a second to close after its success toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(draw.isFinishing());
        // 35.50 minus a 30 withdrawal leaves 5.50, the balance commit waits for.
        waitFor(() -> text(w, R.id.tvYiErPrice).equals("5.50"));
    }

    @Test
    public void withdrawTakesTheLargestMultipleOfTheStep() {
        MainActivity main = logIn("13800000001", "123456");
        View w = wallet(main, "35.50");
        WithDrawActivity draw = openWithdraw(main, w);
        View d = draw.getWindow().getDecorView();
        assertEquals("申请提现", text(d, R.id.tvTitle));
        // The offer is the largest multiple of the step of 10 within 35.50: 30.
        assertEquals("¥  30", text(d, R.id.tvPrice));
        assertEquals("帐户余额: ¥35.50", text(d, R.id.tvBalancePrice));
        assertEquals("注: 每个用户每天只能提取1次，提现金额为10.0的倍数", text(d, R.id.tvPromit));
        commit(draw, w);
        // The withdrawn total becomes 30.00, while the cumulative total stays 35.50.
        assertEquals("30.00", text(w, R.id.tvTixianPrice));
        assertEquals("35.50", text(w, R.id.tvLeijiPrice));
    }

    @Test
    public void withdrawRefusedWithNothingLeftOrPastTheDailyCount() {
        MainActivity main = logIn("13800000001", "123456");
        View w = wallet(main, "35.50");
        commit(openWithdraw(main, w), w);

        // 余额 5.5 不够一个 10 元
        WithDrawActivity draw = openWithdraw(main, w);
        // 5.50 is under one step of 10, so the offer is 0 and submitting is refused with a toast.
        assertEquals("¥  0", text(draw.getWindow().getDecorView(), R.id.tvPrice));
        click(draw, R.id.tvCommit);
        assertEquals("您当前还没有可以提现的额度哦", ShadowToast.getTextOfLatestToast());
        draw.finish();

        // 运营方把倍数改为 5 元: 再次打开应用后够提一次，但今天已提过 1 次，服务端拒绝
        AppServer.cashConfig("wx-standin-cash-appid", 5);
        shadowOf(main).clearNextStartedActivities();
        // Logging in again builds a new main screen, which reads the new step.
        main = logIn("13800000001", "123456");
        View again = wallet(main, "5.50");
        ShadowToast.reset();
        draw = openWithdraw(main, again);
        assertEquals("¥  5", text(draw.getWindow().getDecorView(), R.id.tvPrice));
        netIdle(); // 新主界面的请求带加载框，等它们结束，错误框才是最新的对话框
        click(draw, R.id.tvCommit);
        // The refusal comes back as an error dialog; MineTest.errorText reads its message.
        waitFor(() -> MineTest.errorText() != null);
        assertEquals("今日提现次数已用完，每天只能提现1次", MineTest.errorText());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A refused withdrawal shows no success toast and the screen stays open.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(draw.isFinishing());
    }

    /** 小明提现一次后打开账单明细(两个列表的第一页请求已发出) */
    private static BillDetailInfoActivity billsAfterAWithdrawal() {
        MainActivity main = logIn("13800000001", "123456");
        View w = wallet(main, "35.50");
        commit(openWithdraw(main, w), w);
        // tvRight on the wallet opens the bill details.
        w.findViewById(R.id.tvRight).performClick();
        return started(main, BillDetailInfoActivity.class);
    }

    @Test
    public void billsAskForAPageOnceWhileItIsOnItsWay() {
        BillDetailInfoActivity bills = billsAfterAWithdrawal();
        RecyclerView income = page(bills, IncomeFragment.class).findViewById(R.id.recyclerView);
        RecyclerView cash = page(bills, WithDrawFragment.class).findViewById(R.id.recyclerView);
        // 第一页还在路上时，两个列表都两次停在底部
        FeedTest.scrollStopped(income);
        FeedTest.scrollStopped(income);
        FeedTest.scrollStopped(cash);
        FeedTest.scrollStopped(cash);
        // The counts below equal one delivered first page each: a bottom stop while that page is
        // loading must not add rows.
        netIdle();
        // Two earnings plus the extra item; withdrawals: one row plus the extra item.
        assertEquals(2 + 1, income.getAdapter().getItemCount());
        assertEquals(1 + 1, cash.getAdapter().getItemCount());
    }

    @Test
    public void billsListEarningsAndWithdrawalsFromTheServer() throws ParseException {
        BillDetailInfoActivity bills = billsAfterAWithdrawal();
        View income = page(bills, IncomeFragment.class);
        View cash = page(bills, WithDrawFragment.class);
        // Both lists show the finished-loading text once their pages are in.
        waitFor(() -> texts(income).contains("加载完毕") && texts(cash).contains("加载完毕"));
        List<String> in = texts(income);
        assertTrue(in.toString(), in.containsAll(Arrays.asList("观看视频《周末双人套餐》收益", "+15.00",
                "观看视频《招牌牛肉面》收益", "+20.50")));
        // Combined with hoursAgo giving [1, 2], the 15.00 earning is newer and listed above the
        // 20.50 one.
        assertTrue(in.indexOf("+15.00") < in.indexOf("+20.50"));
        assertEquals(Arrays.asList(1L, 2L), hoursAgo(in));
        click(bills, R.id.linearTixian);
        // linearTixian switches the pager to the withdrawals page at index 1.
        assertEquals(1, ((ViewPager) bills.findViewById(R.id.viewPager)).getCurrentItem());
        List<String> out = texts(cash);
        assertTrue(out.toString(), out.containsAll(Arrays.asList("提现到微信(小明的微信)", "-30.00")));
        // The withdrawal made moments ago rounds to 0 hours.
        assertEquals(Arrays.asList(0L), hoursAgo(out));
    }
}
