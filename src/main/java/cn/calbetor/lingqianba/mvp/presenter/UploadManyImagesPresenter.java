/*
 * Presenter bound to an UpLoadManyView that holds one UpLoadManyImagesModel, created together with
 * the presenter.
 */
package cn.calbetor.lingqianba.mvp.presenter;

import cn.calbetor.lingqianba.mvp.mode.UpLoadManyImagesModel;
import cn.calbetor.lingqianba.mvp.view.UpLoadManyView;

import java.util.Map;

import okhttp3.RequestBody;

public class UploadManyImagesPresenter extends BasePresenter<UpLoadManyView> {

    private UpLoadManyImagesModel upLoadManyImagesModel = new UpLoadManyImagesModel();

    public void uploadImages(Map<String, RequestBody> params) {

    }

}
