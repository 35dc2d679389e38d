/*
 * Shows the signed-in user's profile page: it inflates the layout, binds its views with
 * ButterKnife, and sends taps on nine rows through one onClick switch to separate activities. Each
 * time the fragment resumes, it posts the stored token to the user-center endpoint and parses the
 * data object into a UserInfoBean. It then fills the avatar, nickname and counts, registers the
 * user id as the push alias, and copies id, nickname and avatar URL into static Utils fields. The
 * host must be a MainActivity, because onAttach casts to it and every navigation and request uses
 * that reference.
 */
package cn.calbetor.lingqianba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.CommentActivity;
import cn.calbetor.lingqianba.activity.ContactActivity;
import cn.calbetor.lingqianba.activity.MineCollectionActivity;
import cn.calbetor.lingqianba.activity.MineCouponActivity;
import cn.calbetor.lingqianba.activity.MineGuangGaoActivity;
import cn.calbetor.lingqianba.activity.MineInfoActivity;
import cn.calbetor.lingqianba.activity.SetUpActivity;
import cn.calbetor.lingqianba.activity.WatchHistoryActivity;
import cn.calbetor.lingqianba.bean.UserInfoBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.activity.MyPersonalVideoActivity;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CircleImageView;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * 上下文
     */
    private MainActivity activity;

    @InjectView(R.id.linearInfo)
    LinearLayout linearInfo;
    @InjectView(R.id.linearYouhui)
    LinearLayout linearYouhui;
    @InjectView(R.id.linearGuangGao)
    LinearLayout linearGuangGao;
    @InjectView(R.id.linearShoucang)
    LinearLayout linearShoucang;
    @InjectView(R.id.linearHistory)
    LinearLayout linearHistory;
    @InjectView(R.id.linearLianxi)
    LinearLayout linearLianxi;
    @InjectView(R.id.linearTousu)
    LinearLayout linearTousu;
    @InjectView(R.id.linearSetUp)
    LinearLayout linearSetUp;
    @InjectView(R.id.imgTouxiang)
    CircleImageView imgTouxiang;
    @InjectView(R.id.tvNickName)
    TextView tvNickName;
    @InjectView(R.id.tvContent)
    TextView tvContent;
    @InjectView(R.id.linearmysend)
    LinearLayout linear_mysend;


    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of fragment_mine are not
        // resolved against a container.
        view = View.inflate(getActivity(), R.layout.fragment_mine, null);
        // Must run before the listener calls below, because the bound fields are null until inject
        // fills them.
        ButterKnife.inject(this, view);

        // All rows share this fragment as their listener, and onClick tells them apart by view id.
        linearSetUp.setOnClickListener(MineFragment.this);
        linearTousu.setOnClickListener(MineFragment.this);
        linearInfo.setOnClickListener(MineFragment.this);
        linearYouhui.setOnClickListener(MineFragment.this);
        linearGuangGao.setOnClickListener(MineFragment.this);

        linearShoucang.setOnClickListener(MineFragment.this);
        linearHistory.setOnClickListener(MineFragment.this);
        linearLianxi.setOnClickListener(MineFragment.this);
        linear_mysend.setOnClickListener(MineFragment.this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume means that coming back from any screen launched here triggers a
        // fresh request.
        requestInfo();
    }

    private void requestInfo() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The token is read again on every request, and an empty string is sent when none is
        // stored.
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        new KHttpRequest(activity, "https://www.wallet.example/api/userCenter", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after onDestroyView has reset the bound fields. At that
                // point getView() is null, and returning early keeps the code from writing to null
                // views.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject objecData = object.optJSONObject(Utils.data);
                    // A reply whose data key is missing or is not an object leaves both the screen
                    // and the Utils fields unchanged.
                    if (objecData == null) {
                        return;
                    }
                    UserInfoBean bean = JSON.parseObject(objecData.toString(), UserInfoBean.class);
                    // The user id is turned into text with String.valueOf and used as the push
                    // alias, and null is passed for the tags.
                    JPushInterface.setAliasAndTags(activity, String.valueOf(bean.getId()), null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {

                        }
                    });
                    Utils.GlideImage(activity, bean.getHeadimgurl(), imgTouxiang);
                    // Both counts go on one line; for example, seeNum 3 and collectNum 5 give
                    // "观看数量: 3   收藏数量: 5".
                    tvContent.setText("观看数量: " + bean.getSeeNum() + "   收藏数量: " + bean.getCollectNum());
                    tvNickName.setText(bean.getNickname());
                    // These static fields are overwritten on every refresh that reaches this
                    // point.
                    Utils.id = bean.getId();
                    Utils.nickName = bean.getNickname();
                    Utils.imgTouxiang = bean.getHeadimgurl();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        }, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the injector. The getView() check in the request callback
        // protects the code that runs after this.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View view) {
        // Each case maps one row id to an activity launched through Utils.animStartActivity, and
        // an id with no case does nothing.
        switch (view.getId()) {
            case R.id.linearInfo:
                Utils.animStartActivity(activity, MineInfoActivity.class);
                break;
            case R.id.linearYouhui:
                Utils.animStartActivity(activity, MineCouponActivity.class);
                break;
            case R.id.linearGuangGao:
                Utils.animStartActivity(activity, MineGuangGaoActivity.class);
                break;
            case R.id.linearmysend:
                Utils.animStartActivity(activity, MyPersonalVideoActivity.class);
                break;
            case R.id.linearShoucang:
                Utils.animStartActivity(activity, MineCollectionActivity.class);
                break;
            case R.id.linearHistory:
                Utils.animStartActivity(activity, WatchHistoryActivity.class);
                break;
            case R.id.linearLianxi:
                Utils.animStartActivity(activity, ContactActivity.class);
                break;
            case R.id.linearTousu:
                Utils.animStartActivity(activity, CommentActivity.class);
                break;
            case R.id.linearSetUp:
                Utils.animStartActivity(activity, SetUpActivity.class);
                break;
        }
    }
}
