/*
 * Base for ML Kit analyzers fed by CameraX frames. A subclass supplies detectInImage, the success
 * and failure handlers, stop, and dealFaceList, which analyze passes to onSuccess with each
 * result.
 */
package com.ralrofen.user.camerax

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage

/**
 * Runs each camera frame through detectInImage and hands the result to onSuccess; the frame is
 * released when detection ends either way.
 */
abstract class BaseImageAnalyzer<T> : ImageAnalysis.Analyzer {

    abstract val dealFaceList: (faceList: T) -> Unit

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        // A frame without a media image is closed at once; CameraX delivers no further frames
        // until the current one is closed.
        val mediaImage = imageProxy.image ?: return imageProxy.close()
        // The frame's rotation goes with the image, so detection works on it upright.
        detectInImage(InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees))
            .addOnSuccessListener { onSuccess(it, dealFaceList) }
            .addOnFailureListener { onFailure(it) }
            .addOnCompleteListener { imageProxy.close() }
    }

    protected abstract fun detectInImage(image: InputImage): Task<T>

    abstract fun stop()

    protected abstract fun onSuccess(results: T, dealFaceList: (faceList: T) -> Unit)

    protected abstract fun onFailure(e: Exception)
}
