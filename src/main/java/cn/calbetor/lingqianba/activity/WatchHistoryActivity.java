/*
 * Shows the signed-in user's watched videos (videoType 0) as a paged, searchable vertical list
 * backed by MineCollectionAdapter. onCreate binds the views, then initData builds the list and
 * fetches page 1, and setListener wires swipe-refresh, the adapter's item callbacks and
 * scroll-to-end paging. All paging shares the mutable state videoDatas, verner, keyword,
 * totalCount and loadType. Every reset clears the list and sets verner back to 1 before requesting
 * again. Item actions (profit report, like, collect, coupon query and claim) each post a form
 * request and, on success, patch the cached VideoBean and the row's views in place.
 */
package cn.calbetor.lingqianba.activity;

import android.app.Activity;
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
 * Also handles clicks for the back icon and the right-hand search area; onClick tells them apart
 * by view id.
 */
public class WatchHistoryActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * The only list the adapter is built with; it is only cleared and appended to, never
     * reassigned, so the reference given to the adapter stays the one being filled.
     */
    private List<VideoBean> videoDatas;
    /**
     * Next page number sent as currPage, starting at 1. It rises only after a response brings at
     * least one item, so an empty page is asked for again on the next scroll.
     */
    private int verner = 1;
    /**
     * Search filter sent with every page request; the empty string is used for the unfiltered
     * list.
     */
    private String keyword;
    private MineCollectionAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Server-side total for the current query, compared with videoDatas.size() to decide whether
     * more pages remain. Being an int, it is handed to the adapter by value in initData, while it
     * is still 0.
     */
    private int totalCount;
    /**
     * Starts as LOAD_MORE so the first scroll to the end may request a page; each response then
     * sets it to LOAD_MORE or LOAD_NO.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    /**
     * True while a page request is in flight; neither a scroll to the end nor a pull-to-refresh
     * sends another until it answers.
     */
    private boolean isLoading;

    /**
     * ButterKnife.inject must run before any view field is touched, and initData must run before
     * setListener, which dereferences the adapter that initData creates.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        ButterKnife.inject(this);
        context = this;

        tvTitle.setText("\u89c2\u770b\u5386\u53f2");
        imgRight.setImageDrawable(getResources().getDrawable(R.drawable.search_bai));
        linearRight.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);

        initData();
        setListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the vertical list with 10dp spacing between items and fires the first request with
     * true as KHttpRequest's flag; scroll paging and swipe refresh pass false instead.
     */
    private void initData(){
        videoDatas = new ArrayList<>();
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context,10)));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MineCollectionAdapter(this,videoDatas,totalCount,true);
        recyclerView.setAdapter(adapter);

        keyword = "";
        requestDatas(true);
    }

    /**
     * Registers every listener; must run after initData because the adapter must already exist.
     */
    private void setListener(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                // A pull-to-refresh drops any search filter and empties the list at once,
                // notifying the adapter so the old rows vanish before the new page arrives, then
                // restarts paging from page 1.
                keyword = "";
                videoDatas.clear();
                adapter.notifyDataSetChanged();
                verner =1;
                requestDatas(false);
            }
        });

        // The adapter reports a profit event for a video, which is forwarded to the server;
        // nothing on screen changes.
        adapter.setIncomeListener(new IncomeListener() {
            @Override
            public void incomeAction(VideoBean videoData) {
                requestShouyi(videoData);
            }
        });
        adapter.setShareListener(new ShareListener() {
            @Override
            public void shareListener(int position, View textView, ImageView imgZan) {
                // The share board is built from the tapped row's id, name and meal name, and
                // receives the row position and its counter view so the pop callbacks can act on
                // the same row.
                ShareWdiget shareboard = new ShareWdiget(context, R.style.DialogStyleBottom,
                        "https://www.videoshop.example/lingqianba/detail?videoId=" + videoDatas.get(position).getId(),videoDatas.get(position).getName(),videoDatas.get(position).getMealName(),
                        position, textView);
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void collectionAction(int popPosition) {
                        // Collecting is offered only while isCollection is 0; otherwise a toast is
                        // shown and the board stays open.
                        if(videoDatas.get(position).getIsCollection() == 0){
                            requestAddVideo(videoDatas.get(popPosition),1,null,popPosition,null);
                            shareboard.dismiss();
                        }else {
                            Toast.makeText(context,"\u60a8\u5df2\u7ecf\u6536\u85cf\u8fc7\u5566",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void dianzanAction(int position, View textView) {
                        // Liking from the board is allowed only while isLike is 0. The counter
                        // view and icon are passed on so requestAddVideo can update them on
                        // success.
                        if(videoDatas.get(position).getIsLike() == 0){
                            requestAddVideo(videoDatas.get(position),2,textView,position,imgZan);
                            shareboard.dismiss();
                        }else {
                            Toast.makeText(context,"\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u5566",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void daohangAction(int position) {
                        // The board closes before the map dialog opens; coordinates are converted
                        // to strings for Utils.showMapDialog.
                        shareboard.dismiss();
                        Utils.showMapDialog(context,videoDatas.get(position).getSellerAddress(),String.valueOf(videoDatas.get(position).getLatitude()),
                                String.valueOf(videoDatas.get(position).getLongitude()),recyclerView);
                    }
                });
            }

            // A like tapped directly on the row skips the isLike check done in the share board.
            @Override
            public void dianzanListener(int position, View textView, ImageView imgZan) {
                requestAddVideo(videoDatas.get(position),2,textView,position,imgZan);
            }

            @Override
            public void lingquanListener(int position, TextView tvLingQuan) {
                requestQueryVideo(videoDatas.get(position),tvLingQuan);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load the next page once scrolling stops at the last item
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && linearLayoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()){
                    // Example: 3 rows and totalCount 7 leave loadType LOAD_MORE; idle at index 2
                    // gives 2 + 1 >= 3, so page 2 is requested. Once all 7 are loaded, loadType is
                    // LOAD_NO and only the loading footer is cancelled.
                    if(loadType == RefreshType.LOAD_MORE){
                        requestDatas(false);
                    }else {
                        adapter.cancelLoading();
                    }
                }
            }

        });
    }

    /**
     * Requests page verner of the user's history for the current keyword and appends the result;
     * ifShow is passed straight to KHttpRequest.
     */
    private void requestDatas(boolean ifShow){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        params.put("videoType",0);
        params.put("currPage",verner);
        // Pages hold 3 items: a total of 7 arrives as 3, 3 and 1, and after the third page size
        // equals total, so paging stops.
        params.put("pageSize",3);
        params.put("keyword",keyword);
        isLoading = true;

        new KHttpRequest(context, "https://www.videoshop.example/api/myVideoQuery",ifShow).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // Both the success and failure paths stop the swipe spinner so a failed refresh
                // does not leave it spinning.
                swipeRefresh.setRefreshing(false);
                isLoading = false;
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject dataObject = object.optJSONObject(Utils.data);
                    if (dataObject == null || dataObject.optJSONArray("list") == null) {
                        return;
                    }
                    totalCount = dataObject.optInt("total");

                    List<VideoBean> listDatas = JSON.parseArray(dataObject.optJSONArray("list").toString(), VideoBean.class);
                    // An empty or missing list leaves both videoDatas and verner unchanged.
                    if(listDatas != null && listDatas.size() > 0){
                        videoDatas.addAll(listDatas);
                        verner ++;
                    }
                    // The loading footer state follows the comparison: fewer rows than total keeps
                    // paging open; equal or more closes it.
                    if(videoDatas.size() < totalCount){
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
            public void onFailure(String response) {
                swipeRefresh.setRefreshing(false);
                isLoading = false;
            }
        },params);
    }

    /**
     * Request code 12 is matched in onActivityResult when the search screen returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearRight:
                Utils.animStartActivityForResult(this, SearchResultActivity.class,12);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the search screen (code 12) applies its "keyWords" extra; the
        // list is cleared and paging restarts at page 1 with the new filter.
        if(resultCode == Activity.RESULT_OK && requestCode == 12){
            keyword = data.getStringExtra("keyWords");
            videoDatas.clear();
            adapter.notifyDataSetChanged();
            verner = 1;
            requestDatas(true);
        }
    }

    /**
     * Releases the shared player when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Back is first offered to the player manager; only if it does not consume the key does the
     * screen finish with its exit animation and call removeActivity.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NiceVideoPlayerManager.instance().onBackPressd()) return true;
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
     * Reports the video id, its city id and its profit amount; both response and failure are
     * ignored.
     */
    private void requestShouyi(VideoBean videoData){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        params.put("videoId",videoData.getId());
        params.put("cityId",videoData.getCityId());
        params.put("money",videoData.getProfit());

        new KHttpRequest(context, "https://www.videoshop.example/api/videoProfit",false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure(String response) {
            }
        },params);
    }

    /**
     * type is 1 for collect and 2 for like, as the callers pass it. The row update runs only when
     * a counter view is given and position is not -1, which the like callers satisfy and the
     * collect caller does not.
     */
    private void requestAddVideo(VideoBean videoData, int type, View textView, int position, ImageView imgZan){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        params.put("videoId",videoData.getId());
        params.put("videoType",type);

        new KHttpRequest(context, "https://www.videoshop.example/api/myVideoAdd",false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                if(textView != null && position != -1){
                    // The count shown is the cached count plus one, and isLike is set to 1 so
                    // later board likes show the toast instead of posting again.
                    int praiseNum = videoDatas.get(position).getPraiseNum() + 1;
                    videoDatas.get(position).setPraiseNum(praiseNum);
                    ((TextView)textView).setText(String.valueOf(praiseNum));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView)textView).setTextColor(context.getResources().getColor(R.color.mainColor));
                    videoDatas.get(position).setIsLike(1);
                }
                // Marking the item collected makes later board taps show the toast instead of
                // posting again.
                if(type == 1){
                    Toast.makeText(context,"\u6536\u85cf\u6210\u529f",Toast.LENGTH_SHORT).show();
                    videoDatas.get(position).setIsCollection(1);
                }
            }

            @Override
            public void onFailure(String response) {
            }
        },params);
    }

    /**
     * Fetches the coupons on offer for one video; a non-empty list opens the claim dialog, and a
     * missing or empty list shows a toast.
     */
    private void requestQueryVideo(VideoBean videoBean, TextView tvLingQuan){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        params.put("videoId",videoBean.getId());

        new KHttpRequest(context, "https://www.videoshop.example/api/couponQuery",false).executeFormData(new  ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray dataArray = object.optJSONArray(Utils.data);
                    if(dataArray != null && dataArray.toString().length() > 0){
                        List<CouponBean> couponDatas = JSON.parseArray(dataArray.toString(),CouponBean.class);
                        if(couponDatas != null && couponDatas.size() > 0){
                            showLingQuYouhuiDialog(couponDatas,tvLingQuan,videoBean);
                        }else {
                            Toast.makeText(context,"\u672a\u83b7\u53d6\u5230\u4f18\u60e0\u5238",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(context,"\u672a\u83b7\u53d6\u5230\u4f18\u60e0\u5238",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
            }
        },params);
    }

    /**
     * Opens a cancellable dialog listing the coupons, sized by count: more than 3 gives 440dp, 2
     * gives 290dp and 1 gives 140dp. Exactly 3 keeps the layout's own height.
     */
    private void showLingQuYouhuiDialog(List<CouponBean> couponDatas, TextView tvLingQuan, VideoBean videoBean){
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lingqu_youhui, null);
        ListView listView = (ListView)view.findViewById(R.id.ypuListView);
        final LingquYouhuiAdapter adapter = new LingquYouhuiAdapter(context,couponDatas);
        if(couponDatas.size() > 3){
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context,420) + Utils.dpToPx(context,20);
            listView.setLayoutParams(layoutParams);
        }else if(couponDatas.size() == 2){
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context,280) + Utils.dpToPx(context,10);
            listView.setLayoutParams(layoutParams);
        }else if(couponDatas.size() == 1){
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context,140);
            listView.setLayoutParams(layoutParams);
        }

        adapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                // The dialog closes before the claim request is sent, and the claim carries the
                // row's counter view and bean so the response can restyle them.
                mAlertDialog.dismiss();
                requestLingQuYouhui(couponDatas.get(position).getVideoId(),couponDatas.get(position).getId(),tvLingQuan,videoBean);
            }
        });

        listView.setAdapter(adapter);

        mAlertDialog.setView(view);
        // A transparent window background lets the inflated layout's own background show.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /**
     * Claims one coupon. On any response the bean is marked as no longer able to claim and the
     * row's button turns grey. This happens before parsing, so the button changes even if the
     * reply is not JSON; after that, the server's rlt_msg is toasted.
     */
    private void requestLingQuYouhui(long videoId,long couponId,TextView tvLingQuan,VideoBean videoBean){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        params.put("videoId",videoId);
        params.put("couponId",couponId);

        new KHttpRequest(context, "https://www.videoshop.example/api/couponReceive",false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    videoBean.setIsAbleCoupon(0);
                    tvLingQuan.setBackgroundResource(R.drawable.gray_frame);
                    tvLingQuan.setTextColor(context.getResources().getColor(R.color.white));
                    JSONObject object = new JSONObject(response);
                    Toast.makeText(context,object.optString("rlt_msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
            }
        },params);

    }
}
