/*
 * Holds the route path for the notification screen.
 */
package com.ralrofen.common.router

object CompNotification {
    object Notification {
        const val PATH = "/Notification/notification"
    }
}
