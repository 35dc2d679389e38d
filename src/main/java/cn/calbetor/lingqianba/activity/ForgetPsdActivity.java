/*
 * Drives the forgotten password flow. The user enters a phone number and taps the code button;
 * once the number passes an empty check and a format check, a code request is posted. On success
 * the button is disabled and a sixty second countdown in MyCount shows the time left before it can
 * be used again. Confirm checks the phone, code and new password in turn, posts all three to the
 * reset endpoint, and closes the screen on any successful response. The countdown is cancelled on
 * destroy.
 */
package cn.calbetor.lingqianba.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

import java.util.LinkedHashMap;

/**
 * @DESACRIPTION: 忘记密码界面
 */

public class ForgetPsdActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgAvatar)
    ZQImageViewRoundOval imgAvatar;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.tvVertifytion)
    TextView tvVerify;
    @InjectView(R.id.etVertifytion)
    EditText etVertifytion;
    @InjectView(R.id.etPsd)
    EditText etPsd;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;

    /**
     * Null until the first code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private MyCount mc;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psd);
        ButterKnife.inject(this);
        context = this;
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvVerify.setOnClickListener(this);

        imgAvatar.setType(1);
        imgAvatar.setRoundRadius(6);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvVertifytion:
                // The checks run in order and stop at the first one that fails, so the format
                // check only runs on a non-empty number.
                if (TextUtils.isEmpty(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerification(getEtStr(etPhone));
                }
                break;
            case R.id.tvConfirm:
                if (TextUtils.isEmpty(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(getEtStr(etPhone))) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etVertifytion))) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtStr(etPsd))) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    requestConfirm();
                }
                break;
            case R.id.imgBack:
                Utils.animFinishActivity(context);
                break;
        }
    }

    private void requestVerification(String phone) {
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        map.put("mobile", phone);
        map.put("codeType", 1);

        new KHttpRequest(context, "https://www.app-server.example/api/smsCodeSend", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String s) {
                // Making the button unclickable blocks a second request while the countdown runs;
                // onFinish restores the click and the colours.
                tvVerify.setClickable(false);
                tvVerify.setTextColor(context.getResources().getColor(R.color.gray));
                tvVerify.setBackgroundColor(context.getResources().getColor(R.color.appBackgroundColor));
                // 60000 ms counted down in 1000 ms steps gives one onTick per second for a minute.
                mc = new MyCount(60000, 1000);
                mc.start();
                Toast.makeText(ForgetPsdActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String s) {

            }
        }, map);
    }

    private void requestConfirm() {
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        map.put("mobile", getEtStr(etPhone));
        map.put("password", getEtStr(etPsd));
        map.put("smsCode", getEtStr(etVertifytion));

        new KHttpRequest(context, "https://www.app-server.example/api/forgetPwd", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String s) {
                // The response body is only logged, not parsed, so any successful response closes
                // the screen.
                Log.e("forget", s);
                Utils.animFinishActivity(context);
            }

            @Override
            public void onFailure(String s) {

            }
        }, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching tvVerify after the activity is gone.
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * An inner, non-static class, so its callbacks reach the activity's tvVerify and context
     * directly.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts the button back in its sendable state, with retry text in place of the count.
            tvVerify.setText("重新发送");
            tvVerify.setClickable(true);
            tvVerify.setTextColor(context.getResources().getColor(R.color.white));
            tvVerify.setBackgroundColor(context.getResources().getColor(R.color.mainColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: with 45300 ms left this shows 45秒.
            tvVerify.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
