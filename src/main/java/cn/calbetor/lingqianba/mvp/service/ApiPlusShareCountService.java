/*
 * Retrofit service that posts form fields to the share count endpoint.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 分享次数+1
 */
public interface ApiPlusShareCountService {

    /**
     * The answer is an untyped envelope; nothing except its code and message comes back.
     */
    @FormUrlEncoded
    @POST("api/shareCountAdd")
    Observable<BaseBodyBean> plusShareCount(@FieldMap Map<String, String> map);
}
