/*
 * Collects a phone number, an SMS code and a password entered twice, checks them in order, and
 * posts them to a register endpoint. Tapping tvVerify checks the phone number and requests a code.
 * A reply locks the button and starts a 60-second MyCount that relabels it every second and
 * re-enables it at the end. Tapping tvRegister runs a chain of checks that stops at the first
 * failure with a toast. Only when all of them pass does requestRegister send the form, store the
 * returned token and move on to PerfactActivity.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The InjectView fields are null until ButterKnife.inject runs in onCreate, and are nulled
     * again by ButterKnife.reset in onDestroy.
     */
    @InjectView(R.id.imgAvatar)
    ZQImageViewRoundOval imgAvatar;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.tvVerify)
    TextView tvVerify;
    @InjectView(R.id.etVertifytion)
    EditText etVertifytion;
    @InjectView(R.id.etPsd)
    EditText etPsd;
    @InjectView(R.id.etSecondPsd)
    EditText etSecondPsd;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvRegister)
    TextView tvRegister;
    @InjectView(R.id.imgRuler)
    ImageView imgRuler;
    @InjectView(R.id.relativeRuler)
    RelativeLayout relativeRuler;
    @InjectView(R.id.tvRuler)
    TextView tvRuler;
    @InjectView(R.id.imgProtocol)
    ImageView imgProtocol;
    @InjectView(R.id.relativeProtocol)
    RelativeLayout relativeProtocol;
    @InjectView(R.id.tvProtocol)
    TextView tvProtocol;
    /**
     * Both agreement flags start true, so a user who never taps the rows can register. Each tap on
     * a row flips its flag and swaps the check image.
     */
    private boolean checkRuler = true;
    private boolean checkProtocol = true;
    /**
     * Holds the running countdown so that a new code reply can cancel the old one and onDestroy
     * can stop it. It stays null until the first successful code request.
     */
    private MyCount mc;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run before the setOnClickListener calls below, because every bound field is null
        // until inject fills it.
        ButterKnife.inject(this);
        // The callbacks and MyCount use context to read resources and to finish the activity, so
        // it must be set before any click can fire a request.
        context = this;
        imgBack.setOnClickListener(this);
        tvVerify.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        relativeRuler.setOnClickListener(this);
        relativeProtocol.setOnClickListener(this);
        tvRuler.setOnClickListener(this);
        // The rows toggle the agreement flags, while these two texts open the matching page in
        // WebViewActivity.
        tvProtocol.setOnClickListener(this);

        // Draws the avatar with rounded corners of radius 6, in whatever unit the widget uses.
        imgAvatar.setType(ZQImageViewRoundOval.TYPE_ROUND);
        imgAvatar.setRoundRadius(6);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(context);
                break;
            case R.id.tvVerify:
                // An empty field gets its own prompt first. Only a number that also passes
                // Utils.isMobileNO reaches requestVerification; any other input gets a format
                // toast.
                if (TextUtils.isEmpty(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (Utils.isMobileNO(getEtStr(etPhone))) {
                    requestVerification(getEtStr(etPhone));
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tvRegister:
                // The checks run in a fixed order and stop at the first failure, so each tap shows
                // at most one toast. The order is: phone present, phone format, code, password,
                // repeat, match, then the rules flag and the protocol flag. For example, with
                // matching passwords but checkRuler false, only the rules toast appears and
                // nothing is sent.
                if (TextUtils.isEmpty(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etVertifytion))) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etPsd))) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etSecondPsd))) {
                    Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                } else if (!getEtStr(etPsd).equals(getEtStr(etSecondPsd))) {
                    Toast.makeText(this, "您输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else if (!checkRuler) {
                    Toast.makeText(this, "请同意规则后注册", Toast.LENGTH_SHORT).show();
                } else if (!checkProtocol) {
                    Toast.makeText(this, "请同意协议后注册", Toast.LENGTH_SHORT).show();
                } else {
                    requestRegister();
                }
                break;
            case R.id.relativeRuler:
                // Each tap flips the flag and shows the matching image: check_normal for false,
                // check_selected for true.
                if (checkRuler) {
                    checkRuler = false;
                    imgRuler.setImageDrawable(getResources().getDrawable(R.drawable.check_normal));
                } else {
                    checkRuler = true;
                    imgRuler.setImageDrawable(getResources().getDrawable(R.drawable.check_selected));
                }
                break;
            case R.id.tvRuler:
                Intent intent = new Intent(this, WebViewActivity.class);
                // WebViewActivity gets type 0 from this text and type 1 from the protocol text.
                // Which page each value shows is decided inside WebViewActivity.
                intent.putExtra("type", 0);
                startActivity(intent);
                Utils.setAnim(this);
                break;
            case R.id.relativeProtocol:
                if (checkProtocol) {
                    checkProtocol = false;
                    imgProtocol.setImageDrawable(getResources().getDrawable(R.drawable.check_normal));
                } else {
                    checkProtocol = true;
                    imgProtocol.setImageDrawable(getResources().getDrawable(R.drawable.check_selected));
                }
                break;
            case R.id.tvProtocol:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                Utils.setAnim(this);
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerification(String phone) {
        String url = "https://www.app-api.example/api/smsCodeSend";
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Sends the number as mobile with codeType 0, as form data. The button is dimmed only in
        // onResponse, below.
        params.put("mobile", phone);
        params.put("codeType", 0);
        new KHttpRequest(context, url, true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The button is locked only when a response arrives. Until then repeated taps can
                // send more requests; each answer cancels the countdown an earlier one started.
                tvVerify.setClickable(false);
                tvVerify.setTextColor(context.getResources().getColor(R.color.gray));
                tvVerify.setBackgroundColor(context.getResources().getColor(R.color.appBackgroundColor));
                if (mc != null) {
                    mc.cancel();
                }
                // The countdown lasts 60000 ms and ticks every 1000 ms, so the label falls by
                // whole seconds until onFinish restores the button.
                mc = new MyCount(60000, 1000);
                mc.start();
                Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(String reason) {

            }
        }, params);
    }

    /**
     * 注册
     */
    private void requestRegister() {
        String url = "https://www.app-api.example/api/register";
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", getEtStr(etPhone));
        // The password is taken from the second field. onClick has already required it to equal
        // etPsd, so either field gives the same value.
        params.put("password", getEtStr(etSecondPsd));
        params.put("smsCode", getEtStr(etVertifytion));
        new KHttpRequest(context, url, true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The token is read from data.token and stored under "TOKEN", which
                    // SearchActivity reads back. A reply without "data" is left alone.
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    SharedPreferencesUtil.putValue("TOKEN",data.optString("token"));
                    // The new screen is started and this one finished, so the back key from
                    // PerfactActivity does not return to registration.
                    Utils.animStartActivity(context,PerfactActivity.class);
                    context.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        // reset nulls tvVerify before mc.cancel runs. This is harmless here because timer
        // callbacks run on the main thread and cannot interleave with this method. Cancelling
        // stops further ticks that would touch the nulled field.
        super.onDestroy();
        ButterKnife.reset(this);
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * 内部类用于倒计时
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvVerify.setText("重新发送");
            tvVerify.setClickable(true);
            tvVerify.setTextColor(context.getResources().getColor(R.color.white));
            tvVerify.setBackgroundColor(context.getResources().getColor(R.color.mainColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the time left, so 42500 ms remaining shows "42秒".
            tvVerify.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
