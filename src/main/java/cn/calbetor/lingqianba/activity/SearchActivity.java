/*
 * Shows a paged video list fetched from a list endpoint, with pull-to-refresh and load-more.
 * onCreate binds the views and sets up a vertical RecyclerView whose adapter shares the datas
 * list, then requests the first page. VideoFragListener then either clears the list and reloads,
 * or appends the next page, both through requestDatas, which updates currentPage and totalCount
 * from each reply. The video player is released on stop and gets the first chance at the back key.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.adapter.VideoListAdapter;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.PullToRefreshLayout;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.VideoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.relativeCancle)
    RelativeLayout relativeCancle;
    private LinearLayoutManager linearLayoutManager;
    private VideoListAdapter adapter;
    /**
     * The adapter holds this same list, so each change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<VideoBean> datas;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    /**
     * currentPage is the number of pages appended so far, 0 before the first reply. totalCount
     * keeps the total from the latest successful reply.
     */
    private int currentPage;
    private int totalCount;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        context=this;
        relativeCancle.setOnClickListener(this);
        initData();
        setListener();
    }
    private void initData() {
        datas = new ArrayList<>();
        // Spaces the rows 10 dp apart, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context, 10)));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoListAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        // The first load passes a null view and true as the flag. Refresh and load-more calls pass
        // their view and false.
        requestDatas(null, "", true);
        refreshView.setOnRefreshListener(new VideoFragListener());
    }
    /**
     * 请求视频列表
     *
     * @param view 刷新控件，不为空时请求成功后结束加载状态
     */
    private void requestDatas(final PullToRefreshLayout view, String keyword, boolean ifShow) {
        String url = "https://www.app-api.example/api/videoList";
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        // currentPage counts the pages loaded, so currPage asks for the one after them (pages
        // start at 1). keyword is never sent.
        params.put("currPage", currentPage + 1);
        // Each page holds at most two items. For example, after pages 1 and 2 have loaded,
        // currentPage is 2 and the next request asks for currPage 3.
        params.put("pageSize", 2);
        params.put("cityId", SharedPreferencesUtil.getValue("CITYID ", ""));
        params.put("videoTypeId", 0);
        new KHttpRequest(context, url, ifShow).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject object = obj.optJSONObject(Utils.data);
                    // If the reply lacks data or its list, the pull ends with code 1, the same
                    // code as onFailure, and currentPage is left unchanged.
                    if (object == null || object.optJSONArray("list") == null) {
                        if (view != null) {
                            view.loadmoreFinish(1);
                        }
                        return;
                    }
                    totalCount = object.optInt("total");
                    List<VideoBean> home = JSON.parseArray(object.optJSONArray("list").toString(), VideoBean.class);
                    // The page count advances only when items arrive, so an empty reply leaves
                    // currentPage as it was and the next request asks for the same page again.
                    if (home != null && home.size() > 0) {
                        datas.addAll(home);
                        currentPage++;
                    }
                    adapter.notifyDataSetChanged();
                    // The first load passes a null view, so only refresh and load-more calls end
                    // the pull state.
                    if (view != null) {
                        view.loadmoreFinish(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                // The first load has no view, so a failure there shows nothing. Pull requests end
                // their loading state with code 1.
                if (view != null) {
                    view.loadmoreFinish(1);
                }
            }
        }, params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeCancle:
                Utils.animFinishActivity(this);
                break;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player when the screen is no longer visible, so playback does not
        // continue behind other screens.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first. Only if it does not consume the key does
            // the block below run, which it then always does for the back key.
            if (NiceVideoPlayerManager.instance().onBackPressd()) return true;
            {
                context.finish();
                Utils.finishAnim(context);
                removeActivity();
                // Returns true after finishing, so the default back handling does not run a second
                // time.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
    /**
     * 上拉加载下拉刷新
     */
    class VideoFragListener implements PullToRefreshLayout.OnRefreshListener {
        //刷新事件
        @Override
        public void onRefresh(PullToRefreshLayout view) {
            currentPage = 0;
            datas.clear();
            // Notifies right after clearing, so the RecyclerView drops the old rows at once
            // instead of keeping them until the reply arrives.
            adapter.notifyDataSetChanged();
            requestDatas(view, "", false);
        }

        //加载更多
        @Override
        public void onLoadMore(PullToRefreshLayout view) {
            int current = datas.size();
            int total = totalCount;
            requestDatas(view, "", false);
        }
    }
    private void setListener() {

    }
}
