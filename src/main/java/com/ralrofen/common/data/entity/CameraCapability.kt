/*
 * Pairs a CameraX camera selector with a list of video recording qualities.
 */
package com.ralrofen.common.data.entity

import androidx.camera.core.CameraSelector
import androidx.camera.video.Quality

data class CameraCapability(
    //Camera Facing
    val camSelector: CameraSelector,
    //Quality option
    val qualities: List<Quality>
)
