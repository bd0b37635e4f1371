/*
 * Holds the verified flag as an integer, zero by default.
 */
package com.ralrofen.common.data.entity

data class VerifyInfo(var verified: Int = 0)
