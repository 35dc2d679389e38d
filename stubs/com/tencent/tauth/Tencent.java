/*
 * Stand-in for the QQ Connect SDK's Tencent (QQ sign-in). No QQ service is reached: login signs
 * in a local QQ account whose openid is the System property "qq.openid" or, without it, one
 * derived from the app id, and hands {openid, access_token, expires_in} back the way the app
 * routes it: through QQLoginActivity, the app's onActivityResult (request code 11101) and
 * onActivityResultData. The session (token, expiry, openid) is kept per instance. shareToQQ hands
 * the shared page to the local QQ account (kept as lastShare) and answers the listener at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    static final String KEY_RESPONSE = "key_response";
    private static final int REQUEST_LOGIN = 11101;
    private static final String EXPIRES_IN = "7776000"; // 90天(秒)

    private static Bundle lastShare;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onComplete(new JSONObject());
    }

    /** What the local QQ account was last given to share (targetUrl, title, summary). */
    public static Bundle lastShare() {
        return lastShare;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /**
     * The listener is not called from here: the answer comes back through the activity's
     * onActivityResult, whose Tencent.onActivityResultData call names the listener.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        String qqOpenId = System.getProperty("qq.openid");
        if (qqOpenId == null || qqOpenId.isEmpty()) {
            qqOpenId = UUID.nameUUIDFromBytes(("qq:" + appId).getBytes()).toString().replace("-", "").toUpperCase();
        }
        JSONObject response = new JSONObject();
        try {
            response.put("openid", qqOpenId);
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(activity, QQLoginActivity.class);
        intent.putExtra(KEY_RESPONSE, response.toString());
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    // 把登录界面返回的结果交给listener; 返回是否处理了
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(-1, "no login response"));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
        return true;
    }
}
