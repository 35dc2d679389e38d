/*
 * Sends a like for a video: it obtains ApiLoveVideoService from the shared Retrofit instance and
 * posts the parameter map.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiLoveVideoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoveVideoModel extends BaseModel {
    /**
     * 点赞
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void loveModel(Map<String, String> map, ResponseObserverReceive<BaseBodyBean> receive){
        ApiLoveVideoService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiLoveVideoService.class);
        // Network work happens on the io scheduler, and callbacks to receive happen on the Android
        // main thread, so receive may touch views directly.
        mInterface.loveVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
