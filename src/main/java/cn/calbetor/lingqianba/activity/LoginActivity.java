/*
 * Runs the login screen: it checks a phone number and password and posts them to the
 * password-login endpoint, or it starts a WeChat or QQ authorization. onCreate binds the views,
 * resets the shared login state in Utils, registers the WeChat API, creates the QQ client and
 * sends every click to onClick. For QQ, the SDK result comes back through onActivityResult into
 * loginListener, whose onComplete hands the JSON to initOpenidAndToken, which stores the openid
 * and calls requestThreadLogin. Both login requests save the returned token and city, mark the
 * user as logged in, open MainActivity and finish this screen.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.ShowDialogUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.imgAvatar)
    ZQImageViewRoundOval imgAvatar;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.etPsd)
    EditText etPsd;
    @InjectView(R.id.imgWx)
    ImageView imgWx;
    @InjectView(R.id.imgQQ)
    ImageView imgQQ;
    @InjectView(R.id.tvLogin)
    TextView tvLogin;
    @InjectView(R.id.linearForgetPsd)
    LinearLayout linearForgetPsd;
    @InjectView(R.id.tvRegister)
    TextView tvRegister;
    /**
     * Static handle to the live screen so other code can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    public static LoginActivity instance = null;

    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Static, so its value outlives a single activity instance; this class only ever assigns false
     * to it.
     */
    private static boolean isServerSideLogin = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the injector can find the layout's views; the listener
        // calls below depend on the fields it fills.
        ButterKnife.inject(this);
        // Clears login state left from an earlier attempt: openid becomes empty, loginType becomes
        // -1 (the QQ path sets it to 1 later), and both flags are switched off.
        Utils.openid = "";
        Utils.loginType = -1;
        context = this;
        instance = this;
        Utils.canTiXian = false;
        Utils.canBind = false;
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);    // 注册APPID
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // mTencent is an instance field that starts as null, so each activity instance creates its
        // own client here.
        if(mTencent == null){   // QQ注册
            mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", this);
        }

        imgAvatar.setType(1);
        imgAvatar.setRoundRadius(6);
        imgQQ.setOnClickListener(this);
        imgWx.setOnClickListener(this);
        linearForgetPsd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Validation runs in order and stops at the first failure with a toast: empty phone, then
        // phone format per Utils.isMobileNO, then empty password. The request is sent only when
        // all three checks pass.
        switch (v.getId()) {
            case R.id.tvLogin:  // 登录
                if(TextUtils.isEmpty(getEtStr(etPhone))){
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!Utils.isMobileNO(getEtStr(etPhone))){
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(getEtStr(etPsd))){
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                requestLogin();
                break;
            case R.id.tvRegister:   // 注册
                Utils.animStartActivity(context, RegisterActivity.class);
                break;
            case R.id.linearForgetPsd:  // 忘记密码
                Utils.animStartActivity(context, ForgetPsdActivity.class);
                break;
            case R.id.imgWx:    // 微信登录
                weixinLogin();
                break;
            case R.id.imgQQ:    // QQ登录
                qqLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Posts mobile and password as form data. On a response with a data object, it saves the
     * token, city name, city id and logged-in flag, then opens MainActivity and finishes. A
     * response without data, or JSON that cannot be parsed, leaves the user on this screen.
     */
    private void requestLogin() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("mobile", getEtStr(etPhone));
        params.put("password", getEtStr(etPsd));
        String url = "https://www.app-server.example/api/passwordLogin";
        KHttpRequest request = new KHttpRequest(context, url, true);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject objData = obj.optJSONObject("data");
                    if (objData == null) {
                        return;
                    }
                    String token = objData.optString("token");
                    // optInt defaults to 0, so a missing cityId is still stored as "0", unlike the
                    // QQ path, which skips it.
                    int cityId = objData.optInt("cityId");
                    String cityName = objData.optString("cityName");
                    SharedPreferencesUtil.putValue("TOKEN",token);
                    SharedPreferencesUtil.putValue("CITYNAME ",cityName);
                    SharedPreferencesUtil.putValue("CITYID ",String.valueOf(cityId));
                    SharedPreferencesUtil.putValue("IFLOGIN",true);
                    Utils.keepState(0);
                    Utils.animStartActivity(LoginActivity.this.context, MainActivity.class);
                    LoginActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        }, params);
    }

    /**
     * Clears any previous openid and asks the WeChat app for a user-info authorization; state is
     * sent back in the reply so the two can be matched.
     */
    private void weixinLogin() {
        Utils.openid = "";
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "LingQianBa";
        api.sendReq(req);
    }

    private void qqLogin() {
        Utils.openid = "";
        onClickLogin();
    }

    /**
     * Always ends in a fresh login: with no valid session it logs in directly, otherwise it logs
     * out first so the old tokens are dropped. Both logged-in branches do the same logout and
     * login and differ only in resetting isServerSideLogin.
     */
    private void onClickLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
            isServerSideLogin = false;
        } else {
            if (isServerSideLogin) {
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
                isServerSideLogin = false;
                return;
            }
            mTencent.logout(this);
            mTencent.login(this, "all", loginListener);
        }
    }

    /**
     * doComplete is an empty hook; the real handling happens in BaseUiListener.onComplete.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
        }
    };

    private class BaseUiListener implements IUiListener {

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; a null response, or one whose text is empty,
            // shows a failure toast instead.
            if (null != response && response.toString().length() != 0) {
                initOpenidAndToken((JSONObject) response);
            } else {
                Toast.makeText(LoginActivity.this, "返回为空,登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(LoginActivity.this, "onError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
        }
    }

    // 初始化QQ
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws if a key is missing, and the catch below only prints it, so a
            // partial response ends the login here. All three values must also be non-empty before
            // the session is set and the server login starts.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                Utils.openid = openId;
                requestThreadLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends openid and authType to the third-party login endpoint; loginType is set first because
     * its value is what goes into authType.
     */
    private void requestThreadLogin() {
        // 1 = QQ login
        Utils.loginType = 1;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("openid", Utils.openid);
        params.put("authType", Utils.loginType);
        String url = "https://www.app-server.example/api/authLogin";
        KHttpRequest request = new KHttpRequest(this, url, true);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject objLogin = new JSONObject(result.toString());
                    JSONObject objData = objLogin.optJSONObject(Utils.data);
                    if (objData == null) {
                        return;
                    }
                    SharedPreferencesUtil.putValue("TOKEN",objData.optString("token"));
                    // The default of -1 marks an absent cityId so the stored CITYID is kept. For
                    // example, data {"token":"t","cityName":"X"} writes TOKEN and CITYNAME but
                    // leaves CITYID as it was.
                    int cityId = objData.optInt("cityId",-1);
                    if(cityId!=-1){
                        SharedPreferencesUtil.putValue("CITYID ",String.valueOf(cityId));
                    }

                    SharedPreferencesUtil.putValue("CITYNAME ",objData.optString("cityName"));
                    Utils.animStartActivity(LoginActivity.this, MainActivity.class);
                    SharedPreferencesUtil.putValue("IFLOGIN",true);
                    LoginActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so a destroyed activity is no longer reachable through it.
        instance = null;
    }

    public void ShowEerroDialog(String msg) {
        ShowDialogUtil.showErrorDialog(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login / app bar request codes
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Hands the QQ SDK's activity result back to the SDK with loginListener, which is how
            // onComplete, onError or onCancel get called.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

}
