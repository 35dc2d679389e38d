/*
 * Searches personal videos: the search parameters in the map go to ApiPersonalVideoSearchService,
 * created from the singleton Retrofit, and matches come back as a VideoListBean envelope.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiPersonalVideoSearchService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SearchPersonalVideoModel extends BaseModel {

    /**
     * 搜索个人视频
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void searchPersonalVideo(Map<String, String> map, ResponseObserverReceive<BaseBodyBean<VideoListBean>> receive){
        ApiPersonalVideoSearchService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiPersonalVideoSearchService.class);
        // The request runs on the io scheduler and results are observed on the main thread, so
        // receive gets either the envelope or the error on the UI thread.
        mInterface.searchPersonalVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
