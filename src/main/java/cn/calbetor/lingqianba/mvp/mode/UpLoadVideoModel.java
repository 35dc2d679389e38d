/*
 * Uploads one file as a multipart request and reports the response body to a caller-supplied
 * FileUploadObserver. That observer is passed both to the multipart builder and to subscribe.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.file.FileUploadObserver;
import cn.calbetor.lingqianba.mvp.file.MultipartBuilder;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiUploadVideoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class UpLoadVideoModel extends BaseModel{

    public void uploadVideo(File file,FileUploadObserver<ResponseBody> fileUploadObserver){
        // A service proxy is created on each call. Subscribing starts the request on the IO
        // scheduler, and results are delivered on the Android main thread, where views can be
        // touched.
        RetrofitManager.getInstance().getRetrofit()
                .create(ApiUploadVideoService.class)
                .uploadVideo(MultipartBuilder.signleFileToMultipartBody(file,fileUploadObserver))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileUploadObserver);
    }

}
