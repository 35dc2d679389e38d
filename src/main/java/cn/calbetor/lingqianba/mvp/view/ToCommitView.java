/*
 * Callbacks for posting a comment; success takes an Object, so implementers cast the result
 * themselves.
 */
package cn.calbetor.lingqianba.mvp.view;

import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

/**
 * 发表评论回调
 */
public interface ToCommitView {

    void onCommitSuccess(Object result);

    void onCommitFail(ExceptionHandler.ResponseThrowable e);

    void commitCompleted();
}
