// Stand-in for the unavailable library ML Kit face detection (com.google.mlkit.vision.face): written from app A's callers.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/** One face found in an image. */
public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
