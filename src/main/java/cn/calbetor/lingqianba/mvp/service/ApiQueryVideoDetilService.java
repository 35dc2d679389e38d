/*
 * Retrofit service that posts form fields and gets one video's details.
 */
package cn.calbetor.lingqianba.mvp.service;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;

import com.xiao.nicevideoplayer.VideoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 查询视频详情
 */
public interface ApiQueryVideoDetilService {

    /**
     * The envelope's payload is a single VideoBean from the video player library, not a list page.
     */
    @FormUrlEncoded
    @POST("api/videoDetail")
    Observable<BaseBodyBean<VideoBean>> queryVideoDetail(@FieldMap Map<String, String> map);
}
