package com.ralrofen.user.infoStuff.callback

/**
 * A tapped row of a stuff list: isInterrupt may stop the pick, resultKey gets the new key.
 */
interface StuffItemClickCallback {
    fun resultKey(key: Int)
    fun isInterrupt(key: Int): Boolean
}
