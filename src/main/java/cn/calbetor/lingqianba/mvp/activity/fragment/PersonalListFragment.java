/*
 * Shows one column of videos as a paged list with pull-to-refresh, and handles each video's
 * actions: profit reporting, collecting, liking, map navigation and coupon claiming.
 * onActivityCreated reads the column id and requests page one through PersonalVideoLisPresenter.
 * Its result arrives in onSuccess, which appends items, advances the page counter and decides
 * whether more pages remain. Item actions call HTTP endpoints through KHttpRequest and update
 * entries of videoDatas in place. A home-key flag decides whether the shared video player is
 * suspended or released when the fragment stops or is hidden.
 */
package cn.calbetor.lingqianba.mvp.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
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
import cn.calbetor.lingqianba.bean.CouponBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.listener.IncomeListener;
import cn.calbetor.lingqianba.listener.PopListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.mvp.activity.PersonalVideoListAdapter;
import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.presenter.PersonalVideoLisPresenter;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.HomeKeyWatcher;
import cn.calbetor.lingqianba.widget.ShareWdiget;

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

public class PersonalListFragment extends MvpFragment<PersonalVideoLisPresenter> implements BaseView {

    private View view;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Backing list for the adapter, created in onCreateView and passed to it by reference in init;
     * every append or clear here is followed by notifyDataSetChanged.
     */
    private List<VideoBean> videoDatas;
    /**
     * Server-reported item count for the column, updated on each successful page and compared with
     * videoDatas.size() to decide whether more pages exist.
     */
    private int totalCount;
    /**
     * Sent as currPage; set to 1 on entry and on refresh, and advanced only when a page returns at
     * least one item.
     */
    private int verner = 1;//当前页码
    /**
     * True while a page request is out; reaching the bottom asks for no page meanwhile.
     */
    private boolean isLoading;
    private PersonalVideoListAdapter adapter;

    /**
     * While LOAD_MORE, reaching the bottom of the list requests another page; onSuccess switches
     * to LOAD_NO once all totalCount items are held.
     */
    private RefreshType loadType= RefreshType.LOAD_MORE;
    /**
     * Read from the arguments in onActivityCreated and sent as cateId with every page request.
     */
    private String videoTypeId;//  0代表关注栏目

