// Stand-in for the unavailable library ML Kit face detection (com.google.mlkit.vision.face): written from app A's callers.
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
