/*
 * Shows the signed-in user's published videos as a paged list. onCreate binds the views, builds
 * the adapter and requests page 1. The presenter answers through onSuccess or onFail, and
 * scrolling to the bottom asks for the next page while more remain. Callbacks share verner (the
 * next page number), isLoading (which blocks overlapping requests) and videoDatas (which collects
 * every loaded page). Pull-to-refresh and a confirmed delete both clear the list and start again
 * from page 1. Playback resumes on start and resume; on stop it is suspended if Home was pressed
 * and released otherwise.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MineCollectionHolder;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.RefreshType;
import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.DeleteReleaseContentModel;
import cn.calbetor.lingqianba.mvp.presenter.QueryMyPersonalVideoPresenter;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.HomeKeyWatcher;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.VideoBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的界面-我发布的内容
 */
public class MyPersonalVideoActivity extends MvpActivity<QueryMyPersonalVideoPresenter> implements BaseView{

    @InjectView(R.id.imgBack)
    ImageView iv_back;
    @InjectView(R.id.tvTitle)
    TextView tv_title;
    /**
     * Total reported by the server in the last response, compared with videoDatas.size() to decide
     * whether more pages exist; it is still 0 when handed to the adapter constructor.
     */
    private int totalCount;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Next page to request, starting at 1; it rises only when a response carries items.
     */
    private int verner = 1;
    /**
     * Set just before each request and cleared in onSuccess and onFail, so the scroll-to-bottom
     * check cannot start a second request.
     */
    private boolean isLoading;
    private PersonalVideoListAdapter adapter;
    private View view;
    private List<VideoBean> videoDatas;

    /**
     * LOAD_MORE while fewer items are loaded than totalCount, LOAD_NO once all are in.
     */
    private RefreshType loadType =  RefreshType.LOAD_MORE; //枚举值
    private HomeKeyWatcher mHomeKeyWatcher;
    /**
     * True only between a Home press and the next onStart; onStop reads it to choose suspend or
     * release.
     */
    private boolean pressedHome;




    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypersonalvideo_layout);
        ButterKnife.inject(MyPersonalVideoActivity.this);
        tv_title.setText("我发布的内容");
        videoDatas = new ArrayList<>();
        // context must be set before the item decoration and the delete dialog read it.
        context = this;

        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;
            }
        });
        pressedHome = false;
        mHomeKeyWatcher.startWatch();

        verner = 1;
        // init creates the adapter and sends the first request, so it has to run before
        // adapter.setDelCallback below.
        init();
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context,10)));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animFinishActivity(MyPersonalVideoActivity.this);
            }
        });

        adapter.setDelCallback(new PersonalVideoListAdapter.DelCallback() {
            @Override
            public void callback(String videoId) {
                showCleanDialog(videoId);
            }
        });
    }

    /**
     * Builds the paging query: currPage from verner, a fixed page size of 3, and the stored token
     * (empty when none is saved). For example, after two non-empty pages verner is 3, so currPage
     * is "3".
     */
    private void requestList() {

        Map<String, String> map = new HashMap<>();
        map.put("currPage", ""+verner);
        map.put("pageSize", "3");
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", "")+"");
        isLoading = true;
        presenter.queryMyPersonalVideo(map);
    }

    @Override
    protected QueryMyPersonalVideoPresenter initPresenter() {
        return new QueryMyPersonalVideoPresenter();
    }

    /**
     * The adapter shares the videoDatas list, so later addAll and clear calls only need a notify
     * to show up.
     */
    private void init() {

        linearLayoutManager = new LinearLayoutManager(MyPersonalVideoActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new PersonalVideoListAdapter(MyPersonalVideoActivity.this,videoDatas,totalCount,false);
        mRecyclerView.setAdapter(adapter);
        // When a recycled row holds the player that is currently playing, that player is released
        // so playback does not go on in an off-screen row.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof MineCollectionHolder) {
                    MineCollectionHolder mholder = (MineCollectionHolder) holder;
                    if (mholder.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });
        requestList();
        setListener();
    }

    private void setListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and page 1 is requested again; the fresh items arrive
                // through onSuccess.
                videoDatas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;
                requestList();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last item visible. For example, with
                // the last visible position at 5 and an item count of 6, 5 + 1 >= 6 passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    if (isLoading) {
                        return;
                    }
                    if (loadType == RefreshType.LOAD_MORE) {
                        requestList();
                    } else {
                        // Once everything is loaded, the adapter's loading indicator is hidden
                        // instead of sending a request.
                        adapter.cancelLoading();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onStart() {
        // The watcher is started again and the flag cleared on each start, because onStop stops
        // the watcher.
        mHomeKeyWatcher.startWatch();
        pressedHome = false;
        super.onStart();
        // 设置当前进入视频列表界面时，重新进入视频继续播放
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // After Home the player is only suspended so it can resume later; any other way of leaving
        // releases it.
        if (pressedHome) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
        super.onStop();
        mHomeKeyWatcher.stopWatch();
    }

    @Override
    public void onSuccess(Object o) {
        // Only BaseBodyBean responses are handled. isLoading and the refresh spinner are cleared
        // before the data is read, so an exception while parsing still lets a later scroll or
        // refresh retry.
        if (o instanceof BaseBodyBean) {
            try{
                BaseBodyBean<VideoListBean> bean = (BaseBodyBean) o;
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                totalCount = bean.getData().getTotal();
                List<VideoBean> list = bean.getData().getList();
                // An empty page leaves verner unchanged, so the next request asks for the same
                // page again.
                if (list != null && list.size() > 0) {
                    videoDatas.addAll(list);
                    verner++;
                }
                // With a total of 7 and 3 per page, 6 items after two pages keeps LOAD_MORE; after
                // the third page 7 is not below 7, so the type becomes LOAD_NO.
                if(videoDatas.size()<totalCount){
                    loadType =  RefreshType.LOAD_MORE;
                    adapter.loading();
                }else{
                    loadType =  RefreshType.LOAD_NO;
                    adapter.cancelLoading();
                }

                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
        // verner is not advanced on failure, so the next scroll or refresh retries the same page.
        isLoading = false;
        swipeRefresh.setRefreshing(false);
        Toast.makeText(MyPersonalVideoActivity.this,responseThrowable.message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void completed() {

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs the presenter detach and subscription cancel before the injected
        // views are nulled.
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, so only the two buttons close
     * it; confirming starts the delete.
     */
    private void showCleanDialog(String videoId) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_error, null);
        mAlertDialog.setView(view);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        tvMsg.setText("确定要删除吗?");
        Button btConfirm = view.findViewById(R.id.btConfirm);
        btConfirm.setText("确定");
        Button btCancel = view.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.VISIBLE);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                del(videoId);
            }
        });
        mAlertDialog.show();
    }

    /**
     * Calls the model directly rather than the presenter. On success the whole list reloads from
     * page 1 instead of removing one row; on failure only a toast is shown and the list stays as
     * it was.
     */
    private void del(String videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("videoId",videoId);
        map.put("token", SharedPreferencesUtil.getValue("TOKEN","")+"");
        new DeleteReleaseContentModel().delContent(map, new ResponseObserverReceive<BaseBodyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(BaseBodyBean model) {
                videoDatas.clear();
                adapter.notifyDataSetChanged();
                verner =1;
                requestList();
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable e) {
                Toast.makeText(MyPersonalVideoActivity.this, e.message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }
}
