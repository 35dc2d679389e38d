/*
 * Stand-in for the image picker library's ImageLoader: how ImagePickerActivity draws its
 * pictures (the app hands in its GlideLoader).
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    // 列表缩略图
    void loadImage(ImageView imageView, String imagePath);

    // 大图预览
    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
