/*
 * Shows the signed-in user's coupons as a paged vertical list and fetches 20 items per page from
 * the server, sending the stored token and a search key. The state shared between the callbacks is
 * the page counter verner, the append-only list datas that the adapter also holds, and loadType.
 * loadType decides whether scrolling to the end asks for another page. Each successful response
 * appends its items, advances the page and recomputes loadType. Pull-to-refresh, using a coupon
 * and returning from search (request code 12) each clear the list, set verner back to 1 and
 * request page one again.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.RefreshType;
import cn.calbetor.lingqianba.adapter.MineCouponAdapter;
import cn.calbetor.lingqianba.bean.CouponBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCouponActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this same list, so it is only cleared and appended in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<CouponBean> datas;
    private MineCouponAdapter adapter;
    /**
     * Total reported by the last response, compared with datas.size(). The adapter got this value
     * at construction, when it was still 0, because an int is passed by value; later updates stay
     * in this field.
     */
    private int totalCount;
    /**
     * Next page to request, counting from 1. It advances only when a page returns at least one
     * item.
     */
    private int verner = 1;
    /**
     * Starts as LOAD_MORE so that reaching the end of the list can trigger a request before the
     * first response arrives.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    /**
     * Sent as searchKey with every page request. It is set from the search screen's result and
     * reset to empty on refresh or after a coupon is used.
     */
    private String keyWords;
    /** True while a page request is in flight; reaching the end of the list asks for no page then. */
    private boolean isLoading;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coupon);
        ButterKnife.inject(this);
        // context is set before initData, which uses it for the item spacing and the HTTP
        // requests.
        context = this;
        imgRight.setImageDrawable(getResources().getDrawable(R.drawable.search_bai));
        linearRight.setVisibility(View.VISIBLE);
        tvTitle.setText("我的优惠券");
        imgBack.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        initData();
    }

    private void initData() {
        datas = new ArrayList<>();
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(Utils.dpToPx(context, 10.0F)));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Shares datas with the adapter, so every later addAll or clear only needs a
        // notifyDataSetChanged.
        adapter = new MineCouponAdapter(MineCouponActivity.this, datas, totalCount);
        recyclerView.setAdapter(adapter);
        keyWords = "";
        // The first load passes true, while pull-to-refresh passes false because the swipe spinner
        // already shows progress.
        requestDatas(true);
        setListener();
    }

    private void setListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are cleared and the page reset before the request, so the response
                // fills the list from page one. Clearing keyWords also drops any active search
                // filter.
                datas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;
                keyWords = "";
                requestDatas(false);
            }
        });
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Checks only when scrolling stops. For example, with 21 adapter items and
                        // last visible position 20, 20 + 1 >= 21 counts as reaching the end.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                            if ((lastItem + 1) >= adapter.getItemCount()) {
                                // Asks for the next page only while the last response reported
                                // more items; otherwise it hides the adapter's loading indicator.
                                if (loadType == RefreshType.LOAD_MORE) {
                                    if (isLoading) {
                                        return;
                                    }
                                    requestDatas(false);
                                } else {
                                    adapter.cancelLoading();
                                }
                            }
                        }
                    }
                }
        );
        // The adapter reports the id of the coupon the user chose to use.
        adapter.setUseCouponListener(new MineCouponAdapter.UseCouponListener() {
            @Override
            public void useCouponAction(long couponId) {
                requestUseCoupon(couponId);
            }
        });
    }

    /**
     * Posts the token and coupon id. Any response reloads the list from page one with the filter
     * cleared, so the used coupon's new state is shown; a failure changes nothing.
     */
    private void requestUseCoupon(long couponId) {
        LinkedHashMap<String, Object> mapParmas = new LinkedHashMap<>();
        mapParmas.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        mapParmas.put("couponId", couponId);
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/useCoupon", true);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String responseStr) {
                datas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;
                keyWords = "";
                requestDatas(true);
            }

            @Override
            public void onFailure(String errorStr) {

            }
        }, mapParmas);
    }

    /**
     * Builds the form parameters from the shared page and keyword state, so callers must set
     * verner and keyWords before calling.
     */
    private void requestDatas(boolean showDialog) {
        LinkedHashMap<String, Object> mapParmas = new LinkedHashMap<>();
        mapParmas.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        mapParmas.put("currPage", verner);
        mapParmas.put("pageSize", 20);
        mapParmas.put("searchKey", keyWords);
        isLoading = true;
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/userCoupon", showDialog);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String responseStr) {
                if (isDestroyed()) {
                    return;
                }
                isLoading = false;
                try {
                    Log.e("优惠券列表：", responseStr);
                    swipeRefresh.setRefreshing(false);
                    // The total and the list are read from the object stored under the key
                    // Utils.data.
                    JSONObject object = new JSONObject(responseStr).optJSONObject(Utils.data);
                    if (object == null || object.optJSONArray("list") == null) {
                        return;
                    }
                    totalCount = object.optInt("total");
                    List<CouponBean> listDatas = JSON.parseArray(object.optJSONArray("list").toString(), CouponBean.class);
                    // An empty page leaves verner unchanged, so the next request asks for the same
                    // page again.
                    if (listDatas != null && listDatas.size() > 0) {
                        datas.addAll(listDatas);
                        verner++;
                    }
                    // Example: with total 45, two pages give 40 items, which is below 45, so
                    // loading continues with verner at 3. A third page of 5 brings the count to 45
                    // and loadType becomes LOAD_NO.
                    if (datas.size() < totalCount) {
                        loadType = RefreshType.LOAD_MORE;
                        adapter.loading();
                    } else {
                        loadType = RefreshType.LOAD_NO;
                        adapter.cancelLoading();
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorStr) {
                if (isDestroyed()) {
                    return;
                }
                isLoading = false;
                swipeRefresh.setRefreshing(false);
            }
        }, mapParmas);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(MineCouponActivity.this);
                break;
            case R.id.imgRight:
                // Opens the search screen with request code 12; its answer comes back in
                // onActivityResult.
                Utils.animStartActivityForResult(MineCouponActivity.this, SearchResultActivity.class, 12);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the search screen returns RESULT_OK for code 12. It then reloads from
        // page one with the returned keyWords extra as the filter.
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                keyWords = data.getStringExtra("keyWords");
                datas.clear();
                verner = 1;
                adapter.notifyDataSetChanged();
                requestDatas(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
