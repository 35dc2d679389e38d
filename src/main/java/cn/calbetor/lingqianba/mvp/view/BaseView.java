package cn.calbetor.lingqianba.mvp.view;

import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

/**
 * Generic MVP view: onSuccess gets the whole envelope, the view checks its type.
 */
public interface BaseView {

    void onSuccess(Object result);

    void onFail(ExceptionHandler.ResponseThrowable e);

    void completed();
}
