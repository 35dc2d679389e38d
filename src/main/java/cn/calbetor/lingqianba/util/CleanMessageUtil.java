/*
 * Measures and empties the app's internal and external cache folders: sizes are summed recursively
 * and shown in the largest fitting unit, and deletion works depth first, so each folder is empty
 * before it is removed.
 */
package cn.calbetor.lingqianba.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清除: 内部缓存 getCacheDir() 和外部缓存 getExternalCacheDir()
 */
public class CleanMessageUtil {

    /**
     * 缓存总大小，格式如 "0.0KB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; getFolderSize then
        // counts it as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 删除两个缓存目录里的内容(目录本身保留)
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null dir, a plain file or an unreadable folder gives a null array, so nothing is
        // deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children go first, because File.delete does not remove a folder that still has
                // entries.
                deleteContents(f);
            }
            f.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数换成 KB/MB/GB/TB，保留一位小数
     */
    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int i = 0;
        // Stops at TB, so bigger sizes stay in TB; 5,000,000 bytes gives 4882.8 KB, then 4.77,
        // shown as "4.8MB", and 0 bytes gives "0.0KB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Double.toString gives the short decimal form, so HALF_UP rounds the digits that are
        // shown, not the binary value.
        return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
