/*
 * Serializable paging block: nested cursors, plus next and previous strings, all empty by default.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class InsPagingEntity(
    var cursors : InsCursorsEntity = InsCursorsEntity(),
    var next :String ="",
    var previous :String =""
):Serializable
