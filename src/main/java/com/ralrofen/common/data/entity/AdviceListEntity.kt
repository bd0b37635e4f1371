/*
 * The count field is stored apart from results and not computed from its size.
 */
package com.ralrofen.common.data.entity

data class AdviceListEntity(
    val count: Int = 0,
    val results: List<AdviceEntity> = arrayListOf()
) {
}
