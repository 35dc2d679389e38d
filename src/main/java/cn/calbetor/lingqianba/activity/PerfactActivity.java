/*
 * Collects the profile a new user must complete before entering the main screen. The nickname
 * comes back from ModifyNameActivity and the city from ChooiseCityActivity; gender comes from a
 * popup and age from a birth-year picker. Each is stored in the sex, age and cityId fields or in
 * the on-screen text. The commit button checks those values in a fixed order and only then calls
 * requestConfirm, which posts them with the token and the optional code. On a response it marks
 * the user as logged in, replaces any open MainActivity with a fresh one and closes this screen.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * 完善资料: nickname, gender, age and city (plus an optional code), saved with the same
 * updateUserInfo call and field names as MineInfoActivity; then the user goes on into the app.
 */
public class PerfactActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvGender)
    TextView tvGender;
    @InjectView(R.id.linearGender)
    LinearLayout linearGender;
    @InjectView(R.id.tvAge)
    TextView tvAge;
    @InjectView(R.id.linearAge)
    LinearLayout linearAge;
    @InjectView(R.id.tvCity)
    TextView tvCity;
    @InjectView(R.id.linearCity)
    LinearLayout linearCity;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;
    @InjectView(R.id.linearCode)
    LinearLayout linearCode;
    /**
     * Free-text input read with getEtStr rather than getTvStr; unlike the other fields it is never
     * validated and is sent only when not empty.
     */
    @InjectView(R.id.tvCode)
    EditText tvCode;
    @InjectView(R.id.linearNickName)
    LinearLayout linear_nickname;
    @InjectView(R.id.tvNickName)
    TextView tvNickName;

    // 0 = 未选择；选择后与 MineInfoActivity 相同：sex 1 男 / 2 女
    private int sex;
    /**
     * Zero until a birth year giving an age of 18 to 65 is confirmed; commit refuses zero, so an
     * out-of-range pick alone blocks the save.
     */
    private int age;
    /**
     * Set from the city picker's "id" extra; a missing extra makes it null, which
     * TextUtils.isEmpty treats the same as not chosen.
     */
    private String cityId = "";
    /**
     * Shared between the picker's change listener and its OK button; reset to the current year
     * each time the picker opens.
     */
    private int selectedYear;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfact);
        // Must follow setContentView, because the injected fields are looked up in the inflated
        // layout and stay null otherwise.
        ButterKnife.inject(this);
        context = this;
        tvTitle.setText("完善资料");
        imgBack.setOnClickListener(this);
        linear_nickname.setOnClickListener(this);
        linearGender.setOnClickListener(this);
        linearAge.setOnClickListener(this);
        linearCity.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearNickName:
                Intent nameIntent = new Intent(context, ModifyNameActivity.class);
                nameIntent.putExtra("name", getTvStr(tvNickName));
                // Request code 0x1C is matched in onActivityResult to read the new name from the
                // "nickName" extra.
                startActivityForResult(nameIntent, 0x1C);
                Utils.setAnim(context);
                break;
            case R.id.linearGender:
                showGenderPop();
                break;
            case R.id.linearAge:
                showDatePopWindow();
                break;
            case R.id.linearCity:
                Intent intent = new Intent(context, ChooiseCityActivity.class);
                intent.putExtra("tag", "tag");
                // Request code 0x17 marks the city result, whose "id" and "name" extras fill
                // cityId and the label.
                startActivityForResult(intent, 0x17);
                Utils.setAnim(context);
                break;
            case R.id.tvCommit:
                // Checks run in this order and the first failure shows its toast and stops, so a
                // missing nickname hides a missing city; the code field is not checked.
                if (TextUtils.isEmpty(getTvStr(tvNickName))) {
                    Toast.makeText(this, "请填写用户昵称", Toast.LENGTH_SHORT).show();
                } else if (sex == 0) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                } else if (age == 0) {
                    Toast.makeText(this, "请选择年龄", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cityId)) {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    requestConfirm();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so backing out of a picker keeps whatever was chosen
        // before.
        if (resultCode == RESULT_OK && requestCode == 0x17) {
            cityId = data.getStringExtra("id");
            tvCity.setText(data.getStringExtra("name"));
        } else if (resultCode == RESULT_OK && requestCode == 0x1C) {
            tvNickName.setText(data.getStringExtra("nickName"));
        }
    }

    private void showGenderPop() {
        View v = LayoutInflater.from(context).inflate(R.layout.pop_showgender, null);
        TextView tvOne = v.findViewById(R.id.tvOne);
        TextView tvTwo = v.findViewById(R.id.tvTwo);
        tvOne.setText("男");
        tvTwo.setText("女");
        final PopupWindow genderPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        genderPop.setFocusable(true);
        genderPop.setOutsideTouchable(true);
        genderPop.setAnimationStyle(R.style.anmial_popwin);
        genderPop.showAtLocation(linearGender, Gravity.CENTER, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // layout_camera sets sex 1 (男), layout_choose sets 2 (女), and layout_cancel
                // matches neither, so it only dismisses and leaves sex as it was.
                if (view.getId() == R.id.layout_camera) {
                    sex = 1;
                    tvGender.setText("男");
                } else if (view.getId() == R.id.layout_choose) {
                    sex = 2;
                    tvGender.setText("女");
                }
                genderPop.dismiss();
            }
        };
        ((RelativeLayout) v.findViewById(R.id.layout_camera)).setOnClickListener(listener);
        ((RelativeLayout) v.findViewById(R.id.layout_choose)).setOnClickListener(listener);
        ((RelativeLayout) v.findViewById(R.id.layout_cancel)).setOnClickListener(listener);
    }

    /**
     * Birth year picker as in MineInfoActivity: age = this year - chosen year, accepted from 18 to 65.
     */
    private void showDatePopWindow() {
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_popwindow, null);
        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        window.showAtLocation(linearAge, Gravity.BOTTOM, 0, 0);
        final Calendar calendar = Calendar.getInstance();
        // Because of this reset, pressing OK without moving the picker gives an age of 0, which
        // the range check rejects.
        selectedYear = calendar.get(Calendar.YEAR);
        DatePicker datePicker = v.findViewById(R.id.datePicker);
        datePicker.init(selectedYear, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedYear = year;
                    }
                });
        v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                // Only years are compared, so month and day are ignored: with the current year Y,
                // picking Y-30 gives 30 and is accepted, while picking Y-17 gives 17 and shows the
                // toast.
                int valueAge = calendar.get(Calendar.YEAR) - selectedYear;
                if (valueAge >= 18 && valueAge <= 65) {
                    age = valueAge;
                    tvAge.setText(String.valueOf(valueAge));
                } else {
                    Toast.makeText(context, "年龄需在18至65岁之间", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same call and field names as MineInfoActivity.requestConfirm; the code goes along only when
     * filled in.
     */
    private void requestConfirm() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The token comes from SharedPreferences key "TOKEN", empty if none was stored.
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("sex", sex);
        params.put("age", age);
        params.put("cityId", cityId);
        params.put("name", getTvStr(tvNickName));
        if (!TextUtils.isEmpty(getEtStr(tvCode))) {
            params.put("code", getEtStr(tvCode));
        }
        new KHttpRequest(context, "https://www.pocketapp.example/api/updateUserInfo", true).executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onResponse(String response) {
                // The response text is not inspected; reaching this callback is treated as a
                // successful save.
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                // 资料完善后进入应用：只保留一个 MainActivity
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                // IFLOGIN is written after the save and before MainActivity is started, so the
                // flag is already true when it opens.
                SharedPreferencesUtil.putValue("IFLOGIN", true);
                Utils.animStartActivity(context, MainActivity.class);
                Utils.animFinishActivity(context);
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view references once the activity is gone.
        ButterKnife.reset(this);
    }
}
