/*
 * Lets the user send a company name, contact name and phone number as a request, next to an ad
 * image fetched from the server. onCreateView binds the views and sets up the title bar, and
 * onResume fetches the image with adType 3. A tap on tvCommit trims and checks the three inputs in
 * order, and only when all are filled does requestCommit post them with the stored token. Any
 * response then opens a non-cancelable dialog whose confirm button clears the form. The host must
 * be a MainActivity.
 */
package cn.calbetor.lingqianba.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布fragment
 */
public class RelleaseFragment extends Fragment implements View.OnClickListener {
    private View view;
    private MainActivity activity;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.etUnitName)
    EditText etUnitName;
    @InjectView(R.id.etName)
    EditText etName;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.imgShow)
    ImageView imgShow;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;
    private String imageurl;//广告图

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host activity.
        this.activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release, container, false);
        ButterKnife.inject(this, view);
        imgBack.setVisibility(View.GONE);
        linearRight.setVisibility(View.VISIBLE);
        tvTitle.setText("发布广告");
        // Only tvCommit and linearRight get listeners here; tvRight has none on this screen.
        tvCommit.setOnClickListener(this);
        linearRight.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is refetched on every resume, not just when the view is first created.
        requestImg();
    }


    /**
     * 请求广告图片
     */
    private void requestImg() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // adType 3 picks this screen's image; the QR screen uses adType 1 from the same endpoint.
        map.put("adType", 3);
        KHttpRequest request = new KHttpRequest(activity, "https://www.app-backend.example/api/adQuery", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // Skips a reply that arrives after onDestroyView has nulled the bound fields.
                if (getView() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.optJSONObject(Utils.data);
                    if (object != null && object.toString().length() > 0) {
                        imageurl = object.optString("imageurl");
                        Utils.GlideImage(activity, imageurl, imgShow);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed image request is ignored and the current image stays.
            @Override
            public void onFailure(String e) {
            }
        }, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommit:
                //提交信息
                String company = etUnitName.getText().toString().trim();//单位名
                String realName = etName.getText().toString().trim();//名称
                String mobile = etPhone.getText().toString().trim();//电话

                // Checks stop at the first empty field. For example, company "A" with an empty
                // name shows only the contact-name toast, and the phone is not checked.
                if (TextUtils.isEmpty(company)) {
                    Toast.makeText(activity, "请填写单位名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(activity, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(activity, "请填写联系人电话", Toast.LENGTH_SHORT).show();
                } else {
                    requestCommit(company,realName,mobile);
                }

                break;
            case R.id.linearRight:
                //消息中心
                Utils.animStartActivity(activity, MsgListActivity.class);
                break;
            default:
                break;
        }
    }


    //请求提交信息
    private void requestCommit(String company,String realName,String mobile) {
        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        map.put("company", company);
        map.put("address", "");
        map.put("realName", realName);
        map.put("mobile", mobile);
        KHttpRequest request = new KHttpRequest(activity, "https://www.app-backend.example/api/addUserNeed", true);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {

                // The body is not parsed; every onResponse opens the dialog.
                showDialog();

            }

            @Override
            public void onFailure(String e) {

            }
        }, map);
    }

    /**
     * 展示弹出框
     */
    private void showDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(activity).create();
        // With both outside-touch and back cancel turned off, only the dialog's own two controls
        // close it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_release_promit, null);
        mAlertDialog.setView(view);
        LinearLayout linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        // The delete control closes the dialog and keeps the entered text.
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        // Confirm clears all three inputs and then closes, ready for a new entry.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
                etPhone.setText("");
                etUnitName.setText("");
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
        // The width is changed after show() by editing the window's attributes and applying them
        // back.
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        //获取手机宽度
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Leaves 60dp in total as side margin. For example, if dpToPx scales by a density of 3, a
        // 1080-pixel screen gives 1080 − 180 = 900 pixels.
        params.width = screenWidth - Utils.dpToPx(activity, 60.0F);
        mAlertDialog.getWindow().setAttributes(params);
    }
}
