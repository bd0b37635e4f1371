/*
 * Two plain parameter names, page and offset, with no bracketed wrapper.
 */
package com.ralrofen.common.net

object ChattedUsersParamsKey {
    const val TYPE_PAGE = "page"
    const val TYPE_OFFSET = "offset"
}
