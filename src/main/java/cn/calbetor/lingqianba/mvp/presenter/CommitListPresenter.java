/*
 * Asks CommitListModel for a commit list using the caller's string parameters, then passes each
 * outcome to the attached CommitListView. On success the view gets the parsed body, on failure the
 * wrapped ResponseThrowable, and then a completion call. Each subscription's Disposable goes to
 * the shared SubscriptionHelpImpl singleton.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.CommitListBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.CommitListModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.CommitListView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class CommitListPresenter extends BasePresenter<CommitListView> {

    /**
     * Created along with the presenter, so every call reuses this one model instance.
     */
    private CommitListModel commitListModel=new CommitListModel();
    public void getCommitList(Map<String,String> map){

        // The map is passed on unchanged. The anonymous observer captures this presenter, so each
        // callback reads the view field at the moment it fires, not when the request was made.
        commitListModel.getCommitList(map, new ResponseObserverReceive<BaseBodyBean<CommitListBean>>() {
            @Override
            public void onSuccess(BaseBodyBean<CommitListBean> commitListBeanBaseBodyBean) {
                view.onCommitListSuccess(commitListBeanBaseBodyBean);
            }

            @Override
            public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
                view.onCommitListFail(responseThrowable);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // This is the only place the subscription handle leaves the observer. Without this
                // line, nothing outside could dispose the request.
                SubscriptionHelpImpl.getInstance().add(disposable);
            }

            @Override
            public void onCompleted() {
                view.commitListCompleted();
            }
        });

    }
}
