/*
 * Posts released content: the parameter map is sent through ApiReleaseInfoService, built from the
 * shared Retrofit.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiReleaseInfoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ReleaseInfoModel extends BaseModel {

    /**
     * 发布
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void postReleaseInfo(Map<String, String> map, ResponseObserverReceive<Object> receive){

        ApiReleaseInfoService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiReleaseInfoService.class);
        // The reply reaches receive as a plain Object, on the Android main thread, after the
        // request has run on io.
        mInterface.postReleaseInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
