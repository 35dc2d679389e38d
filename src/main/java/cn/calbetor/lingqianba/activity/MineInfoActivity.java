/*
 * Shows and edits the user's profile: avatar, nickname, gender, age and city, plus the read-only
 * phone and registration time. onCreate binds the views, makes sure an ImgTmp folder exists in the
 * cache directory and posts the stored TOKEN to the user-centre endpoint. That reply fills a
 * UserInfoBean, and initView copies it into the views and into the editable fields imgUrl, sex,
 * age and cityId. Row clicks then change those fields through pop-ups, an image that is uploaded
 * as soon as it is picked, or child activities answering in onActivityResult. Confirm posts the
 * fields with the current nickname text and closes the screen when any reply arrives.
 */
package cn.calbetor.lingqianba.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.CityBean;
import cn.calbetor.lingqianba.bean.UserInfoBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.util.GlideLoader;
import cn.calbetor.lingqianba.util.FileUtil;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CircleImageView;
import cn.calbetor.lingqianba.widget.WheelView;

import com.alibaba.fastjson.JSON;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for the back arrow, the confirm text and the
 * five editable rows, so every screen action goes through the single switch in onClick.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.imgTouxiang)
    CircleImageView imgTouxiang;
    @InjectView(R.id.linearTouxiang)
    LinearLayout linearTouxiang;
    @InjectView(R.id.tvNickName)
    TextView tvNickName;
    @InjectView(R.id.linearName)
    LinearLayout linearName;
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
    @InjectView(R.id.tvPhone)
    TextView tvPhone;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;

    /**
     * onActivityResult tells results apart by comparing against this code and the literal codes
     * 0x17 (city chooser) and 0x1C (nickname editor), so the three must stay distinct.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;

    /**
     * Null until requestInfo's reply parses, and initView reads it without a check.
     */
    private UserInfoBean userInfoBean;

    /**
     * Written only by the date picker's change listener, so it stays 0 until the user moves the
     * picker at least once.
     */
    private int selectedYear;

    /**
     * cityId, age and sex are the values requestConfirm sends. initView seeds them from the loaded
     * profile and the pickers overwrite them, so a confirm made before the profile loads sends
     * zeros.
     */
    private long cityId;
    private int age;
    private int sex;

    /**
     * Created empty in onCreate. Only requestCityDatas fills it, and showCityPop reads it.
     */
    private List<CityBean> cityDatas;
    /**
     * Index into cityDatas read by the city wheel's confirm button and used to preselect the
     * wheel. It starts at 0.
     */
    private int tagPos;

    /**
     * filePath is the local path of the first picked image, sent as headimg. imgUrl is the remote
     * avatar address, taken from the profile or the upload reply, and confirm refuses to save
     * while it is empty.
     */
    private String filePath;
    private String imgUrl;

    private cn.calbetor.lingqianba.util.FileUtil fileUtil;
    /**
     * Set once an image has been picked. Only then does onDestroy clear the ImgTmp folder.
     */
    private boolean isSuccess;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife.inject can find the views,
        // and injection must come before the setOnClickListener calls, which would otherwise hit
        // null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        ButterKnife.inject(this);
        // context has to be assigned before requestInfo, which hands it to KHttpRequest. The later
        // callbacks use it for toasts and for closing the screen.
        context = this;
        tvTitle.setText("个人信息");
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        linearTouxiang.setOnClickListener(this);
        linearGender.setOnClickListener(this);
        linearAge.setOnClickListener(this);
        linearCity.setOnClickListener(this);
        linearName.setOnClickListener(this);
        cityDatas = new ArrayList<CityBean>();
        fileUtil = new FileUtil();
        // Uses the same cache path that onDestroy clears.
        createFile();
        requestInfo();
    }

    /**
     * mkdir creates only the last path level and its boolean result is not checked. The cache
     * directory it sits in is provided by the system.
     */
    private void createFile() {
        String path = getCacheDir().getAbsolutePath() + File.separator + "ImgTmp";
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir(); //创建文件夹功能
        }
    }

    /**
     * Posts only the saved token, which is an empty string when none is stored. On failure the
     * callback does nothing, so the views stay empty and the editable fields keep their zero
     * defaults.
     */
    private void requestInfo() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        new KHttpRequest(context, "https://www.pocketapp.example/api/userCenter", true).executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The payload sits under the Utils.data key. If it is missing or is not an
                    // object, the callback returns and leaves the screen untouched.
                    JSONObject objecData = jsonObject.optJSONObject(Utils.data);
                    if (objecData == null) {
                        return;
                    }
                    // fastjson maps the payload onto UserInfoBean. initView must run after this
                    // assignment because it dereferences the bean.
                    userInfoBean = JSON.parseObject(objecData.toString(), UserInfoBean.class);
                    initView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    private void initView() {
        Utils.GlideImage(this, userInfoBean.getHeadimgurl(), imgTouxiang);
        tvNickName.setText(userInfoBean.getNickname());
        // Any sex value other than 1 shows the female label, but the sex field keeps the raw
        // value. A profile with 0, for example, displays as female yet is sent back as 0 unless
        // the user picks a gender.
        if (userInfoBean.getSex() == 1) {
            tvGender.setText("男");
        } else {
            tvGender.setText("女");
        }
        tvAge.setText(String.valueOf(userInfoBean.getAge()));
        tvCity.setText(userInfoBean.getCityName());
        tvPhone.setText(userInfoBean.getMobile());
        // Long.valueOf needs the create time to be a numeric string. Otherwise it throws
        // NumberFormatException, which the surrounding catch for JSONException does not cover.
        tvTime.setText(Utils.getDateTime(Long.valueOf(userInfoBean.getCreateTime())));
        imgUrl = userInfoBean.getHeadimgurl();
        sex = userInfoBean.getSex();
        age = userInfoBean.getAge();
        cityId = userInfoBean.getCityId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            // Confirm checks the avatar before the nickname and posts only when both are
            // non-empty. Age, gender and city are sent as they stand, without checks.
            case R.id.tvConfirm:
                if (TextUtils.isEmpty(imgUrl)) {
                    Toast.makeText(this, "请先上传用户头像", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getTvStr(tvNickName))) {
                    Toast.makeText(this, "请填写用户昵称", Toast.LENGTH_SHORT).show();
                } else {
                    requestConfirm();
                }
                break;
            case R.id.linearTouxiang:
                choiceImage();
                break;
            // The nickname editor receives the current text as "name" and must return the new one
            // under "nickName" with request code 0x1C.
            case R.id.linearName:
                Intent nameIntent = new Intent(context, ModifyNameActivity.class);
                nameIntent.putExtra("name", getTvStr(tvNickName));
                startActivityForResult(nameIntent, 0x1C);
                Utils.setAnim(context);
                break;
            case R.id.linearGender:
                showGenderPop();
                break;
            case R.id.linearAge:
                showDatePopWindow();
                break;
            // The city chooser receives a "tag" extra and must return a numeric "id" string and a
            // "name" under request code 0x17.
            case R.id.linearCity:
                Intent intent = new Intent(context, ChooiseCityActivity.class);
                intent.putExtra("tag", "tag");
                startActivityForResult(intent, 0x17);
                Utils.setAnim(context);
                break;
        }
    }

    /**
     * The picker allows the camera and up to nine images, with no videos, but onActivityResult
     * keeps only the first path.
     */
    private void choiceImage() {
        ImagePicker.getInstance()
                .setTitle("全部图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(9)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST_SELECT_IMAGES_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image branch needs the picker's code, RESULT_OK and a non-null intent. The city and
        // name branches read data without a null check.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // "selectItems" is the key under which the picker returns its paths, and get(0)
                // requires at least one of them.
                ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
                filePath = imagePaths.get(0);
                Log.e("图片路径：", filePath);
                isSuccess = true;
                // The upload starts straight after the pick, so the avatar reaches the server
                // before the user presses Confirm.
                requestUpload();
            }
        } else if (resultCode == RESULT_OK && requestCode == 0x17) {
            // Long.valueOf turns the chooser's id string into the cityId that requestConfirm
            // sends; a non-numeric id throws here.
            cityId = Long.valueOf(data.getStringExtra("id"));
            tvCity.setText(data.getStringExtra("name"));
        } else if (resultCode == RESULT_OK && requestCode == 0x1C) {
            String nickName = data.getStringExtra("nickName");
            tvNickName.setText(nickName);
        }
    }

    /**
     * Sends the local path as the headimg form value together with the token. A failed upload
     * leaves imgUrl as it was.
     */
    private void requestUpload() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("headimg", filePath);
         new KHttpRequest(context, "https://www.pocketapp.example/api/uploadImage", true).executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject optJson = jsonObject.optJSONObject(Utils.data);
                    if (optJson == null) {
                        return;
                    }
                    // Storing the returned imageUrl is what lets Confirm pass its empty-avatar
                    // check after a first upload. The avatar view is reloaded from the same
                    // address.
                    imgUrl = optJson.optString("imageUrl");
                    Utils.GlideImage(context, imgUrl, imgTouxiang);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);

    }

    /**
     * 用户年龄温馨提示
     */

    private void showPromotDialog() {
        // The dialog closes from its confirm text, its delete row, the back key or a touch
        // outside. Each of these only dismisses it, so the age stays unchanged.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_age_promit, null);
        mAlertDialog.setView(inflate);
        LinearLayout linearDelete = inflate.findViewById(R.id.linearDelete);
        TextView tvConfirm = inflate.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        // The window background is made transparent so only the inflated layout is drawn, without
        // the default dialog background.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    /**
     * Opens a bottom sheet with a date picker. Its OK button turns the chosen year into an age.
     */
    private void showDatePopWindow() {
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_popwindow, null);
        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        window.showAtLocation(linearAge, Gravity.BOTTOM, 0, 0);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Only years are compared, with month and day ignored. A birth year 30 below the
                // current year gives 30, which falls within 18 to 65 and is stored and shown. An
                // untouched picker leaves selectedYear at 0, so the result equals the current year
                // number and the notice dialog opens instead.
                int value_age = Calendar.getInstance().get(Calendar.YEAR) - selectedYear;
                if (value_age >= 18 && value_age <= 65) {
                    age = value_age;
                    tvAge.setText(String.valueOf(value_age));
                } else {
                    showPromotDialog();
                }
            }
        });
        DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker);
        final Calendar calendar = Calendar.getInstance();
        // The picker starts at today's date, and its listener fires only on a change. selectedYear
        // therefore keeps its previous value until the user scrolls.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedYear = year;
                    }
                });
    }

    /**
     * The rows with ids layout_camera and layout_choose are relabelled as male and female. They
     * set sex to 1 and 2, matching initView's test for 1.
     */
    private void showGenderPop() {
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_showgender, null);
        RelativeLayout layout_camera = (RelativeLayout) v.findViewById(R.id.layout_camera);
        RelativeLayout layout_choose = (RelativeLayout) v.findViewById(R.id.layout_choose);
        RelativeLayout layout_cancel = (RelativeLayout) v.findViewById(R.id.layout_cancel);
        TextView tvOne = v.findViewById(R.id.tvOne);
        TextView tvTwo = v.findViewById(R.id.tvTwo);
        tvOne.setText("男");
        tvTwo.setText("女");

        final PopupWindow genderPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        genderPop.setTouchable(true);
        genderPop.setFocusable(true);
        genderPop.setOutsideTouchable(true);
        genderPop.showAtLocation(linearGender, Gravity.CENTER, 0, 0);

        layout_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
                tvGender.setText("男");
                genderPop.dismiss();
            }
        });
        layout_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
                tvGender.setText("女");
                genderPop.dismiss();
            }
        });
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderPop.dismiss();
            }
        });
        // Touches outside the pop-up dismiss it and are consumed. Any other touch returns false
        // and reaches the pop-up's own rows.
        genderPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    genderPop.dismiss();
                    return true;
                }
                return false;
            }
        });
        genderPop.setAnimationStyle(R.style.anmial_popwin);
    }

    /**
     * Builds the wheel's labels from cityDatas in list order, so a wheel position and a list
     * position refer to the same city. With cityDatas empty, the confirm button's get(tagPos)
     * throws IndexOutOfBoundsException.
     */
    private void showCityPop() {
        List<String> categoriesList = new ArrayList<>();
        for (int i = 0; i < cityDatas.size(); i++) {
            categoriesList.add(cityDatas.get(i).getName());
        }
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_showcity, null);
        WheelView wheelCity = v.findViewById(R.id.wheelCity);
        TextView tvCancel = v.findViewById(R.id.tvCancel);
        TextView tvConfirm = v.findViewById(R.id.tvConfirm);

        wheelCity.setItems(categoriesList);
        wheelCity.setSeletion(tagPos);
        wheelCity.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Stores one less than the index the wheel reports. Confirm reads cityDatas at
                // that position, and the next opening preselects it.
                tagPos = selectedIndex - 1;
            }
        });

        final PopupWindow cityPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so the sheet stays open until Cancel or Confirm
        // is pressed.
        cityPop.setFocusable(false);
        cityPop.setOutsideTouchable(false);
        cityPop.showAtLocation(linearCity, Gravity.BOTTOM, 0, 0);
        cityPop.setAnimationStyle(R.style.anmial_popwin);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPop.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityId and the shown name come from the same list entry, so the value sent on
                // confirm matches the label the user sees.
                cityId = cityDatas.get(tagPos).getId();
                tvCity.setText(cityDatas.get(tagPos).getName());
                cityPop.dismiss();
            }
        });
    }

    /**
     * Sends no parameters. The list is cleared before parsing, so each reply replaces the previous
     * cities rather than appending, and a missing array or a parse error leaves the list empty.
     */
    private void requestCityDatas() {
        new KHttpRequest(context, "https://www.pocketapp.example/api/cityQuery", false).executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onResponse(String response) {
                cityDatas.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.optJSONArray(Utils.data);
                    List<CityBean> lists = array == null ? null : JSON.parseArray(array.toString(),
                            CityBean.class);
                    if (lists != null && lists.size() > 0) {
                        cityDatas.addAll(lists);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Sends the token, imgUrl, sex, age, cityId and the nickname text as form fields.
     */
    private void requestConfirm() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("imageUrl", imgUrl);
        params.put("sex", sex);
        params.put("age", age);
        params.put("cityId", cityId);
        params.put("name", getTvStr(tvNickName));
        new KHttpRequest(context, "https://www.pocketapp.example/api/updateUserInfo", true).executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onResponse(String response) {
                // The reply body is not inspected, so the toast shows and the screen closes on any
                // response. A failure keeps the screen open with no message.
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                Utils.animFinishActivity(context);
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected views, so any code that runs after this must not touch them.
        ButterKnife.reset(this);
        // Clears the temporary image folder only when an image was picked during this visit. An
        // IOException from the deletion is printed and the activity still finishes.
        if (isSuccess) {
            try {
                fileUtil.deleteAllFiles(getCacheDir().getAbsolutePath() + File.separator + "ImgTmp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
