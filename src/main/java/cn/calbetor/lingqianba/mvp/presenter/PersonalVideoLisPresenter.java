/*
 * Loads a personal video list through PersonalVideoListModel and forwards the outcome to a generic
 * BaseView. The body goes to onSuccess, the ResponseThrowable to onFail, and completion to
 * completed. Each Disposable is stored in the shared SubscriptionHelpImpl singleton.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.PersonalVideoListModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PersonalVideoLisPresenter extends BasePresenter<BaseView>{

    private PersonalVideoListModel personalVideoListModel=null;

    /**
     * The model is created in the constructor, so it exists before any request is made.
     */
    public PersonalVideoLisPresenter(){
        personalVideoListModel=new PersonalVideoListModel();
    }

    public void getPersonalVideoList(Map<String,String> params){

        // The success value is a BaseBodyBean wrapping a VideoListBean. BaseView.onSuccess is
        // generic, so a view that also hosts other presenters receives several body types through
        // the same callback.
        personalVideoListModel.getPersonalVideoList(params, new ResponseObserverReceive<BaseBodyBean<VideoListBean>>() {
            @Override
            public void onSuccess(BaseBodyBean<VideoListBean> videoListBeanBaseBodyBean) {
                view.onSuccess(videoListBeanBaseBodyBean);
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
