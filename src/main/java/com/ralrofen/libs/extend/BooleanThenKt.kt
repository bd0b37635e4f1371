package com.ralrofen.libs.extend

/**
 * `cond then { a } otherwise { b }`: the same as `yes`.
 */
inline infix fun <T> Boolean.then(block: () -> T): BooleanExt<T> = if (this) WithData(block()) else Otherwise
