/*
 * Loads picker images into ImageViews with Glide. displayImage uses a placeholder and error
 * drawable, a center crop followed by rounded corners and automatic disk caching, and may fix the
 * output size. It then loads either the raw string or a file Uri, depending on the path and the
 * SDK level. displayImagePreview loads a local file with all disk caching and no transformation,
 * and clearMemoryCache does nothing.
 */
package com.norrovel.dating.imagepicker.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.loader.ImageLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 使用Glide实现的图片加载器
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The crop runs first so the corners are rounded on the already cropped bitmap; the second
        // argument is the margin, here 0.
        MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(ViewUtils.getDimensionPixelSize(R.dimen.image_picker_corner_radius), 0));

        RequestOptions options = new RequestOptions()
                .error(R.drawable.image_picker_ic_default_image)
                .placeholder(R.drawable.image_picker_ic_default_image)
                .transform(multiTransformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Size is fixed only when both values are non-zero; for example, 0 by 200 leaves Glide to
        // size from the view.
        if (width != 0 && height != 0) {
            options.override(width, height);
        }

        // A null or empty path starts no request, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(path)) {
            // Matches any string starting with http, including https.
            if (path.startsWith("http")) {
                Glide.with(activity)
                        .load(path)
                        .apply(options)
                        .into(imageView);
            } else {
                // Android 10 及以上直接按路径加载
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Glide.with(activity)
                            .load(path)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(activity)
                            .load(Uri.fromFile(new File(path)))
                            .apply(options)
                            .into(imageView);
                }
            }

        }
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Width and height are ignored, and the path is always treated as a local file.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }

}
