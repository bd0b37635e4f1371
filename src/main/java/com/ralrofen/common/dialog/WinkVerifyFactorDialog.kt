/*
 * Shows a centred dialog that offers verification and, optionally, a wink button that leads to a
 * member action. All setup happens in init, so the views are ready once the object is constructed.
 * Each button cancels the dialog before running its optional callback.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.ScreenUtil

class WinkVerifyFactorDialog(context: Context,
                             private val isShowWink: Boolean = false,
                             private val verifyClick: (() -> Unit)? = null,
                             private val memberClick: (() -> Unit)? = null) :
    Dialog(context, R.style.MasonAppTheme_Dialog) {
    private val cancelBtn by bind<ImageView>(R.id.cancel)
    private val content by bind<TextView>(R.id.content)
    private val content2 by bind<TextView>(R.id.content2)
    private val verifyBtn by bind<Button>(R.id.verifyBtn)
    private val winkBtn by bind<Button>(R.id.winkBtn)

    init {
        setContentView(R.layout.dialog_wink_verify_factor)
        window?.apply {
            setGravity(Gravity.CENTER)
            // Window attribute widths are in pixels, so the dialog is the screen width minus 32
            // pixels. Its height wraps its content.
            attributes.width = ScreenUtil.screenWidth - 32
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        initWinkBtn()
        initWinkContent()

        cancelBtn.click {
            cancel()
        }

        verifyBtn.click {
            cancel()
            verifyClick?.invoke()
        }

        winkBtn.click {
            cancel()
            memberClick?.invoke()
        }
    }

    private fun initWinkBtn(){
        winkBtn.visible(isShowWink)
    }

    private fun initWinkContent(){
        // Without the wink button, the layout's text is replaced by the verify-only tip and
        // content2 is hidden. Otherwise both keep their layout text.
        if(!isShowWink){
            content.text = string(R.string.content_wink_tip_verify)
            content2.gone()
        }
    }
}
