/*
 * Stand-in for the QQ Connect SDK's IUiListener: the answer of a QQ login or share.
 * Only these three methods (the app's listeners implement exactly these).
 */
package com.tencent.tauth;

public interface IUiListener {
    // login: a JSONObject with openid, access_token and expires_in
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
