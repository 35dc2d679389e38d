/*
 * Submits a personal commit through PersonalCommitModel and reports the result to a ToCommitView.
 * The result, failure and completion go to the view, and the subscription's Disposable goes to the
 * shared SubscriptionHelpImpl singleton.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.PersonalCommitModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.ToCommitView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PersonalCommitPresenter extends BasePresenter<ToCommitView>{

    private PersonalCommitModel personalCommitModel=new PersonalCommitModel();

    public void presonalCommit(Map<String,String> params){

        // The observer is typed as Object, so the success value reaches onCommitSuccess without
        // conversion. The view must cast it to whatever shape it expects.
        personalCommitModel.personalCommit(params, new ResponseObserverReceive<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.onCommitSuccess(o);
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
                view.onCommitFail(responseThrowable);
            }

            @Override
            public void onCompleted() {
                view.commitCompleted();
            }

            @Override
            public void onDisposable(Disposable disposable) {
                SubscriptionHelpImpl.getInstance().add(disposable);
            }
        });

    }

}
