package com.norrovel.dating.messages.widget.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations must hold only serializable state.
 */
public interface ImageLoader extends Serializable {
    /**
     * 展示图片的方法
     *
     * @param activity  activity
     * @param path      图片路径
     * @param imageView 展示图片的imageView
     */
    void displayImage(Activity activity, String path, ImageView imageView);

    /**
     * Loads the path as a full preview; width and height are the requested size.
     */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    /**
     * 清除内存缓存
     */
    void clearMemoryCache();
}
