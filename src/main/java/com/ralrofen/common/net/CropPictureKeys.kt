/*
 * Describes a crop box by two corners: left 10 with width 100 becomes x0 10 and x1 110.
 */
package com.ralrofen.common.net

object CropPictureKeys {
    const val LEFT = "x0"
    const val TOP = "y0"
    const val RIGHT = "x1"
    const val BOTTOM = "y1"
}
