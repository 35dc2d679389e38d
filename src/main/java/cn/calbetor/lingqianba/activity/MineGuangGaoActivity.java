/*
 * A password gate for the user's ads screen. Pressing commit with an empty password field shows a
 * toast and sends nothing. Otherwise the token and the typed password are posted to the
 * view-password check endpoint. A response callback opens MineGuangGaoListActivity, while a
 * failure callback leaves the user on this screen. Back closes the screen with the Utils exit
 * animation.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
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
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import java.util.LinkedHashMap;

public class MineGuangGaoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.etPsd)
    EditText etPsd;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_guanggao);
        ButterKnife.inject(this);
        context = this;
        tvTitle.setText("我的广告");
        imgBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(MineGuangGaoActivity.this);
                break;
            case R.id.tvCommit:
                // The request is sent only when getEtStr returns non-empty text; an empty field
                // only shows a short toast.
                if (TextUtils.isEmpty(getEtStr(etPsd))) {
                    Toast.makeText(MineGuangGaoActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    requestCheckPsd();
                }
                break;
        }
    }

    /**
     * Sends the field's text as viewPassword together with the stored token. The true argument is
     * passed to KHttpRequest in the same way as the coupon screen's first load.
     */
    private void requestCheckPsd() {
        LinkedHashMap<String, Object> mapParmas = new LinkedHashMap<>();
        mapParmas.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        mapParmas.put("viewPassword", getEtStr(etPsd));
        KHttpRequest kHttpRequest = new KHttpRequest(MineGuangGaoActivity.this, "https://www.app.example/api/checkViewPassword", true);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String responseStr) {
                // The list screen opens from onResponse; this screen stays open underneath because
                // it is not finished.
                Utils.animStartActivity(context, MineGuangGaoListActivity.class);
            }

            @Override
            public void onFailure(String errorStr) {

            }
        }, mapParmas);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the four bound view fields after destruction.
        ButterKnife.reset(this);
    }
}
