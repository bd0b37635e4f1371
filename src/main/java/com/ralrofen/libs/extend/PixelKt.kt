/*
 * Converts dp and sp values to pixels. dp2Px and sp2Px multiply by the passed context's density,
 * or by BaseApplication.gContext's when none is given, and round by adding 0.5 before truncating:
 * 10 dp at density 2.75 gives 27.5 + 0.5 = 28. The dp properties use the system display metrics
 * and return an unrounded Float.
 */
@file:JvmName("PixelKt")

package com.ralrofen.libs.extend

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.ralrofen.libs.BaseApplication

fun Int.dp2Px(context: Context? = null): Int =
    (this * (context ?: BaseApplication.gContext).resources.displayMetrics.density + 0.5f).toInt()

fun Float.dp2Px(context: Context? = null): Int =
    (this * (context ?: BaseApplication.gContext).resources.displayMetrics.density + 0.5f).toInt()

fun Int.sp2Px(context: Context? = null): Int =
    (this * (context ?: BaseApplication.gContext).resources.displayMetrics.scaledDensity + 0.5f).toInt()

fun Float.sp2Px(context: Context? = null): Int =
    (this * (context ?: BaseApplication.gContext).resources.displayMetrics.scaledDensity + 0.5f).toInt()


val Float.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, Resources.getSystem().displayMetrics
    )

val Int.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(), Resources.getSystem().displayMetrics
    )
