/*
 * Retrofit service that posts form fields and gets a page of the user's videos.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 查询我的个人视频
 */
public interface ApiQueryMyPersonalVideoService {

    /**
     * The envelope is typed with VideoListBean, the same total-plus-list page that the other video
     * list services return.
     */
    @FormUrlEncoded
    @POST("api/myPersonalVideo")
    Observable<BaseBodyBean<VideoListBean>> queryMyPersonalVideo(@FieldMap Map<String, String> map);
}
