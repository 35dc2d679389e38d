/*
 * Retrofit service that posts form fields and gets the column list.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.mvp.bean.BaseListBodyBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 个人平台栏目列表
 */
public interface ApiPersonalSortService {

    /**
     * The items are VideoTypeBean, wrapped in BaseListBodyBean rather than BaseBodyBean, and each
     * map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("api/personalTypeQuery")
    Observable<BaseListBodyBean<VideoTypeBean>> getPersonalSort(@FieldMap Map<String, String> map);
}
