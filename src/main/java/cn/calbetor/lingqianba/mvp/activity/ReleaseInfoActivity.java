/*
 * Runs the screen where a user writes a post and may attach images or a single video before
 * sending it. Tapping submit validates the text fields, uploads any chosen media, then sends one
 * form map through the presenter. The text fields are title, phone, QQ, content, category id and
 * token. The upload callbacks store the returned URLs into shared string fields that submit reads,
 * so an upload must finish before the post is made. The picker results come back through
 * onActivityResult, steered by the type field. The category comes from TypeListActivity.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.mvp.adapter.LocalImageAdapter;
import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.file.FileUploadObserver;
import cn.calbetor.lingqianba.mvp.mode.UpLoadManyImagesModel;
import cn.calbetor.lingqianba.mvp.mode.UpLoadVideoModel;
import cn.calbetor.lingqianba.mvp.presenter.ReleaseInfoPersenter;
import cn.calbetor.lingqianba.mvp.util.DevLog;
import cn.calbetor.lingqianba.mvp.util.GlideLoader;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.GlideImgsUtils;
import cn.calbetor.lingqianba.util.Screen;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CustomProgress;
import cn.calbetor.lingqianba.widget.NoScrollGridView;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onSuccess and onFail are the presenter's result callbacks. The upload failure paths also call
 * onFail, so both paths close the progress dialog the same way.
 */
public class ReleaseInfoActivity extends MvpActivity<ReleaseInfoPersenter> implements BaseView {
    /**
     * The image picker and the video picker share this request code. The type field is the only
     * thing that tells their results apart.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    @InjectView(R.id.tvTitle)
    TextView tv_title;
    @InjectView(R.id.et_title)//标题
            EditText et_title;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.et_qq)
    EditText et_qq;
    @InjectView(R.id.rel_lanmu)//栏目
            RelativeLayout rel_lanmu;
    @InjectView(R.id.tv_lanmuselected)
    TextView tv_lanmu;
    @InjectView(R.id.gridView)//图片选择
            NoScrollGridView gridView;
    @InjectView(R.id.et_talkabout)
    EditText et_talkabout;
    @InjectView(R.id.tv_submit)
    TextView tv_submit;
    @InjectView(R.id.release_iv_videoimg)
    ImageView iv_videoimg;
    private LocalImageAdapter adapter;

    @InjectView(R.id.release_linear_check1)
    LinearLayout linear_check1;
    @InjectView(R.id.release_linear_check2)
    LinearLayout linear_check2;
    @InjectView(R.id.release_linear_check3)
    LinearLayout linear_check3;
    @InjectView(R.id.release_linear_media)
    LinearLayout linear_media;
    @InjectView(R.id.release_iv_check1)
    ImageView iv_check1;
    @InjectView(R.id.release_iv_check2)
    ImageView iv_check2;
    @InjectView(R.id.release_iv_check3)
    ImageView iv_check3;
    @InjectView(R.id.release_rel_video)
    RelativeLayout release_rel_video;
    @InjectView(R.id.scrollview)
    ScrollView scrollView;
    /**
     * Set to 0 just before the image picker opens and to 1 before the video picker opens, so
     * onActivityResult can tell which selection it is receiving.
     */
    private int type;
    /**
     * The next four fields start empty and are filled only by a successful upload. submit sends
     * whatever they hold at that moment.
     */
    private  String videoImage="";//视频缩略图
    private  String videoUrl="";//视频网络地址
    private  String videoLength="";//视频长度
    private  String imgUrls="";//图片组，多张图片中间用;号隔开
    private  String localVideoUrl="";//本地视频路径
    /**
     * Stays null until a category is returned with request code 1000, and check refuses to submit
     * while it is null or empty.
     */
    private String cateId;//栏目id
    private String title;
    private String mobile;
    private String qq;
    private String content;

