/*
 * Retrofit service that posts form fields and gets one page of comments, wrapped in the common
 * envelope.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.CommitListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 获取评论列表
 */
public interface ApiCommitListService {

    /**
     * Each map entry becomes one form field; Retrofit rejects null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("api/commentList")
    Observable<BaseBodyBean<CommitListBean>> getCommitList(@FieldMap Map<String, String> map);
}
