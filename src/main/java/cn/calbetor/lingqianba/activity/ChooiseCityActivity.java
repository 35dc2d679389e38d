/*
 * Lets the user pick a city from two grids: the shared recent list in Utils.recoredDatas, and a
 * list loaded from the server into cityDatas. onCreate shows the stored city name and reads the
 * tag extra. initDatas then attaches both adapters and starts requestCityDatas, and setListener
 * wires the item clicks. When the tag extra equals "tag", a pick is returned to the caller as id
 * and name extras. Otherwise it is saved under the city id and name preference keys, and a pick
 * from the server list is also appended to the recent list if its id is new.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.adapter.CityListAdapter;
import cn.calbetor.lingqianba.bean.CityBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CustomGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市切换
 */

public class ChooiseCityActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.gridRecoredCity)
    CustomGridView gridRecoredCity;
    @InjectView(R.id.gridCity)
    CustomGridView gridCity;
    @InjectView(R.id.tvLocalCity)
    TextView tvLocalCity;

    /**
     * Switches the caller's mode. The literal "tag" returns the pick in the result intent; null,
     * empty or any other value saves it to preferences instead.
     */
    private String tag;
    private CityListAdapter recoredAdapter;
    private CityListAdapter citysAdapter;
    /**
     * Holds the server city list. This is the instance passed to citysAdapter, and the item click
     * handler indexes it by grid position.
     */
    private List<CityBean> cityDatas;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooise_city);
        ButterKnife.inject(this);
        context = this;
        tvTitle.setText("选择城市");
        tag = getIntent().getStringExtra("tag");
        tvLocalCity.setText((String) SharedPreferencesUtil.getValue("CITYNAME ",""));
        imgBack.setOnClickListener(this);
        initDatas();
        setListener();
    }

    private void initDatas() {
        // The list is created before the adapter is built, so citysAdapter receives the same
        // instance that requestCityDatas later refills.
        cityDatas = new ArrayList<>();

        recoredAdapter = new CityListAdapter(this, Utils.recoredDatas);
        gridRecoredCity.setAdapter(recoredAdapter);

        citysAdapter = new CityListAdapter(this, cityDatas);
        gridCity.setAdapter(citysAdapter);


        // The request starts after both adapters are attached, so its response only needs to
        // refill cityDatas and notify.
        requestCityDatas();
    }

    private void setListener() {
        gridRecoredCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean cityBean = Utils.recoredDatas.get(position);
                // isEmpty handles the null case before equals, so an activity started without the
                // extra takes the preference branch.
                if (!TextUtils.isEmpty(tag) && tag.equals("tag")) {
                    Intent i = new Intent();
                    i.putExtra("id", String.valueOf(cityBean.getId()));
                    i.putExtra("name", cityBean.getName());
                    setResult(RESULT_OK, i);
                    Utils.animFinishActivity(context);
                } else {
                    SharedPreferencesUtil.putValue("CITYID ", String.valueOf(cityBean.getId()));
                    SharedPreferencesUtil.putValue("CITYNAME ", cityBean.getName());
                    // In this branch the result carries no intent; the chosen city exists only in
                    // the preference keys written just above.
                    setResult(RESULT_OK);
                    Utils.animFinishActivity(context);
                }

            }
        });

        gridCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean cityBean = cityDatas.get(position);
                if (!TextUtils.isEmpty(tag) && tag.equals("tag")) {
                    Intent i = new Intent();
                    i.putExtra("id", String.valueOf(cityBean.getId()));
                    i.putExtra("name", cityBean.getName());
                    setResult(RESULT_OK, i);
                    Utils.animFinishActivity(context);
                } else {

                    // 记录选择过的城市
                    List<CityBean> records = new ArrayList<>();
                    // Scans a copy of the list for a matching id. With recorded ids [3, 7],
                    // picking 7 leaves the list unchanged, while picking 5 appends it to give [3,
                    // 7, 5].
                    records.addAll(Utils.recoredDatas);
                    // 检测是否是重复选择的城市
                    boolean flag = true;
                    if (records.size() > 0) {
                        for (int i = 0; i < records.size(); i++) {
                            CityBean record = records.get(i);
                            if (cityBean.getId() == record.getId()) {
                                flag = false;
                            }
                        }
                    }

                    if (flag) {
                        Utils.recoredDatas.add(cityBean);
                    }



                    // Reads the city again from cityDatas at position, which is the same entry as
                    // cityBean.
                    SharedPreferencesUtil.putValue("CITYID ", String.valueOf(cityDatas.get(position).getId()));
                    SharedPreferencesUtil.putValue("CITYNAME ", cityDatas.get(position).getName());
                    setResult(RESULT_OK);
                    Utils.animFinishActivity(context);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
        }
    }


    /**
     * 请求城市列表数据
     */
    private void requestCityDatas() {

        new KHttpRequest(context, "https://www.app-service.example/api/cityQuery", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // Clearing first makes each response replace the list rather than add to it.
                cityDatas.clear();
                try {
                    JSONObject jb = new JSONObject(response);
                    // optJSONArray returns null when the data key is absent; that leaves the grid
                    // empty.
                    JSONArray array = jb.optJSONArray(Utils.data);
                    List<CityBean> lists = array == null ? null : JSON.parseArray(array.toString(), CityBean.class);
                    if (lists != null && lists.size() > 0) {
                        cityDatas.addAll(lists);
                    }

                    // Called after the refill so the grid redraws from the updated cityDatas.
                    citysAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        }, null);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through ChooiseCityActivity$$ViewInjector.reset once the
        // activity is destroyed.
        ButterKnife.reset(this);
    }
}
