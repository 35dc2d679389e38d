/*
 * Shows the users recorded against one video in a vertical RecyclerView list. onCreate binds the
 * views, reads the videoId extra, wires the adapter to the datas list and then calls requestDatas,
 * so the adapter exists before any response arrives. requestDatas posts the token, videoId and a
 * page size. Its callback refills datas in place from the response's list array, then tells the
 * adapter to redraw.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.adapter.WatchListAdapter;
import cn.calbetor.lingqianba.bean.WatchListBean;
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

/**
 *
 * 观看列表
 *
 */
public class WatchListActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Created once in onCreate and passed to WatchListAdapter; requestDatas clears and refills
     * this same list rather than assigning a new one.
     */
    private List<WatchListBean> datas;
    private WatchListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read from the "videoId" intent extra; it is null when the caller did not set that extra, and
     * it is sent to the server as it stands.
     */
    private String videoId;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_list_activity);
        ButterKnife.inject(this);
        context  =this;

        imgBack.setOnClickListener(this);
        videoId = getIntent().getStringExtra("videoId");
        tvTitle .setText("观看列表");

        datas = new ArrayList<>() ;

        // Uses the value from Utils.dpToPx(context, 10) as the spacing between rows.
        recyclerView .addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(context,10)));
        linearLayoutManager = new LinearLayoutManager(this) ;
        linearLayoutManager .setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView .setLayoutManager(linearLayoutManager);
        adapter = new WatchListAdapter(this,datas);
        recyclerView .setAdapter(adapter);
        // Called last, once the adapter is attached, so the callback's notifyDataSetChanged has an
        // adapter to redraw.
        requestDatas();
    }

    // 请求数据
    private void requestDatas() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>() ;
        params .put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params .put("videoId", videoId);
        // A single request with pageSize 1000; nothing here asks for later pages.
        params .put("pageSize", 1000 );

        new KHttpRequest(context, "https://www.app-server.example/api/selectVideoUsers", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing, so a repeated call never duplicates rows,
                // and a parse error leaves an empty list instead of stale data.
                datas.clear();
                try {
                    JSONObject object  = new JSONObject(response) ;
                    JSONObject dataObject = object .optJSONObject(Utils.data);
                    JSONArray array = dataObject == null ? null : dataObject .optJSONArray("list") ;
                    // fastjson maps each object in the array onto a WatchListBean; an empty or
                    // missing array adds nothing because of the checks below.
                    List<WatchListBean> all = array == null ? null : JSON.parseArray(array.toString(),WatchListBean.class) ;
                    if (all != null && all.size() > 0){
                        datas .addAll(all);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the list on screen always matches
                // datas.
                adapter .notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

            }
        },params);
    }


    @Override
    public void onClick(View v) {

        // imgBack is the only view registered with this listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
        }
    }
}
