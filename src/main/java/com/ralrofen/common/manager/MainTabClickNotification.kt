/*
 * Keeps one lazily created instance whose nullable-string LiveData lets components post and
 * observe main-page values.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData

class MainTabClickNotification private constructor() {

    val mainPage: MutableLiveData<String?> = MutableLiveData()


    companion object {
        val instance: MainTabClickNotification by lazy {
            MainTabClickNotification()
        }
    }
}
