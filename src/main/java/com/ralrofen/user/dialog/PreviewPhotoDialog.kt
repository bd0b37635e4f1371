/*
 * Shows one drawable resource full screen on a black background inside a PhotoView, which supports
 * pinch zoom, and dismisses the dialog on any tap.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.ralrofen.libs.extend.click

class PreviewPhotoDialog(private val mContext: Context, val res: Int) :
    Dialog(mContext, com.ralrofen.libs.R.style.fullscreen_dialog_BlackBg) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initView())
    }

    fun initView(): PhotoView {
        val photoView = PhotoView(mContext).apply {
            // A value of -1 is MATCH_PARENT in both directions, so the PhotoView fills the
            // fullscreen dialog window.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            setBackgroundColor(Color.BLACK)
            setImageResource(res)
            // Tapping anywhere on the image closes the preview.
            click {
                dismiss()
            }
        }
        return photoView
    }
}
