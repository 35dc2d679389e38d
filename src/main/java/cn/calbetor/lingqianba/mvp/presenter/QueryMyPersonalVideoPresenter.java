/*
 * Queries the current user's personal videos through QueryMyPersonalVideoModel and routes the
 * outcome to a generic BaseView. The result is a BaseBodyBean wrapping a VideoListBean, failures
 * arrive as ResponseThrowable, and completion calls completed. Each subscription's Disposable is
 * added to the shared SubscriptionHelpImpl singleton.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.VideoListBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.QueryMyPersonalVideoModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class QueryMyPersonalVideoPresenter extends BasePresenter<BaseView> {

    private QueryMyPersonalVideoModel queryMyPersonalVideoModel = null;

    /**
     * The model is made once in the constructor and reused by every query.
     */
    public QueryMyPersonalVideoPresenter() {
        queryMyPersonalVideoModel = new QueryMyPersonalVideoModel();
    }

    public void queryMyPersonalVideo(Map<String, String> params) {
        // Parameters are passed straight through. Because the observer is an inner class, it reads
        // the presenter's view field when each callback runs.
        queryMyPersonalVideoModel.queryMyPersonalVideoModel(params, new ResponseObserverReceive<BaseBodyBean<VideoListBean>>() {
            @Override
            public void onSuccess(BaseBodyBean<VideoListBean> baseBodyBean) {
                view.onSuccess(baseBodyBean);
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