    private HomeKeyWatcher mHomeKeyWatcher;
    /**
     * Set by the home-key watcher and cleared in onStart; onStop and setUserVisibleHint use it to
     * suspend rather than release the player.
     */
    private boolean pressedHome;
    private MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other context throws ClassCastException here.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_video, null);

        Log.e("执行了","执行了onCreateView");

        // Must run before the RecyclerView is configured below and before init and setListener use
        // mRecyclerView and swipeRefresh.
        ButterKnife.inject(this, view);

        // A new empty list per created view; init then hands this list to a new adapter.
        videoDatas = new ArrayList<>();

        DividerItemDecoration dividerItemDeco = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDeco.setDrawable(getResources().getDrawable(R.drawable.listview_line));
        mRecyclerView.addItemDecoration(dividerItemDeco);

        return view;
    }

    @Override
    protected PersonalVideoLisPresenter initPresenter() {
        return new PersonalVideoLisPresenter();
    }

    private void requestList() {
        Map<String, String> map = new HashMap<>();

        map.put("cityId", "" +SharedPreferencesUtil.getValue("CITYID ",""));
        map.put("currPage", "" + verner);
        // Three items per page, so a column of 7 items takes pages 1, 2 and 3 (3 + 3 + 1).
        map.put("pageSize", "3");
        map.put("token", "" + SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("cateId", "" + videoTypeId);
        // The reply comes back asynchronously through onSuccess or onFail.
        isLoading = true;
        presenter.getPersonalVideoList(map);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires arguments that contain videoTypeId; without them this line throws
        // NullPointerException.
        videoTypeId = getArguments().getString("videoTypeId").toString();

        mHomeKeyWatcher = new HomeKeyWatcher(getActivity());
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {


            @Override
            public void onHomePressed() {
                pressedHome = true;
            }
        });

        // The flag is cleared and the page is reset before init, so the first request always asks
        // for page 1.
        pressedHome= false;
        mHomeKeyWatcher.startWatch();
        verner = 1;//进来的时候重置页码
        init();
    }


    private void init() {
        linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // totalCount is an int passed by value, so later updates in onSuccess do not reach this
        // constructor argument.
        adapter = new PersonalVideoListAdapter(activity, videoDatas, totalCount, true);
        mRecyclerView.setAdapter(adapter);

        //设置滚动回收事件
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // When a recycled row holds the player that is currently playing, that player is
                // released so playback does not continue off-screen.
                if (holder instanceof MineCollectionHolder) {
                    if (((MineCollectionHolder) holder).mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        //首次加载数据
        if(videoTypeId.equals("0")){
            // Both column kinds issue the same request; this loads the first page.
            requestList();//加载关注栏目
        }else{
            requestList();//加载其他普通栏目

        }


        // Runs after the adapter is created, because setListener calls the adapter's setters.
        setListener();


    }

    private void setListener() {
        //刷新数据
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the list and setting the page to 1 before the request makes the reply
                // fill the list from page 1 instead of appending to the old items.
                videoDatas.clear();
                adapter.notifyDataSetChanged();
                verner = 1;

                if(videoTypeId.equals("0")){
                    //加载关注栏目
                    requestList();//加载关注栏目
                }else {
                    //请求列表数据
                    requestList();
                }

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑到底部了
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops; for example, if getItemCount returns 6
                    // and the last visible position is 5, then 5 + 1 >= 6 counts as the bottom.
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // At the bottom, LOAD_MORE requests the next page with the current verner;
                    // with LOAD_NO it calls cancelLoading and sends no request. Nothing is asked
                    // while a page request is still out.
                    if ((lastVisibleItemPosition + 1) >= adapter.getItemCount()) {
                        //滑到底部了
                        if (isLoading) {
                            return;
                        }
                        if (loadType == RefreshType.LOAD_MORE) {
                            if(videoTypeId.equals("0")){
                                //加载关注栏目
                                requestList();//加载关注栏目
                            }else {
                                //请求列表数据
                                requestList();
                            }
                        }else {
                            //后面没有数据时禁止加载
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


        //监听视频收益事件
        adapter.setIncomeListener(new IncomeListener() {
            @Override
            public void incomeAction(VideoBean bean) {
                // Every income event from the adapter posts that video's profit to the server.
                requestShouyi(bean);
            }
        });

        //点击分享按钮分布监听
        adapter.setShareListener(new ShareListener() {
            @Override
            public void shareListener(final int position, final View view, final ImageView imgZan) {

                //弹出分享面板
                final ShareWdiget shareboard = new ShareWdiget(activity, R.style.DialogStyleBottom
                        , "https://www.shop.example/app/detail?videoId="
                        +videoDatas.get(position).getId(),videoDatas.get(position).getName(),
                        videoDatas.get(position).getMealName(),position,view);
                // The board gets a detail link carrying the video id, plus the tapped position, so
                // its callbacks know which item they act on.
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void collectionAction(int index) {
                        // When the item's isCollection flag is already non-zero, only a message is
                        // shown.
                        if(videoDatas.get(position).getIsCollection() == 0){
                            // Type 1 is a collect request; no text view is passed, so the
                            // like-count update in requestAddVideo is skipped.
                            requestAddVideo(videoDatas.get(index), 1, null, index , null);
                            shareboard.dismiss();
                        }else{
                            Toast.makeText(activity,"您已经收藏过啦",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void daohangAction(int position) {
                        shareboard.dismiss();
                        // Opens the map dialog with the item's address and with its coordinates
                        // converted to strings.
                        Utils.showMapDialog(activity,videoDatas.get(position).getSellerAddress(),
                                String.valueOf(videoDatas.get(position).getLatitude()),
                                String.valueOf(videoDatas.get(position).getLongitude()),
                                mRecyclerView);


                    }

                    @Override
                    public void dianzanAction(int position, View textView) {
                        if(videoDatas.get(position).getIsLike() == 0){
                            // Type 2 is a like; passing the text view and icon lets the reply
                            // update the count and style.
                            requestAddVideo(videoDatas.get(position), 2, textView, position , imgZan);
                            shareboard.dismiss();
                        }else{
                            Toast.makeText(activity,"您已经点过赞啦",Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }


            //监听点赞的事件
            @Override
            public void dianzanListener(int position, View praiseView ,ImageView imgZan) {
                // The like button outside the board sends type 2 directly, without checking isLike
                // first.
                requestAddVideo(videoDatas.get(position), 2, praiseView , position , imgZan);
            }

            //监听领券的事件
            @Override
            public void lingquanListener(int position, TextView tvLingQuan) {
                // Coupons are queried first; the claim dialog opens only if some are returned.
                requestQueryVideo(videoDatas.get(position) , tvLingQuan);
            }


        });






    }


    @Override
    public void onStart() {
        // 开始监听home键
        mHomeKeyWatcher.startWatch();
        // Cleared on every start so a home press affects only the next stop; the current player is
        // then resumed.
        pressedHome = false;
        super.onStart();
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible resumes the shared player; becoming hidden suspends it after a home
        // press and otherwise releases it.
        super.setUserVisibleHint(isVisibleToUser);
        //页面进来或者是回来时执行
        if (isVisibleToUser) {
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();

        } else {
            if (pressedHome) {
                NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
            } else {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        }
    }



    @Override
    public void onStop() {
        // After a home press the player is suspended so onStart can resume it; any other stop
        // releases it.
        if (pressedHome) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
        super.onStop();
        // 停止监听home键
        mHomeKeyWatcher.stopWatch();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, since the fragment may outlive its view.
        ButterKnife.reset(this);
    }



    /**
     * 请求收益接口  带登录状态 videoId cityId money
     */
    private void requestShouyi(VideoBean bean) {

        // Sends the token, video id, city id and profit as form data; both callbacks are empty, so
        // the outcome is neither shown nor stored.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        map.put("videoId", bean.getId());
        map.put("cityId", bean.getCityId());
        map.put("money", bean.getProfit());

        new KHttpRequest(activity, "https://www.shop.example/api/videoProfit", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {


            }

            @Override
            public void onFailure(String msg) {
            }
        }, map);
    }


    /**
     * 视频收藏与点赞请求
     */
    private void requestAddVideo(final VideoBean bean, final int type, final View textView, final int position, final ImageView imgZan) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        map.put("videoId", bean.getId());
        // Sent as videoType: 1 for collect and 2 for like, matching the callers above.
        map.put("videoType", type);


        new KHttpRequest(activity, "https://www.shop.example/api/myVideoAdd", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // Any reply that reaches onResponse is handled as success without reading the
                // body. The like update runs only when a text view and a position other than -1
                // were passed; for example, praiseNum 5 becomes 6, and the icon and text switch to
                // the liked style.
                if (textView != null && position != -1) {
                    //视频点赞
                    int praiseNumint = videoDatas.get(position).getPraiseNum();
                    praiseNumint = praiseNumint + 1;
                    videoDatas.get(position).setPraiseNum(praiseNumint);

                    ((TextView) textView).setText(String.valueOf(praiseNumint));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView) textView).setTextColor(activity.getResources().getColor(R.color.mainColor));
                    // With isLike set to 1, the share board refuses a second like on this item.
                    videoDatas.get(position).setIsLike(1);

                }

                // The collection flag is set only for type 1, so a later collect from the share
                // board shows the already-collected message.
                if(type == 1){
                    Toast.makeText(activity,"收藏成功",Toast.LENGTH_SHORT).show();
                    videoDatas.get(position).setIsCollection(1);
                }


            }

            @Override
            public void onFailure(String msg) {
            }
        }, map);
    }



    /**
     * 查询视频可领取的优惠券
     */
    private void requestQueryVideo(final VideoBean videoBean, final TextView tvLingQuan) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        map.put("videoId", videoBean.getId());

        new KHttpRequest(activity, "https://www.shop.example/api/couponQuery", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If the field named by Utils.data is absent, optJSONArray returns null and
                    // the no-coupon message is shown.
                    JSONArray dataArray = jsonObject.optJSONArray(Utils.data);
                    if (dataArray != null && dataArray.toString().length() > 0) {
                        // fastjson maps each element to a CouponBean; an empty array gives an
                        // empty list and the same message.
                        List<CouponBean> couponDatas = JSON.parseArray(dataArray.toString(), CouponBean.class);
                        if (couponDatas != null && couponDatas.size() > 0) {
                            showLingQuYouhuiDialog(couponDatas, tvLingQuan  , videoBean );
                        } else {
                            Toast.makeText(activity, "未获取到优惠券", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "未获取到优惠券", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        }, map);


    }


    /**
     * 弹出领取优惠券的弹框
     */
    private void showLingQuYouhuiDialog(final List<CouponBean> couponDatas,final TextView tvLingQuan , final VideoBean videoBean ) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        // The dialog can be closed by touching outside it or with the back key.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true); // 能够通过返回键关闭弹窗
        View mDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_lingqu_youhui, null);

        ListView ypuListView = (ListView) mDialog.findViewById(R.id.ypuListView);


        final LingquYouhuiAdapter adapter = new LingquYouhuiAdapter(activity, couponDatas);
        // Sets the list height from the coupon count. More than 3 coupons gets 420 + 20 dp, and
        // the extra rows scroll. 2 coupons get 280 + 10 dp, and 1 coupon gets 140 dp. Exactly 3
        // keep the layout's own height. The caller never passes an empty list.
        if (couponDatas.size() > 3) {
           // 超过3个时限制listView的高度，超过的可滚动
            ViewGroup.LayoutParams params = ypuListView.getLayoutParams();
            params.height =   Utils.dpToPx(activity,420) +  Utils.dpToPx(activity,20);
            ypuListView.setLayoutParams(params);

        }else if(couponDatas.size()==2){
            ViewGroup.LayoutParams params = ypuListView.getLayoutParams();
            params.height =   Utils.dpToPx(activity,280) +  Utils.dpToPx(activity,10);

            ypuListView.setLayoutParams(params);
        }else if(couponDatas.size()==1 ){
            ViewGroup.LayoutParams params = ypuListView.getLayoutParams();
            params.height = Utils.dpToPx(activity,140);
            ypuListView.setLayoutParams(params);
        }


        adapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                // The dialog is closed before the claim request for the chosen coupon is sent.
                mAlertDialog.dismiss();
                //请求领券接口
                requestLingQuYouhui(couponDatas.get(position).getVideoId() , couponDatas.get(position).getId() , tvLingQuan ,videoBean);
            }
        });
        ypuListView.setAdapter(adapter);
        mAlertDialog.setView(mDialog);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog backdrop.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }


    /**
     * 领券接口
     */
    private void requestLingQuYouhui(long videoId, long couponId, final TextView tvLingQuan , final VideoBean videoBean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        map.put("videoId", videoId);
        map.put("couponId", couponId);
        new KHttpRequest(activity, "https://www.shop.example/api/couponReceive", false).executeFormData(new ResultCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // The item's coupon flag is cleared as soon as any reply arrives, before the
                    // body is parsed; the server's rlt_msg text is shown unchanged.
                    videoBean.setIsAbleCoupon(0);//是否有优惠券 1有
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


    @Override
    public void completed() {

    }


    @Override
    public void onSuccess(Object obj) {
        if ( obj instanceof BaseBodyBean) {

            try {
                BaseBodyBean<VideoListBean> bean = (BaseBodyBean<VideoListBean>) obj;
                isLoading = false;
                // The refresh indicator stops on every successful page, whether the request came
                // from a pull-to-refresh or a scroll.
                swipeRefresh.setRefreshing(false);
                // verner advances only for a non-empty page, so after an empty page the next
                // request asks for the same page number again.
                totalCount = bean.getData().getTotal();
                List<VideoBean> videoList = bean.getData().getList();
                if (videoList != null && videoList.size() > 0) {
                    videoDatas.addAll(videoList);
                    verner++;
                }

                // For example, with totalCount 7 and pages of 3, loading continues at 3 and 6
                // items; at 7 the list switches to LOAD_NO and cancelLoading is called.
                if (videoDatas.size() < totalCount) {
                    loadType = RefreshType.LOAD_MORE;
                    adapter.loading();
                } else {
                    loadType = RefreshType.LOAD_NO;
                    adapter.cancelLoading();
                }

                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Errors such as null data are only printed; no message reaches the user.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFail(ExceptionHandler.ResponseThrowable throwable) {
        isLoading = false;
        if (getView() == null) {
            return;
        }
        // Presenter failures stop the refresh indicator and show the error's message in a long
        // toast.
        swipeRefresh.setRefreshing(false);
        Toast.makeText(getActivity(), throwable.message, Toast.LENGTH_LONG).show();
    }

}
