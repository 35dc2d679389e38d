/*
 * Static helpers shared by the app's screens, plus mutable static fields that hold login, user and
 * withdrawal state in memory for the whole process. Page transitions, number and date formatting,
 * phone-number checks, permission requests, keyboard hiding, Glide loads, QQ and WeChat link
 * sharing and map navigation keep no state of their own between calls. The loading dialog is the
 * one piece of internal shared state with a protocol: show and dismiss both hop to the main
 * thread, and a dismiss takes effect only for the activity that currently owns the dialog.
 */
package cn.calbetor.lingqianba.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.CityBean;
import cn.calbetor.lingqianba.widget.CustomProgress;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具: 页面跳转动画、加载框、尺寸、金额、日期、手机号、权限、键盘、图片加载、分享、地图导航，
 * 以及全局共享的静态字段。
 */
public class Utils {

    /** 服务器返回数据里负载的 JSON 键 */
    public static final String data = "data";
    /** 第三方登录/绑定拿到的 openid */
    public static String openid = "";
    /** 第三方登录类型，1 = QQ，-1 = 无 */
    public static int loginType = -1;
    /** 最近选择过的城市(只在内存里) */
    public static List<CityBean> recoredDatas = new ArrayList<>();
    /** 是否退出 */
    public static boolean isTuichu;
    /** 当前用户 id */
    public static long id;
    public static String nickName;
    public static String imgTouxiang;
    /** 微信授权用于绑定账号 */
    public static boolean canBind;
    /** 微信授权用于提现绑定 */
    public static boolean canTiXian;
    public static String tixian_appid;
    public static String tixian_secret;
    /** 提现金额 */
    public static double tixianMoney;

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Request code given to requestPermissions; the grant result returns to the activity's
     * onRequestPermissionsResult with this code, so callers look for 100 there.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /** 当前显示的加载框，只在主线程读写 */
    private static CustomProgress coustDialog;
    /**
     * Activity the current dialog was created for; dissmissCoustDialog compares against it so a
     * late dismiss from an older page cannot close a dialog a newer page opened.
     */
    private static Activity coustDialogOwner;

    /* ---------------- 页面跳转动画 ---------------- */

    public static void animStartActivity(Activity from, Class<?> target) {
        // Plain Intent with no extras; callers needing extras must build their own Intent and then
        // call setAnim.
        from.startActivity(new Intent(from, target));
        setAnim(from);
    }

    public static void animStartActivityForResult(Activity from, Class<?> target, int requestCode) {
        // The result comes back to from's onActivityResult with the same requestCode; the fade is
        // applied exactly as in animStartActivity.
        from.startActivityForResult(new Intent(from, target), requestCode);
        setAnim(from);
    }

