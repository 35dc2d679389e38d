/*
 * Shows one post (a video, or images when there is no video) by the id passed in the launching
 * intent, with its comments, and lets the user comment, reply, like and share. onCreate hands the
 * detail request to the presenter and loads the first comment page through a model; the detail
 * comes back through the BaseView onSuccess, which keeps it in the video field and fills the
 * player, contact rows, counters and image grid. Sending, liking and sharing each use their own
 * model with the stored token, and on success fetch the detail again so the counters refresh.
 * replyUserId and commitId are state shared between the reply callback, which sets them, and
 * commitOrReply, which sends them and resets them on success.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.mvp.activity.share.ShareWdiget;
import cn.calbetor.lingqianba.mvp.adapter.CommitAdapter;
import cn.calbetor.lingqianba.mvp.adapter.ImageAdapter;
import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.CommitBean;
import cn.calbetor.lingqianba.mvp.bean.CommitListBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.CommitListModel;
import cn.calbetor.lingqianba.mvp.mode.LoveVideoModel;
import cn.calbetor.lingqianba.mvp.mode.PersonalCommitModel;
import cn.calbetor.lingqianba.mvp.mode.PlusShareCountModel;
import cn.calbetor.lingqianba.mvp.presenter.QueryVideoDetailPresenter;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.util.DevLog;
import cn.calbetor.lingqianba.mvp.util.EventMessage;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.NoScrollListView;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.PlayOverListener;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP activity whose presenter comes from initPresenter; it is also the BaseView that receives the
 * presenter's onSuccess and onFail calls.
 */
public class QueryVideoDetailActivity extends MvpActivity<QueryVideoDetailPresenter> implements BaseView {


    @InjectView(R.id.detail_et_commit)
    EditText et_commit;
    @InjectView(R.id.detail_tv_send)
    TextView tv_send;
    @InjectView(R.id.detail_iv_news)
    ImageView iv_news;
    @InjectView(R.id.detail_iv_share)
    ImageView iv_share;

