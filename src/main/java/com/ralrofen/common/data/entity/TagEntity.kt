/*
 * A tag with id and name, both empty by default.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class TagEntity(
    var id: String = "",
    var name: String = "",
) : Serializable
