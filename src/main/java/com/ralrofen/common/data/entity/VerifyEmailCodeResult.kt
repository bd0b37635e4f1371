/*
 * Wraps a single mutable string key that defaults to empty.
 */
package com.ralrofen.common.data.entity

data class VerifyEmailCodeResult(
    var key: String = ""
)