    /**
     * These public views are bound by ButterKnife.inject in onCreate and cleared by
     * ButterKnife.reset in onDestroy, so they are only usable in between.
     */
    @InjectView(R.id.nice_video_player)
    public
    NiceVideoPlayer mVideoPlayer;
    @InjectView(R.id.tvName)
    public
    TextView tvName;
    @InjectView(R.id.tvTitle)
    TextView tv_title;
    @InjectView(R.id.listview)
    NoScrollListView listView;
    @InjectView(R.id.tvPhone)
    public
    TextView tvPhone;
    @InjectView(R.id.tvAddress)
    public
    TextView tvAddress;
    @InjectView(R.id.imgAvatar)
    public
    ImageView imgAvatar;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.item_tv_commit)
    TextView tv_commit;
    @InjectView(R.id.item_tv_love)
    TextView tv_love;
    @InjectView(R.id.item_tv_share)
    TextView tv_share;
    private CommitAdapter commitAdapter;

    /**
     * Stays empty until onCreate reads the "id" extra, and becomes null if the intent has none;
     * every request map below sends it as videoId.
     */
    private String videoId = "";
    @InjectView(R.id.line_line)
    TextView tv_line_line;
    @InjectView(R.id.tvTel)
    TextView tv_tel;
    @InjectView(R.id.tvQQ)
    TextView tv_qq;
    @InjectView(R.id.tvLingQuan)
    TextView tv_time;
    @InjectView(R.id.gridView)
    GridView gridView;

    /**
     * Starts empty, so the grid shows nothing until showAdDetail installs a new adapter over the
     * post's own images.
     */
    private List<String> imgs = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Both ids are 0 until the reply callback stores the chosen comment's id and author, and a
     * successful send puts them back to 0.
     */
    private int replyUserId = 0;
    private int commitId = 0;
    /**
     * Initial empty list for the comment adapter; getCommitList later gives the adapter the
     * server's list instead of filling this one.
     */
    private List<CommitBean> commitBeans = new ArrayList<>();
    /**
     * Replaced by a new controller on every showAdDetail call, so it is null until the first
     * detail arrives.
     */
    public TxVideoPlayerController mController;

    @Override
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, and injection must come before any
        // view is touched below; the EventBus registration pairs with the unregister in onDestroy.
        setContentView(R.layout.queryvideodetail_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        context = this;
        tv_title.setText("详情");
        videoId = getIntent().getStringExtra("id");
        // Shows the right-hand share icon, whose click onClick sends to shareVideoDetail.
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.icon_right_share);
        linearRight.setVisibility(View.VISIBLE);
        getVideoDetail();
        getCommitList();
        initViews();
    }

    /**
     * Sets up the image grid, the comment list with its reply callback, and the keyboard send
     * action.
     */
    private void initViews() {
        tv_line_line.setVisibility(View.GONE);
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setList(imgs);
        gridView.setAdapter(imageAdapter);

        commitAdapter = new CommitAdapter(this);
        commitAdapter.setList(commitBeans);

        commitAdapter.setReplyCallBack(new CommitAdapter.ReplyCallBack() {
            @Override
            public void callback(CommitBean commitBean) {
                // Replies are blocked until the detail has loaded, because the poster's user id is
                // needed for the check.
                if (video == null) return;
                // Utils.id is compared as text with the post's user id, so both sides go through
                // string conversion before equals.
                String userId = Utils.id + "";
                DevLog.e("发帖人："+userId+"|"+video.getUserId());
                // only the poster may reply to a comment
                if (userId.equals(video.getUserId()+""))
                {
                    et_commit.setHint("回复：" + commitBean.getNickName());
                    // Integer.parseInt throws NumberFormatException if the comment id or user id
                    // is not numeric.
                    commitId = Integer.parseInt(commitBean.getId());
                    replyUserId = Integer.parseInt(commitBean.getUserId());
                }else {
                    Toast.makeText(QueryVideoDetailActivity.this,"只有发帖人才可以回复",Toast.LENGTH_LONG).show();
                }
            }
        });
        listView.setAdapter(commitAdapter);

        et_commit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH sends; the keyboard is closed first, empty input is
                // consumed by returning true without a request, and any other action returns false
                // so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.closeInoutDecorView(context);
                    if (TextUtils.isEmpty(getEtStr(et_commit))) {
                        return true;
                    }
                    if (TextUtils.isEmpty(getEtStr(et_commit))) {
                        Toast.makeText(context, "请填写内容后搜索", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    commitOrReply();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Always asks for page 1 with at most 20 comments, so later comments are not loaded here.
     */
    private void getCommitList() {
        Map<String, String> map = new HashMap<>();
        map.put("currPage", "1");
        map.put("pageSize", "20");
        map.put("videoId", videoId);
        // The token comes from shared preferences with "" as default, and the + "" turns the
        // stored value into a String.
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");

        new CommitListModel().getCommitList(map, new ResponseObserverReceive<BaseBodyBean<CommitListBean>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(BaseBodyBean<CommitListBean> commitListBeanBaseBodyBean) {
                List<CommitBean> commitBeans = commitListBeanBaseBodyBean.getData().getList();
                // The server's list replaces whatever the adapter showed before, then the list
                // view is told to redraw.
                commitAdapter.setList(commitBeans);
                commitAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable e) {
                Toast.makeText(QueryVideoDetailActivity.this, e.message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    private void getVideoDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");
        // The response reaches this activity's onSuccess, which expects a BaseBodyBean whose data
        // is a VideoBean.
        presenter.queryVideoDetail(map);
    }

    /**
     * Entry point for both send controls: empty text only shows a toast, anything else goes to
     * commitOrReply.
     */
    private void commit() {
        String s = et_commit.getText().toString();
        if ("".equals(s) || s == null) {
            Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_LONG).show();
            return;
        } else commitOrReply();

    }

    /**
     * One request covers comments and replies, told apart by replyUserId and commentId; after
     * tapping reply on comment 12 by user 7 the map sends commentId=12 and replyUserId=7,
     * otherwise both are 0.
     */
    private void commitOrReply() {
        Map<String, String> map = new HashMap<>();
        map.put("content", et_commit.getText().toString());
        map.put("replyUserId", replyUserId + "");
        map.put("commentId", commitId + "");
        map.put("videoId", videoId);
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");

        new PersonalCommitModel().personalCommit(map, new ResponseObserverReceive<Object>() {
            @Override
            public void onDisposable(Disposable disposable) {
                // This disposable is added to the shared SubscriptionHelpImpl, unlike the other
                // requests here, whose onDisposable does nothing.
                SubscriptionHelpImpl.getInstance().add(disposable);
            }

            @Override
            public void onSuccess(Object o) {
                Toast.makeText(QueryVideoDetailActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                // Clearing the reply target makes the next send a plain comment again; the detail
                // and list are then fetched again so the comment count and list show the new
                // entry.
                replyUserId = 0;
                commitId = 0;
                et_commit.setText("");
                getVideoDetail();
                getCommitList();
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable e) {
                Toast.makeText(QueryVideoDetailActivity.this, e.message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * imgRight, item_tv_share and detail_iv_share all open the share dialog, and detail_tv_send
     * and detail_iv_news both send the comment.
     */
    @OnClick({R.id.imgBack, R.id.imgRight, R.id.item_tv_love, R.id.item_tv_share, R.id.detail_tv_send,
            R.id.detail_iv_news, R.id.detail_iv_share})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgBack:
                // The keyboard is hidden before the animated finish so it does not stay on the
                // next screen.
                hideInput();
                Utils.animFinishActivity(this);
                break;
            case R.id.imgRight:
                shareVideoDetail();
                break;
            case R.id.item_tv_love:
                zan();
                break;
            case R.id.item_tv_share:
                shareVideoDetail();
                break;
            case R.id.detail_tv_send:
                commit();
                break;
            case R.id.detail_iv_news:
                commit();
                break;
            case R.id.detail_iv_share:
                shareVideoDetail();
                break;
        }

    }

    /**
     * Does nothing until a detail has loaded and video is set.
     */
    private void shareVideoDetail() {
        if (video != null)
            shareDialog(video);
    }

    @Override
    protected QueryVideoDetailPresenter initPresenter() {
        return new QueryVideoDetailPresenter();
    }

    @Override
    public void completed() {

    }

    /**
     * Set only in onSuccess when the response carries non-null data; the reply callback and
     * sharing both check it for null.
     */
    private VideoBean video = null;

    @Override
    public void onSuccess(Object t) {
        // Responses that are not a BaseBodyBean, or have null data, leave video and the views as
        // they were; data of another type throws ClassCastException on the cast.
        if (t instanceof BaseBodyBean) {
            VideoBean detail = (VideoBean) ((BaseBodyBean) t).getData();
            if (detail != null) {
                video = detail;
                showAdDetail(detail);
            }
        }
    }

    private void showAdDetail(final VideoBean video) {
        // The player takes the screen width and a 16:9 height, e.g. 1080 px wide gives 1080 * 9 /
        // 16 = 607.5, truncated to 607.
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width * 9f / 16f);
        mVideoPlayer.setLayoutParams(layoutParams);

        // The controller must be set before bindData and the play-over listener, both of which use
        // mController.
        setController(new TxVideoPlayerController(context));
        tvName.setText(video.getNickName());

        Utils.GlideImage2(context, video.getUserHeadImgUrl(), imgAvatar);
        // The phone and QQ rows are shown only when the value is non-null and non-empty, and
        // hidden otherwise.
        if (video.getMobile() != null && !"".equals(video.getMobile())) {
            tv_tel.setVisibility(View.VISIBLE);
            tv_tel.setText("tel:" + video.getMobile());
        } else {
            tv_tel.setVisibility(View.GONE);
        }
        if (video.getQq() != null && !"".equals(video.getQq())) {
            tv_qq.setVisibility(View.VISIBLE);
            tv_qq.setText("QQ:" + video.getQq());
        } else {
            tv_qq.setVisibility(View.GONE);
        }
        bindData(video);
        tvAddress.setText(video.getTitle());
        tvPhone.setText(video.getContent());
        tv_time.setText(Utils.getDateTime(Long.valueOf(video.getCreateTime())));
        tv_commit.setText(video.getCommentTimes());
        tv_love.setText(video.getPraiseTimes() + "");
        tv_share.setText(video.getShareTimes());

        mController.setPlayOverListener(new PlayOverListener() {
            @Override
            public void playOverAction(int currentPosition) {
            }
        });

        // A non-empty video URL shows the player and hides the grid; otherwise the grid shows the
        // post's images if there are any, through a new ImageAdapter that replaces the one from
        // initViews.
        if (!"".equals(video.getVideoUrl()) && video.getVideoUrl() != null) {
            mVideoPlayer.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            mVideoPlayer.setVisibility(View.GONE);
            if (video.getImgList() != null && video.getImgList().size() > 0) {
                ImageAdapter adapter = new ImageAdapter(context);
                adapter.setList(video.getImgList());
                gridView.setAdapter(adapter);
                gridView.setVisibility(View.VISIBLE);
            } else
                gridView.setVisibility(View.GONE);
        }
        // Any cell opens the image browser with the whole image list; the tapped position is not
        // passed on.
        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ImageViewBrowerActivity.class);
                intent.putStringArrayListExtra("imgs", (ArrayList<String>) video.getImgList());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Keeps the field and the player's controller pointing at the same object.
     */
    public void setController(TxVideoPlayerController controller) {
        mController = controller;
        mVideoPlayer.setController(mController);
    }

    public void bindData(VideoBean video) {
        mController.setTitle(video.getName());
        // The length is rounded to whole seconds and then turned into milliseconds, e.g. 12.6
        // becomes 13 and then 13000.
        mController.setLenght(Math.round(video.getVideoLength()) * 1000L);
        mController.setWatchNum(video.getSeeFee(), video.getAmount(), video.getProfit());
        mController.setVideoBean(video);
        if (video.getVideoUrl() != null) {
            // The player is set up only when there is a URL; for image posts the controller gets
            // the bean but no source.
            mVideoPlayer.setUp(video.getVideoUrl(), null);
        }

        String videoImage = video.getVideoImage();
        if (videoImage != null) {
            // Cover paths not starting with "http" are treated as relative and prefixed with the
            // site's base address before Glide loads them into the controller's image view.
            if (!videoImage.startsWith("http"))
                videoImage = "https://www.video-share.example" + videoImage;
            Glide.with(this).load(videoImage).crossFade().into(mController.imageView());
        }

    }

    @Override
    public void onFail(ExceptionHandler.ResponseThrowable e) {
        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show();
    }

    // Called on the main thread when an EventMessage is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // The event's content is ignored, so any posted EventMessage raises this video's share
        // count.
        share();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in onCreate and stops events reaching a
        // destroyed activity.
        super.onDestroy();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Likes the video, shows the server's rlt_msg and fetches the detail again so the like count
     * refreshes.
     */
    private void zan() {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");

        new LoveVideoModel().loveModel(map, new ResponseObserverReceive<BaseBodyBean>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(BaseBodyBean baseBodyBean) {
                Toast.makeText(QueryVideoDetailActivity.this, baseBodyBean.getRlt_msg(), Toast.LENGTH_LONG).show();
                getVideoDetail();
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable e) {
                Toast.makeText(QueryVideoDetailActivity.this, e.message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Raises the share count on the server, then fetches the detail again so the share counter
     * refreshes; only the EventMessage subscriber calls it.
     */
    private void share() {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");

        new PlusShareCountModel().plusShareCountModel(map, new ResponseObserverReceive<BaseBodyBean>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(BaseBodyBean baseBodyBean) {
                getVideoDetail();
                Toast.makeText(QueryVideoDetailActivity.this, baseBodyBean.getRlt_msg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable e) {
                Toast.makeText(QueryVideoDetailActivity.this, e.message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The link uses this.video's id while the other fields use the parameter; from
     * shareVideoDetail both are the same object.
     */
    private void shareDialog(final VideoBean video) {
        ShareWdiget wdiget = new ShareWdiget(context, R.style.DialogStyleBottom
                , "https://www.video-share.example/detail/detail.html?videoId=" + this.video.getId()
                , video.getTitle(), video.getContent(), video.getId() + "");
        wdiget.show();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the shared player when the screen is no longer visible stops playback in the
        // background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet, in which case nothing is
        // hidden.
        View v = context.getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
