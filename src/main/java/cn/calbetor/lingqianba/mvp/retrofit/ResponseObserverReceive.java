package cn.calbetor.lingqianba.mvp.retrofit;

import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Turns the RxJava callbacks into the app's four. Every envelope received goes to onSuccess
 * whatever its rlt_code: the callers read rlt_code / rlt_msg themselves. Any error becomes a
 * ResponseThrowable for onFail.
 */
public abstract class ResponseObserverReceive<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onDisposable(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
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
