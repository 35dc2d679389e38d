/*
 * Shows the user's collected videos in a vertical paged list with pull-to-refresh,
 * load-on-scroll-end and a keyword search whose result comes back from another screen. Each page
 * is fetched with a form-data request and appended to videoDatas, the same list instance the
 * adapter renders, so every change to it is followed by notifyDataSetChanged. Adapter and dialog
 * callbacks route item actions (profit, like, collect, navigate, coupon lookup and claim) to
 * request methods whose responses update the shared beans and the views that were tapped. The
 * fields verner, keyWords, totalCount and loadType carry paging state between requests. Refresh
 * and search both clear the list and reset verner to 1 before fetching again.
 */
package cn.calbetor.lingqianba.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.calbetor.lingqianba.listener.IncomeListener;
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
 * 收藏页
 */
public class MineCollectionActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Created in initData and handed to the adapter, which renders this same instance, so
     * additions and clears here show up only after a notify call.
     */
    private List<VideoBean> videoDatas;
    private MineCollectionAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Page number sent as currPage; starts at 1 and is advanced only when a response brings at
     * least one item, so an empty page is requested again next time.
     */
    private int verner = 1;

    /**
     * Search keyword sent with every page request; the empty string asks for the unfiltered list,
     * and the search screen's result replaces it.
     */
    private String keyWords;

    /**
     * Decides whether reaching the end of the list fetches another page; each page response sets
     * it by comparing the loaded count with totalCount.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;

    /**
     * Total reported by the server; still 0 when passed to the adapter constructor, and since an
     * int is passed by value, the adapter never sees later updates to this field.
     */
    private int totalCount;

    /** True while a page request is in flight; reaching the end of the list asks for no page then. */
    private boolean isLoading;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        // Must run after setContentView, because the injector looks the views up in the layout
        // just set.
        ButterKnife.inject(this);
        // The context field must be set before initData, which uses it for dp conversion, the
        // first request and the adapter.
        context = this;

        tvTitle.setText("我的收藏");

        imgRight.setImageDrawable(getResources().getDrawable(R.drawable.search_bai));
        linearRight.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);
        // Set before initData so the first request sends an empty keyword rather than null.
        keyWords = "";
        initData();

        // Has to follow initData, since it registers listeners on the adapter that initData
        // creates.
        setListener();

    }


    /**
     * 初始化视图
     */
    private void initData() {
        videoDatas = new ArrayList<>();
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context, 10)));
        linearLayoutManager = new LinearLayoutManager(MineCollectionActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MineCollectionAdapter(MineCollectionActivity.this, videoDatas, totalCount, true);
        recyclerView.setAdapter(adapter);
        // The first page shows a loading indicator; refresh and scroll loads pass false instead.
        requestDatas(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setListener() {
        //列表项点击事件
        adapter.setIncomeListener(new IncomeListener() {
            @Override
            public void incomeAction(VideoBean mVideoBean) {
                requestShouyi(mVideoBean);
            }
        });

        //点赞、分享、收藏列表
        adapter.setShareListener(new ShareListener() {

            @Override
            public void shareListener(final int position, View v, ImageView imgZan) {
                // The share board gets a detail link ending in the video id, the video and meal
                // names, the position and the tapped view; its PopListener callbacks below act on
                // the same item.
                final ShareWdiget shareboard =
                        new ShareWdiget(context, R.style.DialogStyleBottom, "https://www.app.example/lingqianba/detail?videoId="
                                + videoDatas.get(position).getId(),
                                videoDatas.get(position).getName(), videoDatas.get(position).getMealName(), position, v);
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void dianzanAction(int position, View tvDianzan) {
                        // A like is sent only while isLike is 0; the text view and icon are passed
                        // on so the response can bump the shown count and recolour them.
                        if (videoDatas.get(position).getIsLike() == 0) {
                            requestAddVideo(videoDatas.get(position), 2, tvDianzan, position, imgZan);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(context, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void collectionAction(int index) {
                        if (videoDatas.get(position).getIsCollection() == 0) {
                            // videoType 1 marks this as a collect request; passing a null text
                            // view makes the response skip the like-count update.
                            requestAddVideo(videoDatas.get(index), 1, null, index, null);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(context, "您已经收藏过啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void daohangAction(final int position) {
                        shareboard.dismiss();
                        // Coordinates are passed to the map dialog as strings made from the bean's
                        // numeric latitude and longitude.
                        Utils.showMapDialog(context, videoDatas.get(position).getSellerAddress(),
                                String.valueOf(videoDatas.get(position).getLatitude()),
                                String.valueOf(videoDatas.get(position).getLongitude()), recyclerView);
                    }
                });
            }

            @Override
            public void dianzanListener(final int position, final View tvDianzan, ImageView imgZan) {
                // Liking from the list row itself calls the request directly, with no isLike
                // check.
                requestAddVideo(videoDatas.get(position), 2, tvDianzan, position, imgZan);
            }

            @Override
            public void lingquanListener(int position, TextView tvLingQuan) {
                requestQueryVideo(videoDatas.get(position), tvLingQuan);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the request, so the view
                // stops showing rows that are gone; then page and keyword go back to their start
                // values.
                videoDatas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;
                keyWords = "";
                // false here because the swipe spinner already shows progress; both response paths
                // stop it.
                requestDatas(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row in view; e.g. with 4 items and last
                // visible position 3, 3 + 1 >= 4 is true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    if (loadType == RefreshType.LOAD_MORE) {
                        if (isLoading) {
                            return;
                        }
                        requestDatas(false);
                    } else {
                        // No more pages: the adapter's loading state is turned off instead of
                        // sending a request.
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

    /**
     * 请求数据
     */
    private void requestDatas(boolean isShowLoading) {
        // LinkedHashMap keeps the parameters in insertion order for the form body.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoType", 1);
        map.put("currPage", verner);
        // Three items per page: with total 7, pages return 3, 3 and 1, and after the third the
        // list holds 7, which is not below 7, so loadType becomes LOAD_NO.
        map.put("pageSize", 3);
        map.put("keyword", keyWords);
        isLoading = true;
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/myVideoQuery", isShowLoading);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                if (isDestroyed()) {
                    return;
                }
                isLoading = false;
                // Runs first so the refresh spinner stops even if parsing throws below.
                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject(Utils.data);
                    if (data == null || data.optJSONArray("list") == null) {
                        return;
                    }
                    totalCount = data.optInt("total");
                    List<VideoBean> listDatas = JSON.parseArray(data.optJSONArray("list").toString(), VideoBean.class);
                    if (listDatas != null && listDatas.size() > 0) {
                        videoDatas.addAll(listDatas);
                        verner++;
                    }
                    // Compares what has been loaded so far with the server total to choose the
                    // adapter's loading or finished state.
                    if (videoDatas.size() < totalCount) {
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
            public void onFailure(String msg) {
                if (isDestroyed()) {
                    return;
                }
                isLoading = false;
                swipeRefresh.setRefreshing(false);
            }

        }, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(MineCollectionActivity.this);
                break;

            case R.id.linearRight:
                // Request code 12 is matched in onActivityResult to receive the search keyword.
                Utils.animStartActivityForResult(this, SearchResultActivity.class, 12);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen resets paging and reloads with the
        // returned "keyWords" extra.
        if (resultCode == RESULT_OK && requestCode == 12) {
            videoDatas.clear();
            adapter.notifyDataSetChanged();
            verner = 1;
            keyWords = data.getStringExtra("keyWords");
            requestDatas(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared video player whenever the screen stops being visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the player manager takes the back press, the activity stays open.
            if (NiceVideoPlayerManager.instance().onBackPressd()) return true;
            context.finish();
            Utils.finishAnim(context);
            // Finishing by hand plus the exit animation and removeActivity replaces the default
            // back handling, so true is returned to stop it.
            removeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields after the activity is destroyed.
        ButterKnife.reset(this);
    }

    /**
     * 点击item视频收益
     */
    private void requestShouyi(VideoBean mVideoData) {
        // Reports video id, city id and the bean's profit for a tapped item; both response
        // callbacks are empty, so the screen does not change either way.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", mVideoData.getId());
        map.put("cityId", mVideoData.getCityId());
        map.put("money", mVideoData.getProfit());
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/videoProfit", false);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onFailure(String msg) {

            }

        }, map);
    }

    /**
     * 新增点赞视频
     */
    private void requestAddVideo(final VideoBean mVideoData, final int videoType, final View textView, final int position, final ImageView imgZan) {
        // Callers use videoType 1 for collecting and 2 for liking; the text view and icon are null
        // when collecting.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", mVideoData.getId());
        map.put("videoType", videoType);
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/myVideoAdd", false);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // A refresh or search since the request may have cleared or refilled the list, so the
                // row is updated only while its index still holds this video.
                if (textView != null && position != -1 && videoDatas.indexOf(mVideoData) == position) {
                    // The count is bumped locally instead of being refetched, e.g. a shown 5
                    // becomes 6, and isLike is set to 1 so the share board will refuse a second
                    // like.
                    int nums = videoDatas.get(position).getPraiseNum() + 1;
                    videoDatas.get(position).setPraiseNum(nums);
                    ((TextView) textView).setText(String.valueOf(nums));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView) textView).setTextColor(context.getResources().getColor(R.color.mainColor));

                    videoDatas.get(position).setIsLike(1);
                }

                // A collect response shows a toast and sets isCollection to 1, which the share
                // board checks before sending again.
                if (videoType == 1) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    mVideoData.setIsCollection(1);
                }
            }

            @Override
            public void onFailure(String msg) {
            }

        }, map);
    }

    /**
     * 查询优惠券列表
     */
    private void requestQueryVideo(final VideoBean mVideoBean, final TextView tvLingQuan) {
        // Looks up the coupons for a video and opens the claim dialog only when the "data" array
        // parses to at least one coupon; otherwise it shows a toast.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", mVideoBean.getId());
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/couponQuery", false);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray(Utils.data);
                    if (jsonArray != null && jsonArray.toString().length() > 0) {
                        List<CouponBean> couponDatas = JSON.parseArray(jsonArray.toString(), CouponBean.class);
                        if (couponDatas != null && couponDatas.size() > 0) {
                            showLingQuYouhuiDialog(couponDatas, tvLingQuan, mVideoBean);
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
            public void onFailure(String msg) {
            }

        }, map);
    }

    /**
     * 领取优惠券的弹框
     */
    private void showLingQuYouhuiDialog(final List<CouponBean> couponDatas, final TextView tvLingQuan, final VideoBean mVideoBean) {
        // Builds a dismissable dialog listing the coupons; tapping one closes it and claims that
        // coupon for the row's video.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lingqu_youhui, null);
        ListView ypuListView = (ListView) view.findViewById(R.id.ypuListView);
        LingquYouhuiAdapter adapter = new LingquYouhuiAdapter(context, couponDatas);
        // List height follows the count: 1 coupon gets 140dp, 2 get 290dp, more than 3 get 440dp,
        // and exactly 3 keep the height set in the layout.
        if (couponDatas.size() > 3) {
            ViewGroup.LayoutParams params = ypuListView.getLayoutParams();
            params.height = Utils.dpToPx(context, 420) + Utils.dpToPx(context, 20);
            ypuListView.setLayoutParams(params);
        } else if (couponDatas.size() == 2) {
            ViewGroup.LayoutParams params = ypuListView.getLayoutParams();
            params.height = Utils.dpToPx(context, 280) + Utils.dpToPx(context, 10);
            ypuListView.setLayoutParams(params);
        } else if (couponDatas.size() == 1) {
            ViewGroup.LayoutParams params = ypuListView.getLayoutParams();
            params.height = Utils.dpToPx(context, 140);
            ypuListView.setLayoutParams(params);
        }

        adapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                mAlertDialog.dismiss();
                requestLingQuYouhui(couponDatas.get(position).getVideoId(), couponDatas.get(position).getId(),
                        tvLingQuan, mVideoBean);
            }
        });

        ypuListView.setAdapter(adapter);

        mAlertDialog.setView(view);
        // A transparent window background lets the inflated layout's own background show.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }


    /**
     * 领取优惠券
     */
    private void requestLingQuYouhui(long videoId, long couponId, final TextView tvLingQuan, final VideoBean mVideoBean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoId);
        map.put("couponId", couponId);
        KHttpRequest kHttpRequest = new KHttpRequest(context, "https://www.app.example/api/couponReceive", false);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The bean and button are marked claimed before the response is parsed, so
                    // they change even when parsing fails; the toast shows the server's rlt_msg.
                    mVideoBean.setIsAbleCoupon(0);
                    tvLingQuan.setBackgroundResource(R.drawable.gray_frame);
                    tvLingQuan.setTextColor(context.getResources().getColor(R.color.white));

                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(context, jsonObject.optString("rlt_msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }

        }, map);
    }

}
