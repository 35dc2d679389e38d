/*
 * Retrofit form-post service whose answer is the bare envelope with no typed payload.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 删除自己发布内容
 */
public interface ApiDeleteReleaseContentService {

    /**
     * This BaseBodyBean carries no typed data; through ResponseObserverReceive it reaches
     * onSuccess only with rlt_code HH0000.
     */
    @FormUrlEncoded
    @POST("api/deleteContent")
    Observable<BaseBodyBean> deleteContent(@FieldMap Map<String, String> map);
}
