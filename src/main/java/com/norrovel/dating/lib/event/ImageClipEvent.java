package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.widget.ImageClipData;

/** A photo was chosen (and maybe cropped): its path and the crop. */
public class ImageClipEvent implements BaseEvent {
    public String imagePath;
    public ImageClipData clipData;

    public ImageClipEvent(String imagePath, ImageClipData clipData) {
        this.imagePath = imagePath;
        this.clipData = clipData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ImageClipData getClipData() {
        return clipData;
    }
}
