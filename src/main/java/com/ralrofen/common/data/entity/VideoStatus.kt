/*
 * Pairs an integer status with a cover string, and can be built from status alone.
 */
package com.ralrofen.common.data.entity

data class VideoStatus(
    var status: Int = 0,
    var cover: String = ""
) {
    constructor(value: Int = 0) : this(status = value)
}
