/*
 * Both fields have defaults: an empty userId and -1 when not given.
 */
package com.ralrofen.common.event

data class UpdateSearchFilterEvent(val userId: String = "", val isHideFormSearch: Int = -1)
