/*
 * Runs camera frames through an ML Kit face detector set to fast mode with contour detection off,
 * and passes each result list to the callback given at construction. detectInImage returns the
 * detector's asynchronous Task. onSuccess forwards the faces unchanged, including an empty list
 * when no face is found, and onFailure only logs. The detector is created once per instance, so
 * stop closes it for good.
 */
package com.ralrofen.user.face_detection

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.ralrofen.user.camerax.BaseImageAnalyzer
import java.io.IOException

class FaceContourDetectionProcessor(override val dealFaceList: (faceList: List<Face>) -> Unit) :
    BaseImageAnalyzer<List<Face>>() {
    companion object {
        private const val TAG = "FaceDetectorProcessor"
    }

    private val realTimeOpts = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
        .build()

    private val detector: FaceDetector = FaceDetection.getClient(realTimeOpts)

    override fun detectInImage(image: InputImage): Task<List<Face>> {
        return detector.process(image)
    }

    /**
     * Closing releases the detector's resources, and an IOException during the close is logged
     * rather than thrown.
     */
    override fun stop() {
        try {
            detector.close()
        } catch (e: IOException) {
            Log.e(TAG, "Exception thrown while trying to close Face Detector: $e")
        }
    }

    /**
     * The results are not filtered or sorted here, so the callback receives exactly what ML Kit
     * returned.
     */
    override fun onSuccess(
        results: List<Face>,
        dealFaceList: (faceList: List<Face>) -> Unit
    ) {
        dealFaceList(results)
    }

    override fun onFailure(e: Exception) {
        Log.w(TAG, "Face Detector failed.$e")
    }
}
