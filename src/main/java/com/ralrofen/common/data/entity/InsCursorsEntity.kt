/*
 * Serializable pair of before and after cursor strings, both empty by default.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class InsCursorsEntity(
    var before :String="",
    var after :String=""
):Serializable
