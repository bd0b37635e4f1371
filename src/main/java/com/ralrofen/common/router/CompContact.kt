/*
 * Lists route paths for the contact tabs, plus a shared OPEN_FROM key with its two source values.
 * The key and values sit at the top level so that any of the tabs can use them.
 */
package com.ralrofen.common.router

object CompContact {
    object ContactTab {
        const val PATH = "/contact/contactTab"
    }

    object LikesMeTab {
        const val PATH = "/contact/likesMeTab"
    }

    object ViewedMeTab {
        const val PATH = "/contact/viewedMeTab"
        const val NOTIFICATION_PATH = "/contact/viewedMe/Notification"
    }

    object MyLikesTab {
        const val PATH = "/contact/myLikesTab"
    }

    object MatchTab {
        const val PATH = "/contact/matchTab"
    }

    object Likes {
        const val PATH = "/contact/likes"
    }

    const val OPEN_FROM = "OPEN_FROM"
    const val OPEN_FROM_SPARK = "OPEN_FROM_SPARK"
    const val OPEN_FROM_CONTACT = "OPEN_FROM_CONTACT"
}
