/*
 * Shows a photo whose path arrives in the intent, lets the user write a caption through a dialog,
 * and on upload posts the caption over the event bus before closing. The caption text and the edit
 * button take turns being visible, and the last caption is kept so the dialog reopens with it.
 */
package com.ralrofen.common.activity.photo

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.common.dialog.EditCaptionDialog
import com.ralrofen.common.event.AddCaptionEvent
import com.ralrofen.common.extend.load
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.clicks
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper

@Route(path = "/common/addCaption")
class AddCaptionActivity : BaseActivity() {
    private val photo by bind<ImageView>(R.id.img_crop)
    private val back by bind<ImageButton>(R.id.btn_back)
    private val upload by bind<TextView>(R.id.iv_upload)
    private val editCaption by bind<LinearLayout>(R.id.btn_edit_caption)
    private val captionText by bind<TextView>(R.id.captionText)

    private var imagePath: String? = null
    /**
     * Holds the last non-empty caption after line breaks are collapsed, and is handed back to the
     * dialog as its starting text.
     */
    private var oldText: String? = null


    override fun getLayoutId(): Int = R.layout.activity_add_caption
    override fun initView() {
        imagePath = intent.getStringExtra(PHOTO_URL)
        // Both views are hidden while the dialog is open, and the dialog's result then decides
        // which one comes back.
        listOf(editCaption, captionText).clicks {
            editCaption.gone()
            captionText.gone()
            EditCaptionDialog(this, this, oldText) {
                setCaptionText(it)
            }.show()
        }
        back.click {
            finish()
        }
        upload.click {
            val value = if (captionText.text.isNotEmpty()) captionText.text.toString() else ""

            // Receivers get the caption as shown, or an empty string when none was set.
            EventBusHelper.post(AddCaptionEvent(value))
            finish()
        }
        // Nothing is loaded when the extra is missing or empty.
        if (!imagePath.isNullOrEmpty()) photo.load(imagePath)
    }


    fun setCaptionText(s: String?) {
        s.let {
            if (it.isNullOrEmpty()) {
                editCaption.visible()
                captionText.gone()
            } else {
                captionText.visible()
                editCaption.gone()
                // Collapse runs of line breaks into a single one
                oldText = it.replace("\\n+".toRegex(), "\n")
                captionText.text = it.replace("\\n+".toRegex(), "\n")
            }
        }

    }

    companion object {
        const val PHOTO_URL = "edit_photo_url"
    }
}
