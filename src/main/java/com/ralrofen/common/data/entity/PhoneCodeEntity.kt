/*
 * Mutable holder of three strings and an integer code; as a plain class, it compares by reference.
 */
package com.ralrofen.common.data.entity

class PhoneCodeEntity(
    var en: String = "",
    var zh: String = "",
    var locale: String = "",
    var code: Int = 0
)
