/*
 * Loads local images and video files into ImageViews through one shared, stateless instance, using
 * the same resource as placeholder while loading and on error.
 */
package cn.calbetor.lingqianba.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 加载本地图片和本地视频封面
 */
public class GlideImgsUtils {
    private static GlideImgsUtils instance;

    private GlideImgsUtils() {
    }

    public static synchronized GlideImgsUtils getInstance() {
        if (instance == null) {
            instance = new GlideImgsUtils();
        }
        return instance;
    }

    /**
     * 本地图片；加载失败(例如 "camera" 占位路径)时显示 placeholderResId
     */
    public void loadLocalImage(Context context, String path, int placeholderResId, ImageView target) {
        // The path is wrapped in a File, so only local files load; a path with no file behind it
        // shows the placeholder as the error image.
        Glide.with(context)
                .load(new File(path))
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(target);
    }

    /**
     * 本地视频的一帧作为封面(Glide 对视频文件取帧)
     */
    public void loadVideoImg(Context context, String localVideoPath, int placeholderResId, ImageView target) {
        // asBitmap makes Glide decode the file into a single Bitmap, which is used as the cover.
        Glide.with(context)
                .load(new File(localVideoPath))
                .asBitmap()
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(target);
    }
}
