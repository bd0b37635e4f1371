/*
 * Holds LiveData shared by the setting screens: the title, the done-button text and enabled state,
 * and the current page route, which screens set to navigate.
 */
package com.ralrofen.setting.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel() {
    var title: MutableLiveData<String> = MutableLiveData<String>()
    var doneText: MutableLiveData<String> = MutableLiveData<String>()
    var currentPage: MutableLiveData<String> = MutableLiveData<String>()

    var doneEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
