package com.ralrofen.libs.glideTransform;

/**
 * Download progress of one image loaded through GlideProgressCore.
 */
public interface GlideProgressListener<T> {

    /** onProgress is called each time the percentage has moved by at least this much. */
    default float getGranularityPercentages() {
        return 1.0f;
    }

    void onProgress(long bytesRead, long expectedLength, float percentage);

    /** Tracking ended, with the load's state (e.g. "stateSuccess", "stateFailed"). */
    void forgetProgressUpdate(String state);
}
