package cn.calbetor.lingqianba.mvp.service;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 多图上传: one "files" part per image plus "token"; the raw response body is read by the caller.
 */
public interface ApiUpLoadManyImagesService {

    @POST("api/uploadImages")
    Observable<ResponseBody> uploadImages(@Body MultipartBody body);
}
