package com.ralrofen.user.infoStuff.callback

/**
 * What a stuff page asks of the dialog that holds it (StuffInfoDialog).
 */
interface PagerControllerCallback {
    fun pageNextByData(type: String, value: Int)
    fun isMultiplePage(isMultiple: Boolean)
    fun multipleSelected(type: String, ids: Int)
    fun dismissDialog()
}
