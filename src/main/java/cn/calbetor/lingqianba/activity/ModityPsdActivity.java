/*
 * Changes the account password. onClick checks the three fields in order, and requestConfirm runs
 * only when all checks pass. It posts the token, the old password and the new password as form
 * data. A successful response shows a toast and closes the screen, and the back image closes it
 * without sending any request.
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
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

import java.util.LinkedHashMap;

public class ModityPsdActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.imgAvatar)
    ZQImageViewRoundOval imgAvatar;
    @InjectView(R.id.etOldPsd)
    EditText etOldPsd;
    @InjectView(R.id.etPsdOne)
    EditText etPsdOne;
    @InjectView(R.id.etPsdTwo)
    EditText etPsdTwo;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modity_psd);

        ButterKnife.inject(this);
        context = this;
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.tvConfirm:
                // The checks run in this order and stop at the first failure, each with its own
                // toast: old password empty, new password empty, confirmation empty, then the two
                // new entries differing. For example, an empty old password with mismatched new
                // ones only reports the missing old password.
                if (TextUtils.isEmpty(getEtStr(etOldPsd))){
                    Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(getEtStr(etPsdOne))){
                    Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(getEtStr(etPsdTwo))){
                    Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                }else if (!getEtStr(etPsdOne).equals(getEtStr(etPsdTwo))){
                    Toast.makeText(context, "输入的密码不一致", Toast.LENGTH_SHORT).show();
                }else {
                    requestConfirm();
                }
                break;
            default:break;
        }
    }

    private void requestConfirm() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The token comes from stored preferences and falls back to an empty string when none is
        // saved.
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("oldPwd", getEtStr(etOldPsd));
        // etPsdTwo is sent as the new password; the check in onClick has already made it equal to
        // etPsdOne.
        params.put("newPwd", getEtStr(etPsdTwo));
        new KHttpRequest(context, "https://www.backend.example/api/updatePwd", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
                // The screen closes only here, after the server responds, so the user stays on it
                // while the request is pending.
                Utils.animFinishActivity(context);
            }

            @Override
            public void onFailure(String message) {

            }
        },params);
    }
}
