/*
 * Holds the state KHttpRequest fills and uses: the shared KHttpManager, the request URL, the
 * calling activity, the dialog flag, a JSON media type and the request being built.
 */
package cn.calbetor.lingqianba.http;

import android.app.Activity;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaseRequest {
    protected KHttpManager mOkHttpClientManager;
    protected String tag;
    protected Request request;
    protected RequestBody requestBody;
    protected Activity context;
    protected boolean ifShow;
    protected final MediaType MEDIA_TYPE_STRING = MediaType.parse("application/json;charset=utf-8");

    protected Long timeout;
    protected String action; // 请求地址

    public BaseRequest() {
        super();
        mOkHttpClientManager = KHttpManager.getInstance();
    }

    /**
     * Joins the six arguments in order with no separator, e.g. "A", "1", "s", "utf-8", "MD5", "x"
     * gives "A1sutf-8MD5x".
     */
    protected static String getRequestDataSign(String signType, String partnerid, String service,
                                               String input_charset, String sign_type,
                                               String sign) {

        return signType + partnerid + service + input_charset + sign_type
                + sign;
    }


}
