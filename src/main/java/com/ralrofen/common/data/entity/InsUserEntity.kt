/*
 * Read-only pair of access_token and user_id strings, both empty by default.
 */
package com.ralrofen.common.data.entity

data class InsUserEntity(
    val access_token:String ="",
    val user_id:String =""
)
