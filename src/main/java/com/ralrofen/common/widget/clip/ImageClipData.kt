package com.ralrofen.common.widget.clip

import android.graphics.Bitmap
import java.io.Serializable

/**
 * The result of a crop: the cropped bitmap and the crop rectangle in the source bitmap's pixels;
 * imagePath/originalPath are filled in once the crop is saved.
 */
class ImageClipData : Serializable {
    @Transient
    var cropBitmap: Bitmap? = null
    var crop_x = 0
    var crop_y = 0
    var crop_witdh = 0
    var crop_height = 0
    var imagePath: String? = null
    var originalPath: String? = null
}
