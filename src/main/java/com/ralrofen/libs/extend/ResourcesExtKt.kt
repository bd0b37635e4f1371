/*
 * Shorthand resource lookups from a Context, a Fragment, a View, or the application context in
 * BaseApplication.gContext. View versions use the view's context. When a fragment has no context,
 * the Fragment versions fall back to Color.WHITE for colors, null for drawables, 0 for dimensions,
 * false for booleans, and gContext for integers. Top-level functions always read through gContext,
 * never an Activity's resources.
 */
@file:JvmName("ResourcesExtKt")

package com.ralrofen.libs.extend

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralrofen.libs.BaseApplication

fun Context.color(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun Fragment.color(@ColorRes color: Int): Int = context?.color(color) ?: Color.WHITE

fun View.color(@ColorRes color: Int): Int = context.color(color)

fun Context.drawable(@DrawableRes drawableId: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableId)

fun Fragment.drawable(@DrawableRes drawableId: Int): Drawable? = context?.drawable(drawableId)

fun View.drawable(@DrawableRes drawableId: Int): Drawable? = context.drawable(drawableId)

fun Context.dimen(@DimenRes dimen: Int): Int = resources.getDimensionPixelSize(dimen)

fun Fragment.dimen(@DimenRes dimen: Int): Int = context?.dimen(dimen) ?: 0

fun View.dimen(@DimenRes dimen: Int): Int = context.dimen(dimen)

fun string(@StringRes resId: Int): String =
    BaseApplication.gContext.resources.getString(resId)

fun string(@StringRes resId: Int, vararg items: Any): String =
    BaseApplication.gContext.resources.getString(resId, *items)

/**
 * The JvmName is needed because this extension and the top-level string(resId, vararg items) would
 * both compile to the same static string(int, Object[]). With no items it calls plain getString,
 * so a literal % in the text is not run through formatting.
 */
@JvmName("stringExt")
fun @receiver:StringRes Int.string(vararg items: Any): String =
    if (items.isEmpty()) BaseApplication.gContext.resources.getString(this) else BaseApplication.gContext.resources.getString(this, *items)

fun stringArray(@ArrayRes resId: Int): Array<String> =
    BaseApplication.gContext.resources.getStringArray(resId)

fun Context.boolean(@BoolRes bool: Int): Boolean =
        resources.getBoolean(bool)

fun Fragment.boolean(@BoolRes bool: Int): Boolean =
        context?.boolean(bool) ?: false

fun View.boolean(@BoolRes bool: Int): Boolean =
        context.boolean(bool)

fun boolean(@BoolRes bool: Int): Boolean =
        BaseApplication.gContext.boolean(bool)

fun int(@IntegerRes resId: Int): Int =
        BaseApplication.gContext.resources.getInteger(resId)

/**
 * The receiver is not used; the value is read through gContext, as in View.int below.
 */
fun Context.int(@IntegerRes i: Int): Int =
        BaseApplication.gContext.resources.getInteger(i)

fun Fragment.int(@IntegerRes i: Int): Int =
        (context ?: BaseApplication.gContext).resources.getInteger(i)

fun View.int(@IntegerRes i: Int): Int =
        BaseApplication.gContext.resources.getInteger(i)
