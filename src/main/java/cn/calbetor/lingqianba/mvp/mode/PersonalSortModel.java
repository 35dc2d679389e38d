/*
 * Loads the personal sort categories as a list envelope of VideoTypeBean; unlike the other models
 * here, it does not extend BaseModel.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.mvp.bean.BaseListBodyBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiPersonalSortService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PersonalSortModel {

    public void getPersonalSorts(Map<String, String> map, ResponseObserverReceive<BaseListBodyBean<VideoTypeBean>> receive){
        ApiPersonalSortService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiPersonalSortService.class);
        // The service is recreated from the shared Retrofit on every call, the request runs on io,
        // and the list envelope reaches receive on the Android main thread.
        mInterface.getPersonalSort(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
