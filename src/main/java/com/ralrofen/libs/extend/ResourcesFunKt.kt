/*
 * Wraps Context resource getters so they can be called with a context or view passed explicitly,
 * and adds boolean and integer lookups from the application, a fragment or a view. The app-level
 * forms read BaseApplication.gContext, so they work without a screen's context but always use the
 * application's resources.
 */
package com.ralrofen.libs.extend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.fragment.app.Fragment
import com.ralrofen.libs.BaseApplication

// Resource lookups with the context (or a view's context) as first argument.

fun color(context: Context, @ColorRes color: Int): Int = context.color(color)

/**
 * Uses view.context, so the lookup follows whatever context the view was inflated with.
 */
fun color(view: View, @ColorRes color: Int): Int = view.context.color(color)

fun drawable(context: Context, @DrawableRes drawableId: Int): Drawable? = context.drawable(drawableId)

fun drawable(view: View, @DrawableRes drawableId: Int): Drawable? = view.context.drawable(drawableId)

fun dimen(context: Context, @DimenRes dimen: Int): Int = context.dimen(dimen)

fun dimen(view: View, @DimenRes dimen: Int): Int = view.context.dimen(dimen)

fun boolean(context: Context, @BoolRes bool: Int): Boolean = context.boolean(bool)

fun boolean(view: View, @BoolRes bool: Int): Boolean = view.context.boolean(bool)

/**
 * Reads through view.resources directly, unlike the view forms above, which go through the view's
 * context.
 */
fun int(view: View, @IntegerRes resId: Int): Int = view.resources.getInteger(resId)

/** 16.dp2Px() without a receiver: dp2Px(16). */
fun dp2Px(dp: Int, context: Context? = null): Int = dp.dp2Px(context)

// Flags and limits read from the app's, a fragment's or a view's resources.

fun booleanResFromApp(@BoolRes bool: Int): Boolean = BaseApplication.gContext.resources.getBoolean(bool)

/**
 * The JvmName keeps the Java name apart from the top-level booleanResFromApp, since both compile
 * to a static method taking one int.
 */
@JvmName("booleanResFromAppExt")
fun @receiver:BoolRes Int.booleanResFromApp(): Boolean = booleanResFromApp(this)

/**
 * This one and boolean__4 are the same lookup under other names, and both end in
 * booleanResFromApp.
 */
fun boolean_(@BoolRes bool: Int): Boolean = booleanResFromApp(bool)

fun @receiver:BoolRes Int.boolean__4(): Boolean = booleanResFromApp(this)

/**
 * requireContext throws when the fragment is not attached.
 */
fun booleanResFromFragment(fragment: Fragment, @BoolRes bool: Int): Boolean =
    fragment.requireContext().resources.getBoolean(bool)

fun View.booleanResFromView(@BoolRes bool: Int): Boolean = resources.getBoolean(bool)

fun Context.intResFromContext(@IntegerRes resId: Int): Int = resources.getInteger(resId)

/**
 * The fragment receiver is not used; the value comes from the application's resources, so this
 * also works while detached.
 */
fun Fragment.intResFromFragment(@IntegerRes resId: Int): Int = BaseApplication.gContext.resources.getInteger(resId)

fun View.intResFromView(@IntegerRes resId: Int): Int = resources.getInteger(resId)
