/*
 * Holds two read timestamps, and only iReadTime is renamed, from the JSON key ireadTime.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

class BoltInfoEntity {
	@SerializedName("ireadTime")
	var iReadTime: Long = 0L

	var oppositeReadTime: Long = 0L
}
