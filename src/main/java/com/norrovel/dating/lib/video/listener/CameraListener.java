package com.norrovel.dating.lib.video.listener;

import java.io.File;

/** What a CameraView reports: a recorded video (its path), a taken picture, leaving. */
public interface CameraListener {
    void cancel();

    void captureSuccess(String imagePath);

    void recordSuccess(String videoUrl);

    void success(File file);

    void quit();
}
