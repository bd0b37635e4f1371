/*
 * Runs the block when the receiver is null or an empty String.
 */
package com.ralrofen.libs.extend

fun Any?.ifNull(block: () -> Unit) {
    if (this == null) block()
    if (this is String && this.isEmpty()) block()
}
