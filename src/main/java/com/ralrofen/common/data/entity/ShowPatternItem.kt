/*
 * Carries one mutable selection flag, false by default, for a pattern item.
 */
package com.ralrofen.common.data.entity

data class ShowPatternItem(
    var isSelect: Boolean = false
)
