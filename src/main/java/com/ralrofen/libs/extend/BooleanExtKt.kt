/*
 * yes runs its block only when the receiver is true and no only when it is false, wrapping the
 * result; otherwise unwraps that value or runs its own fallback block.
 */
package com.ralrofen.libs.extend

fun <T> Boolean.yes(block: () -> T) = when {
    this -> WithData(block())
    else -> Otherwise
}

fun <T> Boolean.no(block: () -> T) = when {
    this -> Otherwise
    else -> WithData(block())
}

inline infix fun <T> BooleanExt<T>.otherwise(block: () -> T) = when (this) {
    is WithData -> data
    is Otherwise -> block()
}
