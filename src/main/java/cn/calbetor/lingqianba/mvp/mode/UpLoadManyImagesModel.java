/*
 * Sends a list of files to the server as one multipart upload and hands the result to the caller's
 * FileUploadObserver. The same observer is given to the multipart builder and is also the
 * subscriber, so one object receives everything the upload reports.
 */
package cn.calbetor.lingqianba.mvp.mode;

import cn.calbetor.lingqianba.mvp.file.FileUploadObserver;
import cn.calbetor.lingqianba.mvp.file.MultipartBuilder;
import cn.calbetor.lingqianba.mvp.retrofit.RetrofitManager;
import cn.calbetor.lingqianba.mvp.service.ApiUpLoadManyImagesService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class UpLoadManyImagesModel extends BaseModel{

    public void uploadImages(List<File> files,FileUploadObserver<ResponseBody> fileUploadObserver){

        // The chain does nothing until subscribe. The request then runs on the IO scheduler, and
        // the observer's callbacks arrive on the Android main thread.
        RetrofitManager.getInstance().getRetrofit()
                .create(ApiUpLoadManyImagesService.class)
                .uploadImages(MultipartBuilder.filesToMultipartBody(files,fileUploadObserver))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileUploadObserver);

    }

}
