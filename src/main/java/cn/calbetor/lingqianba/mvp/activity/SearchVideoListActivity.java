/*
 * Shows a paged, searchable list of videos. The search box, the search button and pull-to-refresh
 * all clear the list, set the page to 1 and ask the presenter for results. Those results come back
 * through onSuccess and are appended to the shared datas list that the adapter renders. A scroll
 * listener fetches again when the last row is visible, no page request is out and loadType allows
 * it; onSuccess sets loadType by comparing the loaded count with the server total. Row actions
 * (share, like, collect, navigate, coupon) send their own KHttpRequest form posts, whose callbacks
 * update the same VideoBean entries and the tapped views.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.RefreshType;
import cn.calbetor.lingqianba.adapter.LingquYouhuiAdapter;
import cn.calbetor.lingqianba.bean.CouponBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.listener.PopListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.presenter.SearchPersonalVideoPresenter;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.ShareWdiget;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoListActivity extends MvpActivity<SearchPersonalVideoPresenter> implements BaseView, View.OnClickListener {

    @InjectView(R.id.relativeCancle)
    RelativeLayout relativeCancle;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to the adapter in initData; afterwards it is only cleared or appended
     * to, never reassigned, so the adapter keeps rendering this same instance.
     */
    private List<VideoBean> datas;
    /**
     * Server-reported number of matching videos, overwritten by every successful page; onSuccess
     * compares datas.size() against it to decide whether more pages exist.
     */
    private int totalCount;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PersonalVideoListAdapter adapter;
    @InjectView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent as currPage; every path that clears datas resets it to 1, and a page that
     * returned at least one video advances it.
     */
    private int currentPage = 1;
    /**
     * True while a page request is out; reaching the bottom asks for no page meanwhile.
     */
    private boolean isLoading;
    /**
     * Decides what reaching the bottom does: LOAD_MORE requests again, LOAD_NO only hides the
     * loading footer. It starts as LOAD_MORE and is reassigned after every page.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    @InjectView(R.id.etSearch)
    EditText etSearch;
    @InjectView(R.id.linearSearch)
    LinearLayout linearSearch;
    /**
     * Incremented once for each page that returned at least one video.
     */
    private int verner = 1;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        // Must run after setContentView so the @InjectView fields are filled, and before initData
        // and setListener, which dereference them.
        ButterKnife.inject(this);
        // Assigned before initData because the item spacing and the adapter's callbacks use
        // context.
        context = this;
        relativeCancle.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
        initData();
        setListener();
    }

    private void initData() {
        datas = new ArrayList<>();
        // Puts a 10dp gap between rows, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context, 10)));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets datas by reference; totalCount is still 0 here because no page has
        // loaded yet.
        adapter = new PersonalVideoListAdapter(this, datas, totalCount, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the search body from the stored token and city, the current page and the search text,
     * then hands it to the presenter; the answer arrives later in onSuccess or onFail. pageSize is
     * fixed at 3, so one page holds at most three videos.
     */
    private void requestDatas() {
        Map<String, String> body = new HashMap<>();
        // Appending "" turns whatever getValue returns into a String for the Map<String, String>
        // body.
        body.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");
        body.put("currPage", currentPage + "");
        body.put("pageSize", "3");
        body.put("cityId", SharedPreferencesUtil.getValue("CITYID ", "") + "");
        body.put("searchKey", getEtStr(etSearch));
        isLoading = true;
        presenter.searchPersonalVideo(body);
    }

    private void setListener() {
        adapter.setShareListener(new ShareListener() {
            @Override
            public void shareListener(final int position, View view, final ImageView imgZan) {
                // The share dialog is built from the item at the tapped position: its id goes into
                // the share link, and its name and meal name become the shared text.
                final ShareWdiget shareboard = new ShareWdiget(context, R.style.DialogStyleBottom, "https://www.app.example/share/detail?videoId=" + datas.get(position).getId(), datas.get(position).getName(), datas.get(position).getMealName(), position, view);
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void collectionAction(int index) {
                        // the collected state is checked on the shared item
                        if (datas.get(position).getIsCollection() == 0) {
                            requestAddVideo(datas.get(index), 1, null, index, null);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(context, "您已经收藏过啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Closes the share dialog, then opens the map chooser with the seller address
                    // and the coordinates converted to strings, anchored on linearSearch.
                    @Override
                    public void daohangAction(int position) {
                        shareboard.dismiss();
                        Utils.showMapDialog(context, datas.get(position).getSellerAddress(), String.valueOf(datas.get(position).getLatitude()), String.valueOf(datas.get(position).getLongitude()), linearSearch);
                    }

                    @Override
                    public void dianzanAction(int position, View view) {
                        // Likes only once: an item with isLike 0 sends a type-2 request. The view
                        // and imgZan passed along let the response update the counter and the
                        // icon. Otherwise the user is told it is already liked.
                        if (datas.get(position).getIsLike() == 0) {
                            requestAddVideo(datas.get(position), 2, view, position, imgZan);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(context, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

            @Override
            public void dianzanListener(int position, View view, ImageView imgZan) {
                // The row's own like button sends the type-2 request directly, without checking
                // isLike here.
                requestAddVideo(datas.get(position), 2, view, position, imgZan);
            }

            @Override
            public void lingquanListener(int position, TextView tvLingQuan) {
                // Queries the coupons available for this row's video first; the picker dialog
                // opens only if the query returns some.
                requestQueryVideo(datas.get(position), tvLingQuan);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and notifies the adapter before reloading, so old rows disappear
                // at once. Page 1 is then fetched with the current search text.
                datas.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                requestDatas();
            }
        });
        etSearch.setHint("搜索内容");
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it; any
                // other action returns false so default handling still applies. The keyboard is
                // closed first, and empty text triggers no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.closeInoutDecorView(context);
                    if (TextUtils.isEmpty(getEtStr(etSearch))) {
                        return true;
                    } else if (TextUtils.isEmpty(getEtStr(etSearch))) {
                        Toast.makeText(context, "请填写内容后搜索", Toast.LENGTH_SHORT).show();
                    } else {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 1;
                        requestDatas();
                    }
                    return true;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row showing. Example: if the adapter
                // reports 4 items and the last visible position is 3, then 3 + 1 >= 4 and the
                // branch runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    if (isLoading) {
                        return;
                    }
                    if (loadType == RefreshType.LOAD_MORE) {
                        requestDatas();
                    } else {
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
    public void onClick(View v) {
        // Cancel finishes the screen with its exit animation. The search button repeats the
        // empty-text check with a toast, then reloads from page 1.
        switch (v.getId()) {
            case R.id.relativeCancle:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearSearch:
                if (TextUtils.isEmpty(getEtStr(etSearch))) {
                    Toast.makeText(context, "请填写内容后搜索", Toast.LENGTH_SHORT).show();
                } else {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    requestDatas();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player singleton when the activity leaves the foreground, so no
        // video keeps playing in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the player first (for example to leave full screen). Only if the player
            // does not consume it does the activity finish, run its exit animation and call
            // removeActivity.
            if (NiceVideoPlayerManager.instance().onBackPressd()) {
                return true;
            }
            context.finish();
            Utils.finishAnim(context);
            removeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }

    /**
     * Reports the video's profit amount for its city. Both callbacks are empty, so the outcome
     * never shows in the UI.
     */
    private void requestShouyi(VideoBean videoBean) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        body.put("videoId", videoBean.getId());
        body.put("cityId", videoBean.getCityId());
        body.put("money", videoBean.getProfit());
        KHttpRequest request = new KHttpRequest(context, "https://www.app.example/api/videoProfit", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onResponse(String returnData) {

            }
        }, body);
    }

    /**
     * type 1 means collect and type 2 means like, as the callers use them. Like calls pass the
     * counter view, position and imgZan; collect calls pass null views. tvLike must be a TextView
     * because the response casts it. Failures are silent.
     */
    private void requestAddVideo(final VideoBean videoBean, final int type, final View tvLike, final int position, final ImageView imgZan) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        body.put("videoId", videoBean.getId());
        body.put("videoType", type);
        KHttpRequest request = new KHttpRequest(context, "https://www.app.example/api/myVideoAdd", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onResponse(String returnData) {
                // Only like calls pass a view, so only they update the count locally. Example:
                // praiseNum 5 becomes 6, is shown, the icon turns red and isLike becomes 1, so a
                // later like from the share dialog shows the already-liked toast.
                if (tvLike != null && position != -1) {
                    int praiseNum = datas.get(position).getPraiseNum() + 1;
                    datas.get(position).setPraiseNum(praiseNum);
                    ((TextView) tvLike).setText(String.valueOf(praiseNum));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView) tvLike).setTextColor(context.getResources().getColor(R.color.mainColor));
                    datas.get(position).setIsLike(1);
                }
                // Marking isCollection 1 makes a later collect attempt from the share dialog show
                // the already-collected toast instead of posting again.
                if (type == 1) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    datas.get(position).setIsCollection(1);
                }
            }
        }, body);
    }

    /*查询可领取的优惠券*/
    private void requestQueryVideo(final VideoBean videoBeanItem, final TextView tvLingQuan) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        body.put("videoId", videoBeanItem.getId());
        KHttpRequest request = new KHttpRequest(context, "https://www.app.example/api/couponQuery", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onResponse(String returnData) {
                // Reads the array under the Utils.data key and maps it into CouponBean objects
                // with fastjson. A non-empty list opens the picker; a missing or empty array shows
                // a toast. JSON errors are only printed.
                try {
                    JSONObject object = new JSONObject(returnData);
                    JSONArray array = object.optJSONArray(Utils.data);
                    if (array != null && array.toString().length() > 0) {
                        List<CouponBean> couponDatas = JSON.parseArray(array.toString(), CouponBean.class);
                        if (couponDatas != null && couponDatas.size() > 0) {
                            showLingQuYouhuiDialog(couponDatas, tvLingQuan, videoBeanItem);
                        } else {
                            Toast.makeText(context, "未获取到优惠券", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "未获取到优惠券", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, body);
    }

    /*显示优惠券对话框*/
    private void showLingQuYouhuiDialog(final List<CouponBean> couponDatas, final TextView tvLingQuan, final VideoBean videoBeanItem) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_lingqu_youhui, null);
        ListView listView = (ListView) inflate.findViewById(R.id.ypuListView);
        LingquYouhuiAdapter lingquYouhuiAdapter = new LingquYouhuiAdapter(context, couponDatas);
        // Sizes the list to its rows: more than 3 coupons get 420dp + 20dp, 2 get 280dp + 10dp and
        // 1 gets 140dp. Exactly 3 keeps the height from the layout.
        if (couponDatas.size() > 3) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context, 420) + Utils.dpToPx(context, 20);
            listView.setLayoutParams(layoutParams);
        } else if (couponDatas.size() == 2) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context, 280) + Utils.dpToPx(context, 10);
            listView.setLayoutParams(layoutParams);
        } else if (couponDatas.size() == 1) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context, 140);
            listView.setLayoutParams(layoutParams);
        }
        // Picking a coupon closes the dialog and claims that coupon, passing its own video id and
        // coupon id.
        lingquYouhuiAdapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                mAlertDialog.dismiss();
                requestLingQuYouhui(couponDatas.get(position).getVideoId(), couponDatas.get(position).getId(), tvLingQuan, videoBeanItem);
            }
        });
        listView.setAdapter(lingquYouhuiAdapter);
        mAlertDialog.setView(inflate);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /*领取优惠券*/
    private void requestLingQuYouhui(long videoId, long couponId, final TextView tvLingQuan, final VideoBean videoBeanItem) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        body.put("videoId", videoId);
        body.put("couponId", couponId);
        KHttpRequest request = new KHttpRequest(context, "https://www.app.example/api/couponReceive", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onResponse(String returnData) {
                // Any response first marks the item as unable to claim and greys out the button,
                // so the button is disabled even when the reply cannot be parsed. The server's
                // rlt_msg text is then shown as a toast.
                try {
                    videoBeanItem.setIsAbleCoupon(0);
                    tvLingQuan.setBackgroundResource(R.drawable.gray_frame);
                    tvLingQuan.setTextColor(context.getResources().getColor(R.color.white));
                    JSONObject object = new JSONObject(returnData);
                    Toast.makeText(context, object.optString("rlt_msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, body);
    }

    @Override
    protected SearchPersonalVideoPresenter initPresenter() {
        return new SearchPersonalVideoPresenter();
    }

    /**
     * Only BaseBodyBean results are handled, and their data is cast to VideoListBean. The refresh
     * spinner is stopped before the cast; any exception after that is printed and leaves the list
     * as it was.
     */
    @Override
    public void onSuccess(Object result) {
        if (result instanceof BaseBodyBean) {
            try {
                BaseBodyBean baseBodyBean = (BaseBodyBean) result;
                isLoading = false;
                refreshLayout.setRefreshing(false);
                totalCount = ((VideoListBean) baseBodyBean.getData()).getTotal();
                List<VideoBean> videoBeans = ((VideoListBean) baseBodyBean.getData()).getList();
                // An empty or missing page leaves datas unchanged.
                if (videoBeans != null && videoBeans.size() > 0) {
                    datas.addAll(videoBeans);
                    currentPage++;
                    verner++;
                }
                // Example: total 7 with 6 loaded keeps LOAD_MORE and shows the loading footer;
                // with 7 loaded it switches to LOAD_NO and removes the footer.
                if (datas.size() < totalCount) {
                    loadType = RefreshType.LOAD_MORE;
                    adapter.loading();
                } else {
                    loadType = RefreshType.LOAD_NO;
                    adapter.cancelLoading();
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
        // Ends the request and the refresh spinner, then shows the failure message as a long toast.
        isLoading = false;
        refreshLayout.setRefreshing(false);
        Toast.makeText(this, responseThrowable.message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void completed() {

    }
}
