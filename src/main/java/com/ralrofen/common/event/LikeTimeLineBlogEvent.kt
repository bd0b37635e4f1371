/*
 * Pairs a timeline blog id with a liked flag, neither of which can change.
 */
package com.ralrofen.common.event

class LikeTimeLineBlogEvent(val timeLineBlogId: String, val liked: Boolean)
