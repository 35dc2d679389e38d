/*
 * Sends a love action to LoveVideoModel with the caller's parameters and reports the outcome to a
 * LoveView. Success passes the raw BaseBodyBean, failure passes the ResponseThrowable, and
 * completion calls loveCompleted. Each Disposable is registered with the shared
 * SubscriptionHelpImpl.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.LoveVideoModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.LoveView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoveVideoPresenter extends BasePresenter<LoveView> {

    private LoveVideoModel loveVideoModel=null;

    /**
     * Builds the model once per presenter, so repeated loveVideo calls share it.
     */
    public LoveVideoPresenter(){

        loveVideoModel=new LoveVideoModel();

    }

    public void loveVideo(Map<String,String> params){

        // The response type is a raw BaseBodyBean with no payload type. The view therefore
        // receives the envelope only, and any field it reads is untyped.
        loveVideoModel.loveModel(params, new ResponseObserverReceive<BaseBodyBean>() {
            @Override
            public void onSuccess(BaseBodyBean baseBodyBean) {
                view.onLoveSuccess(baseBodyBean);
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
                view.onLoveFail(responseThrowable);
            }

            @Override
            public void onCompleted() {
                view.loveCompleted();
            }

            @Override
            public void onDisposable(Disposable disposable) {
                SubscriptionHelpImpl.getInstance().add(disposable);
            }
        });

    }

}
