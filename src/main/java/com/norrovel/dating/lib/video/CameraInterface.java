/*
 * One shared instance owns the camera and, while recording, a MediaRecorder. open starts the
 * preview. startRecord unlocks the camera and hands it to the recorder; stopRecord releases the
 * recorder and locks the camera again. onDestroy stops any recording and releases the camera.
 * isRecording only tests whether a recorder exists. Failures in open or startRecord clean up, then
 * notify errorListener.
 */
package com.norrovel.dating.lib.video;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import java.io.IOException;

/** The one camera of the app: preview on a surface, and recording a video from it to a file. */
public class CameraInterface {
    public interface ErrorListener {
        void onError();
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CameraInterface instance;

    private Camera camera;
    private MediaRecorder recorder;
    private ErrorListener errorListener;

    public static synchronized CameraInterface getInstance() {
        if (instance == null) instance = new CameraInterface();
        return instance;
    }

    void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** Opens the front camera (else the first one) and previews on holder; no camera reports an error. */
    void open(SurfaceHolder holder) {
        try {
            if (camera == null) {
                // The loop keeps the last front-facing index, else 0. Example: camera 0 faces back
                // and 1 faces front, so camera 1 is opened. With no cameras, Camera.open(0) throws
                // and the catch below handles it.
                int id = 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) id = i;
                }
                camera = Camera.open(id);
            }
            // Runs even when the camera is already open, so calling open again re-attaches the
            // preview to the given surface.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releases a partly opened camera, so the next open starts from scratch.
            onDestroy();
            if (errorListener != null) errorListener.onError();
        }
    }

    boolean isRecording() {
        return recorder != null;
    }

    void startRecord(SurfaceHolder holder, String path) {
        // Does nothing with no open camera or a recording already running; callers check
        // isRecording afterwards.
        if (camera == null || recorder != null) return;
        try {
            // The camera must be unlocked for MediaRecorder to use it. The calls that follow keep
            // MediaRecorder's required order: camera and sources, then profile, output file and
            // preview, then prepare, then start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Drops the half-set-up recorder and locks the camera again; a failed stop there only
            // makes it return false.
            stopRecord();
            if (errorListener != null) errorListener.onError();
        }
    }

    /** Stops recording; true when a video was written. */
    boolean stopRecord() {
        if (recorder == null) return false;
        boolean written = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid data was captured, e.g. stopping right after start, so the
            // recording is reported as not written.
            written = false;
        }
        recorder.release();
        recorder = null;
        // Takes the camera back from the recorder so preview and a later startRecord can use it.
        if (camera != null) camera.lock();
        return written;
    }

    public void onDestroy() {
        stopRecord();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
