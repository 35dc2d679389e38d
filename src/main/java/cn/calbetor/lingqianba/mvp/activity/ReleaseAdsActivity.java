/*
 * A form screen for requesting an advertisement. On creation it binds its views, shows the back
 * and right header controls, and posts a form request with adType 3 whose returned imageurl is
 * loaded into imgShow. The activity is itself the click listener: a commit click checks three
 * trimmed text fields in order and posts them with the stored token, and any onResponse callback
 * opens a dialog whose confirm button clears the form. The bound view fields are valid only
 * between ButterKnife.inject in onCreate and ButterKnife.reset in onDestroy.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseAdsActivity extends cn.calbetor.lingqianba.BaseActivity implements View.OnClickListener {
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;
    @InjectView(R.id.etUnitName)
    EditText etUnitName;
    @InjectView(R.id.etName)
    EditText etName;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.imgShow)
    ImageView imgShow;
    private View view;
    private String imageurl;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_release);
        // Injection must come after setContentView, since the required-view lookups search the
        // layout just set and throw on a missing id.
        ButterKnife.inject(this);
        imgBack.setVisibility(View.VISIBLE);
        linearRight.setVisibility(View.VISIBLE);
        tvTitle.setText("发布广告");
        tvCommit.setOnClickListener(this);
        linearRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // context is a BaseActivity field; it is set here to this activity before any request or
        // click uses it.
        context = this;
        // Runs after injection because the response callback writes into imgShow.
        requestImg();
    }
    /**
     * 请求图片
     **/
    private void requestImg() {
        // LinkedHashMap keeps the form fields in insertion order.
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("adType", 3);
        KHttpRequest kHttpRequest = new KHttpRequest(ReleaseAdsActivity.this, "https://www.app-server.example/api/adQuery", false);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // The payload sits under the key held in Utils.data; optJSONObject gives null
                    // when that key is absent or not an object, which the next check guards.
                    object = object.optJSONObject(Utils.data);
                    if (object != null && object.toString().length() > 0) {
                        // optString yields an empty string when imageurl is absent, and that value
                        // is still passed to the image loader.
                        imageurl = object.optString("imageurl");
                        Utils.GlideImage(ReleaseAdsActivity.this, imageurl, imgShow);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        }, paramsMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the nine injected fields, so no field access may happen after this point.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // The keyboard is hidden before the animated finish so it does not stay on screen
                // during the transition.
                hideInput();
                Utils.animFinishActivity(this);
                break;
            case R.id.linearRight:
                Utils.animStartActivity(this, MsgListActivity.class);
                break;
            case R.id.tvCommit://提交发布
                String unitName = etUnitName.getText().toString().trim();//单位名称
                String name = etName.getText().toString().trim();//姓名
                String phone = etPhone.getText().toString().trim();//联系电话
                // Checks run in the order unit name, name, phone; the first empty one shows a
                // toast and returns. If both name and phone are empty, only the name message
                // appears. Input of spaces only counts as empty because it was trimmed.
                if (TextUtils.isEmpty(unitName)) {
                    Toast.makeText(this, "请填写单位名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请填写联系人电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestCommit(unitName, name, phone);
                break;
        }
    }

    /**
     * 请求提交
     **/
    private void requestCommit(String unitName, String name, String phone) {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        // The token is read from shared preferences under TOKEN and defaults to an empty string
        // when nothing is stored; address is always sent empty.
        paramsMap.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        paramsMap.put("company", unitName);
        paramsMap.put("address", "");
        paramsMap.put("realName", name);
        paramsMap.put("mobile", phone);
        KHttpRequest kHttpRequest = new KHttpRequest(ReleaseAdsActivity.this, "https://www.app-server.example/api/addUserNeed", true);
        kHttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String result) {
               // The dialog opens for every onResponse call, whatever the result string contains.
               showDialog();
            }

            @Override
            public void onFailure(String result) {

            }
        }, paramsMap);
    }

    private void showDialog() {
        // With both cancel flags off, back presses and outside taps do nothing, so the dialog
        // closes only through linearDelete or tvConfirm.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_release_promit, null);
        mAlertDialog.setView(view);
        LinearLayout linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        // linearDelete only closes the dialog and keeps what was typed, so the same data can be
        // sent again.
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm empties all three inputs so the next commit needs fresh entries.
                etName.setText("");
                etPhone.setText("");
                etUnitName.setText("");
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
        // The width is changed after show(). It is the display width minus what Utils.dpToPx
        // returns for 60; if that is 180 on a 1080-pixel-wide display, the dialog becomes 900
        // pixels wide.
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth() - Utils.dpToPx(this, 60);
        mAlertDialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void hideInput() {
        Activity context = this.context;
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            // Flags 0 hides the soft keyboard whether it was opened implicitly or explicitly.
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
