/*
 * Retrofit service that posts search fields and gets the matching videos as one page.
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
 * 搜索个人视频
 */
public interface ApiPersonalVideoSearchService {

    /**
     * Same envelope and VideoListBean page as the column list, so one callback can handle both.
     */
    @FormUrlEncoded
    @POST("api/personalVideoSearch")
    Observable<BaseBodyBean<VideoListBean>> searchPersonalVideo(@FieldMap Map<String, String> map);
}
