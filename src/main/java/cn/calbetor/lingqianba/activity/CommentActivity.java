/*
 * Shows the feedback screen, where the user types a message and submits it. Tapping the commit
 * text posts the stored login token and the entered text as form data to the opinion endpoint. A
 * successful response shows a toast and closes the screen with an animation, while a failure
 * leaves it open with no message. The back icon closes the screen the same way.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

/**
 * @DESACRIPTION: 意见反馈界面
 */

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.etContent)
    EditText etContent;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Must come after setContentView, since the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        // The shared context field is what the back handler and the request below use.
        context = this;

        tvTitle.setText("意见反馈");
        imgBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(context);
                break;
            case R.id.tvCommit:
                requestConfirm();
                break;
        }
    }

    private void requestConfirm() {
        // LinkedHashMap keeps the fields in insertion order: token first, then content.
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        // An empty string is sent when no token has been stored.
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        // The text is sent as entered; an empty box is not rejected here.
        map.put("content", getEtStr(etContent));
        new KHttpRequest(context, "https://www.app-server.example/api/userOpinion", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(CommentActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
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
        // Nulls the bound view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
