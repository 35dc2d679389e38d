/*
 * Presenter bound to an UpLoadView that holds one UpLoadVideoModel, created when the presenter is
 * constructed.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.mode.UpLoadVideoModel;
import cn.calbetor.lingqianba.mvp.view.UpLoadView;

import java.util.Map;

import okhttp3.RequestBody;

public class UploadVideoPresenter extends BasePresenter<UpLoadView> {

    private UpLoadVideoModel upLoadVideoModel = new UpLoadVideoModel();

    public void upLoadVideo(Map<String, RequestBody> params) {}

}
