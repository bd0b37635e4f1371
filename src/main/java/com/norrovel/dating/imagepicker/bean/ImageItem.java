package com.norrovel.dating.imagepicker.bean;

import java.io.Serializable;

/**
 * A pickable photo: a file path or an http URL, and the tab it came from (0 gallery, 1 Facebook,
 * 2 Instagram, 3 camera). Two items are the same photo when their paths are equal.
 */
public class ImageItem implements Serializable {
    public String path;
    public int sourceType;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
