/*
 * Describes a crop box by its top-left corner plus its width and height.
 */
package com.ralrofen.common.net

object CropPhotoKeys {
    const val TOP = "cropInfo[top]"
    const val LEFT = "cropInfo[left]"
    const val WIDTH = "cropInfo[width]"
    const val HEIGHT = "cropInfo[height]"
}
