/*
 * Shows the wallet page: balances, the date the balance will be cleared, and whether a WeChat
 * account is bound for withdrawals. requestDatas posts the stored token and parses the reply's
 * data object into walletBean. initView then writes that bean into the bound views and wires the
 * withdraw and bind buttons. Data is fetched on every onResume, and again whenever the page
 * becomes visible after its view exists. Binding first fetches an appid and secret through
 * requestStart, stores them in static Utils fields, and then sends a WeChat auth request.
 */
package cn.calbetor.lingqianba.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.BillDetailInfoActivity;
import cn.calbetor.lingqianba.activity.WithDrawActivity;
import cn.calbetor.lingqianba.bean.BindBean;
import cn.calbetor.lingqianba.bean.WalletBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CircleImageView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFragment extends Fragment {

    /**
     * 上下文
     */
    private MainActivity activity;

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.tvYiErPrice)
    TextView tvYiErPrice;
    @InjectView(R.id.tvPromit)
    TextView tvPromit;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvLeijiPrice)
    TextView tvLeijiPrice;
    @InjectView(R.id.tvTixianPrice)
    TextView tvTixianPrice;
    @InjectView(R.id.tvGuoqiPrice)
    TextView tvGuoqiPrice;
    @InjectView(R.id.imgTouxiang)
    CircleImageView imgTouxiang;
    @InjectView(R.id.tvNickName)
    TextView tvNickName;
    @InjectView(R.id.tvState)
    TextView tvState;
    @InjectView(R.id.linearBind)
    LinearLayout linearBind;
    /**
     * 微信授权
     */
    private IWXAPI api;
    /**
     * Holds the latest parsed wallet reply and is null until the first successful response. The
     * listeners installed by initView read this field at click time, so they see the most recent
     * reply.
     */
    private WalletBean walletBean;

    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching, so the root's layout params are resolved
        // from the parent.
        view = inflater.inflate(R.layout.fragment_money, container, false);
        ButterKnife.inject(this, view);
        // The title bar is adapted for this page: the back icon is hidden, and the right-hand text
        // becomes the bill-detail link.
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("我的钱包");
        tvRight.setText("账单明细");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animStartActivity(activity, BillDetailInfoActivity.class);
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, when getView() is null, so the check skips the
        // request and onResume covers the first load. When both the hint and onResume fire, two
        // requests run.
        if (isVisibleToUser && getView() != null) {
            requestDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestDatas();
    }

    public void requestDatas() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        new KHttpRequest(activity, "https://www.wallet.example/api/userWallet", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // Stops a late reply from touching the bound fields after onDestroyView has nulled
                // them.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject objecData = object.optJSONObject(Utils.data);
                    if (objecData == null) {
                        return;
                    }
                    // The field is replaced before initView runs, so the listeners installed there
                    // act on this reply.
                    walletBean = JSON.parseObject(objecData.toString(), WalletBean.class);
                    initView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        }, map);
    }

    private void initView() {
        // The balance and the three totals below all pass through Utils.convertTo2String before
        // display.
        tvYiErPrice.setText(Utils.convertTo2String(walletBean.getBalance()));
        tvPromit.setText("余额" + walletBean.getProfitInvalid() + "天内未变动，账户将会清空哦");
        // When expirationTime is zero or negative, the page shows today's date with a fixed
        // 23:59:00. Otherwise the timestamp is formatted by Utils.getDateTime.
        if (walletBean.getExpirationTime() <= 0) {
            tvTime.setText("清空日期: " + Utils.getDateTimeForDay(System.currentTimeMillis()) + " 23:59:00");
        } else {
            tvTime.setText("清空日期: " + Utils.getDateTime(walletBean.getExpirationTime()));
        }
        tvLeijiPrice.setText(Utils.convertTo2String(walletBean.getAmount()));
        tvTixianPrice.setText(Utils.convertTo2String(walletBean.getCashSum()));
        tvGuoqiPrice.setText(Utils.convertTo2String(walletBean.getVoidSum()));
        // A null or empty cash openid counts as unbound. The avatar is set INVISIBLE rather than
        // GONE, so the row keeps its layout space.
        if (TextUtils.isEmpty(walletBean.getCashOpenid())) {
            imgTouxiang.setVisibility(View.INVISIBLE);
            tvNickName.setText("未绑定");
            tvState.setText("绑定微信");
            tvState.setTextColor(getResources().getColor(R.color.gray));
        } else {
            Utils.GlideImage(activity, walletBean.getCashImgurl(), imgTouxiang);
            tvNickName.setText(walletBean.getCashNickname());
            imgTouxiang.setVisibility(View.VISIBLE);
            tvState.setText("已绑定");
            tvState.setTextColor(getResources().getColor(R.color.mainColor));
        }
        // Listeners are set again on every refresh. setOnClickListener replaces the previous
        // listener, so repeated refreshes do not stack handlers.
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the openid again at click time. walletBean travels as an Intent extra,
                // which requires it to be Serializable or Parcelable.
                if (!TextUtils.isEmpty(walletBean.getCashOpenid())) {
                    Intent intent = new Intent(activity, WithDrawActivity.class);
                    intent.putExtra("bean", walletBean);
                    activity.startActivity(intent);
                    Utils.setAnim(activity);
                } else {
                    Toast.makeText(activity, "您还未绑定微信哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        linearBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an account that is already bound does nothing.
                if (TextUtils.isEmpty(walletBean.getCashOpenid())) {
                    //绑定微信
                    Utils.canBind = false;
                    Utils.tixian_appid = "";
                    Utils.tixian_secret = "";
                    Utils.tixianMoney = 0.0;
                    requestStart();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * 获取提现配置并发起微信绑定授权
     */
    private void requestStart() {
        // This request has no getView() check because its callback touches only activity, Utils
        // and the WeChat API, never bound views.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        new KHttpRequest(activity, "https://www.wallet.example/api/queryCashConfig", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Set before any parsing, so it becomes true even when the reply is rejected
                    // below.
                    Utils.canTiXian = true;
                    // The dialog is dismissed on every path: here for any reply, again in the
                    // catch, and in onFailure.
                    Utils.dissmissCoustDialog(activity);
                    JSONObject object = new JSONObject(response);
                    JSONObject objectC = object.optJSONObject(Utils.data);
                    // A missing data object and an empty one both fall through to the same toast.
                    if (objectC != null && objectC.length() > 0) {
                        BindBean bindBean = JSON.parseObject(objectC.toString(), BindBean.class);
                        // The auth request goes out only when both appid and secret are non-empty.
                        if (bindBean != null && !TextUtils.isEmpty(bindBean.getAppid()) && !TextUtils.isEmpty(bindBean.getSecret())) {
                            Utils.tixian_appid = bindBean.getAppid();
                            Utils.tixian_secret = bindBean.getSecret();
                            // The third argument, true, asks the SDK to check the app signature.
                            // registerApp must follow before sendReq.
                            api = WXAPIFactory.createWXAPI(activity, Utils.tixian_appid, true);
                            api.registerApp(Utils.tixian_appid);
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            // WeChat returns state together with the auth result, so the response
                            // can be matched to this request.
                            req.state = "LingQianBa";
                            api.sendReq(req);
                        } else {
                            Toast.makeText(activity, "当前无法绑定", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "当前无法绑定", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Utils.dissmissCoustDialog(activity);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Only dismisses the dialog, so the static config stays cleared from the bind tap.
                Utils.dissmissCoustDialog(activity);
            }
        }, map);
    }

}
