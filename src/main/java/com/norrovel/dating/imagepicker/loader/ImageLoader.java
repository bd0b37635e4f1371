package com.norrovel.dating.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Draws a photo (file path or URL) into an ImageView; a size of 0 means the view's size.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
