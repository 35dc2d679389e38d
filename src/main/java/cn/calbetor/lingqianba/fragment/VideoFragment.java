/*
 * Shows a paged list of videos fetched from the server, with pull-to-refresh and load-more when
 * scrolling reaches the end. The adapter reports row actions back here: a profit reward, collect,
 * like, share with map navigation, and coupon query and claim, each sent as a form request whose
 * callback updates the row's VideoBean or shows a toast. The order is fixed: onAttach keeps the
 * host activity, onCreateView inflates and injects, and onActivityCreated reads videoTypeId before
 * init builds the adapter, loads page one and installs the listeners. Paging state (verner,
 * isLoading, loadType, totalCount) lives in fields shared by the scroll listener and the list
 * response. The home-key flag decides whether the shared video player is suspended or released
 * when the fragment is hidden or stopped.
 */
package cn.calbetor.lingqianba.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.MineCollectionHolder;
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
import cn.calbetor.lingqianba.mvp.util.DevLog;
import cn.calbetor.lingqianba.mvp.util.TipsToast;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.HomeKeyWatcher;
import cn.calbetor.lingqianba.widget.ShareWdiget;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.VideoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends CompatHomeKeyFragment {
    /**
     * Fields marked with InjectView are filled by the generated injector when onCreateView calls
     * ButterKnife.inject, and are cleared again in onDestroyView.
     */
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;
    /**
     * This is the backing list shared with the adapter and changed in place, so the adapter only
     * shows changes after notifyDataSetChanged.
     */
    private List<VideoBean> videoDatas;
    private MineCollectionAdapter adapter;
    /**
     * The page number used by the next list request. It is advanced only when a response brings at
     * least one item, so an empty page is asked for again on the next scroll.
     */
    private int verner = 1;//首页当前页数
    /**
     * LOAD_MORE while fewer items are held than the server's total; the scroll listener only
     * fetches another page in this state.
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    /**
     * True from the moment a list request is sent until its callback runs. This stops the scroll
     * listener from sending overlapping page requests.
     */
    private boolean isLoading;
    /**
     * The item total from the last list response. It is still 0 when init passes it to the
     * adapter.
     */
    private int totalCount;
    private View view;
    private MainActivity activity;
    private String videoTypeId;
    private HomeKeyWatcher mHomeKeyWatcher;
    /**
     * Set by the home-key watcher and cleared in onStart. It decides whether leaving the screen
     * suspends the player or releases it.
     */
    private boolean pressedHome;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent. Injection must follow at once so mRecyclerView and
        // swipeRefresh are non-null before init uses them.
        view = View.inflate(getActivity(), R.layout.fragment_video, null);
        ButterKnife.inject(this, view);
        videoDatas = new ArrayList<>();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires a videoTypeId string argument; if the arguments or the key are missing, this
        // line throws NullPointerException.
        videoTypeId = getArguments().getString("videoTypeId").toString();
        mHomeKeyWatcher = new HomeKeyWatcher(getActivity());
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;
            }
        });
        pressedHome = false;
        mHomeKeyWatcher.startWatch();

        // Paging restarts at page one whenever the view is created again.
        verner = 1;
        init();
    }

    /**
     * Must run after injection and after videoTypeId is read, since it uses both to build the
     * adapter and send the first request.
     */
    private void init() {
        linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MineCollectionAdapter(activity, videoDatas, totalCount, true);
        mRecyclerView.setAdapter(adapter);
        // When a row is recycled, the global player is released only if that row held the player
        // that is playing now. Players in other rows are left alone.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof MineCollectionHolder && ((MineCollectionHolder) holder).mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        // Type "0" loads its first page with the request dialog shown, and every other type loads
        // without it. Both calls replace the list.
        if (videoTypeId.equals("0")) {
            requestDatas(true, true);
        } else {
            requestDatas(false, true);
        }
        setListener();
    }

    private void setListener() {
        // Empties the list at once and goes back to page one. If the replacing request returns
        // items, its response sets verner to 2.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoDatas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;
                DevLog.e("当前页数：" + verner);
                requestDatas(false, true);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end is reached when scrolling stops with the last item visible. The position
                // is zero-based, so +1 turns it into a count: with 3 items, position 2 gives 3 >=
                // 3 and a load is triggered.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    if (isLoading) {
                        return;
                    }
                    if (loadType == RefreshType.LOAD_MORE) {
                        DevLog.e("当前页数：" + verner);
                        // operateState false appends the next page to the existing items, and no
                        // dialog is shown.
                        requestDatas(false, false);
                    } else {
                        //设置没有新数据状态
                        adapter.cancelLoading();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Positions passed in these callbacks index into videoDatas, which the adapter also
        // displays.
        adapter.setIncomeListener(new IncomeListener() {
            @Override
            public void incomeAction(VideoBean item) {
                requestShouyi(item);
            }
        });
        adapter.setShareListener(new ShareListener() {
            @Override
            public void shareListener(final int position, View view, final ImageView imgZan) {
                // The share link is built from the row's video id. The dialog reports its choices
                // back through PopListener with an index.
                final ShareWdiget shareboard = new ShareWdiget(activity, R.style.DialogStyleBottom, "https://www.videoshop.example/share/detail?videoId=" + videoDatas.get(position).getId()
                        , videoDatas.get(position).getName(), videoDatas.get(position).getMealName(), position, view);
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void collectionAction(int index) {
                        // A collect request is sent only if the video is not collected yet, and
                        // the dialog closes only on that path.
                        if (videoDatas.get(position).getIsCollection() == 0) {
                            requestAddVideo(videoDatas.get(index), 1, null, index, null);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(activity, "您已经收藏过啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void daohangAction(int index) {
                        shareboard.dismiss();
                        // Latitude and longitude go to the map dialog as strings, anchored on the
                        // list view.
                        Utils.showMapDialog(activity, videoDatas.get(index).getSellerAddress(), String.valueOf(videoDatas.get(index).getLatitude())
                                , String.valueOf(videoDatas.get(index).getLongitude()), mRecyclerView);
                    }

                    @Override
                    public void dianzanAction(int index, View itemView) {
                        // The clicked item view and the row's like icon are passed along so that
                        // the response can update the count and the icon.
                        if (videoDatas.get(index).getIsLike() == 0) {
                            requestAddVideo(videoDatas.get(index), 2, itemView, index, imgZan);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(activity, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void dianzanListener(int position, View view, ImageView imgZan) {
                // Likes straight from the row, without the isLike check that the share dialog
                // makes.
                requestAddVideo(videoDatas.get(position), 2, view, position, imgZan);
            }

            @Override
            public void lingquanListener(int position, TextView tvLingQuan) {
                // The label is passed along to the coupon dialog and then to the claim request.
                requestQueryVideo(videoDatas.get(position), tvLingQuan);
            }
        });
    }


    /**
     * Fetches one page of three items for verner. isShowDialog goes to KHttpRequest; when
     * operateState is true the response replaces the list instead of appending to it.
     */
    private void requestDatas(boolean isShowDialog, final boolean operateState) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("currPage", verner);
        // page keeps the number that was sent, so the response advances from the page that was
        // actually requested.
        final int page = verner;
        map.put("pageSize", 3);
        map.put("cityId", SharedPreferencesUtil.getValue("CITYID ", ""));
        map.put("videoTypeId", videoTypeId);
        KHttpRequest khHttpRequest = new KHttpRequest(activity, "https://www.videoshop.example/api/videoList", isShowDialog);
        // Set before sending; both callbacks clear it first, even when the view is already gone.
        isLoading = true;
        khHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                isLoading = false;
                // UI work is skipped once the fragment's view is destroyed, because the injected
                // views would then be null.
                if (getView() == null) {
                    return;
                }
                try {
                    Log.e("首页信息：", response);
                    swipeRefresh.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(response).optJSONObject(Utils.data);
                    // A missing payload or list ends here, after the spinner has stopped, and
                    // leaves the list and loadType unchanged.
                    if (jsonObject == null || jsonObject.optJSONArray("list") == null) {
                        return;
                    }
                    totalCount = jsonObject.optInt("total");
                    List<VideoBean> videoList = JSON.parseArray(jsonObject.optJSONArray("list").toString(), VideoBean.class);
                    if (operateState) {
                        videoDatas.clear();
                    }
                    if (videoList != null && videoList.size() > 0) {
                        videoDatas.addAll(videoList);
                        // The next page follows the one that arrived, even after a refresh reset verner.
                        verner = page + 1;
                    }
                    // Example with total 7 and page size 3: after pages 1 and 2 there are 6 items,
                    // and 6 < 7 keeps LOAD_MORE. Page 3 brings 1 more, 7 is not below 7, so
                    // LOAD_NO stops further fetches.
                    if (videoDatas.size() < totalCount) {
                        loadType = RefreshType.LOAD_MORE;
                        adapter.loading();
                    } else {
                        loadType = RefreshType.LOAD_NO;
                        adapter.cancelLoading();
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A malformed body is only logged. isLoading is already cleared, so the next
                    // scroll can try again.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
            }
        }, map);
    }

    @Override
    public void onStart() {
        // Watching restarts on every start and the flag is reset, so a home press is only
        // remembered until the fragment starts again.
        mHomeKeyWatcher.startWatch();
        pressedHome = false;
        super.onStart();
        // 重新开始Fragment时，如果需要继续播放，就start一下
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a paging host, becoming visible resumes the shared player. Being hidden suspends it
        // after a home press and otherwise releases it.
        if (isVisibleToUser) {
            // 重新显示Fragment时，如果需要继续播放，就start一下
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        } else {
            if (pressedHome) {
                // 隐藏Fragment时，如果是按Home键进入后台，暂停播放
                NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
            } else {
                // 隐藏Fragment时，如果为跳转到另一个页面，释放掉播放器
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        }
    }

    @Override
    public void onStop() {
        // Decided before watching stops, while pressedHome still shows whether the home key caused
        // this stop.
        if (pressedHome) {
            // 如果是按Home键进入后台，暂停播放
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            // 如果为跳转到另一个页面，释放掉播放器
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
        super.onStop();
        mHomeKeyWatcher.stopWatch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views through the generated injector's reset.
        ButterKnife.reset(this);
    }

    /**
     * Reports the video's profit for its city. Only an rlt_code equal to "HH0000" shows a coin
     * toast with "+" and the profit; failures and other codes are ignored.
     */
    private void requestShouyi(final VideoBean videoBean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoBean.getId());
        map.put("cityId", videoBean.getCityId());
        map.put("money", videoBean.getProfit());
        KHttpRequest khHttpRequest = new KHttpRequest(activity, "https://www.videoshop.example/api/videoProfit", false);
        khHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(response);
                    String rltCode = result.optString("rlt_code");
                    if ("HH0000".equals(rltCode)) {
                        TipsToast toast = TipsToast.makeText(getActivity(), "+" + videoBean.getProfit(), Toast.LENGTH_LONG);
                        toast.setIcon(R.drawable.icon_jinbi);
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        }, map);
    }

    /**
     * 收藏、点赞 1收藏 2 点赞
     */
    private void requestAddVideo(final VideoBean videoBean, final int type, final View textView, final int position, final ImageView imgZan) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoBean.getId());
        map.put("videoType", type);

        KHttpRequest khHttpRequest = new KHttpRequest(activity, "https://www.videoshop.example/api/myVideoAdd", false);
        khHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The like UI changes only when a view is given; the collect path passes null. If
                // a view is given, imgZan must be non-null too. The count is raised from the bean,
                // so 12 becomes 13, and the bean is marked as liked.
                if (textView != null && position != -1) {
                    int praiseNum = videoBean.getPraiseNum() + 1;
                    videoBean.setPraiseNum(praiseNum);
                    ((TextView) textView).setText(String.valueOf(praiseNum));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView) textView).setTextColor(activity.getResources().getColor(R.color.mainColor));
                    videoBean.setIsLike(1);
                }
                // Marks the bean as collected, so the share dialog refuses a second collect.
                if (type == 1) {
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                    videoBean.setIsCollection(1);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        }, map);
    }

    /**
     * 查询是否有优惠券
     */
    private void requestQueryVideo(final VideoBean videoBean, final TextView tvLingQuan) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoBean.getId());
        KHttpRequest khHttpRequest = new KHttpRequest(activity, "https://www.videoshop.example/api/couponQuery", false);
        khHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray(Utils.data);
                    // A missing data array and an empty parsed list both end in the no-coupon
                    // toast.
                    if (jsonArray != null && jsonArray.toString().length() > 0) {
                        List<CouponBean> couponDatas = JSON.parseArray(jsonArray.toString(), CouponBean.class);
                        if (couponDatas != null && couponDatas.size() > 0) {
                            showLingQuYouhuiDialog(couponDatas, tvLingQuan, videoBean);
                        } else {
                            Toast.makeText(activity, "未获取到优惠券", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "未获取到优惠券", Toast.LENGTH_SHORT).show();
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

    /*
* 领取优惠券dialog
* **/
    private void showLingQuYouhuiDialog(final List<CouponBean> couponDatas, final TextView tvLingQuan, final VideoBean videoBean) {

        final AlertDialog mAlertDialog;
        mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_lingqu_youhui, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.ypuListView);

        LingquYouhuiAdapter youhuiAdapter = new LingquYouhuiAdapter(activity, couponDatas);

        // The height is 140dp per coupon up to three rows, plus a 10dp gap for each row after the
        // first. Three or more coupons give 420+20dp, two give 280+10dp and one gives 140dp. Zero
        // coupons keep the layout's height, but callers only pass non-empty lists.
        if (couponDatas.size() >= 3) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Utils.dpToPx(activity, 140 * 3f) + Utils.dpToPx(activity, 20f);
            listView.setLayoutParams(params);
        } else if (couponDatas.size() == 2) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Utils.dpToPx(activity, 140 * 2f) + Utils.dpToPx(activity, 10f);
            listView.setLayoutParams(params);
        } else if (couponDatas.size() == 1) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Utils.dpToPx(activity, 140f);
            listView.setLayoutParams(params);
        }


        youhuiAdapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                // The dialog closes first, then the chosen coupon is claimed using its own video
                // id and coupon id.
                mAlertDialog.dismiss();
                requestLingQuYouhui(couponDatas.get(position).getVideoId(), couponDatas.get(position).getId(), tvLingQuan, videoBean);
            }
        });
        listView.setAdapter(youhuiAdapter);
        mAlertDialog.setView(dialogView);
        // A transparent window background lets the inflated layout give the dialog its look.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /*
   * 领取优惠券
   * **/
    private void requestLingQuYouhui(long videoId, long id, final TextView textView, final VideoBean videoBean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoId);
        map.put("couponId", id);
        KHttpRequest khHttpRequest = new KHttpRequest(activity, "https://www.videoshop.example/api/couponReceive", false);
        khHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any response marks the bean as no longer able to claim a coupon, before
                    // parsing. The server's rlt_msg is then shown as a toast.
                    videoBean.setIsAbleCoupon(0);
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(activity, jsonObject.optString("rlt_msg"), Toast.LENGTH_SHORT).show();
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
