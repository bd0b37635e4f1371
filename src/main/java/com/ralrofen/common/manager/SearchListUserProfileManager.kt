/*
 * Shares search-result user state through one lazily created instance: a LiveData list that starts
 * empty, a current position that starts at 0 and a loading-more flag that starts false.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.ListUserEntity

class SearchListUserProfileManager  private constructor() {
    var listUserEntities:MutableLiveData<MutableList<ListUserEntity>> = MutableLiveData(mutableListOf())
    var currentIndex:MutableLiveData<Int> = MutableLiveData(0)
    var isLoadingMore:MutableLiveData<Boolean> = MutableLiveData(false)
    companion object {
        val instance: SearchListUserProfileManager by lazy { SearchListUserProfileManager() }
        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
