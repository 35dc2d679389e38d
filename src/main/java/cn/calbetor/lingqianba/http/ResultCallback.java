/*
 * Receives outcomes of KHttpManager.execute, invoked on the main thread.
 */
package cn.calbetor.lingqianba.http;

public interface ResultCallback{
    //响应回调
    void onResponse(String result);
    //失败回调
    void onFailure(String result);
}
