package com.ralrofen.common.event

/** Progress of a photo batch upload: successes of total, failed at the end, where it started, whether to show a failure. */
data class UploadPhotoStatusEvent(
    val successCount: Int,
    val total: Int,
    val failed: Boolean,
    val openFrom: String,
    val showFailure: Boolean,
)
