/*
 * Sealed result of the yes/no helpers: either a value-holding case or the Otherwise object.
 */
package com.ralrofen.libs.extend

sealed class BooleanExt<out T>
