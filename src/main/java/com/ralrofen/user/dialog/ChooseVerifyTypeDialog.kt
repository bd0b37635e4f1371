/*
 * Shows a bottom-anchored dialog offering identity verification by photo or by video, and reports
 * the choice through the two callbacks passed to the constructor. All wiring happens in the
 * initializer, so the dialog is ready once constructed. Each button runs its callback first and
 * then dismisses.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager.LayoutParams
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

class ChooseVerifyTypeDialog(context: Context, private val verifyIdByPhoto: ()->Unit = {}, private val verifyIdByVideo: ()->Unit = {}): Dialog(context) {
    init {
        View.inflate(context, R.layout.dialog_choose_verify_type, null).apply {
            setContentView(this)
            findViewById<View>(R.id.btnVerifyVideo).click {
                verifyIdByVideo()
                dismiss()
            }
            findViewById<View>(R.id.btnVerifyId).click {
                verifyIdByPhoto()
                dismiss()
            }
            // Transparent, full-width dialog anchored to the bottom of the screen
            window?.setBackgroundDrawable(ColorDrawable().apply { setAlpha(0) })
            // Clearing the decor view's padding lets the content reach the screen edges, so the
            // MATCH_PARENT width below really spans the full width.
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.setGravity(Gravity.BOTTOM)
            window?.attributes?.width = LayoutParams.MATCH_PARENT
            window?.attributes?.height = LayoutParams.WRAP_CONTENT
        }
    }
}
