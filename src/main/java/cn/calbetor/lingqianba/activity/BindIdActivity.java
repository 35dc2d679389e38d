/*
 * Lets the user pick a photo of an ID card, preview it and upload it, then moves on to
 * MainActivity. onCreate reads the type extra to decide whether tvRight is offered, makes the
 * ImgTmp cache folder and asks for storage and camera permission. Tapping linearPhoto opens the
 * image picker, and onActivityResult stores the first chosen path in filePath and shows it in
 * imgPhoto. tvConfirm sends filePath with the saved token as form data, and both a finished upload
 * and tvRight end the same way: finish any running MainActivity, set IFLOGIN to true and start
 * MainActivity afresh.
 */
package cn.calbetor.lingqianba.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.util.GlideLoader;
import cn.calbetor.lingqianba.util.FileUtil;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description:绑定身份证页
 */

public class BindIdActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.linearPhoto)
    LinearLayout linearPhoto;
    @InjectView(R.id.imgPhoto)
    ImageView imgPhoto;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    @InjectView(R.id.tvRight)
    TextView tvRight;

    /**
     * Read from the type extra; the default 0 shows tvRight, and any other value hides it.
     */
    private int type;
    /**
     * Path of the chosen photo; it stays null until onActivityResult sets it, and tvConfirm will
     * not upload while it is empty.
     */
    private String filePath;
    private FileUtil fileUtil;
    /**
     * Set once a photo comes back from the picker; onDestroy only empties the ImgTmp folder when
     * it is true.
     */
    private boolean isSuccess;

    /**
     * Request code passed to the picker so that onActivityResult can match the reply.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_id);
        ButterKnife.inject(this);
        context = this;

        tvTitle.setText("绑定身份证");
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tvRight.setText("跳过");
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }

        tvRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        linearPhoto.setOnClickListener(this);

        fileUtil = new FileUtil();

        createFile();

        Utils.requestPermissionResult(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA});
    }

    private void createFile() {
        // The folder sits under the app cache directory and is the same path that onDestroy
        // empties.
        String path = getCacheDir().getAbsolutePath() + File.separator + "ImgTmp";
        File file = new File(path);
        // Creates the folder when it is missing or when the path exists but is not a directory.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                // The running MainActivity is finished first, so the fresh start below leaves only
                // one MainActivity.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                // Marking IFLOGIN true here has the same effect as a finished upload in
                // requestConfirm.
                SharedPreferencesUtil.putValue("IFLOGIN", true);
                Utils.animStartActivity(context, MainActivity.class);
                break;
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.tvConfirm:
                if (!TextUtils.isEmpty(filePath)) {
                    requestConfirm();
                } else {
                    Toast.makeText(this, "请添加身份证照片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearPhoto:
                choiceImage();
                break;
            default:
                break;
        }
    }

    private void choiceImage() {
        ImagePicker.getInstance()
                .setTitle("全部图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(9)
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST_SELECT_IMAGES_CODE);
    }

    //上传身份证照片
    private void requestConfirm() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The token comes from SharedPreferences with an empty string as fallback, and the photo
        // is passed as its local path string.
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("file", filePath);
        KHttpRequest request = new KHttpRequest(context, "https://www.app.example/api/idCardUpload", true);
        request.executeFormData(new ResultCallback() {
            // The response text is not inspected; reaching onResponse is enough to proceed to
            // MainActivity.
            @Override
            public void onResponse(String response) {
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                SharedPreferencesUtil.putValue("IFLOGIN", true);
                Utils.animStartActivity(context, MainActivity.class);
            }

            @Override
            public void onFailure(String error) {

            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply that carries data is handled, so a cancelled pick leaves
        // filePath and isSuccess unchanged.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK && null != data) {
            List<String> mSelectList = data.getStringArrayListExtra("selectItems");
            // When several images are picked, only the first path, index 0, is kept for preview
            // and upload.
            filePath = mSelectList.get(0);
            isSuccess = true;

            Utils.GlideFileImage(BindIdActivity.this, filePath, imgPhoto);
            isSuccess = true;
            imgPhoto.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Without a picked photo the folder is left in place, and an IOException from the delete
        // is only printed.
        if (isSuccess) {
            try {
                fileUtil.deleteAllFiles(getCacheDir().getAbsolutePath() + File.separator + "ImgTmp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
