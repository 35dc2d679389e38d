/*
 * Callbacks for the share count request, split into success with the raw envelope, failure, and
 * completion.
 */
package cn.calbetor.lingqianba.mvp.view;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

/**
 * 分享次数+1 回调
 */
public interface PlusShareCountView {

    void onPlusShareCountSuccess(BaseBodyBean body);

    void onPlusShareCountFail(ExceptionHandler.ResponseThrowable e);

    void plusShareCountCompleted();
}
