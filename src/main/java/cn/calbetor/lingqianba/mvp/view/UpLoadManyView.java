package cn.calbetor.lingqianba.mvp.view;

/**
 * View of UploadManyImagesPresenter (多图上传); no callback is used yet.
 */
public interface UpLoadManyView {
}
