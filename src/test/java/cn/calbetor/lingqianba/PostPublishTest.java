/*
 * Drives the publish flow end to end under Robolectric: each test logs in, opens the release page
 * from the platform tab, fills in the fields, picks a category from the type list, and hands
 * picked files back as an activity result before submitting. The helpers link the activities by
 * reading the next intent started for a result and passing results back with receiveResult, so
 * they must be called in the order the UI starts those activities. Outcomes are checked through
 * toasts, the latest dialog, whether the page is finishing, and the row shown among the user's own
 * posts.
 */
package cn.calbetor.lingqianba;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.mvp.activity.MyPersonalVideoActivity;
import cn.calbetor.lingqianba.mvp.activity.QueryVideoDetailActivity;
import cn.calbetor.lingqianba.mvp.activity.ReleaseInfoActivity;
import cn.calbetor.lingqianba.mvp.activity.TypeListActivity;

import com.lcw.library.imagepicker.ImagePickerActivity;

import standin.server.AppServer;

import static cn.calbetor.lingqianba.PostTest.row;
import static cn.calbetor.lingqianba.PostTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发布内容: 必填项、选栏目、图片或视频经图片选择器选出并上传, 然后出现在"我发布的内容"里。 */
public class PostPublishTest extends AppTestCase {

    /**
     * Returns the ReleaseInfoActivity that the shared started() helper finds after the platform
     * fragment's submit button is clicked.
     */
    static ReleaseInfoActivity release(MainActivity main) {
        PostTest.platform(main).getView().findViewById(R.id.personalvideolist_tv_submit).performClick();
        return started(main, ReleaseInfoActivity.class);
    }

    /** 在栏目列表里点 name, 把它的结果交回发布页; 返回栏目列表页 */
    static TypeListActivity chooseCategory(ReleaseInfoActivity r, String name) {
        click(r, R.id.rel_lanmu);
        // The request is captured here so that its intent can be paired with the list page's
        // result at the end of this method.
        ShadowActivity.IntentForResult req = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(1000, req.requestCode);
        TypeListActivity t = started(r, TypeListActivity.class);
        ListView list = t.findViewById(R.id.listview);
        // The rows are filled asynchronously from the server, so the list is scanned only once it
        // has children.
        waitFor(() -> list.getChildCount() > 0);
        // Only rows that are already laid out are checked, and every row whose label equals name
        // is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.item_tv_lanmu);
            if (name.contentEquals(item.getText())) {
                item.performClick();
            }
        }
        // Clicking a row must set the result and finish the list page, or this assertion fails.
        assertTrue(t.isFinishing());
        // Robolectric does not pass results between activities by itself, so the list page's
        // result code and intent are delivered to the release page by hand.
        shadowOf(r).receiveResult(req.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        return t;
    }

