/*
 * Gives three actions in a tip dialog: open a web page in a browser, close the dialog, or route to
 * the feedback screen. Setup runs entirely in the init block, so layout, window size and click
 * handlers are ready as soon as the object is constructed.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.UIHelper

/**
 *
 * @param context Context 上下文
 *
 **/
class UpgradeFailedTipDialog(context: Context) : Dialog(context) {

    private val tvContactUs by bind<TextView>(R.id.tvContactUs)
    private val tvGo by bind<TextView>(R.id.tvGo)
    private val tvCancel by bind<TextView>(R.id.tvCancel)

    init {
        setContentView(UIHelper.inflate(context, R.layout.dialog_upgrade_failed_tip))
        val window = this.window
        if (null != window) {
            val winParams = window.attributes
            // Leaves 10 dp on each side, e.g. at 3 px per dp a 1080 px screen gives 1080 - 60 =
            // 1020 px.
            winParams.width = ScreenUtil.screenWidth - 10.dp2Px(context) * 2
            winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Assigning flags replaces every existing paint flag with underline only, so anti-aliasing
        // has to be switched back on next.
        tvContactUs.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvContactUs.paint.isAntiAlias = true
        tvGo.click {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse("https://www.app.example/")
            // The activity is started from the application context, which is not an Activity, so
            // Android requires a new task flag here. The dialog stays open after this tap.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.gContext.startActivity(intent)
        }
        tvCancel.click {
            dismiss()
        }
        tvContactUs.click {
            // Routes without a context argument and leaves the dialog open.
            go("/setting/feedback")
        }
    }
}
