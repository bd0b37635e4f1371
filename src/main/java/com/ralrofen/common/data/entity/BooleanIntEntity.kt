/*
 * Like BooleanEntity, but ret is an integer, and result stays -1 when ret is absent.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

open class BooleanIntEntity {
	@SerializedName("ret")
	var result = -1
	var msg = ""
}
