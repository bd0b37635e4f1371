/*
 * Carries two required integer flags, forceUpgrade and showUpgrade, without defaults.
 */
package com.ralrofen.common.data.entity

data class VersionUpgradeEntity(
    var forceUpgrade: Int,
    var showUpgrade: Int
)
