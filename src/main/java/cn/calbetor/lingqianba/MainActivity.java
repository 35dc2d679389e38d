/*
 * Hosts the app's main screen: five fragments in a pager with swiping turned off, switched by a
 * bottom radio group and a middle QR code area. On create, a logged-out user is sent to
 * LoginActivity; otherwise storage permissions are requested, MainServer is started and the
 * account status is checked, which may open the ID binding or profile screen. Every onStart asks
 * the server for the current Android version, and a mismatch shows an update dialog. Confirming
 * the update opens a progress dialog, downloads the apk on a background thread, and on completion
 * dismisses the dialog so its dismiss listener launches the installer.
 */
package cn.calbetor.lingqianba;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbetor.lingqianba.activity.BindIdActivity;
import cn.calbetor.lingqianba.activity.LoginActivity;
import cn.calbetor.lingqianba.activity.PerfactActivity;
import cn.calbetor.lingqianba.downLoad.DownloadProgressListener;
import cn.calbetor.lingqianba.downLoad.FileDownloader;
import cn.calbetor.lingqianba.fragment.HomeFragment;
import cn.calbetor.lingqianba.fragment.MineFragment;
import cn.calbetor.lingqianba.fragment.MoneyFragment;
import cn.calbetor.lingqianba.fragment.QrCodeFragment;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.activity.fragment.PersonalVideoListFragment;
import cn.calbetor.lingqianba.mvp.util.DevLog;
import cn.calbetor.lingqianba.mvp.util.LogcatJsonFormat;
import cn.calbetor.lingqianba.mvp.util.TipsToast;
import cn.calbetor.lingqianba.util.FileUtil;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.CustomProgressBar;
import cn.calbetor.lingqianba.widget.NoScrollViewPager;

