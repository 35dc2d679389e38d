/*
 * Loads the details of one video: ApiQueryVideoDetilService is created from the singleton Retrofit
 * and queried with the map, and the reply is an envelope of the player library's VideoBean.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiQueryVideoDetilService;

import com.xiao.nicevideoplayer.VideoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class QueryVideoDetailModel extends BaseModel {

    /**
     * 查询视频详情
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void queryVideoDetail(Map<String, String> map, ResponseObserverReceive<BaseBodyBean<VideoBean>> receive){
        ApiQueryVideoDetilService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiQueryVideoDetilService.class);
        // The request runs on the io scheduler and the result is observed on the main thread; this
        // method exposes no Disposable, so only receive can react to the result.
        mInterface.queryVideoDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
