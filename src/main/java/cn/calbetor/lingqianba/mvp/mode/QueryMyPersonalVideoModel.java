/*
 * Queries the current user's own personal videos: the parameter map goes through
 * ApiQueryMyPersonalVideoService, built from the shared Retrofit, and the reply is a VideoListBean
 * envelope.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiQueryMyPersonalVideoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class QueryMyPersonalVideoModel extends BaseModel {

    /**
     * 查询我的个人视频
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void queryMyPersonalVideoModel(Map<String, String> map, ResponseObserverReceive<BaseBodyBean<VideoListBean>> receive){
        ApiQueryMyPersonalVideoService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiQueryMyPersonalVideoService.class);
        // A new service proxy is created on every call. The request is executed on the io
        // scheduler, and receive is notified on the Android main thread, including for errors.
        mInterface.queryMyPersonalVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
    
}
