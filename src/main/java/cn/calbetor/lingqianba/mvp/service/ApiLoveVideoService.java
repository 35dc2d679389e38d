/*
 * Retrofit service that posts the map as form fields to the praise endpoint.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 点赞 / 取消点赞
 */
public interface ApiLoveVideoService {

    /**
     * The answer is an untyped envelope, so only its code and message can be read.
     */
    @FormUrlEncoded
    @POST("api/praiseVideo")
    Observable<BaseBodyBean> loveVideo(@FieldMap Map<String, String> map);
}
