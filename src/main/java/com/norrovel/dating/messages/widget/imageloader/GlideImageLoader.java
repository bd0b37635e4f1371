/*
 * Loads images into ImageViews with Glide through the ImageLoader interface. displayImage
 * center-crops each image, rounds its corners and shows one default drawable while loading or on
 * failure. It picks how to hand the path to Glide from the path's prefix and the Android version.
 * displayImagePreview loads a local file as is.
 */
package com.norrovel.dating.messages.widget.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.widget.loader.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView) {
        // Order matters here: the crop first fills the target size, then the corners are rounded
        // on that final bitmap. The second argument 0 gives the rounded corners no margin.
        MultiTransformation<Bitmap> multi =
                new MultiTransformation<Bitmap>(
                        new CenterCrop(),
                        new RoundedCornersTransformation(ViewUtils.getDimensionPixelSize(R.dimen.image_picker_corner_radius), 0)
                );
        // The same default drawable is shown while loading and when loading fails. AUTOMATIC lets
        // Glide decide what to keep on disk for each source.
        RequestOptions placeholder =
                new RequestOptions()
                        .error(R.drawable.ic_default_image)
                        .placeholder(R.drawable.ic_default_image)
                        .transform(multi)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Any path starting with "http", including an https URL, goes to Glide as a plain string.
        if (path.startsWith("http")) {
            Glide.with(activity).load(path).apply(placeholder).into(imageView);
        } else {
            // From Android 10 (API 29) on, a non-http path is also passed to Glide as the raw
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Glide.with(activity).load(path).apply(placeholder).into(imageView);
            } else {
                Glide.with(activity).load(Uri.fromFile(new File(path))).apply(placeholder).into(imageView);
            }
        }
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL); //设置缓存

        // Always treats path as a local file and adds no crop, corners or placeholder.
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
