/*
 * Retrofit service that posts the content's fields as a form.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 发布 (emits a BaseBodyBean, which ReleaseInfoActivity waits for)
 */
public interface ApiReleaseInfoService {

    /**
     * Each map entry becomes one form field; a code other than HH0000 reaches the caller as a
     * failure.
     */
    @FormUrlEncoded
    @POST("api/releaseInfo")
    Observable<BaseBodyBean> postReleaseInfo(@FieldMap Map<String, String> map);
}
