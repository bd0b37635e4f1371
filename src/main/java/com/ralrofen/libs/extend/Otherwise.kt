/*
 * Singleton no-value case; its Nothing type lets it stand in for any BooleanExt<T>.
 */
package com.ralrofen.libs.extend

object Otherwise : BooleanExt<Nothing>()
