/*
 * Runs the settings screen: it shows WeChat/QQ binding state, cache size, a Wi-Fi playback prompt
 * switch and an update check, and sends every row tap through one onClick switch. onCreate
 * registers the WeChat and QQ SDK clients and then loads the user profile; the profile's two
 * openids set the binding labels and decide whether a binding row starts a login. A QQ login
 * result comes back through onActivityResult into loginListener, which stores the openid in
 * Utils.openid, posts it to bindOpenid and reloads the profile. Every onResume queries
 * checkVersion; if an update exists, a dialog downloads the APK on a worker thread, checks its
 * package name and signature, and opens the system installer.
 */
package cn.calbetor.lingqianba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.MyApplication;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.UserInfoBean;
import cn.calbetor.lingqianba.downLoad.DownloadProgressListener;
import cn.calbetor.lingqianba.downLoad.FileDownloader;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.util.DevLog;
import cn.calbetor.lingqianba.mvp.util.LogcatJsonFormat;
import cn.calbetor.lingqianba.mvp.util.TipsToast;
import cn.calbetor.lingqianba.util.CleanMessageUtil;
import cn.calbetor.lingqianba.util.FileUtil;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CustomProgressBar;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiao.nicevideoplayer.NiceUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 设置界面
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The views below are bound by ButterKnife.inject in onCreate and released by
     * ButterKnife.reset in onDestroy, so code must use them only between those two calls.
     */
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.linearCheckUpdate)
    LinearLayout linearCheckUpdate;
    @InjectView(R.id.linearClear)
    LinearLayout linearClear;
    //修改密码
    @InjectView(R.id.linearModityPsd)
    LinearLayout linearModityPsd;
    @InjectView(R.id.tvGoOut)
    TextView tvGoOut;
    @InjectView(R.id.tvRulerOne)
    TextView tvRulerOne;
    @InjectView(R.id.tvRulerTwo)
    TextView tvRulerTwo;
    @InjectView(R.id.linearComment)
    LinearLayout linearComment;
    @InjectView(R.id.relativeState)
    RelativeLayout relativeState;
    @InjectView(R.id.imgState)
    ImageView imgState;
    @InjectView(R.id.tvCache)
    TextView tvCache;
    @InjectView(R.id.imgUpdatePromit)
    ImageView imgUpdatePromit;
    @InjectView(R.id.linearWxBind)
    LinearLayout linearWxBind;
    @InjectView(R.id.linearQQBind)
    LinearLayout linearQQBind;
    @InjectView(R.id.tvWxState)
    TextView tvWxState;
    @InjectView(R.id.imgJiantouWX)
    ImageView imgJiantouWX;
    @InjectView(R.id.tvQQState)
    TextView tvQQState;
    @InjectView(R.id.imgJiantouQQ)
    ImageView imgJiantouQQ;
    /**
     * Filled from the userCenter response in requestInfo. It stays null until the first response
     * arrives, and while it is null both binding rows ignore taps.
     */
    private UserInfoBean userInfoBean;
    /**
     * Static, so its value outlives this activity instance. onClickQQ reads it to choose between
     * logging out and logging in again; onClickQQ and BaseUiListener.onCancel reset it to false.
     */
    private static boolean isServerSideLogin;//是否用 服务器端 登陆
    private IWXAPI api;
    /**
     * Set by requestCheckVersion. It is false until the first response, so tapping the update row
     * before then shows the already-latest toast.
     */
    private boolean canUpdate;
    /**
     * Read from this package's PackageInfo in onCreate and compared as a plain string with the
     * server's androidNo.
     */
    private String versionName;
    /**
     * Cleared at the start of each version response and set only when an update is found, with
     * relative paths made absolute.
     */
    private String uploadUrl;
    /**
     * Progress dialog for the APK download; its dismiss listener starts installation only when
     * isOpenApk has been set.
     */
    private AlertDialog mAlertGressBarDialog;
    private CustomProgressBar mProgressBar;
    /**
     * Target APK path, shared by showAlertGressBarDialog (which creates it), download (which
     * writes it) and the dismiss listener (which installs it).
     */
    private File file;
    /**
     * Public and static so other classes can reach the most recently created settings screen;
     * assigned in onCreate.
     */
    public static SetUpActivity instance;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ButterKnife.inject(this);
        tvTitle.setText("设置");
        // context and instance are assigned before any request or dialog below, because
        // requestInfo, the toasts and the dialogs all use context.
        context = this;
        instance = this;

        Utils.canTiXian = false;

        // bindWx sends its auth request through this client, so the client must be created and
        // registered here before any binding row can be tapped.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // onClickQQ and initOpenidAndToken call mTencent without a null check, so it must exist
        // from this point on.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // One try block covers both the version lookup and the cache size, so a failure in either
        // leaves the cache label unchanged.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvCache.setText(CleanMessageUtil.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The switch image reflects the static NiceUtil.wifiPromit flag, not any state stored in
        // this activity.
        setWifiPomitState();

        linearCheckUpdate.setOnClickListener(this);
        linearClear.setOnClickListener(this);
        linearModityPsd.setOnClickListener(this);
        linearComment.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvGoOut.setOnClickListener(this);
        relativeState.setOnClickListener(this);
        tvRulerOne.setOnClickListener(this);
        tvRulerTwo.setOnClickListener(this);
        linearQQBind.setOnClickListener(this);
        linearWxBind.setOnClickListener(this);

        // Shows progress on the first load. The binding rows stay inert until this response fills
        // userInfoBean.
        requestInfo(true);
    }

    /*
        显示wifi播放提示开关状态
     */
    private void setWifiPomitState() {
        // Picks the drawable from the static flag. It runs on creation and after every toggle, so
        // the image never shows a stale value.
        if (NiceUtil.wifiPromit) {
            imgState.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        } else {
            imgState.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearModityPsd:
                Utils.animStartActivity(context, ModityPsdActivity.class);
                break;
            case R.id.relativeState:
                // Flips the flag held in NiceUtil, so the new value is seen wherever
                // NiceUtil.wifiPromit is read, not only on this screen.
                if (NiceUtil.wifiPromit) {
                    NiceUtil.wifiPromit = false;
                } else {
                    NiceUtil.wifiPromit = true;
                }
                setWifiPomitState();
                break;
            case R.id.linearClear:
                showCleanDialog();
                break;
            case R.id.linearWxBind:
                // A WeChat bind starts only after the profile has loaded and only while no WeChat
                // openid is stored; tapping an already bound row does nothing. Utils.canBind is
                // raised first and onDestroy lowers it again.
                if (userInfoBean != null && TextUtils.isEmpty(userInfoBean.getWxOpenid())) {
                    Utils.canBind = true;
                    bindWx();
                }
                break;
            case R.id.linearQQBind:
                // Same gate as the WeChat row, using the QQ openid; no canBind flag is set on this
                // path.
                if (userInfoBean != null && TextUtils.isEmpty(userInfoBean.getQqOpenid())) {
                    bindQQ();
                }
                break;
            case R.id.linearComment:
                Utils.animStartActivity(context, CommentActivity.class);
                break;
            case R.id.linearCheckUpdate:
                // Uses the outcome of the most recent checkVersion response, which onResume
                // refreshes every time the screen becomes visible.
                if (canUpdate) {
                    showUpdateDialog(uploadUrl);
                } else {
                    Toast.makeText(context, "当前是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvRulerOne:
                // The two rule rows differ only in the type extra, 0 here and 1 for tvRulerTwo.
                // setAnim is called after startActivity so that the transition applies to this
                // launch.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                Utils.setAnim(this);
                break;
            case R.id.tvRulerTwo:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                Utils.setAnim(this);
                break;
            case R.id.tvGoOut:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the installer or the settings screen, so
        // the update dot follows the server's current answer.
        requestCheckVersion();
    }

    //检测版本
    private void requestCheckVersion() {
        KHttpRequest request = new KHttpRequest(context, "https://www.service.example/api/checkVersion", true);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    DevLog.e(LogcatJsonFormat.getInstance().format(response));
                    // Cleared first so that an up-to-date response leaves no URL from an earlier
                    // check behind.
                    uploadUrl = "";
                    JSONObject result = new JSONObject(response);
                    JSONObject object = result.optJSONObject(Utils.data);
                    if (object == null) {
                        return;
                    }
                    String androidNo = object.optString("androidNo");
                    // Any difference in the string counts as an update, not only a higher number;
                    // for example, installed "1.2.0" against server "1.1.9" still sets canUpdate.
                    if (versionName.equals(androidNo)) {
                        canUpdate = false;
                        imgUpdatePromit.setVisibility(View.GONE);
                    } else {
                        canUpdate = true;
                        uploadUrl = object.optString("uploadUrl");
                        if (!TextUtils.isEmpty(uploadUrl) && !uploadUrl.startsWith("http")) {
                            uploadUrl = "https://www.service.example" + uploadUrl;
                        }
                        imgUpdatePromit.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                // On failure only a toast is shown; canUpdate and the update dot keep their
                // previous values.
                TipsToast.makeText(SetUpActivity.this, ex, Toast.LENGTH_LONG).show();
            }
        }, null);
    }

    //绑定微信
    private void bindWx() {
        // Clears any openid left from an earlier login before asking WeChat for user-info
        // authorization. The state string is sent with the request so the reply can be matched to
        // it.
        Utils.openid = "";
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "LingQianBa";
        api.sendReq(req); //调用微信登录接口
    }

    private void bindQQ() {
        // Clears the old openid before the QQ login. The result then travels through
        // onActivityResult, loginListener, initOpenidAndToken and requestBind.
        Utils.openid = "";
        onClickQQ();
    }

    /**
     * The real handling is in BaseUiListener.onComplete. This instance is passed both to
     * mTencent.login and to Tencent.onActivityResultData, so either route ends in
     * initOpenidAndToken.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {

        }
    };

    /**
     * 通过第三方认证 qq
     * 通用登录的调用代码
     */
    private Tencent mTencent;
    /**
     * Set by the download thread when the whole file has arrived, and read by the progress
     * dialog's dismiss listener. A back-key dismissal before that point therefore installs
     * nothing.
     */
    private boolean isOpenApk = false;

    /**
     * With no valid session it logs in; with a valid session it logs out and logs in again, so
     * every tap ends in a login and its bind.
     */
    private void onClickQQ() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
            isServerSideLogin = false;
        } else {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
                isServerSideLogin = false;
                return;
            }
            mTencent.logout(this);
            mTencent.login(this, "all", loginListener);
        }
    }

    /**
     * getString throws if access_token, expires_in or openid is missing; the catch then skips the
     * bind. All three must also be non-empty before the session is updated, Utils.openid is
     * published and requestBind is called.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                Utils.openid = openId;
                requestBind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onComplete casts the response to JSONObject, so the SDK must deliver a JSON object. A null
     * or empty response shows a toast and skips the bind.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response || response.toString().length() == 0) {
                Toast.makeText(context, "返回为空,登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            initOpenidAndToken(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // An SDK error only shows a toast; neither the openid nor the binding state changes.
            Toast.makeText(context, "onError", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
            // Cancelling clears the server-side flag, so the next tap on the QQ row takes the
            // plain login path.
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
        }
    }

    private void requestBind() {
        // Utils.openid must already hold the value set by initOpenidAndToken. The user token comes
        // from the "TOKEN" preference, empty if it was never saved.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        params.put("openid", Utils.openid);
        params.put("authType", 1);
        KHttpRequest request = new KHttpRequest(context, "https://www.service.example/api/bindOpenid", false);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The response body is not inspected: any reply that reaches onResponse shows the
                // success toast. The profile is then reloaded without progress so the QQ label
                // switches to the bound state. onFailure does nothing, so the labels stay as they
                // were.
                Toast.makeText(context,"绑定成功",Toast.LENGTH_SHORT).show();
                requestInfo(false);
            }

            @Override
            public void onFailure(String ex) {

            }
        }, params);
    }

    /*
        退出登录
     */
    private void showLogoutDialog() {
        // The dialog cannot be cancelled or closed by touching outside it, so the user must press
        // one of its two buttons.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_logout, null);
        mAlertDialog.setView(view);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvMsg.setText("您确定退出登录吗？");
        Button btConfirm = (Button) view.findViewById(R.id.btConfirm);
        Button btCancel = (Button) view.findViewById(R.id.btCancel);
        btConfirm.setText("确定");
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onClick(View v) {
                // The dialog is dismissed first, while its activity still exists. The saved state
                // and the login flag are then cleared, every open activity is closed, and only
                // then is the login screen started.
                mAlertDialog.dismiss();
                //移除保持的状态
                Utils.keepState(1);
                //清除保存的用户信息
                SharedPreferencesUtil.putValue("IFLOGIN", false);
                //关闭当前所有activity
                ((MyApplication) getApplication()).removeALLActivity_();
                // 打开Login
                Utils.animStartActivity(context, LoginActivity.class);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    //版本升级提示框
    private void showUpdateDialog(final String url) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        mAlertDialog.setView(view);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvMsg.setText("发现新版本，请及时更新");
        Button btCancel = (Button) view.findViewById(R.id.btCancel);
        btCancel.setText("稍后再说");
        Button btConfirm = (Button) view.findViewById(R.id.btConfirm);
        btConfirm.setText("立即更新");
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is opened with the same URL before this prompt closes; the
                // download starts inside that call.
                showAlertGressBarDialog(url);
                mAlertDialog.dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    public void showAlertGressBarDialog(final String path) {
        // show() comes before window.setContentView because AlertDialog installs its own layout
        // when it is first shown, and that would replace a layout set earlier.
        mAlertGressBarDialog = new AlertDialog.Builder(this).create();
        mAlertGressBarDialog.show();
        mAlertGressBarDialog.setCancelable(false);
        Window window = mAlertGressBarDialog.getWindow();
        window.setContentView(R.layout.pop_loading_progressbar);
        // download returns early if this lookup yields null, so the progress bar must exist before
        // download is called.
        mProgressBar = (CustomProgressBar) window.findViewById(R.id.cpb_progresbar);
        mAlertGressBarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Installation happens only through this dismiss. download sets isOpenApk before
                // dismissing on completion, so a dismissal that happens earlier installs nothing.
                if (isOpenApk) {
                    updateApk(SetUpActivity.this, file);
                }
            }
        });
        mAlertGressBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog on key-down. The method returns false, so the event is
                // not marked as consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                }
                return false;
            }
        });
        //下载的apk保存到本地
        String dirName = FileUtil.ROOT_PATH();
        // A fixed file name under FileUtil.ROOT_PATH(), which must end with a path separator. Any
        // earlier copy is deleted first so the file handed to the installer comes from this
        // download.
        file = new File(dirName + "lqb.apk");
        if (file.exists()) {
            file.delete();
        }
        download(path, file);
    }

    /**
     * @description 升级APK
     */
    private void updateApk(Context context, File apk) {
        // The signature check runs before any install intent is built. A null file or a mismatch
        // deletes the file and shows only a toast.
        if (apk == null || !isSameSignature(context, apk)) {
            if (apk != null && apk.exists()) {
                apk.delete();
            }
            Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时添加读的权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().getPackageName();
            Uri contentUri = FileProvider.getUriForFile(context, "cn.calbetor.lingqianba.provider", apk);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // On API 26 and later this opens the unknown-sources settings page, and installs
            // nothing, if the app may not yet request installs.
            if (!toIntent(this.context)) {//8.0以上检查未知应用安装权限
                return;
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 安装包需与当前应用包名及签名一致
     */
    private boolean isSameSignature(Context context, File apk) {
        // getPackageArchiveInfo parses the downloaded APK and returns null if the file cannot be
        // parsed. The archive's package name must equal this app's own.
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element, so count and order must
            // both match. An APK signed with another key fails here, and updateApk then deletes
            // it.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 处理立即安装，8.0升级。
     */
    private boolean toIntent(Context context) {
        // Below API 26 nothing is checked, because install permission there is not granted per
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = isHasInstallPermissionWithO(context);
            if (!hasInstallPermission) {
                startInstallPermissionSettingActivity(context);
                return false;
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context is treated as missing permission; the settings launcher then returns
        // early on the same null.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        //注意这个是8.0新API 跳转到指定页面
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        ((Activity) context).startActivity(intent);
        Toast.makeText(context, "请打开未知应用安装权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载apk
     */
    private void download(final String path, final File savedir) {
        // download must be called after showAlertGressBarDialog has found the progress bar;
        // otherwise nothing is downloaded.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgressColor(Color.parseColor("#ff9900"));
        mProgressBar.setCurProgress(0);
        // The maximum stays 0 until the worker thread learns the file size.
        mProgressBar.setMaxProgress(0);
        // Downloading blocks, so the loader is built and run on a new thread instead of the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileDownloader loader = new FileDownloader(SetUpActivity.this, path, savedir, 1);
                // The maximum and each progress value pass through the same MB conversion for the
                // bar. Completion is judged on the byte counts, since the rounded MB value already
                // equals the maximum a few KB before the end.
                mProgressBar.setMaxProgress(getRrogressPrintSize(loader.getFileSize()));
                // getPrintSize returns only a unit name, so the description shows something like
                // "MB" rather than a size.
                mProgressBar.setProgressDesc(getPrintSize(loader.getFileSize()));
                try {
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            mProgressBar.setProgress(getRrogressPrintSize(size));
                            // isOpenApk must be set before dismiss(), because the dismiss listener
                            // reads it to decide whether to install.
                            if (size == loader.getFileSize()) {
                                isOpenApk = true;
                                mAlertGressBarDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // isOpenApk is still false, so closing the dialog installs nothing
                    mAlertGressBarDialog.dismiss();
                }
            }
        }).start();

    }

    /**
     * 格式转换
     */
    private String getPrintSize(long size) {
        // Divides by 1024 until the value drops below 1024 and returns only the unit. For example,
        // 5,242,880 becomes 5120 and then 5, giving "MB"; 1023 gives "B".
        if (size < 1024) {
            return "B";
        }

        size = size / 1024;
        if (size < 1024) {
            return "KB";
        }

        size = size / 1024;
        if (size < 1024) {
            return "MB";
        }

        return "GB";
    }

    /**
     * 字节数转换为MB
     */
    private float getRrogressPrintSize(int size) {
        DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Anything under 1 KB maps to 0. size / 1024 is integer division, so kb is always a whole
        // number. For example, 1,572,864 bytes gives 1536 KB, then 1.5 MB, formatted "1.50",
        // returned as 1.5.
        if (size < 1024) {
            return 0;
        }

        double kb = Math.round(size / 1024 * 100) / 100.0;

        double mb = kb / 1024.0;

        return Float.parseFloat(df.format(mb));
    }

    public void dismissDialog() {
        // Does nothing while the activity is finishing. The null check covers the case where no
        // download dialog was ever created.
        if (isFinishing()) {
            return;
        }
        if (mAlertGressBarDialog != null && mAlertGressBarDialog.isShowing()) {
            mAlertGressBarDialog.dismiss();
        }
    }

    /*
        清除缓存
     */
    private void showCleanDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        // The error-dialog layout is reused here, with the cancel button made visible explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_error, null);
        mAlertDialog.setView(view);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvMsg.setText("您确定清除缓存吗?");
        Button btConfirm = (Button) view.findViewById(R.id.btConfirm);
        btConfirm.setText("确定");
        Button btCancel = (Button) view.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.VISIBLE);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first, then its size is measured again, so the label shows
                // what remains rather than the old figure.
                CleanMessageUtil.clearAllCache(context);
                tvCache.setText(CleanMessageUtil.getTotalCacheSize(context));
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);

        // Utils.canBind, raised before a WeChat bind request, is lowered here so it does not
        // outlast this screen.
        Utils.canBind = false;

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录与应用吧的请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Only these two request codes go to the QQ SDK, which parses data and calls
            // loginListener; all other results are ignored here.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    /*
   获取个人信息
    */
    public void requestInfo(boolean progress) {
        // progress goes straight to KHttpRequest: true on the first load, false on the reload
        // after a bind.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        KHttpRequest request = new KHttpRequest(context, "https://www.service.example/api/userCenter", progress);
        request.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // The object under Utils.data is mapped onto UserInfoBean by fastjson. The
                    // empty-openid checks below are the same checks that let onClick start a bind:
                    // an empty openid gives the gray label with an arrow, otherwise the red bound
                    // label without one.
                    JSONObject data = result.optJSONObject(Utils.data);
                    if (data == null) {
                        return;
                    }
                    userInfoBean = JSON.parseObject(data.toString(), UserInfoBean.class);
                    if (TextUtils.isEmpty(userInfoBean.getWxOpenid())) {
                        tvWxState.setText("去绑定");
                        tvWxState.setTextColor(context.getResources().getColor(R.color.gray));
                        imgJiantouWX.setVisibility(View.VISIBLE);
                    } else {
                        tvWxState.setText("已绑定");
                        tvWxState.setTextColor(context.getResources().getColor(R.color.red));
                        imgJiantouWX.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(userInfoBean.getQqOpenid())) {
                        tvQQState.setText("去绑定");
                        tvQQState.setTextColor(context.getResources().getColor(R.color.gray));
                        imgJiantouQQ.setVisibility(View.VISIBLE);
                    } else {
                        tvQQState.setText("已绑定");
                        tvQQState.setTextColor(context.getResources().getColor(R.color.red));
                        imgJiantouQQ.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure userInfoBean keeps its previous value (null on the first load), so the
            // binding rows stay inert.
            @Override
            public void onFailure(String ex) {

            }
        }, params);
    }
}
