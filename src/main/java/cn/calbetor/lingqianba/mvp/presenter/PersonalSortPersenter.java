/*
 * Fetches a list of VideoTypeBean entries from PersonalSortModel and sends the outcome to a
 * generic BaseView. The result goes to onSuccess, errors to onFail, and the end of the request to
 * completed. The subscription handle is added to the shared SubscriptionHelpImpl.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.mvp.bean.BaseListBodyBean;
import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.PersonalSortModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.mvp.view.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PersonalSortPersenter extends BasePresenter<BaseView> {

    private PersonalSortModel personalSortModel = new PersonalSortModel();

    public void getPersonalModel(Map<String, String> date) {
        // The parameter map is forwarded as given. The success value is a BaseListBodyBean, the
        // list-shaped envelope, and it goes to the generic onSuccess, so the view must know which
        // type to expect.
        personalSortModel.getPersonalSorts(date, new ResponseObserverReceive<BaseListBodyBean<VideoTypeBean>>() {
            @Override
            public void onSuccess(BaseListBodyBean<VideoTypeBean> baseListBodyBean) {
                view.onSuccess(baseListBodyBean);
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
