/*
 * Downloads one URL into a local file in parallel parts. The constructor asks the server for the
 * size, and download preallocates the file and splits it into threadNum byte ranges. downloadPart
 * fetches each range on its own connection and writes it at its offset. All parts add to
 * downloadSize under the object's lock; the first part runs on the calling thread and the rest on
 * new threads that are joined before returning.
 */
package cn.calbetor.lingqianba.downLoad;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程文件下载：构造时向服务器取文件大小，download 把文件分成 threadNum 段，
 * 每段用 Range 请求写进保存文件的对应位置，边下边回调已下载的总字节数。
 * 构造和下载都会阻塞，须在子线程里调用。
 */
public class FileDownloader {
    private final String downloadUrl;
    private final File saveFile;
    private final int threadNum;
    /**
     * Stays 0 unless the size request answers 200; getContentLength gives -1 when the length is
     * unknown, and both cases make download throw.
     */
    private int fileSize;
    private int downloadSize;

    public FileDownloader(Context context, String downloadUrl, File saveFile, int threadNum) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        // A zero or negative thread count becomes 1, so block never divides by zero.
        this.threadNum = Math.max(1, threadNum);
        HttpURLConnection conn = null;
        try {
            conn = open();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileSize = conn.getContentLength();
            }
        } catch (IOException e) {
            // 取不到大小时 fileSize 为 0，download 会抛出异常
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        // 不要压缩，Content-Length 才是文件的真实大小
        conn.setRequestProperty("Accept-Encoding", "identity");
        return conn;
    }

    /**
     * 文件大小（字节），来自服务器返回的 Content-Length
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * 下载到保存文件，返回已下载的字节数
     */
    public int download(final DownloadProgressListener listener) throws Exception {
        if (fileSize <= 0) {
            throw new IOException("无法获取文件大小：" + downloadUrl);
        }
        // Sizing the file first lets each part seek straight to its offset whichever part finishes
        // first.
        try (RandomAccessFile raf = new RandomAccessFile(saveFile, "rw")) {
            raf.setLength(fileSize);
        }
        downloadSize = 0;
        // Ceiling division so the parts cover the whole file: 10 bytes over 3 threads gives block
        // 4 and ranges 0-3, 4-7, 8-9.
        final int block = (fileSize + threadNum - 1) / threadNum;
        // A one-slot array so the anonymous threads can report a failure; a later failure
        // overwrites an earlier one.
        final Exception[] error = new Exception[1];
        Thread[] threads = new Thread[threadNum];
        // 第 0 段在当前线程下载，其余各开一个线程
        for (int i = 1; i < threadNum; i++) {
            final int start = i * block;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadPart(start, Math.min(fileSize, start + block) - 1, listener);
                    } catch (Exception e) {
                        error[0] = e;
                    }
                }
            });
            threads[i].start();
        }
        downloadPart(0, Math.min(fileSize, block) - 1, listener);
        for (int i = 1; i < threadNum; i++) {
            // Joining before reading error and downloadSize makes the other threads' writes
            // visible here.
            threads[i].join();
        }
        if (error[0] != null) {
            throw error[0];
        }
        return downloadSize;
    }

    private void downloadPart(int start, int end, DownloadProgressListener listener) throws IOException {
        // Ranges past the end are skipped: 5 bytes over 4 threads gives block 2, and the last part
        // runs from 6 to 4.
        if (start > end) {
            return;
        }
        HttpURLConnection conn = open();
        try {
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = conn.getResponseCode();
            // 服务器不支持 Range 时只有从头开始的那一段可以用整文件的回答
            if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && start == 0)) {
                throw new IOException("下载失败，响应码 " + code);
            }
            int left = end - start + 1;
            try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(saveFile, "rw")) {
                raf.seek(start);
                byte[] buffer = new byte[8192];
                int len;
                // Reads are capped at the bytes still owed, so a full-file 200 answer to part 0
                // never writes past its end.
                while (left > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
                    raf.write(buffer, 0, len);
                    left -= len;
                    // The listener runs on the download threads, one call at a time because of
                    // this lock, and always receives the running total for all parts.
                    synchronized (this) {
                        downloadSize += len;
                        listener.onDownloadSize(downloadSize);
                    }
                }
            }
            if (left > 0) {
                throw new IOException("连接中断，还差 " + left + " 字节");
            }
        } finally {
            conn.disconnect();
        }
    }
}
