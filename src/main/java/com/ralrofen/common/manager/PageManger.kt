/*
 * Shares one lazily created instance that holds LiveData for the current main and sub page strings
 * and a conversation-tab flag starting false, with KEY_MAIN_PAGE and KEY_SUB_PAGE as string
 * constants.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData

class PageManger private constructor() {
    val mainPage: MutableLiveData<String?> = MutableLiveData()
    val subPage: MutableLiveData<String?> = MutableLiveData()
    val isConversationTab: MutableLiveData<Boolean?> = MutableLiveData(false)

    companion object {
        const val KEY_MAIN_PAGE = "main_page"
        const val KEY_SUB_PAGE = "sub_page"
        val instance: PageManger by lazy { PageManger() }
        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
