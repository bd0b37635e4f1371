package com.ralrofen.user.camerax

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.DynamicRange
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.Recorder
import androidx.work.await
import com.ralrofen.common.data.entity.CameraCapability
import com.ralrofen.user.activity.VerifyIdByVideoActivity

/** SD is 4:3, the higher qualities 16:9. */
fun Quality.getAspectRatio(quality: Quality): Int =
    if (quality == Quality.SD) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9

/** The ratio as ConstraintLayout's dimensionRatio, height first in portrait: "9:16". */
fun Quality.getAspectRatioString(quality: Quality, portraitMode: Boolean): String {
    val (w, h) = if (quality == Quality.SD) 4 to 3 else 16 to 9
    return if (portraitMode) "$h:$w" else "$w:$h"
}

/**
 * Fills the activity's cameraCapabilities: the back then the front camera, each with the video
 * qualities it records, best first.
 */
suspend fun enumerateCameras(activity: VerifyIdByVideoActivity) {
    val provider = ProcessCameraProvider.getInstance(activity).await()
    provider.unbindAll()
    for (selector in listOf(CameraSelector.DEFAULT_BACK_CAMERA, CameraSelector.DEFAULT_FRONT_CAMERA)) {
        if (!provider.hasCamera(selector)) continue
        val camera = provider.bindToLifecycle(activity, selector)
        val qualities = Recorder.getVideoCapabilities(camera.cameraInfo).getSupportedQualities(DynamicRange.SDR)
            .filter { it in listOf(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD) }
        activity.cameraCapabilities.add(CameraCapability(selector, qualities))
    }
}
