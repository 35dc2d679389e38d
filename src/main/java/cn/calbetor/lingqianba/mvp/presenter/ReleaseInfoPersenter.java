/*
 * Posts release information through ReleaseInfoModel and reports the outcome to a generic
 * BaseView. Success, failure and completion each map to one view method, and each Disposable is
 * handed to the shared SubscriptionHelpImpl.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.ReleaseInfoModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ReleaseInfoPersenter extends BasePresenter<BaseView> {

    private ReleaseInfoModel releaseInfoModel=new ReleaseInfoModel();
    public void postReleaseInfo(Map<String,String> params){

        // The observer is typed as Object, so the success value reaches the view without a cast or
        // any parsing.
        releaseInfoModel.postReleaseInfo(params, new ResponseObserverReceive<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.onSuccess(o);
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
                view.onFail(responseThrowable);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                SubscriptionHelpImpl.getInstance().add(disposable);
            }

            @Override
            public void onCompleted() {
                view.completed();
            }
        });

    }

}
