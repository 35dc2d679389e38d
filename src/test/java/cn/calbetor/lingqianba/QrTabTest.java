/*
 * Robolectric tests of the QR-code tab and of the ad placement application screen opened from it.
 * qrTab clicks tabStop and returns the QrCodeFragment's view through WalletTest.page.
 * releaseScreen opens ReleaseAdsActivity from that tab's tvRight and waits for the banner image,
 * so form tests start on a loaded screen. The tests check the user counters, the decoded QR
 * bitmap, the order of form validation, clearing of the form after confirmation, and the notice in
 * the message list.
 */
package cn.calbetor.lingqianba;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.fragment.QrCodeFragment;
import cn.calbetor.lingqianba.mvp.activity.ReleaseAdsActivity;

import static cn.calbetor.lingqianba.WalletTest.page;
import static cn.calbetor.lingqianba.WalletTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** 二维码标签与申请投放广告(jobs 33, 34)。 */
public class QrTabTest extends AppTestCase {

    private static View qrTab(MainActivity main) {
        click(main, R.id.tabStop);
        return page(main, QrCodeFragment.class);
    }

    @Test
    public void qrTabShowsTheQrImageAndUserCounters() {
        MainActivity main = logIn("13800000002", "123456");
        View first = qrTab(main);
        // With only this account online, the online counter reads 1.
        waitFor(() -> text(first, R.id.tv_lineUser).equals("1"));
        // 第二个用户上线后，在线人数由服务端重新算出
        shadowOf(main).clearNextStartedActivities();
        View qr = qrTab(logIn("13800000001", "123456"));
        waitFor(() -> text(qr, R.id.tv_lineUser).equals("2"));
        // The total and city counters both read 3 for the second account.
        assertEquals("3", text(qr, R.id.tv_totalUser));
        assertEquals("3", text(qr, R.id.tv_cityUser));
        assertEquals("二维码", text(qr, R.id.tvTitle));
        ImageView img = (ImageView) qr.findViewById(R.id.imgQrCode);
        waitFor(() -> img.getDrawable() != null);
        // 服务端给的二维码图已下载并解码
        assertNotNull(((GlideBitmapDrawable) img.getDrawable().getCurrent()).getBitmap());
    }

    @Test
    public void qrTabLeftBeforeItsRepliesArriveDoesNotCrash() {
        FeedTest.leaveBeforeReply(logIn("13800000001", "123456"), new QrCodeFragment());
    }

    /** 打开发布广告页，等服务端的横幅图显示 */
    private static ReleaseAdsActivity releaseScreen(MainActivity main) {
        qrTab(main).findViewById(R.id.tvRight).performClick();
        ReleaseAdsActivity ads = started(main, ReleaseAdsActivity.class);
        ImageView banner = (ImageView) ads.findViewById(R.id.imgShow);
        // A drawable on imgShow means the banner from the server has been loaded.
        waitFor(() -> banner.getDrawable() != null);
        return ads;
    }

    @Test
    public void adApplicationIsKeptAndConfirmClearsTheForm() {
        MainActivity main = logIn("13800000001", "123456");
        ReleaseAdsActivity ads = releaseScreen(main);
        type(ads, R.id.etUnitName, "张记面馆");
        type(ads, R.id.etName, "张三");
        type(ads, R.id.etPhone, "13912345678");
        click(ads, R.id.tvCommit);
        // The wait requires a dialog that has tvConfirm, which skips any loading dialog shown
        // while the request runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", text(ads.getWindow().getDecorView(), R.id.etUnitName));
        assertEquals("", text(ads.getWindow().getDecorView(), R.id.etName));
        assertEquals("", text(ads.getWindow().getDecorView(), R.id.etPhone));
        // 服务端收下申请，并在消息中心告知
        click(ads, R.id.linearRight);
        MsgListActivity msgs = started(ads, MsgListActivity.class);
        waitFor(() -> texts(msgs.findViewById(R.id.recyclerView)).contains("您的广告投放申请已提交，我们会尽快与您联系"));
    }

    @Test
    public void adApplicationNeedsUnitNameContactAndPhone() {
        ReleaseAdsActivity ads = releaseScreen(logIn("13800000001", "123456"));
        // The dialog is captured only after the network is idle, so the final assertSame shows
        // that no new dialog appeared during the failed submits.
        netIdle(); // 主界面的请求带加载框，等它们结束
        Dialog shown = ShadowDialog.getLatestDialog();
        // Whitespace alone counts as a missing unit name. The checks run in order: unit name,
        // contact name, then phone, and only the first missing field is reported.
        type(ads, R.id.etUnitName, "   ");
        click(ads, R.id.tvCommit);
        assertEquals("请填写单位名称", ShadowToast.getTextOfLatestToast());
        type(ads, R.id.etUnitName, "张记面馆");
        click(ads, R.id.tvCommit);
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        type(ads, R.id.etName, "张三");
        click(ads, R.id.tvCommit);
        assertEquals("请填写联系人电话", ShadowToast.getTextOfLatestToast());
        // 没有提交: 既无加载框也无成功框
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
