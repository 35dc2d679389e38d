/*
 * Searches videos by keyword and shows the results as a paged, pull-to-refresh list, with share,
 * like, collect, navigation and coupon actions on each item. A search from the keyboard or the
 * search control clears datas, resets currentPage to 1 and calls requestDatas. requestDatas
 * appends each returned page to datas and sets loadType by comparing the list size with
 * totalCount. Scrolling to the bottom while loadType is LOAD_MORE fetches the next page. The
 * adapter is built over the datas list, so each change is followed by a notify call. Item
 * callbacks send requests that update the matching VideoBean and its views when they answer.
 */
package cn.calbetor.lingqianba.activity;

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

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.RefreshType;
import cn.calbetor.lingqianba.adapter.LingquYouhuiAdapter;
import cn.calbetor.lingqianba.adapter.MineCollectionAdapter;
import cn.calbetor.lingqianba.bean.CouponBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.listener.PopListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.ShareWdiget;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.VideoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果
 */

public class SearchVideoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built over datas itself, so adding to or clearing datas changes what it shows once it is
     * notified.
     */
    private MineCollectionAdapter adapter;
    private List<VideoBean> datas;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Total number of matches last reported by the server; it is compared with datas.size() to
     * decide whether more pages remain.
     */
    private int totalCount;
    /**
     * Next page to request, starting at 1; it advances only when a page returns at least one item.
     */
    private int currentPage = 1;
    /**
     * LOAD_MORE lets a scroll to the bottom fetch another page; LOAD_NO stops that once all
     * totalCount items are loaded.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    /**
     * True while a page request is in flight; a scroll to the bottom asks for no page until it
     * answers.
     */
    private boolean isLoading;
    @InjectView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.relativeCancle)
    RelativeLayout relativeCancle;
    @InjectView(R.id.etSearch)
    EditText etSearch;
    @InjectView(R.id.linearSearch)
    LinearLayout linearSearch;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        // Binds the views before initData and setListener use them.
        ButterKnife.inject(this);
        context = this;
        relativeCancle.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
        // initData must run first, because setListener registers on the adapter that initData
        // creates.
        initData();
        setListener();
    }

    private void initData() {
        datas = new ArrayList<>();
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context, 10)));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // totalCount is still 0 here, since no page has been loaded yet.
        adapter = new MineCollectionAdapter(this, datas, totalCount, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 请求列表数据
     */
    private void requestDatas(boolean isloading) {
        // Builds the form for one page of results. The search key is read from the field at call
        // time, so every page follows the text currently typed. The caller's isloading flag goes
        // to KHttpRequest unchanged: a keyboard or button search passes true, while a refresh or
        // scroll load passes false.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("currPage", currentPage);
        // Pages hold three items. With a total of 7, the list fills after requests for pages 1, 2
        // and 3, giving 3, 6 and then 7 items.
        params.put("pageSize", 3);
        params.put("cityId", SharedPreferencesUtil.getValue("CITYID ", ""));
        params.put("searchKey",getEtStr(etSearch));
        isLoading = true;
        new KHttpRequest(context, "https://www.shop.example/api/videoSearch", isloading).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Stops the refresh spinner first, so it ends even when the parsing below
                    // throws.
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                    JSONObject yeInfo = new JSONObject(result);
                    JSONObject data = yeInfo.optJSONObject(Utils.data);
                    if (data == null || data.optJSONArray("list") == null) {
                        return;
                    }
                    // total is read again on every page; a missing value reads as 0.
                    totalCount = data.optInt("total");
                    List<VideoBean> list = JSON.parseArray(data.optJSONArray("list").toString(), VideoBean.class);
                    // An empty page leaves currentPage unchanged, so the next bottom scroll asks
                    // for the same page again.
                    if (list != null && list.size() > 0) {
                        datas.addAll(list);
                        currentPage++;
                    }
                    // Example: with totalCount 7 and 6 items loaded, loadType stays LOAD_MORE;
                    // once the seventh arrives, datas.size() equals 7 and loading stops with
                    // LOAD_NO.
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
            public void onFailure(String result) {
                // Only the spinner and isLoading are reset on failure. datas, currentPage and
                // loadType stay as they were, so a later bottom scroll retries the same page.
                refreshLayout.setRefreshing(false);
                isLoading = false;
            }
        }, params);
    }

    /**
     * 监听
     */
    private void setListener() {
        // Item callbacks receive an adapter position and use it to index datas, which matches
        // because the adapter is backed by the same list.
        adapter.setShareListener(new ShareListener() {
            @Override
            public void shareListener(int position, View view, ImageView imgZan) {
                // The share dialog gets the item's detail link, name and meal name, plus the
                // position and view that it hands back through PopListener.
                ShareWdiget shareboard = new ShareWdiget(context, R.style.DialogStyleBottom, "https://www.shop.example/app/detail?videoId=" + datas.get(position).getId(), datas.get(position).getName(), datas.get(position).getMealName(), position, view);
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void collectionAction(int position1) {
                        // Collecting is sent only for an item not yet collected. collectionType 1
                        // marks a collect request, and the null views skip the like updates in
                        // requestAddVideo.
                        if (datas.get(position).getIsCollection() == 0) {
                            requestAddVideo(datas.get(position1), 1, null, position1, null);
                            shareboard.dismiss();

                        } else {
                            Toast.makeText(context, "您已经收藏过啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void daohangAction(int position1) {
                        shareboard.dismiss();
                        // Opens the map choice with the seller's address and its coordinates
                        // converted to strings, passing linearSearch as the view argument.
                        Utils.showMapDialog(context, datas.get(position1).getSellerAddress(), String.valueOf(datas.get(position1).getLatitude()), String.valueOf(datas.get(position1).getLongitude()), linearSearch);
                    }

                    @Override
                    public void dianzanAction(int position1, View textView) {
                        // A like is sent only for an item not liked yet; the text view and imgZan
                        // are passed so the response can update the count and the icon.
                        if (datas.get(position1).getIsLike() == 0) {
                            requestAddVideo(datas.get(position1), 2, textView, position1, imgZan);
                            shareboard.dismiss();

                        } else {
                            Toast.makeText(context, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void dianzanListener(int position, View textView, ImageView imgZan) {
                // The direct like button sends collectionType 2 without checking isLike first.
                requestAddVideo(datas.get(position), 2, textView, position, imgZan);
            }

            @Override
            public void lingquanListener(int position, TextView tvLingQuan) {
                // Queries the item's coupons; tvLingQuan is carried through so that a later claim
                // can grey it out.
                requestQueryVideo(datas.get(position), tvLingQuan);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and restarts at page 1, so the refreshed results replace the old
                // ones instead of being appended to them.
                datas.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                requestDatas(false);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    Utils.closeInoutDecorView(context);
                    if (TextUtils.isEmpty(getEtStr(etSearch))){

                    }else {
                        if (TextUtils.isEmpty(getEtStr(etSearch))) {
                            Toast.makeText(context, "请填写内容后搜索", Toast.LENGTH_SHORT).show();
                        } else {
                            // As with the search control, a new search clears the old results and
                            // starts again from page 1 before the request.
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            currentPage=1;
                            requestDatas(true);
                        }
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
                // The bottom check runs only when scrolling stops, so a fling sends a single
                // request when it settles rather than one per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {   //判断停止
                    // Example: with 4 items and a last visible index of 3, 3 + 1 >= 4 counts as
                    // reaching the bottom.
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    //判断是否滚动到底部
                    if (lastVisibleItem + 1 >= totalItemCount) {
                        // LOAD_MORE fetches the page in currentPage unless one is still on its
                        // way; otherwise the adapter's loading indicator is cancelled.
                        if (isLoading) {
                            return;
                        }
                        if (loadType == RefreshType.LOAD_MORE) {
                            requestDatas(false);
                        } else {
                            adapter.cancelLoading();
                        }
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
        switch (v.getId()) {
            case R.id.relativeCancle:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearSearch:
                // The search control refuses an empty keyword with a toast. Otherwise it resets
                // datas and currentPage before the request, as the keyboard path does.
                if (TextUtils.isEmpty(getEtStr(etSearch))) {
                    Toast.makeText(context, "请填写内容后搜索", Toast.LENGTH_SHORT).show();
                } else {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    requestDatas(true);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by NiceVideoPlayerManager whenever this screen stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The player handles the back key first; if it consumes the key, the activity stays
            // open.
            if (NiceVideoPlayerManager.instance().onBackPressd()) return true;
            // Otherwise the activity finishes with its exit animation and is passed to
            // removeActivity.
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
        // Nulls the injected view fields after destruction.
        ButterKnife.reset(this);
    }

    /**
     * 领取收益
     */
    private void requestShouyi(VideoBean videoBean) {
        // Sends the video's id, city and profit to claim earnings; both callbacks ignore the
        // answer.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("videoId", videoBean.getId());
        params.put("cityId", videoBean.getCityId());
        params.put("money", videoBean.getProfit());
        new KHttpRequest(context, "https://www.shop.example/api/videoProfit", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onFailure(String result) {
            }
        }, params);
    }

    /**
     * 点赞、收藏
     *
     * @param videoBean      收藏、点赞的视频
     * @param collectionType 1 收藏，2 点赞
     */
    private void requestAddVideo(VideoBean videoBean, int collectionType, View textView, int position, ImageView imgZan) {
        // Collect and like both go through this one request; only videoType differs between them.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("videoId", videoBean.getId());
        params.put("videoType", collectionType);
        new KHttpRequest(context, "https://www.shop.example/api/myVideoAdd", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                //点赞
                if (textView != null && position != -1) {
                    // praiseNum holds the new like count (for example, 12 becomes 13), which is
                    // written to both the bean and the text view. This branch runs only when a text
                    // view is passed, which collect calls never do.
                    int praiseNum = datas.get(position).getPraiseNum() + 1;
                    datas.get(position).setPraiseNum(praiseNum);
                    ((TextView) textView).setText(String.valueOf(praiseNum));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView) textView).setTextColor(context.getResources().getColor(R.color.mainColor));
                    datas.get(position).setIsLike(1);
                }
                // A collect response marks the bean as collected, so the share dialog's check
                // refuses a second collect.
                if (collectionType == 1) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    datas.get(position).setIsCollection(1);
                }
            }

            @Override
            public void onFailure(String result) {
            }
        }, params);
    }

    /**
     * 查询优惠券
     */
    private void requestQueryVideo(VideoBean videoBean, TextView tvLingQuan) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("videoId", videoBean.getId());
        new KHttpRequest(context, "https://www.shop.example/api/couponQuery", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read as an array of coupons; a missing array and an empty list both
                    // end in the same toast.
                    JSONArray array = jsonObject.optJSONArray(Utils.data);
                    if (array != null && array.toString().length() > 0) {
                        List<CouponBean> couponDatas = JSON.parseArray(array.toString(), CouponBean.class);
                        if (couponDatas != null && couponDatas.size() > 0) {
                            // When coupons are found, the claim dialog opens and keeps tvLingQuan
                            // and videoBean for the claim request.
                            showLingQuYouhuiDialog(couponDatas, tvLingQuan, videoBean);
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

            @Override
            public void onFailure(String result) {
            }
        }, params);
    }

    private void showLingQuYouhuiDialog(List<CouponBean> couponDatas, TextView tvLingQuan, VideoBean videoBean) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lingqu_youhui, null);
        ListView listView = (ListView) view.findViewById(R.id.ypuListView);
        LingquYouhuiAdapter adapter = new LingquYouhuiAdapter(context, couponDatas);
        // Rows are sized at 140 dp each plus 10 dp per gap. More than three coupons cap the list
        // at 3 × 140 + 2 × 10 = 440 dp; two give 280 + 10 = 290 dp; one gives 140 dp. Exactly
        // three matches no branch and keeps the layout's own height.
        if (couponDatas.size() > 3) {
            //wrap_content会将整个列表撑开，所以要计算一下高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Utils.dpToPx(context, 140 * 3) + Utils.dpToPx(context, 10 * 2);
            listView.setLayoutParams(params);
        } else if (couponDatas.size() == 2) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Utils.dpToPx(context, 140 * 2) + Utils.dpToPx(context, 10);
            listView.setLayoutParams(params);
        } else if (couponDatas.size() == 1) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Utils.dpToPx(context, 140);
            listView.setLayoutParams(params);
        }
        adapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                // The dialog is dismissed first; the claim then uses the chosen coupon's videoId
                // and id.
                mAlertDialog.dismiss();
                // 这里调用领取优惠券接口
                requestLingQuYouhui(couponDatas.get(position).getVideoId(), couponDatas.get(position).getId(), tvLingQuan, videoBean);
            }
        });
        listView.setAdapter(adapter);
        mAlertDialog.setView(view);
        // A transparent window background lets only the inflated layout's own background show.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /**
     * 领取优惠券
     */
    private void requestLingQuYouhui(long videoId, long couponId, TextView tvLingQuan, VideoBean videoBean) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("videoId", videoId);
        params.put("couponId", couponId);
        new KHttpRequest(context, "https://www.shop.example/api/couponReceive", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // On any response, the bean is marked as unable to claim and the button greys
                    // out before the body is parsed, so a JSON error still leaves both changed.
                    // The server's rlt_msg is then shown as a toast.
                    videoBean.setIsAbleCoupon(0);
                    tvLingQuan.setBackgroundResource(R.drawable.gray_frame);
                    tvLingQuan.setTextColor(context.getResources().getColor(R.color.white));
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(context, jsonObject.optString("rlt_msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
            }
        }, params);
    }
}
