/*
 * Title and content text pair, both defaulting to empty strings.
 */
package com.ralrofen.common.data.entity

data class AdviceEntity(
    var content: String = "",
    var title: String = ""
){
}
