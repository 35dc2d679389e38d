package cn.calbetor.lingqianba.mvp.retrofit;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Turns the RxJava callbacks into the app's four. A BaseBodyBean goes to onSuccess only with
 * rlt_code HH0000; any other code, like any error, becomes a ResponseThrowable for onFail (with the
 * server's rlt_msg). Other answers (raw bodies, lists) go to onSuccess.
 */
public abstract class ResponseObserverReceive<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onDisposable(d);
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseBodyBean && !"HH0000".equals(((BaseBodyBean) t).getRlt_code())) {
            onFail(new ExceptionHandler.ResponseThrowable(((BaseBodyBean) t).getRlt_msg(), ExceptionHandler.ERROR.UNKNOWN));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(ExceptionHandler.handleException(e));
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(ExceptionHandler.ResponseThrowable e);

    public abstract void onCompleted();

    public abstract void onDisposable(Disposable d);
}
