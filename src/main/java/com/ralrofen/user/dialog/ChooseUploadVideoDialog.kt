/*
 * Shows a bottom sheet with three choices for where an upload comes from. The gallery row runs
 * uploadFromGallery and the camera row runs uploadFromCamera, and each then closes the dialog;
 * cancel only closes it.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

class ChooseUploadVideoDialog(
    context: Context,
    private val uploadFromGallery: () -> Unit = {},
    private val uploadFromCamera: () -> Unit = {}
) : Dialog(context, com.ralrofen.common.R.style.MoreDialog) {

    init {
        val rootView = View.inflate(context, R.layout.dialog_choose_upload_video_type, null)
        setContentView(rootView)

        val tvTakeAPhoto = rootView.findViewById<View>(R.id.tvUploadFromGallery)
        val tvChooseFromAlbum = rootView.findViewById<View>(R.id.tvUploadFromCamera)
        val tvCancel = rootView.findViewById<View>(R.id.tvCancel)


        // tvTakeAPhoto is the gallery row and tvChooseFromAlbum is the camera row; each runs its
        // callback before dismiss, so the callback runs while the dialog is still showing.
        tvTakeAPhoto.click {
            uploadFromGallery()
            dismiss()
        }
        tvChooseFromAlbum.click {
            uploadFromCamera()
            dismiss()
        }
        tvCancel.click { dismiss() }

        // Transparent background, no decor padding, pinned to the bottom, full screen width and as
        // tall as its content.
        window?.let {
            val colorDrawable = ColorDrawable()
            colorDrawable.alpha = 0
            it.setBackgroundDrawable(colorDrawable)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setGravity(Gravity.BOTTOM)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }
}
