/*
 * Stacks a full-size preview SurfaceView, a hidden VideoView for playback and a REC/STOP text
 * button, and drives the shared CameraInterface. The camera opens once the preview surface exists,
 * from surfaceCreated or onResume, and onPause releases it, so the host screen must forward
 * onResume and onPause. Each button press toggles recording to a new file. A stop that wrote a
 * video reports its path to cameraListener.
 */
package com.norrovel.dating.lib.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.norrovel.dating.lib.video.listener.CameraListener;

import java.io.File;

/**
 * Records a video with the front camera: the button starts and stops recording; the recorded
 * video plays back (showPreviewVideo) until the button records a new one.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final VideoView videoView;
    private final TextView recordButton;
    /**
     * Used as a plain prefix, so it must end with a path separator: "/dir/" gives
     * "/dir/video_<millis>.mp4". The default "" gives a bare file name.
     */
    private String saveVideoPath = "";
    /**
     * Path of the last recording started; kept after stopping for showPreviewVideo, null before
     * the first one.
     */
    private String videoPath;
    private CameraListener cameraListener;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume opens the camera only while
     * it is true, because the preview needs a surface.
     */
    private boolean surfaceReady;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        videoView.setVisibility(GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recordButton = new TextView(context);
        recordButton.setText("REC");
        recordButton.setPadding(40, 40, 40, 40);
        addView(recordButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        recordButton.setOnClickListener(v -> toggleRecord());
        surfaceView.getHolder().addCallback(this);
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /** allowCapture: whether pictures may be taken too (only videos are recorded here). */
    public void setCameraListener(boolean allowCapture, CameraListener listener) {
        cameraListener = listener;
    }

    /**
     * The listener is stored on the shared CameraInterface, so it stays in effect until another
     * call replaces it.
     */
    public void setErrorListener(CameraInterface.ErrorListener listener) {
        CameraInterface.getInstance().setErrorListener(listener);
    }

    private void toggleRecord() {
        CameraInterface camera = CameraInterface.getInstance();
        if (camera.isRecording()) {
            recordButton.setText("REC");
            // The label resets even when the stop failed; recordSuccess is called only if
            // stopRecord reports a written video.
            if (camera.stopRecord() && cameraListener != null) cameraListener.recordSuccess(videoPath);
        } else {
            // Playback is stopped and hidden so the live preview shows while recording.
            videoView.stopPlayback();
            videoView.setVisibility(GONE);
            videoPath = saveVideoPath + "video_" + System.currentTimeMillis() + ".mp4";
            camera.startRecord(surfaceView.getHolder(), videoPath);
            // startRecord returns nothing and may do nothing or fail, so isRecording is checked
            // before the label changes to STOP.
            if (camera.isRecording()) recordButton.setText("STOP");
        }
    }

    /** Plays the last recorded video again. */
    public void showPreviewVideo() {
        // Does nothing before the first recording or when the file is not on disk.
        if (videoPath == null || !new File(videoPath).exists()) return;
        videoView.setVisibility(VISIBLE);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    /** Leaving: recording stops and the listener closes the screen. */
    public void finishActivity() {
        // A recording still running is stopped here without a recordSuccess call.
        CameraInterface.getInstance().stopRecord();
        if (cameraListener != null) cameraListener.quit();
        else if (getContext() instanceof Activity) ((Activity) getContext()).finish();
    }

    public void onResume() {
        if (surfaceReady) CameraInterface.getInstance().open(surfaceView.getHolder());
    }

    public void onPause() {
        // onDestroy below stops a running recording without reporting it and releases the camera;
        // onResume or surfaceCreated opens it again.
        if (CameraInterface.getInstance().isRecording()) recordButton.setText("REC");
        CameraInterface.getInstance().onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers a surface created after onResume ran, when surfaceReady was still false.
        CameraInterface.getInstance().open(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause does that.
        surfaceReady = false;
    }
}
