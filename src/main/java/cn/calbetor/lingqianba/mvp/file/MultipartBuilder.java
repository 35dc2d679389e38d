/*
 * Builds multipart/form-data bodies for file uploads. Each file becomes a part wrapped in
 * UploadFileRequestBody together with the caller's observer, and a "token" text part is added,
 * read from SharedPreferencesUtil under "TOKEN" with an empty default. Any exception during
 * building is printed and becomes a null return, so callers must check for null before sending.
 */
package cn.calbetor.lingqianba.mvp.file;

import cn.calbetor.lingqianba.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.xiao.nicevideoplayer.LogUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MultipartBuilder {

    /*
            上传单个文件
         */
    public static MultipartBody signleFileToMultipartBody(File file, FileUploadObserver<ResponseBody> fileUploadObserver) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            UploadFileRequestBody fileBody = new UploadFileRequestBody(file, fileUploadObserver);
            // The filename is URL-encoded as UTF-8, so "my clip.mp4" is sent as "my+clip.mp4"; the
            // form field is "file".
            builder.addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8") ,fileBody);
            // The token is added after the file part, so it comes second in the body.
            builder.addFormDataPart("token", ""+  SharedPreferencesUtil.getValue("TOKEN",""));

            builder.setType(MultipartBody.FORM);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getFileName(File file){
        String fileName = file.getName();
        String fileFormat = fileName.substring(fileName.lastIndexOf(".") + 1);
        String newFileName = System.currentTimeMillis() + fileFormat;
        return newFileName;
    }
    /*
        上传多个文件
     */
    public static MultipartBody filesToMultipartBody(List<File> files, FileUploadObserver<ResponseBody> fileUploadObserver) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            JsonArray jsArray = new JsonArray();
            Gson gson = new Gson();
            for (File file : files){
                UploadFileRequestBody imageBody = new UploadFileRequestBody(file, fileUploadObserver);
                // Every file uses the field name "files" and the same observer instance; an empty
                // list yields a body with only the token part.
                builder.addFormDataPart("files", URLEncoder.encode(file.getName(), "UTF-8") ,imageBody);
            }

            builder.addFormDataPart("token", ""+  SharedPreferencesUtil.getValue("TOKEN",""));

            LogUtil.d(gson.toJson(jsArray));
            builder.setType(MultipartBody.FORM);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
