/*
 * Finds the app's folder on external storage and empties folders recursively, stopping with an
 * IOException at the first file that can't be deleted.
 */
package cn.calbetor.lingqianba.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Public because deleteAllFiles is an instance method.
     */
    public FileUtil() {
    }

    /**
     * 应用在外部存储上的根目录(不存在时创建)，以分隔符结尾，例如 ".../lingqianba/"
     */
    public static String ROOT_PATH() {
        File dir = new File(Environment.getExternalStorageDirectory(), "lingqianba");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 删除目录里的全部文件(含子目录)，目录本身保留；目录不存在时什么也不做
     */
    public void deleteAllFiles(String dirPath) throws IOException {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteAllFiles(f.getAbsolutePath());
            }
            // Children are deleted before their folder; a failure stops the loop, and files
            // already deleted stay gone.
            if (!f.delete()) {
                throw new IOException("删除失败: " + f.getAbsolutePath());
            }
        }
    }
}
