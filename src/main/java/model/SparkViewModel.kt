/*
 * Holds the card list and a numeric screen-state code for the spark screen. Changing state pushes
 * the new value to stateLiveData, which observers watch, but only when it differs from the current
 * one.
 */
package model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.common.data.entity.ListUserEntity

class SparkViewModel : ViewModel() {
    companion object {
        const val STATE_LOADING = 0
        const val STATE_LOADING_EMPTY = 1
        const val STATE_LOADING_ERROR = 2
        const val STATE_CARD = 3
        const val STATE_WAITING = 4
        const val STATE_LOCATION_PERMISSION = 5
        const val STATE_UPLOAD_AVATAR = -1
    }

    val cardList = MutableLiveData<MutableList<ListUserEntity>>(arrayListOf())

    var state = STATE_LOADING
        set(value) {
            // Setting the same value again does nothing, so observers never get a repeated state.
            if (value != field) {
                field = value
                stateLiveData.value = value
            }
        }

    /**
     * Starts at STATE_LOADING; the initializer of state does not run its setter, so this field is
     * not used before it exists.
     */
    val stateLiveData = MutableLiveData<Int>(state)

    /** Function forms of state, for callers that use them so. */
    @JvmName("assignState")
    fun setState(value: Int) { state = value }

    @JvmName("stateValue")
    fun getState() = state
}
