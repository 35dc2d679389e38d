/*
 * Adapts an RxJava DefaultObserver to upload callbacks: each item goes to onUploadSuccess, an
 * error goes to onUploadFail, completion does nothing, and byte counts become a whole percentage.
 */
package cn.calbetor.lingqianba.mvp.file;

import io.reactivex.observers.DefaultObserver;

public abstract class FileUploadObserver<T> extends DefaultObserver<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        onUploadSuccess(t);
    }




    public void onError(Throwable e) {
        onUploadFail(e);
    }

    public void onProgressChange(long bytesWritten, long contentLength) {
        // Multiplies before dividing, in long arithmetic, so 512 of 2048 bytes gives 25; a
        // contentLength of 0 throws ArithmeticException.
        int progress = (int) (bytesWritten * 100 / contentLength);
        onProgress(progress);
    }

    /**
     * 上传成功的回调方法
     */
    public abstract void onUploadSuccess(T responseBody);

    public abstract void onUploadFail(Throwable e);

    public abstract void onProgress(int progress);

}
