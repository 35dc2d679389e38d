/*
 * Shows the main screen's QR-code tab: a title bar with a publish-ad action, a QR image fetched
 * from the server and three user counters. onCreateView inflates the layout, binds the views
 * through ButterKnife, sets up the title bar and clicks, and requests the counters once. onResume
 * fetches the image again each time the fragment resumes. Both requests post form data through
 * KHttpRequest, and their callbacks return early when getView() is null, because onDestroyView
 * nulls the bound fields. The host must be a MainActivity, since onAttach casts to it.
 */
package cn.calbetor.lingqianba.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.activity.PerfactActivity;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.activity.ReleaseAdsActivity;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码fragment
 */
public class QrCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity stored in onAttach; it serves as the Context for requests, image loading and
     * starting activities.
     */
    private MainActivity activity;
    private View view;
    @InjectView(R.id.imgQrCode)
    ImageView imgQrCode;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    private String imageurl;//二维码图片地址
    @InjectView(R.id.tv_totalUser)
    TextView tv_totalUser;
    @InjectView(R.id.tv_lineUser)
    TextView tv_lineUser;
    @InjectView(R.id.tv_cityUser)
    TextView tv_cityUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        ButterKnife.inject(this, view);
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("二维码");
        linearRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布广告");
        tvRight.setOnClickListener(this);
        //点击中转站点
        tv_cityUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),PerfactActivity.class);
                startActivity(intent);

            }
        });
        linearRight.setOnClickListener(this);
        // The counters are fetched once per view creation, unlike the image, which is refetched on
        // every resume.
        requestInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestImg();
    }

    private void requestImg() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // adType 1 picks this screen's image; the release screen asks for adType 3 from the same
        // endpoint.
        map.put("adType", 1);
        KHttpRequest request = new KHttpRequest(activity, "https://www.app-backend.example/api/adQuery", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the view is destroyed; the bound fields are null then,
                // so returning here avoids a NullPointerException.
                if (getView() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.optJSONObject(Utils.data);
                    // Only a present data object updates imageurl; a missing imageurl key gives
                    // optString's default instead of an exception.
                    if (object != null && object.toString().length() > 0) {
                        imageurl = object.optString("imageurl");
                        Utils.GlideImage(activity, imageurl, imgQrCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored, so the previously loaded image, if any, stays on screen.
            @Override
            public void onFailure(String e) {
            }
        }, map);
    }


    //请求用户信息
    private void requestInfo() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        KHttpRequest request = new KHttpRequest(activity, "https://www.app-backend.example/api/getPlatformUser", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                if (getView() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    // Logs the full response at error level each time the counters are requested.
                    Log.e("展示用户信息",response);
                    jsonObject = new JSONObject(response);
                    // A response without a data object leaves the counters unchanged.
                    JSONObject object = jsonObject.optJSONObject(Utils.data);
                    if (object == null) {
                        return;
                    }
                   // getString throws JSONException for any missing key, and all three reads
                   // happen before any setText, so one missing key leaves all three counters
                   // unchanged.
                   String lineTotal = object.getString("lineTotal");
                    String userTotal = object.getString("userTotal");
                    String cityUserTotal = object.getString("cityUserTotal");

                    tv_cityUser.setText("" + cityUserTotal);
                    tv_lineUser.setText("" + lineTotal);
                    tv_totalUser.setText("" + userTotal);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String e) {
            }
        }, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; any late network reply is then stopped by the getView() checks
        // above.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // tvRight opens the ad-release screen and linearRight opens the message list; other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.tvRight:
                //发布广告
                Utils.animStartActivity(activity, ReleaseAdsActivity.class);
                break;
            case R.id.linearRight:
                //消息中心
                Utils.animStartActivity(activity, MsgListActivity.class);
                break;
            default:
                break;
        }
    }
}
