/*
 * Builds OkHttp requests for the URL held in action and hands them to the shared KHttpManager. The
 * three-argument constructor supplies the activity and dialog flag that execute and
 * executeFormData pass along; the shorter ones leave context null and ifShow false, and the
 * no-argument one also leaves action null. execute sends JSON text with the method chosen by name,
 * executeFormData sends a multipart form and reports back, and executeFormData_server sends the
 * same kind of form without any callback.
 */
package cn.calbetor.lingqianba.http;

import android.app.Activity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class KHttpRequest extends BaseRequest {

    public KHttpRequest(Activity context, String url, boolean ifShow) {
        action = url;
        this.context = context;
        this.ifShow = ifShow;
    }

    public KHttpRequest(String url) {
        action = url;
    }

    public KHttpRequest() {
    }

    /**
     * Returns the shared client, because getMyOkHttpClient returns mOkHttpClient whenever it is
     * set.
     */
    public OkHttpClient getClient() {
        return mOkHttpClientManager.getMyOkHttpClient();
    }

    public void execute(ResultCallback callback, String type, String params) {
        // Without a callback nothing is sent.
        if (callback == null) {
            return;
        }

        // The comparison is case-sensitive and a null type throws; any other value, such as "GET"
        // or "post", builds a GET that ignores params.
        if (type.equals("POST")) {// post请求body参数
            requestBody = RequestBody.create(MEDIA_TYPE_STRING, params);

            request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(action).post(requestBody)
                    .tag(type).build();

        } else if (type.equals("PUT")) {// PUT更新
            requestBody = RequestBody.create(MEDIA_TYPE_STRING, params);
            request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(action)
                    .put(requestBody)
                    .tag(type).build();
        } else if (type.equals("DELETE")) {// DELETE请求
            requestBody = RequestBody.create(MEDIA_TYPE_STRING, params);
            request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(action).delete(requestBody)
                    .tag(type).build();
        } else {
            request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(action).get().tag(type)
                    .build();
        }

        // URL, activity and dialog flag come from the constructor.
        mOkHttpClientManager.execute(context, request, callback, action, ifShow);
    }

    /**
     * @param callback 回调函数
     * @param params   键为file或headimg的值按图片文件路径上传，其余作为普通表单字段
     */

    public void executeFormData(ResultCallback callback, LinkedHashMap<String, Object> params) {

        if (callback == null) {
            return;
        }


        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);


        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();

                // For these two keys the value must be a file path, and the whole path string
                // becomes the part's filename, e.g. "/sdcard/a.jpg".
                if (String.valueOf(key).equals("file") || String.valueOf(key).equals("headimg")) {
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), new File(String.valueOf(value)));

                    builder.addFormDataPart(entry.getKey().toString(), String.valueOf(value), imageBody);
                } else {
                    // Values go through String.valueOf, so Integer 20 becomes "20" and null
                    // becomes "null".
                    builder.addFormDataPart(String.valueOf(key), String.valueOf(value));

                }

            }
        } else {
            // A null map still gives the multipart body one part; a non-null empty map adds none,
            // and OkHttp's build then throws because a multipart body needs at least one part.
            builder.addFormDataPart("", "");
        }

        // 构建请求
        Request request = new Request.Builder().url(action).post(
                builder.build()).tag("POST").build();
        mOkHttpClientManager.execute(context, request, callback, action, ifShow);
    }


    /**
     * Builds the same form body as executeFormData but sends it through execute_server, so no
     * callback, activity or dialog is involved.
     */
    public void executeFormData_server(LinkedHashMap<String, Object> params) {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);


        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();

                if (String.valueOf(key).equals("file") || String.valueOf(key).equals("headimg")) {
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), new File(String.valueOf(value)));

                    builder.addFormDataPart(entry.getKey().toString(), String.valueOf(value), imageBody);
                } else {
                    builder.addFormDataPart(String.valueOf(key), String.valueOf(value));

                }

            }
        } else {
            builder.addFormDataPart("", "");
        }

        // 构建请求
        Request request = new Request.Builder().url(action).post(
                builder.build()).tag("POST").build();
        mOkHttpClientManager.execute_server(request);
    }


}
