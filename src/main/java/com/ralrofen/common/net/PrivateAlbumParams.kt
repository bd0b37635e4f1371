/*
 * Lowercase action words, where the two negative ones are joined with no separator, as notsee and
 * notshare.
 */
package com.ralrofen.common.net

object PrivateAlbumParams {
    const val REQUEST = "request"
    const val SHARE = "share"
    const val ACCEPT = "accept"
    const val REJECT = "reject"
    const val NOT_SEE = "notsee"
    const val NOT_SHARE = "notshare"
}
