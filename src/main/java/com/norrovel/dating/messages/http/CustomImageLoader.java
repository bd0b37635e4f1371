/*
 * Fetches an image by URL or path through the Fresco image pipeline and hands the caller a Bitmap
 * through an IResult callback. Each entry point builds an ImageRequest and calls fetchDecodedImage
 * with the Context as caller context. It then subscribes a BaseDataSubscriber that waits for the
 * final result, copies the bitmap out and closes the pipeline references before returning. The
 * callback gets null for an empty URL, a failed fetch or an image it cannot read. The sized
 * variant also accepts local paths and reads the first frame of animated images.
 */
package com.norrovel.dating.messages.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.anbetter.log.MLog;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.helper.listener.IResult;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;

public class CustomImageLoader {

    /**
     * Delivers the result through UiThreadImmediateExecutorService. That executor runs the
     * subscriber at once when already on the main thread and otherwise posts it there.
     */
    public static void loadImage(Context context,
                                 String url,
                                 IResult<Bitmap> loadImageResult) {
        loadOriginalImage(context, url, loadImageResult, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * The executor chooses which thread the subscriber, and so loadImageResult, runs on. The URL
     * is parsed as given, so it needs a scheme the pipeline can load; no local-path conversion or
     * resizing happens here.
     */
    public static void loadOriginalImage(Context context,
                                         String url,
                                         final IResult<Bitmap> loadImageResult,Executor executor) {

        // An empty or null URL answers null at once, on the calling thread, without touching the
        // pipeline.
        if (TextUtils.isEmpty(url)) {
            if (loadImageResult != null) {
                loadImageResult.onResult(null);
            }
            return;
        }

        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, (Object) context);

        // The pipeline delivers CloseableImage; only a CloseableBitmap is read as a bitmap
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

            @Override
            public void onNewResultImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {

                // Intermediate results, such as partial progressive decodes, are skipped. Only the
                // final result reaches the callback, so a completed request answers once.
                if (!dataSource.isFinished()) {
                    return;
                }

                CloseableReference<CloseableImage> imageReference = dataSource.getResult();

                if (imageReference != null) {
                    // The clone keeps the image alive while it is read. Both it and the reference
                    // from getResult are closed in the finally, which runs even after the early
                    // return inside the try.
                    CloseableReference<CloseableImage> closeableReference = imageReference.clone();
                    try {
                        CloseableImage closeableImage = closeableReference.get();
                        Bitmap bitmap = closeableImage instanceof CloseableBitmap
                                ? ((CloseableBitmap) closeableImage).getUnderlyingBitmap() : null;
                        if (bitmap != null && !bitmap.isRecycled()) {

                            // A copy is handed out because the underlying bitmap belongs to the
                            // pipeline's references, which are closed just after. The copy keeps
                            // the source config and is immutable (false).
                            Bitmap cloneBitmap = bitmap.copy(bitmap.getConfig(), false);
                            if (loadImageResult != null) {
                                loadImageResult.onResult(cloneBitmap);
                            }
                            return;
                        }
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }

                // Reached when the result is null, is not a bitmap, or its bitmap is already
                // recycled.
                if (loadImageResult != null) {
                    loadImageResult.onResult(null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

                // Failures are only logged under the ImageLoader tag; the caller sees the same
                // null as for an unreadable image.
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    Log.e("ImageLoader", "onFailureImpl = " + throwable.toString());
                }

                if (loadImageResult != null) {
                    loadImageResult.onResult(null);
                }
            }
        }, executor);
    }


    /**
     * Like loadOriginalImage, but it also takes local file paths, can ask the pipeline to
     * downscale, and turns an animated image into its first frame. It always answers on the
     * UI-thread executor.
     */
    public static void loadImage(Context context,
                                 String url,
                                 int width,
                                 int height,
                                 final IResult<Bitmap> loadImageResult) {

        if (TextUtils.isEmpty(url)) {
            MLog.i("url is null");
            if (loadImageResult != null) {
                loadImageResult.onResult(null);
            }
            return;
        }

        Uri uri = Uri.parse(url);

        // A string without a network scheme is treated as a file path. It is rebuilt as a URI with
        // the file scheme and the whole string as its path, so "/sdcard/a.jpg" is loaded from that
        // file.
        if (!UriUtil.isNetworkUri(uri)) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(UriUtil.LOCAL_FILE_SCHEME).path(url);
            uri = builder.build();
        }

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing is requested only when both sizes are positive; 0 or a negative value in either
        // loads the image unresized. ResizeOptions lets the pipeline downsample toward that size
        // during decode.
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        ImageRequest imageRequest = imageRequestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                if (!dataSource.isFinished()) {
                    return;
                }

                CloseableReference<CloseableImage> imageReference = dataSource.getResult();

                if (imageReference != null) {

                    CloseableReference<CloseableImage> closeableReference = imageReference.clone();
                    try {
                        CloseableImage closeableImage = closeableReference.get();

                        // For an animated image only frame 0 is drawn, into a new ARGB_8888 bitmap
                        // the size of the whole image. That bitmap is not owned by the pipeline,
                        // so it is passed on without a copy.
                        if (closeableImage instanceof CloseableAnimatedImage) {
                            AnimatedImageResult animatedImageResult =
                                    ((CloseableAnimatedImage) closeableImage).getImageResult();

                            if (animatedImageResult != null && animatedImageResult.getImage() != null) {

                                int bitmapWidth = animatedImageResult.getImage().getWidth();
                                int bitmapHeight = animatedImageResult.getImage().getHeight();

                                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                                        Bitmap.Config.ARGB_8888);
                                AnimatedImageFrame frame = animatedImageResult.getImage().getFrame(0);
                                try {
                                    frame.renderFrame(bitmapWidth, bitmapHeight, bitmap);
                                } finally {
                                    // The frame is disposed even if rendering throws.
                                    frame.dispose();
                                }

                                if (loadImageResult != null) {
                                    loadImageResult.onResult(bitmap);
                                }
                                return;
                            }
                        } else if (closeableImage instanceof CloseableBitmap) {
                            CloseableBitmap closeableBitmap = (CloseableBitmap) closeableImage;
                            Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {

                                // Same copy as in loadOriginalImage, so the bitmap outlives the
                                // references closed in the finally below.
                                Bitmap cloneBitmap = bitmap.copy(bitmap.getConfig(), false);
                                if (loadImageResult != null) {
                                    loadImageResult.onResult(cloneBitmap);
                                }
                                return;
                            }
                        }
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }

                // Also reached for an animated result without an image, an unreadable bitmap, or
                // any other image type.
                if (loadImageResult != null) {
                    loadImageResult.onResult(null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    Log.e("ImageLoader", "onFailureImpl = " + throwable.toString());
                }

                if (loadImageResult != null) {
                    loadImageResult.onResult(null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
