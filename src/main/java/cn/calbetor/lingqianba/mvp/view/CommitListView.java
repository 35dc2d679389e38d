/*
 * Callbacks for the comment list request: success gets the envelope typed with CommitListBean,
 * failure gets a ResponseThrowable, then completion follows.
 */
package cn.calbetor.lingqianba.mvp.view;

import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.bean.CommitListBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;

/**
 * 评论列表回调
 */
public interface CommitListView {

    void onCommitListSuccess(BaseBodyBean<CommitListBean> body);

    void onCommitListFail(ExceptionHandler.ResponseThrowable e);

    void commitListCompleted();
}
