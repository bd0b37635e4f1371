package com.ralrofen.contact.ui.like.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Set to true each time the likes screen switches tabs. */
class TabIndexChangedViewModel : ViewModel() {
    val indexChanged = MutableLiveData<Boolean>()
}
