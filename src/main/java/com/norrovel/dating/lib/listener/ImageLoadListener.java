package com.norrovel.dating.lib.listener;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/** Shapes a drawee view to its picture: from the known size before loading, from the loaded image after. */
public class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    public SimpleDraweeView draweeView;

    /** Gives the view the picture's width/height ratio (when both are known). */
    public static void setViewWaH(SimpleDraweeView view, int width, int height) {
        if (view != null && width > 0 && height > 0) {
            view.setAspectRatio((float) width / height);
        }
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo != null) {
            setViewWaH(draweeView, imageInfo.getWidth(), imageInfo.getHeight());
        }
    }
}
