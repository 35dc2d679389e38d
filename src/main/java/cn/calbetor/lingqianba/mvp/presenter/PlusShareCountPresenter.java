/*
 * Asks PlusShareCountModel to record a share with the caller's parameters and reports back to a
 * PlusShareCountView. Success, failure and completion each go to a separate view method, and the
 * subscription's Disposable goes to the shared SubscriptionHelpImpl.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.PlusShareCountModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.PlusShareCountView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PlusShareCountPresenter extends BasePresenter<PlusShareCountView> {

    private PlusShareCountModel plusShareCountModel=new PlusShareCountModel();
    public void plusShareCount(Map<String,String> params){

        // The observer uses a raw BaseBodyBean. The view gets the envelope without a typed
        // payload, which is enough to tell that the request went through.
        plusShareCountModel.plusShareCountModel(params, new ResponseObserverReceive<BaseBodyBean>() {
            @Override
            public void onSuccess(BaseBodyBean baseBodyBean) {
                view.onPlusShareCountSuccess(baseBodyBean);
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
                view.onPlusShareCountFail(responseThrowable);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                SubscriptionHelpImpl.getInstance().add(disposable);
            }

            @Override
            public void onCompleted() {
                view.plusShareCountCompleted();
            }
        });

    }
}
