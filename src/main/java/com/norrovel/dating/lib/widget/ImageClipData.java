package com.norrovel.dating.lib.widget;

import android.graphics.Bitmap;

/**
 * A cropped picture and where the crop lies in the source bitmap.
 */
public class ImageClipData {
    private Bitmap bitmap;
    int crop_x;
    int crop_y;
    int crop_witdh;
    int crop_height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The cut-out itself: clip() keeps it as the bitmap. */
    public Bitmap getCropBitmap() {
        return bitmap;
    }

    public int getCrop_x() {
        return crop_x;
    }

    public int getCrop_y() {
        return crop_y;
    }

    public int getCrop_witdh() {
        return crop_witdh;
    }

    public int getCrop_height() {
        return crop_height;
    }
}
