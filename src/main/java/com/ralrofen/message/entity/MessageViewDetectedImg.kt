/*
 * Carries message and local ids under a constant type; local_id defaults to "0".
 */
package com.ralrofen.message.entity

data class MessageViewDetectedImg(
    var message_id:String = "",
    var local_id:String = "0",
    val type:String = "view_detected_img"
)
