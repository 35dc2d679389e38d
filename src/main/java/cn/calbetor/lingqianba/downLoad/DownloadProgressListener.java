package cn.calbetor.lingqianba.downLoad;

/**
 * 文件下载监听
 */

public interface DownloadProgressListener {
    // 已下载大小
    public void onDownloadSize(int size);
}
