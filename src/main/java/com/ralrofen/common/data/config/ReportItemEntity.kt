/*
 * Serializable report option with a description, an id and a checked flag.
 */
package com.ralrofen.common.data.config

import java.io.Serializable

open class ReportItemEntity(
    var descr: String = "",
    var id: String = "",
    var checked: Boolean = false,
):Serializable
