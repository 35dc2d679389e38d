/*
 * Lists video adverts fetched with the stored token and handles the actions each row offers: like,
 * collect, share, navigate, income report and coupon claim. onCreate binds the views, sets
 * context, builds the list and adapter and starts the first load. Only then does it attach the
 * adapter and refresh listeners, because those listeners need the adapter to exist. Every server
 * call posts the token as form data through KHttpRequest and returns through a ResultCallback. The
 * rows live in the datas list, which loads and refreshes replace in place and which like and
 * collect replies update item by item. A coupon lookup opens a dialog, and the coupon picked there
 * triggers a claim request that greys the row's button.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.adapter.LingquYouhuiAdapter;
import cn.calbetor.lingqianba.adapter.MineGuangGaoAdapter;
import cn.calbetor.lingqianba.bean.CouponBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.listener.IncomeListener;
import cn.calbetor.lingqianba.listener.PopListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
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

/**
 * Only the back arrow uses this class as its click listener; row actions arrive through the
 * adapter's listeners instead.
 */
public class MineGuangGaoListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Row data addressed by index from the adapter callbacks; created once in initData, then
     * cleared and refilled in place and never reassigned.
     */
    private List<VideoBean> datas;
    private MineGuangGaoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_guanggao_list);
        // Injection must come before any use of the view fields below; onDestroy undoes it with
        // ButterKnife.reset.
        ButterKnife.inject(this);
        // context must be set before initData, because requestDatas passes it to KHttpRequest.
        context = this;
        tvTitle.setText("我的广告");
        imgBack.setOnClickListener(this);
        initData();
        // setListener must run after initData, because it registers on the adapter that initData
        // creates.
        setListener();
    }

    private void initData() {
        datas = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MineGuangGaoAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        // The first load passes true for isLoading, while the pull-to-refresh load passes false.
        requestDatas(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setListener() {
        adapter.setIncomeListener(new IncomeListener() {
            @Override
            public void incomeAction(VideoBean video) {
                requestShouyi(video);
            }
        });
        adapter.setShareListener(new ShareListener() {

            @Override
            public void dianzanListener(int position, View textView, ImageView imgZan) {
                // Liking from the row passes the row's own count and icon views, so
                // requestAddVideo can update them in place on success.
                requestAddVideo(datas.get(position), 2, textView, position, imgZan);
            }

            @Override
            public void shareListener(final int position, View textView, final ImageView imgZan) {
                // The share board gets an address ending in this video's id, plus the video's
                // name, meal name, position and the row's count view.
                final ShareWdiget shareboard = new ShareWdiget(context, R.style.DialogStyleBottom,
                        "https://www.shop.example/video/detail?videoId=" + datas.get(position).getId(),
                        datas.get(position).getName(), datas.get(position).getMealName(), position, textView
                );
                shareboard.show();
                shareboard.setPopListener(new PopListener() {
                    @Override
                    public void collectionAction(int index) {
                        // the collected state is read from the shared item, the request uses the callback's index
                        if (datas.get(position).getIsCollection() == 0) {
                            requestAddVideo(datas.get(index), 1, null, index, null);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(context, "您已经收藏过啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void dianzanAction(final int position, View textView) {
                        // This handler's position parameter hides the outer one, so both the liked
                        // check and the request use the index that the share board reports.
                        if (datas.get(position).getIsLike() == 0) {
                            requestAddVideo(datas.get(position), 2, textView, position, imgZan);
                            shareboard.dismiss();
                        } else {
                            Toast.makeText(context, "您已经点过赞啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void daohangAction(int position) {
                        // Dismisses the board before opening the map dialog, passing the video's
                        // address and its coordinates as strings.
                        shareboard.dismiss();
                        Utils.showMapDialog(context, datas.get(position).getSellerAddress(), String.valueOf(datas.get(position).getLatitude()), String.valueOf(datas.get(position).getLongitude()), recyclerView);
                    }
                });
            }

            @Override
            public void lingquanListener(int position, TextView lingquan) {
                // The coupon lookup keeps the row's button so that a later claim can grey it.
                requestQueryVideo(datas.get(position), lingquan);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first empties the list on screen at once. It also makes
                // any pending like reply fail its index check and skip the row.
                datas.clear();
                adapter.notifyDataSetChanged();
                requestDatas(false);
            }
        });
    }

    /*
    请求视频广告
     */
    private void requestDatas(boolean isLoading) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        new KHttpRequest(context, "https://www.shop.example/api/sellerVideo", isLoading).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                // After onDestroy the view fields are null because of ButterKnife.reset, so
                // touching swipeRefresh here would throw; the check returns early instead.
                if (isDestroyed()) {
                    return;
                }
                // Stops the spinner on every reply, whatever the body holds.
                swipeRefresh.setRefreshing(false);
                // The list is replaced rather than appended to, so each load shows only what the
                // latest reply carries.
                datas.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.optJSONArray(Utils.data);
                    // optJSONArray gives null when the data key is missing or is not an array. In
                    // that case beans is null, the list stays empty and notifyDataSetChanged shows
                    // no rows.
                    List<VideoBean> beans = array == null ? null : JSON.parseArray(array.toString(), VideoBean.class);
                    if (beans != null && beans.size() > 0) {
                        datas.addAll(beans);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Same guard as in onResponse; a failure only stops the refresh spinner and leaves
                // the current rows as they are.
                if (isDestroyed()) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
            }
        }, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Finishes the activity with the exit animation from Utils.
                Utils.animFinishActivity(this);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only on finish, so the player held by the NiceVideoPlayerManager
        // singleton is released whenever another screen covers this one.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The player manager gets the back key first; when it returns true, the key is
            // consumed and the activity stays open.
            if (NiceVideoPlayerManager.instance().onBackPressd()) return true;
            // Otherwise the activity finishes with the Utils exit animation and calls
            // removeActivity. Returning true keeps the default back handling from running as well.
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
        // Nulls the injected views, so any reply that arrives later finds them null; this is why
        // requestDatas checks isDestroyed.
        ButterKnife.reset(this);
    }

    /*
    请求视频广告收益
     */
    private void requestShouyi(VideoBean video) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        // Reports the video's id, city and profit amount. Both callbacks are empty, so the reply
        // and any failure are ignored.
        map.put("videoId", video.getId());
        map.put("cityId", video.getCityId());
        map.put("money", video.getProfit());
        new KHttpRequest(context, "https://www.shop.example/api/videoProfit", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onFailure(String error) {

            }
        }, map);
    }

    /*
    请求视频广告的  收藏/点赞
     */
    private void requestAddVideo(final VideoBean video, final int type, final View textView, final int position, final ImageView imgZan) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", video.getId());
        // The callers pass 1 for collect and 2 for like, and the reply handler below treats the
        // two values that way.
        map.put("videoType", type);
        new KHttpRequest(context, "https://www.shop.example/api/myVideoAdd", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                // Only the like paths pass a non-null view and the row's position, so only they
                // update the count, icon and colour. The collect path passes null for the view and
                // skips this block. The shown count is the local value plus one, not a number read
                // from the response.
                // A refresh between sending and receiving clears or refills the list, so the row is
                // updated only while its index still holds this video.
                if (textView != null && position != -1 && datas.indexOf(video) == position) {
                    int praiseNum = datas.get(position).getPraiseNum() + 1;
                    datas.get(position).setPraiseNum(praiseNum);
                    ((TextView) textView).setText(String.valueOf(praiseNum));
                    imgZan.setImageResource(R.drawable.dianzan_hong);
                    ((TextView) textView).setTextColor(context.getResources().getColor(R.color.mainColor));
                    datas.get(position).setIsLike(1);
                }
                // Collect success is recorded on the captured video object rather than by index,
                // so no row position check applies. The toast shows for any reply that reaches
                // onResponse.
                if (type == 1) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    video.setIsCollection(1);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        }, map);
    }

    /*
    请求优惠券
     */
    private void requestQueryVideo(final VideoBean videoBean, final TextView tvLingQuan) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoBean.getId());
        new KHttpRequest(context, "https://www.shop.example/api/couponQuery", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.optJSONArray(Utils.data);
                    // An empty array still prints as [] with length 2, so it passes this check and
                    // reaches the size check, which shows the same no-coupon toast.
                    if (array != null && array.toString().length() > 0) {
                        List<CouponBean> couponDatas = JSON.parseArray(array.toString(), CouponBean.class);
                        if (couponDatas != null && couponDatas.size() > 0) {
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
            public void onFailure(String error) {

            }
        }, map);
    }

    private void showLingQuYouhuiDialog(final List<CouponBean> couponDatas, final TextView textView, final VideoBean video) {
        // The dialog can be cancelled by back or by touching outside. It has no buttons, and its
        // only action is claiming a coupon from a row.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_lingqu_youhui, null);
        ListView listView = (ListView) layout.findViewById(R.id.ypuListView);
        // A local adapter for the coupon list, separate from the activity's adapter field.
        final LingquYouhuiAdapter adapter = new LingquYouhuiAdapter(context, couponDatas);
        // Rows are sized at 140dp with 10dp gaps. More than three coupons caps the list at
        // 3×140+2×10 = 440dp, two coupons give 290dp and one gives 140dp. Exactly three keeps the
        // layout's own height.
        if (couponDatas.size() > 3) {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            lp.height = Utils.dpToPx(context, 140f * 3) + Utils.dpToPx(context, 10f * 2);
            listView.setLayoutParams(lp);
        } else if (couponDatas.size() == 2) {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            lp.height = Utils.dpToPx(context, 140f * 2) + Utils.dpToPx(context, 10f);
            listView.setLayoutParams(lp);
        } else if (couponDatas.size() == 1) {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            lp.height = Utils.dpToPx(context, 140f);
            listView.setLayoutParams(lp);
        }
        adapter.setLingQuListener(new LingquYouhuiAdapter.LingQuListener() {
            @Override
            public void lingQuAction(int position) {
                // Closes the dialog before sending the claim with the chosen coupon's video id and
                // coupon id.
                mAlertDialog.dismiss();
                requestLingQuYouhui(couponDatas.get(position).getVideoId(), couponDatas.get(position).getId(), textView, video);
            }
        });
        listView.setAdapter(adapter);
        mAlertDialog.setView(layout);
        // Clears the default window background, so only the inflated layout is drawn.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /*
    请求领取优惠券
     */
    private void requestLingQuYouhui(long videoId, long couponId, final TextView textView, final VideoBean video) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("videoId", videoId);
        map.put("couponId", couponId);
        new KHttpRequest(context, "https://www.shop.example/api/couponReceive", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Any reply that reaches onResponse marks the video as no longer able to claim
                    // and greys the button before the body is parsed, so these changes stand even
                    // when parsing throws.
                    video.setIsAbleCoupon(0);
                    textView.setBackgroundResource(R.drawable.gray_frame);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's rlt_msg text is shown as it comes.
                    Toast.makeText(context, jsonObject.optString("rlt_msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        }, map);
    }
}
