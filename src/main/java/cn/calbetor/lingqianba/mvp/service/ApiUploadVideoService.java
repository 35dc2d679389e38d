package cn.calbetor.lingqianba.mvp.service;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 视频上传: parts "file" and "token"; the raw response body is read by the caller.
 */
public interface ApiUploadVideoService {

    @POST("api/uploadVideo")
    Observable<ResponseBody> uploadVideo(@Body MultipartBody body);
}
