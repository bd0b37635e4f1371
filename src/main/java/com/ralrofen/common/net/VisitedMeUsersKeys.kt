/*
 * Holds one camelCase value, visitedCnt, whose spelling must be kept exactly.
 */
package com.ralrofen.common.net

object VisitedMeUsersKeys {
    const val SORT_VISITEDCNT = "visitedCnt"
}
