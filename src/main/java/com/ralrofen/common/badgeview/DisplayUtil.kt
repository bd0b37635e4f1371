/*
 * Converts dp to whole pixels by screen density; adding 0.5 before truncating rounds positive
 * results to the nearest pixel.
 */
package com.ralrofen.common.badgeview

import android.content.Context

object DisplayUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
