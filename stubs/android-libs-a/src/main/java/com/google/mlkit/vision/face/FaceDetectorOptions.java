// Stand-in for the unavailable library ML Kit face detection (com.google.mlkit.vision.face): written from app A's callers.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int CONTOUR_MODE_NONE = 1;

    final int performanceMode;
    final int contourMode;

    FaceDetectorOptions(int performanceMode, int contourMode) {
        this.performanceMode = performanceMode;
        this.contourMode = contourMode;
    }

    /**
     * Only the performance and contour modes can be set; ML Kit's builder also sets landmarks,
     * classification and tracking.
     */
    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int contourMode = CONTOUR_MODE_NONE;

        public Builder setPerformanceMode(int mode) {
            this.performanceMode = mode;
            return this;
        }

        public Builder setContourMode(int mode) {
            this.contourMode = mode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode, contourMode);
        }
    }
}
