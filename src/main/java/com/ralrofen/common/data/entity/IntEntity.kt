/*
 * Holds one integer value, zero unless set.
 */
package com.ralrofen.common.data.entity

data class IntEntity(var value: Int = 0)
