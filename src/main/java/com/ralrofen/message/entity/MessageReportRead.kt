/*
 * Carries a constant "report" type plus a mutable recipient, empty by default.
 */
package com.ralrofen.message.entity

data class MessageReportRead(
    val type: String = "report",
    var to: String = ""
)
