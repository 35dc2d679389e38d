/*
 * Holds one process-wide OkHttpClient and a main-thread Handler, and runs the requests
 * KHttpRequest builds. The client uses the platform's default X509 trust manager through
 * SSLSocketFactoryCompat, a 120-second read timeout and an in-memory cookie jar. execute enqueues
 * a call, optionally shows a progress dialog, and posts its outcomes to the main thread: network
 * errors and HTTP 400–599 become error dialogs plus onFailure, while a 2xx body is parsed as JSON
 * and routed by its rlt_code to the caller, to a follow-up activity or to an error dialog.
 * execute_server sends with no callback at all.
 */
package cn.calbetor.lingqianba.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import cn.calbetor.lingqianba.activity.BindIdActivity;
import cn.calbetor.lingqianba.activity.BindPhoneActivity;
import cn.calbetor.lingqianba.activity.PerfactActivity;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.ShowDialogUtil;
import cn.calbetor.lingqianba.util.Utils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class KHttpManager {
    /**
     * Single instance created lazily by getInstance; the constructor is private, so this is the
     * only way to obtain one.
     */
    private static volatile KHttpManager mInstance;

    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so runnables posted from OkHttp's background threads run on the UI
     * thread, where dialogs, activities and callbacks are touched.
     */
    private Handler mDelivery;
    /**
     * Written in each failure callback before its post and read inside the posted runnable; one
     * field serves all calls on the singleton.
     */
    private String errMsg = "";

    private KHttpManager() {
        // Every builder step sits in this try; any failure is rethrown unchecked, so getInstance
        // throws instead of returning a manager without a client.
        try {
            X509TrustManager x509 = systemTrustManager();
            SSLSocketFactoryCompat compat = new SSLSocketFactoryCompat(x509);
            mOkHttpClient = new OkHttpClient().newBuilder()
                    .readTimeout(120 * 1000, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(compat, x509)
                    .cookieJar(new CookieJar() {
                        // Keyed by the full HttpUrl, so stored cookies are sent back only to a
                        // request for that same URL, and each response's cookies replace the list
                        // stored for its URL.
                        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            cookieStore.put(url, cookies);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = cookieStore.get(url);
                            // A URL with nothing stored gets an empty list rather than null.
                            return cookies != null ? cookies : new ArrayList<Cookie>();
                        }
                    })
                    .build();
            mDelivery = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 系统默认的证书校验
     */
    private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        // Returns the first X509TrustManager the factory offers; with none, the exception below
        // propagates to the caller.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }


    /**
     * Double-checked lazy creation; mInstance is volatile, so no thread sees a half-built manager.
     */
    public static KHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (KHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new KHttpManager();
                }
            }
        }
        return mInstance;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public OkHttpClient getMyOkHttpClient() {
        // Hands back the shared client whenever it exists.
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        X509TrustManager x509;
        try {
            x509 = systemTrustManager();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        SSLSocketFactoryCompat compat = new SSLSocketFactoryCompat(x509);
        // This fallback builds a separate client that also sets a 120-second connect timeout and
        // has its own cookie jar, not shared with mOkHttpClient.
        return new OkHttpClient().newBuilder()
                .connectTimeout(120 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(120 * 1000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(compat, x509)
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }


    /**
     * 异步执行请求，结果在主线程回调
     */
    public void execute(final Activity context, Request request, final ResultCallback callback, final String url, boolean ifShow) {
        // The dialog is shown only when ifShow is set; the failure path dismisses it regardless,
        // the response path only when ifShow is set.
        if (ifShow)
            Utils.showCoustDialog(context);
        // enqueue returns at once; both callback methods below run on an OkHttp worker thread,
        // hence the posts to mDelivery.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.dissmissCoustDialog(context);
                errMsg = e.toString();
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // A timeout shows its own message; every other failure the generic network one.
                        if (TextUtils.isEmpty(errMsg)) {
                            // An empty errMsg becomes "success", which then falls to the generic
                            // network message.
                            errMsg = "success";
                        }
                        if (errMsg.equals("java.net.SocketTimeoutException: timeout")) {
                            ShowDialogUtil.showErrorDialog(context, "网络连接超时");
                        } else {
                            ShowDialogUtil.showErrorDialog(context, "网络访问失败，请检查网络设置权限");
                        }
                        // The caller receives the exception text, e.g.
                        // "java.net.SocketTimeoutException: timeout".
                        callback.onFailure(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (ifShow)
                    Utils.dissmissCoustDialog(context);
                // isSuccessful covers HTTP 200–299 only.
                if (response.isSuccessful()) {
                    String resultStr = null;
                    try {
                        // Read here on the worker thread; a response body can be consumed only
                        // once.
                        resultStr = response.body().string();
                        // A body that is not a JSON object throws here and ends in the catch
                        // below, which shows "有异常" and calls onFailure.
                        final JSONObject jsonMsg = new JSONObject(resultStr);
                        mDelivery.post(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void run() {

                                // optString yields "" for a missing key, so a body without
                                // rlt_code goes straight to onResponse; so does any reply for the
                                // isCert URL, whatever its code.
                                if (TextUtils.isEmpty(jsonMsg.optString("rlt_code")) || url.equals("https://www.app-server.example/api/isCert")) {
                                    callback.onResponse(jsonMsg.toString());
                                } else {
                                    // Success codes, and every videoProfit response, are passed to
                                    // the caller; all other codes below are handled here.
                                    if (jsonMsg.optString("rlt_code").equals("HH0000") || jsonMsg.optString("rlt_code").equals("HH2200") || url.endsWith("/api/videoProfit")) {
                                        callback.onResponse(jsonMsg.toString());
                                    } else if (jsonMsg.optString("rlt_code").equals("HH1002") || jsonMsg.optString("rlt_code").equals("HH1013")) {
                                        // optJSONObject returns null when data is absent or not an
                                        // object; then nothing is stored, but the next activity
                                        // still opens.
                                        JSONObject object = jsonMsg.optJSONObject("data");
                                        if (object != null && object.toString().length() > 0) {
                                            String token = object.optString("token");
                                            // The -1 default covers a missing or non-numeric
                                            // cityId, so only a real id is stored.
                                            int cityId = object.optInt("cityId", -1);
                                            if (cityId != -1) {
                                                SharedPreferencesUtil.putValue("CITYID ", String.valueOf(cityId));
                                            }
                                            SharedPreferencesUtil.putValue("CITYNAME ", object.optString("cityName"));
                                            SharedPreferencesUtil.putValue("TOKEN", token);
                                        }
                                        // In this branch and the HH1003/HH1014, HH9998, HH1009,
                                        // HH3017 and HH3018 branches neither callback method runs.
                                        Utils.animStartActivity(context, PerfactActivity.class);
                                        // The calling activity closes only when this request was
                                        // for the authLogin URL.
                                        if (url.equals("https://www.app-server.example/api/authLogin")) {
                                            context.finish();
                                        }

                                    } else if (jsonMsg.optString("rlt_code").equals("HH1003") || jsonMsg.optString("rlt_code").equals("HH1014")) {
                                        JSONObject object = jsonMsg.optJSONObject("data");
                                        if (object != null && object.toString().length() > 0) {
                                            String token = object.optString("token");
                                            int cityId = object.optInt("cityId", -1);
                                            if (cityId != -1) {
                                                SharedPreferencesUtil.putValue("CITYID ", String.valueOf(cityId));
                                            }
                                            SharedPreferencesUtil.putValue("CITYNAME ", object.optString("cityName"));
                                            SharedPreferencesUtil.putValue("TOKEN", token);
                                        }
                                        Intent intent = new Intent(context, BindIdActivity.class);
                                        intent.putExtra("type", 1);
                                        context.startActivity(intent);
                                        Utils.setAnim(context);
                                        if (url.equals("https://www.app-server.example/api/authLogin")) {
                                            context.finish();
                                        }

                                    } else if (jsonMsg.optString("rlt_code").equals("HH9998")) {
                                        Utils.dissmissCoustDialog(context);
                                        // The dialog shows the code itself as its text.
                                        ShowDialogUtil.showErrorDialog(context, "HH9998");
                                    } else if (jsonMsg.optString("rlt_code").equals("HH1009")) {
                                        JSONObject object = jsonMsg.optJSONObject("data");
                                        if (object != null && object.toString().length() > 0) {
                                            String token = object.optString("token");
                                            // Only the token is stored for HH1009; city values are
                                            // left as they were.
                                            SharedPreferencesUtil.putValue("TOKEN", token);

                                        }
                                        Utils.animStartActivity(context, BindPhoneActivity.class);
                                        if (url.equals("https://www.app-server.example/api/authLogin")) {
                                            context.finish();
                                        }
                                    } else if (jsonMsg.optString("rlt_code").equals("HH3017")) {
                                        Utils.dissmissCoustDialog(context);
                                        ShowDialogUtil.showErrorDialog(context, "HH3017");
                                    } else if (jsonMsg.optString("rlt_code").equals("HH3018")) {
                                        Utils.dissmissCoustDialog(context);
                                        ShowDialogUtil.showErrorDialog(context, "HH3018");
                                    } else {
                                        Utils.dissmissCoustDialog(context);
                                        // Any other code shows the server's rlt_msg text in an
                                        // error dialog, and the caller learns of the refusal.
                                        ShowDialogUtil.showErrorDialog(context, jsonMsg.optString("rlt_msg"));
                                        callback.onFailure(jsonMsg.optString("rlt_msg"));
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Covers both the body read and the JSON parse.
                        e.printStackTrace();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                ShowDialogUtil.showErrorDialog(context, "有异常");
                                callback.onFailure(e.toString());
                            }
                        });
                    }
                } else {
                    // Non-2xx codes outside 400–599 reach neither callback method and show no
                    // dialog.
                    if (response.code() >= 400 && response.code() <= 599) {
                        try {
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes such as 403 or 405 match no branch here, so they show
                                    // no dialog but still reach onFailure below.
                                    if (response.code() == 400) {
                                        ShowDialogUtil.showErrorDialog(context, url + "---400");
                                    } else if (response.code() == 401) {
                                        ShowDialogUtil.showErrorDialog(context, "授权失败");
                                    } else if (response.code() == 404) {
                                        ShowDialogUtil.showErrorDialog(context, "找不到地址");
                                    } else if (response.code() >= 500) {
                                        ShowDialogUtil.showErrorDialog(context, url + "---服务器异常！");
                                    }
                                }
                            });
                            // The caller then receives "java.lang.RuntimeException: " followed by
                            // the body, e.g. "java.lang.RuntimeException: {}" for a body of {}.
                            final RuntimeException exception = new RuntimeException(response.body().string());
                            // Both runnables go to the same main-thread Handler, so the dialog is
                            // shown before onFailure runs.
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(exception.toString());
                                }
                            });
                        } catch (Exception e) {
                            // Reached when reading the error body fails; the dialog posted above
                            // still shows.
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(e.toString());
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    public void execute_server(Request request) {
        // No dialog and no main-thread post: failures are dropped and every response is only
        // logged.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("response", response.toString());
            }
        });

    }


}
