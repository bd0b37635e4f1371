package com.ralrofen.common.guide.utils

import android.view.View

// Replaces the alpha byte of this ARGB color.
internal fun Int.changeAlpha(alpha: Int): Int {
    // Example: 0xFF112233 with alpha 128 becomes 0x80112233.
    return this and 0x00FFFFFF or (alpha % 256 shl 24)
}

// Scales the current alpha byte of this ARGB color by the given factor.
internal fun Int.changeAlpha(alpha: Float): Int {
    // ushr reads the alpha byte unsigned, so 0xFF at factor 0.5 gives 127. Factors above 1 clamp
    // to 255.
    return changeAlpha((ushr(24) * alpha).toInt().range(0, 255))
}

internal inline fun <T : View> T.visibleOrInvisible(
    isVisible: Boolean,
    onVisible: T.() -> Unit = {}
) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    if (isVisible) {
        onVisible()
    }
}

internal fun Float.range(min: Float, max: Float): Float {
    if (this < min) return min
    if (this > max) return max
    return this
}

internal fun Int.range(min: Int, max: Int): Int {
    if (this < min) return min
    if (this > max) return max
    return this
}

// changeAlpha(color, alpha) form of Int.changeAlpha
@JvmName("changeAlphaOf")
fun changeAlpha(color: Int, alpha: Int): Int = color.changeAlpha(alpha)
