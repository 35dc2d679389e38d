/*
 * Uploads personal information: the parameter map goes through ApiPersonalCommitService, created
 * from the singleton Retrofit.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiPersonalCommitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PersonalCommitModel extends BaseModel {

    /**
     * 上传个人信息
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void personalCommit(Map<String, String> map, ResponseObserverReceive<Object> receive){
        ApiPersonalCommitService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiPersonalCommitService.class);
        // receive is typed Object, so the caller gets the reply without an envelope type; work
        // runs on io and results arrive on the main thread.
        mInterface.personalInfoCommit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