    /**
     * 进入动画，紧跟在 startActivity 之后调用
     */
    public static void setAnim(Activity activity) {
        // Both pages fade: the new page fades in while the current one fades out.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 关闭页面并带退出动画
     */
    public static void animFinishActivity(Activity activity) {
        // finish must come first, because overridePendingTransition applies to the transition that
        // finish has just queued.
        activity.finish();
        finishAnim(activity);
    }

    /**
     * 只有退出动画，调用前已经 finish()
     */
    public static void finishAnim(Activity activity) {
        // The page underneath slides in from the left while the closing page slides out to the
        // right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /* ---------------- 加载框 ---------------- */

    /**
     * 显示加载框(主线程)
     */
    public static void showCoustDialog(final Activity activity) {
        // Show and dismiss both pass through the main looper's queue, so a show posted before a
        // dismiss from the same thread also runs before it.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A finishing or destroyed page can no longer host a new window, so the request is
                // dropped.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Repeated calls from the same page while its dialog is up do nothing, so nested
                // requests never stack dialogs.
                if (coustDialog != null && coustDialog.isShowing() && coustDialogOwner == activity) {
                    return;
                }
                // A dialog left over from another page is closed first, so only one dialog is
                // tracked at a time.
                dismissNow();
                // The back key may cancel it (cancelable is true) with no callback; a cancel
                // leaves coustDialog set, so the next show on that page finds isShowing false and
                // builds a fresh dialog.
                coustDialog = new CustomProgress(activity).show(activity, "加载中...", true, null);
                coustDialogOwner = activity;
            }
        });
    }

    /**
     * 关闭该页面的加载框；任何线程都可调用，没有显示(或 activity 为空)时什么也不做
     */
    public static void dissmissCoustDialog(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Identity comparison with the owner means a page closing after another page has
                // shown its dialog leaves the newer dialog up.
                if (activity != null && activity == coustDialogOwner) {
                    dismissNow();
                }
            }
        });
    }

    private static void dismissNow() {
        // Fields are cleared before dismissing, so the tracked state resets even when the window
        // itself can no longer be dismissed.
        CustomProgress dialog = coustDialog;
        Activity owner = coustDialogOwner;
        coustDialog = null;
        coustDialogOwner = null;
        // 所在页面已销毁时窗口已随之移除，不能再 dismiss
        if (dialog != null && dialog.isShowing() && owner != null && !owner.isDestroyed()) {
            dialog.dismiss();
        }
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the work runs inline, so a show followed by a dismiss on the UI
        // thread takes effect at once and in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /* ---------------- 尺寸 / 金额 / 日期 / 校验 ---------------- */

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values; e.g. 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, giving 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 金额保留两位小数，例如 12.5 -> "12.50"
     */
    public static String convertTo2String(double value) {
        // Going through Double.toString keeps the short decimal form: 1.005 becomes "1.005" and
        // rounds half-up to "1.01", whereas new BigDecimal(1.005) would see the binary value just
        // below it and give "1.00". toPlainString avoids exponent notation, so 1.0E7 prints as
        // "10000000.00".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 精确乘法
     */
    public static double doubelMul(double a, double b) {
        // The decimal strings are multiplied exactly and converted back once, so 0.1 × 3 yields
        // 0.3 instead of the plain double product 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * 毫秒时间 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateTime(long millis) {
        // A new formatter per call because SimpleDateFormat is not thread-safe; formatting uses
        // the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒时间 -> "yyyy-MM-dd"
     */
    public static String getDateTimeForDay(long millis) {
        // Same per-call formatter and default time zone as getDateTime, without the time of day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 大陆手机号: 11 位，1 开头，第二位 3-9
     */
    public static boolean isMobileNO(String s) {
        // "13000000000" passes; "12000000000" fails on the second digit, a 12-digit string fails
        // because the pattern ends after exactly nine more digits, and null returns false.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 记录登录保持状态: 0 保持，1 移除
     */
    public static void keepState(int state) {
        // Saved under key "KEEPSTATE" through SharedPreferencesUtil; the value is stored as given,
        // with no check that it is 0 or 1.
        SharedPreferencesUtil.putValue("KEEPSTATE", state);
    }

    /* ---------------- 权限 / 键盘 ---------------- */

    /**
     * 申请还没有授予的权限
     */
    public static void requestPermissionResult(Activity activity, String[] permissions) {
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                need.add(p);
            }
        }
        // Only permissions not yet granted are requested, so an empty or fully granted array shows
        // no system dialog and produces no result callback.
        if (!need.isEmpty()) {
            ActivityCompat.requestPermissions(activity, need.toArray(new String[need.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void closeInoutDecorView(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token belongs to the whole window, so the keyboard closes whichever
            // view inside it has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /* ---------------- 图片加载 (Glide 3.7) ---------------- */

    /**
     * 网络图片(头像、二维码、广告图)；不用渐显，圆形头像控件直接拿到位图
     */
    public static void GlideImage(Context context, String url, ImageView target) {
        if (isDestroyed(context)) {
            return;
        }
        // ALL keeps both the downloaded source and the resized result in the disk cache.
        Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

    /**
     * 列表里的发布者头像，居中裁剪并渐显
     */
    public static void GlideImage2(Context context, String url, ImageView target) {
        if (isDestroyed(context)) {
            return;
        }
        // centerCrop fills the view and trims the overflow; crossFade fades the image in.
        Glide.with(context).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

    /**
     * 本地图片文件
     */
    public static void GlideFileImage(Context context, String localFilePath, ImageView target) {
        if (isDestroyed(context)) {
            return;
        }
        // No disk cache strategy is set, so Glide's default applies; wrapping the path in a File
        // makes Glide read it from local storage.
        Glide.with(context).load(new File(localFilePath)).crossFade().into(target);
    }

    /** 网络回调可能晚于页面销毁，Glide 不允许给已销毁的页面加载 */
    private static boolean isDestroyed(Context context) {
        // Only Activity contexts can be checked; an application or other context always passes.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Encodes the bitmap as PNG, which is lossless so the quality 100 has no effect; with
     * needRecycle true the bitmap is recycled after encoding and the caller must not draw or reuse
     * it.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /* ---------------- 分享 ---------------- */

    /**
     * 分享链接到 QQ: 通过 QQ SDK 发送标题、摘要和链接
     */
    public static void shareToQQ(Activity activity, String targetUrl, String title, String summary, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        // A new Tencent instance is created for each share, with the listener passed through to
        // the SDK call.
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, listener);
    }

    /**
     * 分享网页给微信好友
     */
    public static void shareToWx(Activity activity, String url, String title, String description) {
        // The session scene targets a single chat; shareToWxQuan differs only in using the
        // timeline scene.
        sendToWx(activity, url, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享网页到微信朋友圈
     */
    public static void shareToWxQuan(Activity activity, String url, String title, String description) {
        sendToWx(activity, url, title, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void sendToWx(Activity activity, String url, String title, String description, int scene) {
        // The API is created and registered with the same id on every call, before the installed
        // check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        // Without WeChat installed the user sees a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
        // The logo is scaled to a 150×150 thumbnail, which is recycled once its PNG bytes are
        // taken.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /* ---------------- 地图导航 ---------------- */

    private static final String[] MAP_NAMES = {"百度地图", "高德地图", "腾讯地图"};
    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    /**
     * 列出已安装的地图软件，选中后导航到商家地址；一个也没有时提示
     */
    public static void showMapDialog(final Activity activity, final String address, final String latitude,
                                     final String longitude, View view) {
        // Names and packages are filled side by side, so the index the dialog reports for a tapped
        // item picks the matching package even when some apps are missing; e.g. with only the
        // second and third installed, which = 0 selects com.autonavi.minimap.
        final List<String> names = new ArrayList<>();
        final List<String> packages = new ArrayList<>();
        for (int i = 0; i < MAP_PACKAGES.length; i++) {
            if (isInstalled(activity, MAP_PACKAGES[i])) {
                names.add(MAP_NAMES[i]);
                packages.add(MAP_PACKAGES[i]);
            }
        }
        if (packages.isEmpty()) {
            Toast.makeText(activity, "您还没有安装地图软件", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择地图导航")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Coordinates are parsed only when an item is tapped; both strings must be
                        // valid decimal numbers.
                        openMap(activity, packages.get(which), address,
                                Double.parseDouble(latitude), Double.parseDouble(longitude));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is read as
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 坐标按百度坐标(bd09ll，应用使用百度地图 SDK)处理，高德和腾讯先换成 gcj02
     */
    private static void openMap(Activity activity, String packageName, String address, double lat, double lng) {
        // A null address becomes an empty destination name; Uri.encode escapes it for use in the
        // query string.
        String name = Uri.encode(address == null ? "" : address);
        String uri;
        if (packageName.equals("com.baidu.BaiduMap")) {
            // Baidu receives the coordinates unchanged and is told their type through
            // coord_type=bd09ll.
            uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + name
                    + "&coord_type=bd09ll&mode=driving&src=" + activity.getPackageName();
        } else {
            // bd09ll to gcj02: remove the fixed offsets 0.0065 and 0.006, shrink the radius and
            // turn the angle by small sine and cosine corrections, then convert the polar form
            // back to longitude and latitude.
            double x = lng - 0.0065, y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            double gLng = z * Math.cos(theta), gLat = z * Math.sin(theta);
            if (packageName.equals("com.autonavi.minimap")) {
                uri = "amapuri://route/plan/?dlat=" + gLat + "&dlon=" + gLng + "&dname=" + name
                        + "&dev=0&t=0&sourceApplication=" + activity.getPackageName();
            } else {
                uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + gLat + "," + gLng
                        + "&referer=" + activity.getPackageName();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage sends the intent only to the chosen app instead of offering a chooser.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
