/*
 * Open base for responses whose JSON ret flag maps to result, alongside a message.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

open class BooleanEntity {
	@SerializedName("ret")
	var result = false
	var msg = ""
}
