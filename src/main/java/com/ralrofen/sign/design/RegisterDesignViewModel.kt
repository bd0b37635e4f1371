/*
 * Holds registration state shared between screens: a string pair, the email, the next step, a map
 * of sign-up parameters and the chosen gallery photos.
 */
package com.ralrofen.sign.design

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.common.widget.gallery.GalleryModel
import java.util.HashMap

class RegisterDesignViewModel : ViewModel() {
    var registerParam: MutableLiveData<Pair<String, String>> = MutableLiveData()
    var registerEmailParam: MutableLiveData<String> = MutableLiveData()
    var registerNext: MutableLiveData<String> = MutableLiveData()
    /**
     * This is a plain HashMap, not LiveData, so changes to it are not observed.
     */
    var signUpParamsMap: HashMap<String, String> = hashMapOf()
    var photosParam  = MutableLiveData<List<GalleryModel>>()
}
