/*
 * Retrofit service that posts form fields and gets one page of videos for a column.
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
 * 个人平台某栏目的视频列表
 */
public interface ApiPersonalVideoListService {

    /**
     * The page arrives as a VideoListBean inside the envelope, holding the total count and this
     * page's VideoBean list.
     */
    @FormUrlEncoded
    @POST("api/personalVideoList")
    Observable<BaseBodyBean<VideoListBean>> getPersonalInfo(@FieldMap Map<String, String> map);
}
