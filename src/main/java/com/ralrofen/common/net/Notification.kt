/*
 * Notification type values, each a single lowercase word.
 */
package com.ralrofen.common.net

object Notification {
    const val TYPE_NOTIFICATION_MESSAGE = "message"
    const val TYPE_NOTIFICATION_LIKE = "like"
    const val TYPE_NOTIFICATION_VIEW = "view"
}
