/*
 * Screen that binds a phone number and password to the stored login token. onCreate inflates the
 * layout, injects the views and routes the clicks of seven views to onClick. The verify button
 * checks the number and calls requestVerification; a successful send starts a 60-second MyCount
 * countdown that keeps the button disabled. The confirm button checks every input and both
 * agreement flags before requestBind posts the form. A successful bind opens MainActivity and
 * finishes this screen. The timer field mc is created in requestVerification and cancelled in
 * onDestroy.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

import java.util.LinkedHashMap;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgAvatar)
    ZQImageViewRoundOval imgAvatar;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.etVertify)
    EditText etVertify;
    @InjectView(R.id.tvVertifytion)
    TextView tvVerify;
    @InjectView(R.id.etPsd)
    EditText etPsd;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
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
     * Countdown started after a code is sent. It stays null until the first successful send, which
     * is why onDestroy checks it.
     */
    private MyCount mc;
    /**
     * Agreement flags for the rules and the protocol. Both start true, so confirm passes these two
     * checks unless the user taps a box to clear it.
     */
    private boolean checkRuler = true;
    private boolean checkProtocol = true;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Injection must follow setContentView so the ids resolve in the inflated layout. The
        // listeners below can only be set afterwards, because the fields are null until injection.
        ButterKnife.inject(this);
        context = this;
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvVerify.setOnClickListener(this);
        relativeRuler.setOnClickListener(this);
        relativeProtocol.setOnClickListener(this);
        tvRuler.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);

        imgAvatar.setType(1);
        imgAvatar.setRoundRadius(6);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(context);
                break;
            // The checks run in order and only the first failure shows a toast. For example, a
            // number that passes Utils.isMobileNO with an empty code field stops at the code check
            // and sends nothing.
            case R.id.tvConfirm:
                if (TextUtils.isEmpty(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etVertify))) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etPsd))) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!checkRuler) {
                    Toast.makeText(this, "请同意规则后注册", Toast.LENGTH_SHORT).show();
                } else if (!checkProtocol) {
                    Toast.makeText(this, "请同意协议后注册", Toast.LENGTH_SHORT).show();
                } else {
                    requestBind();
                }
                break;
            // Requesting a code needs only the phone number; the code, the password and the
            // agreement flags are checked later, on confirm.
            case R.id.tvVertifytion:
                if (TextUtils.isEmpty(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerification(getEtStr(etPhone));
                }
                break;
            // Each tap flips the flag and swaps the box image, so after a tap the drawable matches
            // checkRuler: check_selected when true, check_normal when false.
            case R.id.relativeRuler:
                if (checkRuler) {
                    checkRuler = false;
                    imgRuler.setImageDrawable(getResources().getDrawable(R.drawable.check_normal));
                } else {
                    checkRuler = true;
                    imgRuler.setImageDrawable(getResources().getDrawable(R.drawable.check_selected));
                }
                break;
            // The rule and protocol links open the same WebViewActivity and differ only in the
            // type extra, 0 here and 1 for the protocol.
            case R.id.tvRuler:
                Intent rulerIntent = new Intent(this, WebViewActivity.class);
                rulerIntent.putExtra("type", 0);
                startActivity(rulerIntent);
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
                Intent protocolIntent = new Intent(this, WebViewActivity.class);
                protocolIntent.putExtra("type", 1);
                startActivity(protocolIntent);
                Utils.setAnim(this);
                break;
        }
    }

    /**
     * 绑定手机号到账号
     */
    private void requestBind() {
        // The form fields go into a LinkedHashMap so they reach executeFormData in insertion
        // order: token, mobile, smsCode, password. The token is the value stored under TOKEN.
        LinkedHashMap<String, Object> lhm = new LinkedHashMap<>();
        lhm.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        lhm.put("mobile", getEtStr(etPhone));
        lhm.put("smsCode", getEtStr(etVertify));
        lhm.put("password", getEtStr(etPsd));

        new KHttpRequest(context, "https://www.app-service.example/api/bindingMobilePwd", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("bindResult", response);
                // Finishing after starting MainActivity takes this screen off the back stack, so
                // Back does not return to the bind form.
                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                Utils.animStartActivity(context, MainActivity.class);
                context.finish();
            }

            @Override
            public void onFailure(String error) {

            }
        }, lhm);
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void requestVerification(String mobile) {

        // codeType is sent as the integer 2 alongside the mobile number.
        LinkedHashMap<String, Object> lhm = new LinkedHashMap<>();
        lhm.put("mobile", mobile);
        lhm.put("codeType", 2);
        new KHttpRequest(context, "https://www.app-service.example/api/smsCodeSend", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // Disabling clicks before the countdown blocks further code requests until
                // MyCount.onFinish makes the button clickable again.
                tvVerify.setClickable(false);
                tvVerify.setTextColor(context.getResources().getColor(R.color.gray));
                tvVerify.setBackgroundColor(context.getResources().getColor(R.color.appBackgroundColor));
                // A length of 60 * 1000 ms with a 1000 ms interval gives about one onTick per
                // second for a minute.
                mc = new MyCount(60 * 1000, 1000);
                mc.start();
                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {

            }
        }, lhm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's pending callbacks, which would otherwise keep updating
        // tvVerify after the activity is gone.
        if (mc != null) mc.cancel();
    }

    /**
     * This is an inner class so its callbacks can reach tvVerify and context on the owning
     * activity.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the clickable state and the colours that requestVerification changed, and
            // relabels the button for a resend.
            tvVerify.setText("重新发送");
            tvVerify.setClickable(true);
            tvVerify.setTextColor(context.getResources().getColor(R.color.white));
            tvVerify.setBackgroundColor(context.getResources().getColor(R.color.mainColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45500 ms left shows as 45 followed by the
            // seconds character.
            tvVerify.setText(millisUntilFinished / 1000 + "秒");
        }

    }

}
