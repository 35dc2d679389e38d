/*
 * Callbacks for the like request; success gets the untyped envelope, because that service returns
 * no payload.
 */
package cn.calbetor.lingqianba.mvp.view;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

/**
 * 点赞回调
 */
public interface LoveView {

    void onLoveSuccess(BaseBodyBean body);

    void onLoveFail(ExceptionHandler.ResponseThrowable e);

    void loveCompleted();
}
