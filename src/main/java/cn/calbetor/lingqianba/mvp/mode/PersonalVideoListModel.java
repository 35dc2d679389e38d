/*
 * Loads a personal video list: the parameter map goes to ApiPersonalVideoListService, created from
 * the shared Retrofit, and the VideoListBean envelope goes back through receive.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiPersonalVideoListService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PersonalVideoListModel extends BaseModel {

    /**
     * 获取个人视屏列表
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void getPersonalVideoList(Map<String, String> map, ResponseObserverReceive<BaseBodyBean<VideoListBean>> receive){

        ApiPersonalVideoListService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiPersonalVideoListService.class);
        // The service method is getPersonalInfo, although it returns the video list envelope. It
        // is subscribed on io and observed on the main thread, so receive runs on the UI thread.
        mInterface.getPersonalInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
