package cn.calbetor.lingqianba.mvp.view;

/**
 * View of UploadVideoPresenter (视频上传); no callback is used yet.
 */
public interface UpLoadView {
}
