/*
 * Increments a share count: ApiPlusShareCountService is created from the singleton Retrofit and
 * given the parameter map.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiPlusShareCountService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PlusShareCountModel extends BaseModel {

    /**
     * 分享次数+1
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void plusShareCountModel(Map<String, String> map, ResponseObserverReceive<BaseBodyBean> receive){

        ApiPlusShareCountService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiPlusShareCountService.class);
        // The request runs on io and completes on the Android main thread; the untyped
        // BaseBodyBean passed to receive holds only the result code and message that the caller
        // needs.
        mInterface.plusShareCount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
   
}
