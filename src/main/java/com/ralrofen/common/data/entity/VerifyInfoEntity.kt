/*
 * Wraps one VerifyInfo, defaulting to a newly constructed instance.
 */
package com.ralrofen.common.data.entity

data class VerifyInfoEntity(
    val verifyInfo: VerifyInfo = VerifyInfo()
)