    /**
     * Local image paths shown in the grid. The "camera" entry is always kept last, and tapping it
     * opens the picker.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * flag1 means a media section is attached. flag2 and flag3 pick video or images, and the
     * category clicks keep them mutually exclusive. The defaults mean media is on, in video mode.
     */
    private boolean flag1=true;
    private boolean flag2=true;
    private boolean flag3=false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_layout);
        context=this;
        // Injection must follow setContentView so the views exist, and it must precede initViews,
        // which dereferences the injected fields.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews(){
        tv_title.setText("发布内容");
        //强行自定义一张相机图片
    mImagePaths.add("camera");
        adapter = new LocalImageAdapter(this, Screen.getWidthPixels(this));
        // The delete callback does nothing, so removal happens only through the grid item click
        // below.
        adapter.setDelCallback(new LocalImageAdapter.DelCallback() {
            @Override
            public void callback(int position) {
            }
        });
        adapter.setList(mImagePaths);
        gridView.setAdapter(adapter);
        // Replaces the item listener attached during injection, so tapping a grid item runs this
        // logic and not onItemClick.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the camera tile opens the picker. Tapping any other tile deletes that
                // image at once, with no confirmation.
                if("camera".equals(mImagePaths.get(position))) {
                    type=0;
                    showImage();
                }else{
                    DevLog.e("删除本地图片",mImagePaths.get(position));
                    mImagePaths.remove(position);
                    adapter.setList(mImagePaths);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // show and close both dereference customProgress, so they are only usable after initViews
        // has run.
        customProgress= new CustomProgress(this);
        gridView.setFocusable(false);
    }
    private CustomProgress customProgress;
    /**
     * 显示进度条
     */
    private void show() {
        // The dialog is shown with the cancelable flag set to true and an empty cancel listener,
        // so cancelling it does not stop an upload or a request already under way.
        customProgress.show(this, "正在处理请稍后...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }
    /**
     * 关闭进度条
     */
    private void close() {
        customProgress.dismiss();
    }

    @OnClick({R.id.imgBack,R.id.rel_lanmu,R.id.release_linear_check1,R.id.release_linear_check2,
            R.id.release_linear_check3,R.id.release_iv_videoimg,R.id.tv_submit})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.imgBack:
                hideInput();
                Utils.animFinishActivity(this);
                break;
            case R.id.rel_lanmu:
            Intent intent = new Intent();
                intent.setClass(this, TypeListActivity.class);
                // The selected category returns through onActivityResult under request code 1000.
                startActivityForResult(intent, 1000);
                break;
            case R.id.release_linear_check1:
               // Toggles the whole media section. flag2 and flag3 keep their values, so turning it
               // back on restores the earlier choice.
               if(flag1){
                   flag1=false;
                   linear_media.setVisibility(View.GONE);
                   iv_check1.setImageResource(R.mipmap.icon_media_uncheck);
               }else{
                   flag1=true;
                   linear_media.setVisibility(View.VISIBLE);
                   iv_check1.setImageResource(R.mipmap.icon_media_checked);
               }
                break;
            case R.id.release_linear_check2:
                // The video and image choices respond only while the media section is on.
                if(flag1){
                    flag2=true;
                    flag3=false;
                    release_rel_video.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    iv_check2.setImageResource(R.mipmap.icon_media_checked);
                    iv_check3.setImageResource(R.mipmap.icon_media_uncheck);
                }
                break;
            case R.id.release_linear_check3:
                if(flag1){
                    flag3=true;
                    flag2=false;
                    release_rel_video.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    iv_check2.setImageResource(R.mipmap.icon_media_uncheck);
                    iv_check3.setImageResource(R.mipmap.icon_media_checked);
                }
                break;
            case R.id.release_iv_videoimg:
                type=1;
                showVideo();
                break;
            case R.id.tv_submit:
                    // check2 runs only after the title and category pass, and it decides whether
                    // an upload comes before the post.
                    if (check()) { //非空校验
                        check2();
                    }
                break;
        }
    }

    @OnItemClick(R.id.gridView)
    public void onItemClick() {
        type=0;
        showImage();
    }

    //正式提交信息
    private void submit(){
        // The dialog opened here is closed by onSuccess or onFail. When called from an upload
        // callback, the dialog has just been closed and is reopened for the post.
        show();
        Map<String,String> map = new HashMap<>();
        map.put("title",title);
        map.put("mobile",mobile);
        map.put("qq",qq);
        map.put("cateId",cateId);
        map.put("videoImage",videoImage);
        map.put("videoUrl",videoUrl);
        map.put("videoLength",videoLength);
        map.put("imgUrls",imgUrls);
        map.put("content",content);
        // Token read from shared preferences, with an empty default, so a missing token is sent as
        // an empty value.
        map.put("token",""+ SharedPreferencesUtil.getValue("TOKEN",""));
        presenter.postReleaseInfo(map);
    }
    //文字信息非空校验
    private boolean check(){
        // Reads all four text fields even when validation fails, because submit later uses the
        // stored values. Only title and category are required.
        title=et_title.getText().toString();
        mobile=et_phone.getText().toString();
        qq=et_qq.getText().toString();
        content=et_talkabout.getText().toString();
        if("".equals(title) || title== null){
            Toast.makeText(this,"标题不能为空",Toast.LENGTH_LONG).show();
            return false;
        }
        if("".equals(cateId) || cateId== null){
            Toast.makeText(this,"请选择栏目",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    //文件上传、提交信息校验

    private boolean check2(){
        // Images win over video when flag3 is set. Choosing one media type clears the other type's
        // fields, so only one kind is posted.
        if(flag1){//添加多媒体资源
            if(flag3){//添加图片
                // The "camera" placeholder always stays in the list, so one entry means no image.
                if(mImagePaths == null || mImagePaths.size()<=1) {
                    submit();
                }else{
                    videoLength="";
                    videoUrl="";
                    videoImage="";
                    uploadFiles();
                }
            }else if(flag2){//添加视频
                // Video mode with nothing picked posts immediately, with the video fields still
                // empty unless an earlier upload filled them.
                if(localVideoUrl==null||"".equals(localVideoUrl)) {
                    submit();
                }else{
                    imgUrls="";
                    upLoadVideo();
                }
            }
        }else{   //不添加多媒体资源
                submit();
        }
        return true;
    }

    @Override
    protected ReleaseInfoPersenter initPresenter() {
        return new ReleaseInfoPersenter();
    }

    @Override
    public void onSuccess(Object obj) {
        close();
        // Only a BaseBodyBean result shows the server message and closes the screen. Any other
        // result just dismisses the dialog.
        if(obj instanceof BaseBodyBean){
            BaseBodyBean baseBodyBean =(BaseBodyBean) obj;
            Toast.makeText(ReleaseInfoActivity.this,baseBodyBean.getRlt_msg(),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onFail(ExceptionHandler.ResponseThrowable throwable) {
        close();
        Toast.makeText(ReleaseInfoActivity.this,throwable.message,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected view fields, which is why the upload callbacks check isDestroyed
        // before touching views.
        ButterKnife.reset(this);
    }

    private void showImage() {
        ImagePicker.getInstance()
                .setTitle("全部图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(9)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(ReleaseInfoActivity.this, REQUEST_SELECT_IMAGES_CODE);
    }

    private void showVideo() {
        ImagePicker.getInstance()
                .setTitle("全部视频")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(false)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setMaxCount(1)//设置最大选择视频数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(ReleaseInfoActivity.this, REQUEST_SELECT_IMAGES_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("执行了回调","回调图片和视频内");
        // Picker results need RESULT_OK. A cancelled pick changes nothing.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            switch (type){
                case 0:
                    List<String> selectItems = data.getStringArrayListExtra("selectItems");
                    DevLog.e("图片路径onActivityResult："+selectItems.get(0));
                    // Inserting at size minus one keeps "camera" last. For example, [x, camera]
                    // plus [y, z] inserted at index 1 gives [x, y, z, camera].
                    mImagePaths.addAll(mImagePaths.size()-1,selectItems);
                    adapter.setList(mImagePaths);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    selectItems = data.getStringArrayListExtra("selectItems");
                    localVideoUrl = selectItems.get(0);
                    Log.e("视频本地路径：",localVideoUrl);
                    // Loads a thumbnail of the local video into the tap target, with bg_send as
                    // the placeholder.
                    GlideImgsUtils.getInstance().loadVideoImg(this,localVideoUrl,R.mipmap.bg_send,iv_videoimg);
                    break;
            }
        }else if(requestCode == 1000 && requestCode == 1000){//这个是选择栏目（业务栏目返回）
            if(data ==null){
                return;
            }
            VideoTypeBean videoTypeBean = (VideoTypeBean) data
                    .getSerializableExtra("data");
            if(videoTypeBean!=null){
                tv_lanmu.setText(videoTypeBean.getName());
                // The id is stored as a string so it can go straight into the submit map.
                cateId=""+videoTypeBean.getId();
            }
        }
    }
    //批量上传文件
    private void uploadFiles(){
        show();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mImagePaths.size(); i++) {
            String path = mImagePaths.get(i);
            // The placeholder is skipped, so only real image paths are uploaded.
            if(!"camera".equals(path)) {
                files.add(new File(path));
            }
            DevLog.e("文件格式：",path);
        }
        new UpLoadManyImagesModel().uploadImages(files, new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUploadSuccess(ResponseBody responseBody) {
                // A screen left during the upload posts nothing and shows no dialog.
                if (isDestroyed()) {
                    return;
                }
                try{
                    close();
                    // The body can be read only once. A parse failure lands in the catch, which
                    // skips submit, and the dialog is already closed.
                    String resultStr = responseBody.string();

                    if(resultStr!=null && !"".equals(resultStr)){
                        JSONObject result = new JSONObject(resultStr);
                        // A refused upload shows the server's message and posts nothing.
                        if(!"HH0000".equals(result.optString("rlt_code"))){
                            Toast.makeText(ReleaseInfoActivity.this,result.optString("rlt_msg"),Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONObject data = result.getJSONObject("data");
                        //拿到imageUrls数组
                        JSONArray readUrl = data.getJSONArray("imageUrls");
                        // Each URL is followed by a semicolon, so two URLs u1 and u2 become
                        // "u1;u2;" with a trailing separator.
                        StringBuffer sb = new StringBuffer();
                        for(int i=0;i<readUrl.length();i++){
                            sb.append(readUrl.getString(i));
                            sb.append(";");
                        }
                      imgUrls=sb.toString();
                        Log.e("图片上传成功",imgUrls);
                    }
                    // Also reached when the body is empty. In that case imgUrls keeps its earlier
                    // value and the post goes ahead.
                    submit();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFail(Throwable e) {
                e.printStackTrace();
                Log.e("上传异常",""+e.getMessage());
                // Converts the raw error into the same throwable type the presenter uses, so the
                // dialog closes and the message is shown.
                onFail(ExceptionHandler.handleException(e));
            }

            @Override
            public void onProgress(int progress) {
                Log.e("上传进度",""+progress);
            }
        });
    }
    private void upLoadVideo(){
       show();
        // localVideoUrl is non-empty here, because check2 only calls this method after checking
        // it.
        File file = new File(localVideoUrl);
        new UpLoadVideoModel().uploadVideo(file, new FileUploadObserver<ResponseBody>() {
            @Override
            public void onUploadSuccess(ResponseBody responseBody) {
                // A screen left during the upload posts nothing and shows no dialog.
                if (isDestroyed()) {
                    return;
                }
                try{
                    close();
                    String resultStr = responseBody.string();
                    // optString gives an empty string for missing keys, so absent fields are sent
                    // as empty values. A refused upload shows the server's message and posts
                    // nothing.
                    if(resultStr!=null && !"".equals(resultStr)){
                        JSONObject result = new JSONObject(resultStr);
                        if(!"HH0000".equals(result.optString("rlt_code"))){
                            Toast.makeText(ReleaseInfoActivity.this,result.optString("rlt_msg"),Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The server's duration, thumbnail and URL fill the fields that submit
                        // sends.
                        videoLength=result.optString("times");
                        videoImage=result.optString("videoImage");
                        videoUrl=result.optString("url");
                    }
                 Log.e("视频上传成功",resultStr);
                    // As with images, an empty body still leads to a post with the earlier video
                    // fields.
                    submit();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFail(Throwable e) {
                e.printStackTrace();
                Log.e("视频异常",""+e.getMessage());
                onFail(ExceptionHandler.handleException(e));
            }

            @Override
            public void onProgress(int progress) {
                Log.e("视频进度",""+progress);
            }
        });
    }
    @Override
    public void completed() {}
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * 隐藏输入法
     */
    protected void hideInput() {

        Activity context = this;

        // peekDecorView can return null before the window's decor exists, so the keyboard is
        // hidden only when there is a view whose token can be passed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();

        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }
    /**
     * Watches every layout pass of the given field to detect the soft keyboard by comparing the
     * screen height with the visible frame.
     */
    private void setEditSoft(final EditText editText){
        editText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        Rect r = new Rect();
                        //获取当前界面可视部分
                        ReleaseInfoActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = ReleaseInfoActivity.this.getWindow().getDecorView().getRootView().getHeight();
                        //屏幕高度减去可视界面底部，用来判断软键盘是否被打开
                        int heightDifference = screenHeight - r.bottom;
                        // ScrollView按高度差滚动，键盘打开时隐藏提交按钮
                        scrollView.scrollTo(0, heightDifference);
                        // A threshold of 200 pixels separates an open keyboard from small gaps
                        // such as system bars.
                        if(heightDifference>200){
                            tv_submit.setVisibility(View.GONE);
                        }else{
                            tv_submit.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


}
