/*
 * Holds one mutable key string with a default, so it builds without arguments.
 */
package com.ralrofen.common.data.entity

data class GetPhoneVerifyCodeEntity(
    var key: String = ""
)