    /** 图片选择器替身打开后, 用户选中外部存储里的这些文件 */
    static void pick(ReleaseInfoActivity r, String name, byte[] bytes, int count) throws IOException {
        // The caller must have clicked the add-image cell or the video button just before, so the
        // picker is the latest activity started for a result.
        ShadowActivity.IntentForResult req = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), req.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The index is used as a prefix, so a count of 3 with room.png writes 0room.png,
            // 1room.png and 2room.png, all with the same bytes.
            File f = new File(Environment.getExternalStorageDirectory(), i + name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(bytes);
            }
            paths.add(f.getPath());
        }
        // The paths come back with RESULT_OK under the selectItems extra, which is where the
        // release page reads the selection from.
        shadowOf(r).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
    }

    /** 发布成功后打开"我的" -> "我发布的内容", 找到 title 那一行 */
    static View myPost(MainActivity main, String title) {
        click(main, R.id.tab_mine);
        click(main, R.id.linearmysend);
        MyPersonalVideoActivity my = started(main, MyPersonalVideoActivity.class);
        return row((RecyclerView) my.findViewById(R.id.recycler_view), title);
    }

    @Test
    public void categoryListComesFromTheServerAndReturnsThePick() {
        // The pick should come back with result code 1000 and the chosen bean in the data extra,
        // and the release page should then show its name.
        ReleaseInfoActivity r = release(logIn("13800000001", "123456"));
        TypeListActivity t = chooseCategory(r, "房屋租售");
        assertEquals("栏目列表", ((TextView) t.findViewById(R.id.tvTitle)).getText().toString());
        ListView list = t.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((VideoTypeBean) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("二手闲置", "招聘求职", "房屋租售", "生活服务"), names);
        assertEquals(1000, shadowOf(t).getResultCode());
        assertEquals(53L, ((VideoTypeBean) shadowOf(t).getResultIntent().getSerializableExtra("data")).getId());
        assertEquals("房屋租售", ((TextView) r.findViewById(R.id.tv_lanmuselected)).getText().toString());
    }

    @Test
    public void postWithImagesIsUploadedAndAwaitsReview() throws Exception {
        // A 600-second review delay keeps the new post pending, so its row shows it as under
        // review.
        AppServer.reviewSeconds(600);
        MainActivity main = logIn("13800000001", "123456");
        ReleaseInfoActivity r = release(main);
        type(r, R.id.et_title, "两室一厅出租");
        type(r, R.id.et_phone, "13800000001");
        type(r, R.id.et_talkabout, "近地铁，拎包入住。");
        chooseCategory(r, "房屋租售");

        click(r, R.id.release_linear_check3);
        GridView grid = r.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Clicking cell 0 opens the picker that pick() then answers.
        grid.performItemClick(null, 0, 0);
        pick(r, "room.png", png(40, 30), 3);
        // The adapter holds the three picked images plus one extra cell, hence 3 + 1.
        assertEquals(3 + 1, grid.getAdapter().getCount());
        // 选中的图片画在格子里
        waitFor(() -> grid.getChildCount() > 0 && picture(grid.getChildAt(0).findViewById(R.id.item_iv_img)) != null);
        // Clicking the image at position 1 drops it, which leaves two images plus the extra cell.
        grid.performItemClick(null, 1, 1);
        assertEquals(2 + 1, grid.getAdapter().getCount());

        r.findViewById(R.id.tv_submit).performClick();
        // The progress dialog must show while the upload runs and close once the success toast
        // appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        toast("发布成功，请等待审核");
        assertFalse(progress.isShowing());
        assertTrue(r.isFinishing());

        View mine = myPost(main, "两室一厅出租");
        assertEquals("审核中", text(mine, R.id.item_tv_status));
        assertEquals("tel:13800000001", text(mine, R.id.tvTel));
        GridView imgs = mine.findViewById(R.id.gridView);
        assertEquals(2, imgs.getAdapter().getCount());
        // Stored image URLs point to the server's upload path and not to the local files.
        assertTrue(String.valueOf(imgs.getAdapter().getItem(0)).contains("/files/up"));

        // 审核通过后它上了个人平台: "关注"栏目 4 条, 每页 3 条, 滑到底才加载出第 4 条
        AppServer.reviewSeconds(0);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView all = (RecyclerView) row(PostTest.platform(again), 0, "两室一厅出租").getParent();
        // The first page holds three items plus one extra row, and the fourth item loads only
        // after a scroll to the end.
        assertEquals(3 + 1, all.getAdapter().getItemCount());
        all.smoothScrollToPosition(3);
        // Polls at most 100 times, each time idling the main looper for 100 ms and sleeping 20 ms,
        // so that background loading can post back; it stops once four items plus the extra row
        // are present.
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() < 4 + 1; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(4 + 1, all.getAdapter().getItemCount());
        // The scroll lays out the newly loaded row so that row() can find it.
        all.scrollToPosition(3);
        row(all, "面馆招聘服务员");
    }

    @Test
    public void postWithAVideoIsUploaded() throws IOException {
        MainActivity main = logIn("13800000001", "123456");
        ReleaseInfoActivity r = release(main);
        type(r, R.id.et_title, "修车小视频");
        chooseCategory(r, "生活服务");
        click(r, R.id.release_iv_videoimg);
        // 最小的 MP4 头: mvhd 里时间单位 1000, 时长 5000 -> 5 秒
        ByteBuffer mp4 = ByteBuffer.allocate(64);
        // Only the header is written, and the rest of the 64-byte buffer stays zero.
        mp4.putInt(56).put("moov".getBytes()).putInt(48).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(5000);
        pick(r, "fix.mp4", mp4.array(), 1);

        click(r, R.id.tv_submit);
        toast("发布成功，请等待审核");
        View mine = myPost(main, "修车小视频");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.nice_video_player).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.gridView).getVisibility());

        // 详情页放视频, 不放图片
        mine.performClick();
        QueryVideoDetailActivity d = started((Activity) mine.getContext(), QueryVideoDetailActivity.class);
        EventBus.getDefault().unregister(d);
        // The detail page fills in asynchronously, and its tvAddress view is expected to show the
        // title.
        waitFor(() -> "修车小视频".equals(text(d.getWindow().getDecorView(), R.id.tvAddress)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.nice_video_player).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.gridView).getVisibility());
    }

    @Test
    public void imageModeWithoutImagesPostsTheTextAtOnce() {
        // In image mode with no images picked, the text is posted directly, and the flow ends with
        // the success toast and the page finishing.
        ReleaseInfoActivity r = release(logIn("13800000001", "123456"));
        type(r, R.id.et_title, "求购二手书桌");
        chooseCategory(r, "二手闲置");
        click(r, R.id.release_linear_check3);
        click(r, R.id.tv_submit);
        toast("发布成功，请等待审核");
        assertTrue(r.isFinishing());
    }

    @Test
    public void aFailedUploadClosesTheProgressAndSaysWhy() throws IOException {
        ReleaseInfoActivity r = release(logIn("13800000001", "123456"));
        type(r, R.id.et_title, "书桌转让");
        chooseCategory(r, "二手闲置");
        click(r, R.id.release_linear_check3);
        ((GridView) r.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        pick(r, "desk.png", png(40, 30), 1);
        // With the server stopped, the upload fails, so the dialog must close and the toast must
        // start with the connection-failure text.
        AppServer.stop();
        click(r, R.id.tv_submit);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败"));
        assertFalse(progress.isShowing());

        // The toast is cleared so that the second wait cannot match the first failure message.
        ShadowToast.reset();
        // Repeats the failure in video mode with a 64-byte zero-filled file, and the page must
        // stay open afterwards.
        click(r, R.id.release_linear_check2);
        click(r, R.id.release_iv_videoimg);
        pick(r, "desk.mp4", new byte[64], 1);
        click(r, R.id.tv_submit);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败"));
        assertFalse(progress.isShowing());
        assertFalse(r.isFinishing());
    }

    @Test
    public void aRefusedVideoUploadIsToldAndNothingIsPosted() throws IOException {
        ReleaseInfoActivity r = release(logIn("13800000001", "123456"));
        type(r, R.id.et_title, "空的视频");
        chooseCategory(r, "生活服务");
        click(r, R.id.release_iv_videoimg);
        // An empty video file leads to the choose-video toast, no dialog still showing, and the
        // page left open.
        pick(r, "empty.mp4", new byte[0], 1);
        click(r, R.id.tv_submit);
        toast("请选择视频");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(r.isFinishing());
    }

    @Test
    public void titleAndCategoryAreRequired() {
        ReleaseInfoActivity r = release(logIn("13800000001", "123456"));
        // An empty title is reported before a missing category is.
        click(r, R.id.tv_submit);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_title, "没有栏目的帖子");
        click(r, R.id.tv_submit);
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
    }
}
