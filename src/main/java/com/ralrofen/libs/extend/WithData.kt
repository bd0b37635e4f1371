/*
 * Wraps one value of type T as a covariant BooleanExt subtype.
 */
package com.ralrofen.libs.extend

class WithData<out T>(val data: T) : BooleanExt<T>()
