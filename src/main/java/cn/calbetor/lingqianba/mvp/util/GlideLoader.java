/*
 * Image loader for the picker, built on Glide: grid cells are cropped to fill, previews show the
 * whole image, and the memory cache can be cleared afterwards.
 */
package cn.calbetor.lingqianba.mvp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Glide 3.7 loader handed to the image picker: grid thumbnails, the large preview, and clearing
 * Glide's memory cache.
 */
public class GlideLoader implements ImageLoader {

    /**
     * Application context saved by the latest load, so clearMemoryCache has a Context without
     * holding an Activity.
     */
    private Context appContext;

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext()).load(imagePath).centerCrop().into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        // fitCenter shows the whole image in the preview, where the grid's centerCrop would cut
        // off its edges.
        Glide.with(imageView.getContext()).load(imagePath).fitCenter().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // 还没加载过图片时没有可清的缓存
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
