/*
 * Throttled click helpers. throttleFirst passes a click, then drops further clicks for delayTime
 * milliseconds, 600 by default; each view in a list is throttled on its own.
 */
package com.ralrofen.libs.extend

import android.view.View
import java.util.concurrent.TimeUnit

fun View.click(
    delayTime: Long = 600,
    onClick: (it: View) -> Unit
) {

    RxClick(this)
        .throttleFirst(delayTime, TimeUnit.MILLISECONDS)
        .subscribe { onClick(this) }
}

fun List<View>.clicks(
    delayTime: Long = 600,
    onClick: (it: View) -> Unit
) {
    forEach { view ->
        RxClick(view)
            .throttleFirst(delayTime, TimeUnit.MILLISECONDS)
            .subscribe { onClick(view) }
    }
}
