/*
 * Fetches a comment list: it builds ApiCommitListService from the shared RetrofitManager's
 * Retrofit and sends the map as the request parameters, returning the result through the receive
 * observer.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.CommitListBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiCommitListService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CommitListModel extends BaseModel {

    /**
     * 获取评论列表
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void getCommitList(Map<String, String> map, ResponseObserverReceive<BaseBodyBean<CommitListBean>> receive){

        ApiCommitListService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiCommitListService.class);
        // The request runs on the io scheduler and the result is delivered on the Android main
        // thread; the method returns nothing, so data and errors reach the caller only through
        // receive.
        mInterface.getCommitList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
