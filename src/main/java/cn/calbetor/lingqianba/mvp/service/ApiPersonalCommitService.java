/*
 * Retrofit service that posts a comment or a reply as form fields.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 发表评论或回复
 */
public interface ApiPersonalCommitService {

    /**
     * The reply is an untyped BaseBodyBean; a code other than HH0000 becomes a failure.
     */
    @FormUrlEncoded
    @POST("api/commentAdd")
    Observable<BaseBodyBean> personalInfoCommit(@FieldMap Map<String, String> map);
}
