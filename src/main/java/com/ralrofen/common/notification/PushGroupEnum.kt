/*
 * Pairs group names with integer ids; Default and Messages share 0, so ids aren't unique.
 */
package com.ralrofen.common.notification

enum class PushGroupEnum(val groupName: String, val groupId: Int) {
    Default("Default", 0),
    Connections("Connections", 1001),
    Activities("Activities", 1002),
    Messages("Messages", 0),
    ProfileTips("ProfileTips", 1003),
    Survey("Survey", 1004),
    NewUserTips("NewUserTips", 2001)
}
