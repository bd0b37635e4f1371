/*
 * Holds registration-step values as LiveData (a string pair, an email, a next-step string) plus a
 * plain map of sign-up parameters.
 */
package com.ralrofen.sign.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.Pair

class RegisterParamViewModel : ViewModel() {
    var registerParam = MutableLiveData<Pair<String, String>>()
    var registerEmailParam = MutableLiveData<String>()
    var registerNext = MutableLiveData<String>()
    var signUpParamsMap = hashMapOf<String, String>()
}