import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Swiping is disabled, so pages change only through the tab listeners below.
     */
    private NoScrollViewPager mMainViewPager;

    /**
     * The list order fixes the page indexes the listeners use: 0 home, 1 releaseFragment, 2 QR
     * code, 3 wallet, 4 mine.
     */
    private List<Fragment> mFragmentList;

    private RadioGroup main_rg;

    /**
     * tabStop selects page 2 through the group listener; tab_middle is checked and unchecked by
     * hand in the listeners, and checking it checks tabStop.
     */
    private RadioButton tab_home,

            tab_charging, tabStop, tab_msg, tab_mine, tab_middle;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    private HomeFragment homeFragment;

    private PersonalVideoListFragment releaseFragment;

    private QrCodeFragment qrCodeFragment;

    private MoneyFragment moneyFragment;

    private MineFragment mineFragment;

    private boolean canUpdate;

    /**
     * versionName is read in onCreate; uploadUrl is the apk address built by each version check.
     */
    private String versionName, uploadUrl;

    private LinearLayout linearQrCode;

    /**
     * Points at the live screen from onCreate until onDestroy, so other classes can reach methods
     * such as refreshMoneyFrag.
     */
    public static MainActivity instance;

    private TextView tvQrCode;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before anything else runs, because the request callbacks and dialogs below use
        // context.
        context = this;
        instance = this;
        setBottomUI();
        setListener();
        // 判断是否登陆
        if (!(boolean) SharedPreferencesUtil.getValue("IFLOGIN", false)) {
            if (LoginActivity.instance != null) {
                LoginActivity.instance.finish();
            }
            Utils.animStartActivity(MainActivity.this, LoginActivity.class);
            finish();
        } else {
            Utils.requestPermissionResult(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
            // 启动后台服务
            startService(new Intent(this, MainServer.class));
            requestIsCert();
        }
        // Runs before onStart, where requestCheckVersion compares the server's version string with
        // this value.
        try {
            versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断用户是否实名认证
     */
    private void requestIsCert() {
        // Posts the stored token as form data. Only the four listed rlt_code values trigger
        // navigation; any other code and any request failure leave the screen as it is.
        LinkedHashMap<String, Object> maps = new LinkedHashMap<>();
        maps.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        new KHttpRequest(context, "https://www.app-server.example/api/isCert", false).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    String rlt_code = new JSONObject(response).optString("rlt_code");
                    if (rlt_code.equals("HH1014") || rlt_code.equals("HH1003")) {
                        // 没进行实名认证
                        Intent intent = new Intent(context, BindIdActivity.class);
                        // The value 0 is passed on unchanged to BindIdActivity.
                        intent.putExtra("type", 0);
                        context.startActivity(intent);
                        Utils.setAnim(context);
                    } else if (rlt_code.equals("HH1013") || rlt_code.equals("HH1002")) {
                        // 完善资料
                        Utils.animStartActivity(context, PerfactActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        }, maps);
    }

    /**
     * Reloads the wallet page's data; other screens can reach it through instance.
     */
    public void refreshMoneyFrag() {
        if (moneyFragment != null) {
            moneyFragment.requestDatas();
        }
    }

    /**
     * 设置底部导航
     */
    private void setBottomUI() {
        // Views must be looked up here before setListener attaches handlers to them.
        mFragmentList = new ArrayList<>();
        mMainViewPager = (NoScrollViewPager) findViewById(R.id.main_frame);
        main_rg = (RadioGroup) findViewById(R.id.main_rg);
        tab_home = (RadioButton) findViewById(R.id.tab_home);
        tab_charging = (RadioButton) findViewById(R.id.tab_charging);
        tabStop = (RadioButton) findViewById(R.id.tabStop);
        tab_msg = (RadioButton) findViewById(R.id.tab_msg);
        tab_mine = (RadioButton) findViewById(R.id.tab_mine);

        tab_middle = (RadioButton) findViewById(R.id.tab_middle);
        linearQrCode = (LinearLayout) findViewById(R.id.linearQrCode);
        tvQrCode = (TextView) findViewById(R.id.tvQrCode);

        Resources resources = this.getResources();
        // 设置底部导航

        Drawable one = resources.getDrawable(
                R.drawable.selector_radio_shouye);
        // Bounds start at 1, so if dpToPx returns 60 the icon spans pixels 1 to 60 and is 59
        // pixels wide and tall.
        one.setBounds(1, 1, Utils.dpToPx(this, 20), Utils.dpToPx(this, 20));//分别是左 上 右 下
        tab_home.setCompoundDrawables(null, one, null, null);//第一参数是左，第二是上
        tab_home.setText("首页");

        Drawable two = resources.getDrawable(
                R.drawable.selector_radio_guanggao);
        // Computed once and reused for the other three tab icons.
        int icon_height = Utils.dpToPx(this, 20);
        two.setBounds(1, 1, icon_height, icon_height);//分别是左 上 右 下
        tab_charging.setCompoundDrawables(null, two, null, null);//第一参数是左，第二是上
        tab_charging.setText("个人平台");

        Drawable three = resources.getDrawable(
                R.drawable.selector_radio_qianbao);
        three.setBounds(1, 1, icon_height, icon_height);//分别是左 上 右 下
        tab_msg.setCompoundDrawables(null, three, null, null);//第一参数是左，第二是上
        tab_msg.setText("钱包");

        Drawable four = resources.getDrawable(
                R.drawable.selector_radio_wode);
        four.setBounds(1, 1, icon_height, icon_height);//分别是左 上 右 下
        tab_mine.setCompoundDrawables(null, four, null, null);//第一参数是左，第二是上
        tab_mine.setText("我的");

        mMainViewPager.setNoScroll(true);

        homeFragment = new HomeFragment();
        releaseFragment = new PersonalVideoListFragment();
        qrCodeFragment = new QrCodeFragment();
        moneyFragment = new MoneyFragment();
        mineFragment = new MineFragment();

        mFragmentList.add(homeFragment);
        mFragmentList.add(releaseFragment);
        mFragmentList.add(qrCodeFragment);
        mFragmentList.add(moneyFragment);
        mFragmentList.add(mineFragment);

        // The cast holds because mFragmentList was created as an ArrayList above.
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) mFragmentList);
        mMainViewPager.setAdapter(adapter);
        // A limit of 5 covers the four pages other than the current one, so every fragment stays
        // attached and keeps its state while the user switches tabs.
        mMainViewPager.setOffscreenPageLimit(5);
        mMainViewPager.setCurrentItem(0);
        // setListener has not run yet, so this check does not fire the tab listener; page 0 is
        // already current.
        tab_home.setChecked(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 给底部工具条设置各种监听
     */
    private void setListener() {

        // Each tab releases the video player and moves the pager only if it is not already on that
        // page. Every page except 2 also unchecks tab_middle and resets the QR label colour. The
        // home tab releases the player only when the page actually changes.
        main_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_home:// 首页
                        if (mMainViewPager.getCurrentItem() != 0) {
                            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();// 释放播放器
                            mMainViewPager.setCurrentItem(0);
                            tab_middle.setChecked(false);
                            tvQrCode.setTextColor(context.getResources().getColor(R.color.imgNormalColor));
                        }
                        break;
                    case R.id.tab_charging:// 个人平台
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();// 释放播放器
                        if (mMainViewPager.getCurrentItem() != 1) {
                            Log.e("发布广告", "执行了发布广告");
                            mMainViewPager.setCurrentItem(1);
                            tab_middle.setChecked(false);
                            tvQrCode.setTextColor(context.getResources().getColor(R.color.imgNormalColor));
                        }
                        break;

                    case R.id.tabStop:// 跳转中间
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();// 释放播放器
                        if (mMainViewPager.getCurrentItem() != 2) {
                            mMainViewPager.setCurrentItem(2);
                            tab_middle.setChecked(true);
                        }
                        break;

                    case R.id.tab_msg:// 钱包
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();// 释放播放器
                        if (mMainViewPager.getCurrentItem() != 3) {
                            mMainViewPager.setCurrentItem(3);
                            tab_middle.setChecked(false);
                            tvQrCode.setTextColor(context.getResources().getColor(R.color.imgNormalColor));
                        }
                        break;

                    case R.id.tab_mine:// 我的
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();// 释放播放器
                        if (mMainViewPager.getCurrentItem() != 4) {
                            mMainViewPager.setCurrentItem(4);
                            tab_middle.setChecked(false);
                            tvQrCode.setTextColor(context.getResources().getColor(R.color.imgNormalColor));
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Only checking is mirrored: checking tab_middle checks tabStop, which moves to page 2
        // through the group listener. Unchecking tab_middle does nothing.
        tab_middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tabStop.setChecked(true);
                }
            }
        });

        // Checking tabStop moves to page 2 through the group listener; the label then turns
        // mainColor until another tab resets it to imgNormalColor.
        linearQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();// 释放播放器
                tabStop.setChecked(true);
                tvQrCode.setTextColor(context.getResources().getColor(R.color.mainColor));
            }
        });

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Replaces the back handling in BaseActivity rather than extending it. The video player
        // gets the key first, and if it consumes the press nothing else happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 先看下是否有播放器在播放视频
            if (NiceVideoPlayerManager.instance().onBackPressd()) {
                return true;
            }
            // With exitTime 10000, a press at 11500 gives 1500, which is not over 2000, so the app
            // exits; a press at 12500 gives 2500 and shows the hint again instead.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Finishes this screen and then every screen recorded by the application.
                removeALLActivity();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves pages straight from the shared fragment list, so list index and page index match.
     */
    private class MainViewPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Fragment> list;

        public MainViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        public void setList(ArrayList<Fragment> list) {
            // The pager sees the new list only after notifyDataSetChanged is called on this
            // adapter.
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as changed, so after notifyDataSetChanged
            // each page is rebuilt from getItem.
            return POSITION_NONE;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK is handled, and it reloads the home page data.
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (homeFragment != null) {
                homeFragment.refreshDatas();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points at this destroyed screen; super has
        // already removed it from the application list.
        instance = null;
    }

    /**
     * Called from every onStart, so the check repeats each time the screen returns to the
     * foreground.
     */
    private void requestCheckVersion() {
        KHttpRequest khttpRequest = new KHttpRequest(context,
                "https://www.app-server.example/api/checkVersion", true);
        khttpRequest.executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    DevLog.e(LogcatJsonFormat.getInstance().format(response));
                    // Reset on each response so a value from an earlier check is not reused.
                    uploadUrl = "";
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject(Utils.data);
                    // Without a data object the method returns, and neither canUpdate nor the
                    // dialog changes.
                    if (data == null) {
                        return;
                    }
                    String androidNo = data.optString("androidNo");
                    // Any difference between the two strings counts as an update; the versions are
                    // not compared by order.
                    if (versionName.equals(androidNo)) {
                        canUpdate = false;
                    } else {
                        canUpdate = true;
                        uploadUrl = data.optString("uploadUrl");
                        // A relative path such as "/files/a.apk" gets the server host prepended,
                        // an address starting with "http" is kept, and an empty value stays empty
                        // and is still passed to the dialog.
                        if (!TextUtils.isEmpty(uploadUrl) && !uploadUrl.startsWith("http")) {
                            uploadUrl = "https://www.app-server.example" + uploadUrl;
                        }
                        showUpdateDialog(uploadUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                TipsToast.makeText(MainActivity.this, error, Toast.LENGTH_LONG)
                        .show();
            }
        }, null);
    }

    private AlertDialog mUpdateDialog;

    /**
     * The dialog cannot be closed by back or an outside touch, so only its two buttons dismiss it.
     */
    private void showUpdateDialog(final String updateUrl) {
        // 更新框还开着时(例如离开后又回到主界面)不再叠一个
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        // Kept so that a later check finds it still showing and returns early instead of opening a
        // second dialog.
        mUpdateDialog = mAlertDialog;
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_update, null);
        mAlertDialog.setView(v);
        TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
        tvMsg.setText("发现新版本，请及时更新");
        Button btCancel = (Button) v.findViewById(R.id.btCancel);
        btCancel.setText("稍后再说");
        Button btConfirm = (Button) v.findViewById(R.id.btConfirm);
        btConfirm.setText("立即更新");
        btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the progress dialog and starts the download before this dialog closes.
                showAlertGressBarDialog(updateUrl);
                mAlertDialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * The download progress dialog; dismissDialog and the download thread both close it.
     */
    private AlertDialog mAlertGressBarDialog;

    private CustomProgressBar mProgressBar;

    /**
     * Set only when the download reaches the full file size; the dismiss listener reads it to
     * decide whether to install.
     */
    private boolean isOpenApk = false;

    private File file;

    /**
     * 进度条显示
     */
    public void showAlertGressBarDialog(final String path) {
        // Shown first, so the custom layout set on its window below replaces the dialog's own
        // content.
        mAlertGressBarDialog = new AlertDialog.Builder(this).create();
        mAlertGressBarDialog.show();
        mAlertGressBarDialog.setCancelable(false);
        Window window = mAlertGressBarDialog.getWindow();
        window.setContentView(R.layout.pop_loading_progressbar);
        mProgressBar = (CustomProgressBar) window.findViewById(R.id.cpb_progresbar);
        //监听dialog dismiss掉，下载完成时就打开apk
        mAlertGressBarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isOpenApk) {
                    updateApk(MainActivity.this, file);
                }
            }
        });
        mAlertGressBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                }
                // Returns false so the dialog still receives the key after dismissDialog runs.
                return false;
            }
        });
        // 文件保存路径
        file = new File(FileUtil.ROOT_PATH() + "lqb.apk");
        // Any apk left from an earlier download is deleted so the new file is written from the
        // start.
        if (file.exists()) {
            file.delete();
        }
        download(path, file);
    }


    /**
     * From Android N on, the file is shared through the FileProvider authority with a read grant.
     * From O on, toIntent also checks the install permission; if it is missing, the settings page
     * opens and the installer is not started. Older versions pass a plain file Uri.
     */
    private void updateApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = context.getApplicationContext().getPackageName();
            Uri uri = FileProvider.getUriForFile(context, "cn.calbetor.lingqianba.provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Uses the context field, which on this screen is the same activity as the parameter.
            if (!toIntent(this.context)) {
                return;
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private boolean toIntent(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isHasInstallPermissionWithO(context)) {
            startInstallPermissionSettingActivity(context);
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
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
        // The "package:" data opens the settings page for this app only.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        ((Activity) context).startActivity(intent);
        Toast.makeText(context, "请打开未知应用安装权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载apk
     *
     * @param path    :下载的url
     * @param savedir :保存的文件
     */
    private void download(final String path, final File savedir) {
        // Returns without downloading when the progress bar was not found in the dialog layout.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgressColor(Color.parseColor("#ff9900"));
        // The bar starts at 0 of 0 until the file size is known on the background thread.
        mProgressBar.setCurProgress(0);
        mProgressBar.setMaxProgress(0);
        // The download runs off the main thread, and the bar receives sizes converted to megabytes
        // by getRrogressPrintSize.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileDownloader loader = new FileDownloader(MainActivity.this, path, savedir, 1);
                mProgressBar.setMaxProgress(getRrogressPrintSize(loader.getFileSize()));

                // Only the unit is shown: a 15,000,000-byte file gives "MB".
                mProgressBar.setProgressDesc(getPrintSize(loader.getFileSize()));
                try {
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            mProgressBar.setProgress(getRrogressPrintSize(size));
                            // The download counts as complete when the reported size equals the
                            // total. isOpenApk is set before the dismiss so that the dismiss
                            // listener installs the file.
                            if (size == loader.getFileSize()) {
                                isOpenApk = true;
                                mAlertGressBarDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    // After a failure the dialog stays open until the user closes it with back.
                    e.printStackTrace();
                }
            }
        }).start();//启动线程下载
    }

    /**
     * Returns only the unit name, not a number. For example, 1023 gives "B", and 5,242,880 becomes
     * 5120 after one division and 5 after the second, giving "MB".
     */
    private String getPrintSize(long size) {
        if (size < 1024) {
            //如果没有超出单位
            return "B";
        }
        size = size / 1024;
        if (size < 1024) {
            //如果超出了KB单位
            return "KB";
        }
        size = size / 1024;
        if (size < 1024) {
            //如果超出了M单位
            return "MB";
        }
        //超出了G单位，就用G作为单位
        return "GB";
    }

    private float getRrogressPrintSize(int size) {
        // Locale.US keeps a dot as the decimal separator, so parseFloat can read the formatted
        // text.
        DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Anything under 1 KB reports 0.
        if (size < 1024) {
            return 0;
        }
        // 转成KB，再换算为MB
        size = size / 1024;
        // For example, 5,242,880 bytes becomes 5120 KB; round(512000) / 100.0 is 5120.0, divided
        // by 1024 gives 5.0, formatted as "5.00" and parsed back as 5.0.
        return Float.parseFloat(df.format(Math.round(size * 100) / 100.0 / 1024));
    }

    public void dismissDialog() {
        // Does nothing while the screen is finishing.
        if (isFinishing()) {
            return;
        }
        if (mAlertGressBarDialog != null && mAlertGressBarDialog.isShowing()) {
            mAlertGressBarDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens; showUpdateDialog's check
        // keeps an open dialog from being stacked.
        requestCheckVersion();
    }
}
