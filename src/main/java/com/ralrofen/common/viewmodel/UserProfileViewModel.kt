package com.ralrofen.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.common.data.entity.ListUserEntity

/** What a profile page and its fragment share: whose profile, from where, and the "more" button. */
class UserProfileViewModel : ViewModel() {

    /** The user id and, when opened from a list, that list's entry. */
    val userInfo = MutableLiveData<Pair<String?, ListUserEntity?>>()

    val openFrom = MutableLiveData<String?>()

    val jumpToPrivate = MutableLiveData<Boolean>()

    /** Time of the last tap on "more". */
    val moreClick = MutableLiveData<Long>()

    /** Whether the "more" actions apply (shows the button). */
    val canMoreAction = MutableLiveData<Boolean>()
}
