/*
 * Fetches the details of one video through QueryVideoDetailModel and forwards the outcome to a
 * generic BaseView. The payload type is VideoBean from the nicevideoplayer library, wrapped in a
 * BaseBodyBean. The subscription's Disposable is registered with the shared SubscriptionHelpImpl.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.QueryVideoDetailModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;

import com.xiao.nicevideoplayer.VideoBean;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class QueryVideoDetailPresenter extends BasePresenter<BaseView>{

    private QueryVideoDetailModel queryVideoDetailModel=new QueryVideoDetailModel();
    public void queryVideoDetail(Map<String,String> params){
        // The success value keeps its envelope. The view receives the whole BaseBodyBean and must
        // take the VideoBean out of it itself.
        queryVideoDetailModel.queryVideoDetail(params, new ResponseObserverReceive<BaseBodyBean<VideoBean>>() {
            @Override
            public void onSuccess(BaseBodyBean<VideoBean> videoBeanBaseBodyBean) {
                view.onSuccess(videoBeanBaseBodyBean);
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
                view.onFail(responseThrowable);
            }

            @Override
            public void onCompleted() {
                view.completed();
            }

            @Override
            public void onDisposable(Disposable disposable) {
                SubscriptionHelpImpl.getInstance().add(disposable);
            }
        });
    }

}
