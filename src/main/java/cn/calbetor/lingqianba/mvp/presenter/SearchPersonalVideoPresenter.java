/*
 * Searches personal videos through SearchPersonalVideoModel with the caller's parameters and
 * forwards the outcome to a generic BaseView. The result is a BaseBodyBean wrapping a
 * VideoListBean, errors are a ResponseThrowable, and completion calls completed. Each Disposable
 * is added to the shared SubscriptionHelpImpl.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.SearchPersonalVideoModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SearchPersonalVideoPresenter extends BasePresenter<BaseView>{

    private SearchPersonalVideoModel searchPersonalVideoModel=null;

    /**
     * The model is created in the constructor, so every search reuses the same instance.
     */
    public SearchPersonalVideoPresenter(){

        searchPersonalVideoModel=new SearchPersonalVideoModel();

    }

    public void searchPersonalVideo(Map<String,String> params){

        // The observer captures this presenter. Each callback reads the current view field when it
        // runs, not the view that was present when the search started.
        searchPersonalVideoModel.searchPersonalVideo(params, new ResponseObserverReceive<BaseBodyBean<VideoListBean>>() {
            @Override
            public void onSuccess(BaseBodyBean<VideoListBean> videoListBeanBaseBodyBean) {
                view.onSuccess(videoListBeanBaseBodyBean);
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
