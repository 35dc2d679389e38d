/*
 * Deletes content the user has released: it creates ApiDeleteReleaseContentService from the
 * singleton Retrofit and sends the given parameter map.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiDeleteReleaseContentService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DeleteReleaseContentModel extends BaseModel {

    /**
     * 删除自己发布内容
     * @param map 需要参数
     * @param receive 回调结果
     */
    public void delContent(Map<String, String> map, ResponseObserverReceive<BaseBodyBean> receive){
        ApiDeleteReleaseContentService mInterface = RetrofitManager.getInstance().getRetrofit().create(ApiDeleteReleaseContentService.class);
        // The request runs on io and is observed on the main thread; receive gets a raw
        // BaseBodyBean, so no typed payload is read from the reply.
        mInterface.deleteContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receive);
    }
}
