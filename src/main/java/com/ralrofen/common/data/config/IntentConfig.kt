package com.ralrofen.common.data.config

import com.ralrofen.common.router.CompCommon

/** Extras of the add-photo page (the same keys as CompCommon.AddPhoto). */
object IntentConfig {
    const val ADD_PHOTO = CompCommon.AddPhoto.SELECT_PHOTOS
    const val ADD_PHOTO_SHOW_CAMERA = "show_camera"
    const val ADD_PHOTO_MAX_SELECT_COUNT = CompCommon.AddPhoto.MAX_SELECTED_SIZE
}
