/*
 * Exposes an Int click action and a Boolean drag flag as LiveData for observers.
 */
package com.ralrofen.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WanderAroundUserProfileViewModel:ViewModel() {

    var clickAction = MutableLiveData<Int>()

    var buttonDrag = MutableLiveData<Boolean>()
}
