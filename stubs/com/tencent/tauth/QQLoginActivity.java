/*
 * Part of the stand-in for the QQ Connect SDK: the sign-in screen Tencent.login starts for a
 * result. The local QQ account is already chosen by Tencent.login, so it answers at once with
 * RESULT_OK and the login response, which reaches the app's onActivityResult and from there
 * Tencent.onActivityResultData. Needs a manifest entry.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QQLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(Tencent.KEY_RESPONSE, getIntent().getStringExtra(Tencent.KEY_RESPONSE));
        setResult(RESULT_OK, data);
        finish();
    }
}
