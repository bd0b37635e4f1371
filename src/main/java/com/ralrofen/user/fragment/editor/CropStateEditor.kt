/*
 * Checks whether the crop guide popup of type 1 should be shown and shows it once the server
 * reports status 1. After showing it, the same type is written back to the server with status 0.
 * Request failures are shown as toast messages.
 */
package com.ralrofen.user.fragment.editor

import androidx.fragment.app.Fragment
import com.ralrofen.common.R
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.boolean
import com.ralrofen.user.dialog.CropGuideDialog

class CropStateEditor(root: Fragment) : BaseEditor(root) {

    override fun attach() {
        // Both checks must pass, so a user with no avatar never triggers the status request.
        if (boolean(R.bool.need_photo_crop) && userInfo.avatar.isNotEmpty()) {
            getCropStatus()
        }
    }

    private fun getCropStatus() {
        ApiService.api.getShowPopupStatus(typeId = 1).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(requireOwner(), {
                // Only status 1 opens the guide; any other value does nothing.
                if (it.status == 1)  {
                    CropGuideDialog(requireContext()).show()
                    updateCropStatus()
                }
            }, {
                ToastUtils.textToast(it.message)
            }, complete = {
            }))
    }

    /**
     * Uses the same typeId 1 that getCropStatus read, so the value it checks is the one that gets
     * updated.
     */
    private fun updateCropStatus() {
        ApiService.api.setShowPopUpStatus(typeId = 1, status = 0)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(requireOwner(), {}, {
                ToastUtils.textToast(it.message)
            }, {}))
    }


}
