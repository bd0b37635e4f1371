package com.norrovel.dating.messages.bean;

import java.io.Serializable;

/** A photo on the device that can be sent in chat: its file and size. Two items are the same photo when their paths are equal. */
public class ImageItem implements Serializable {
    public String path;
    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
