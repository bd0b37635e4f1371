/*
 * Privacy option values, each a snake_case string that starts with hidden_ instead of being a
 * bracketed field key.
 */
package com.ralrofen.common.net

object ProfilePrivacy {
    const val TYPE_HIDDEN_ALL = "hidden_all"
    const val TYPE_HIDDEN_LOGIN = "hidden_login"
    const val TYPE_HIDDEN_ONLINE = "hidden_online"
    const val TYPE_HIDDEN_ACTIVITY = "hidden_activity"
    const val TYPE_HIDDEN_CURRENT_LOCATION = "hidden_current_location"
    const val TYPE_HIDDEN_GENDER = "hidden_gender"
    const val TYPE_HIDDEN_VIEW = "hidden_view"
    /**
     * Only these two use the longer hidden_except_ prefix.
     */
    const val TYPE_HIDDEN_EXCEPT_SAME_DISABILITY = "hidden_except_same_disability"
    const val TYPE_HIDDEN_EXCEPT_LIKED = "hidden_except_liked"

}
