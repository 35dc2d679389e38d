/*
 * Shows one of two HTML texts fetched from the server in a WebView, choosing between them by the
 * integer "type" extra. onCreate picks the title from type, sets up the back button and the
 * WebView's text encoding, then calls requestDatas. That callback reads the same type field to
 * load either the "rule" or the "agreement" string from the response's data object.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用户协议webview
 *
 */

public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.webView)
    WebView webView;

    /**
     * Defaults to 0 when the extra is missing; any value other than 0 takes the second branch, in
     * both the title and the loaded content.
     */
    private int type; // 0 使用规则  1 注册协议

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        context = this ;
        ButterKnife .inject(this);
        type = getIntent().getIntExtra("type",0) ;
        if (type == 0 ){
            tvTitle.setText("零钱吧使用规则");
        }else{
            tvTitle .setText("零钱吧注册协议");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animFinishActivity(context);
            }
        });
        // Set before requestDatas runs, so the encoding is already in place when the content
        // arrives.
        webView.getSettings().setDefaultTextEncodingName("UTF-8") ;
        requestDatas();
    }

    private void requestDatas() {

        new KHttpRequest( context, "https://www.app-server.example/api/queryRule", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object  ;
                try {
                    // Unwraps the response's Utils.data object; both texts arrive in the same
                    // object, and type decides which one is shown.
                    object = new JSONObject(response).optJSONObject(Utils.data);
                    if (object == null) {
                        return;
                    }
                    if (type == 0 ){
                        webView .loadDataWithBaseURL(null, object.optString("rule"), "text/html", "utf-8", null);
                    }else{
                        webView .loadDataWithBaseURL(null, object.optString("agreement"), "text/html", "utf-8", null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        },null );
    }
}
