/*
 * Pairs a user id with a hide flag; equality compares both fields.
 */
package com.ralrofen.common.event

data class UpdateHideFromSearchEvent(val userId: String, val isHide: Boolean)
