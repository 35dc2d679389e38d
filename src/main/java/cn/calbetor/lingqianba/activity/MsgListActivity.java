/*
 * Shows a paged list of messages with pull-to-refresh and load-on-scroll. requestDatas posts the
 * token, the current page number and a page size of 20. It appends the returned MsgBean list to
 * datas, which backs the adapter, and uses the reported total to decide whether more pages remain.
 * Refreshing restarts from page 1 with an empty list. Stopping a scroll at the end asks for the
 * next page while loadType allows it.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.RefreshType;
import cn.calbetor.lingqianba.adapter.MsgListAdapter;
import cn.calbetor.lingqianba.bean.MsgBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Starts as LOAD_MORE, so reaching the end before any response can still request a page. Each
     * response then resets it by comparing datas.size() with totalCount.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    private List<MsgBean> datas;
    private MsgListAdapter adapter;
    // 分页
    private int totalCount;
    /**
     * The next page to request, counting from 1. It advances only after a non-empty page arrives
     * and is reset to 1 on refresh.
     */
    private int verner = 1;
    // 布局管理
    private LinearLayoutManager linearLayoutManager;
    /** True while a page request is in flight; reaching the end of the list asks for no page then. */
    private boolean isLoading;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);

        ButterKnife.inject(this);
        context = this;
        tvTitle.setText("消息");
        imgBack.setOnClickListener(this);
        initData();
        setListener();
    }

    /**
     * 初始化
     */
    private void initData(){
        datas = new ArrayList<>();
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context, 10)));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // totalCount is still its default of 0 here, because the first request is only sent
        // afterwards.
        adapter = new MsgListAdapter(this, datas, totalCount);
        recyclerView.setAdapter(adapter);

        requestDatas();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                Utils.animFinishActivity(context);
                break;
            default:break;
        }
    }

    /**
     * 下拉刷新和滑到底部加载更多
     */
    private void setListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified before the request, so old rows
                // disappear at once and page 1 is not appended after stale entries.
                datas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;
                requestDatas();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Converts the last visible index to a count. With 20 items and index 19 visible,
                // 20 >= getItemCount(), so the end counts as reached.
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition() + 1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition >= adapter.getItemCount()) {
                    // 最后一个item
                    if (loadType == RefreshType.LOAD_MORE){
                        if (isLoading) {
                            return;
                        }
                        requestDatas();
                    }else {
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

    private void requestDatas() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("currPage",verner);
        params.put("pageSize",20);
        isLoading = true;
        new KHttpRequest(context, "https://www.backend.example/api/useMessage",true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject all = new JSONObject(response);
                    // The payload sits under the key held in Utils.data, with the overall count in
                    // "total" and the current page in "list".
                    JSONObject data = all.optJSONObject(Utils.data);
                    if (data == null || data.optJSONArray("list") == null) {
                        return;
                    }

                    totalCount = data.optInt("total");

                    JSONArray dataArray = data.optJSONArray("list");
                    List<MsgBean> list = JSON.parseArray(dataArray.toString(), MsgBean.class);
                    // An empty or null page leaves verner unchanged, so the same page number is
                    // asked for again next time.
                    if (list != null && list.size() > 0){
                        datas.addAll(list);
                        verner++;
                    }
                    // More pages remain while fewer items are held than the total. With a total of
                    // 45 and pages of 20, datas holds 40 after two pages, so loading continues.
                    // The third page brings 5, 45 is not below 45, and loadType becomes LOAD_NO.
                    if (datas.size() < totalCount){
                        loadType = RefreshType.LOAD_MORE;
                        adapter.loading();
                    }else {
                        loadType = RefreshType.LOAD_NO;
                        adapter.cancelLoading();
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                isLoading = false;
                swipeRefresh.setRefreshing(false);
            }
        },params);
    }
}
