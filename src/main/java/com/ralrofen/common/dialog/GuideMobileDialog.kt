/*
 * Shows a full-screen dialog with a close button, a tip whose "contact us" part routes to the
 * feedback screen, and a button that opens a fixed web page outside the app. The window is
 * stretched after the layout is set. Then the tip text and the click handlers are built, in that
 * order.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.router.go
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string

class GuideMobileDialog(context: Context) : Dialog(context, R.style.MasonAppTheme_Dialog) {

    private val ivClose by bind<View>(R.id.ivClose)

    private val tvGoMobile by bind<TextView>(R.id.tvGoMobile)
    private val tvTips by bind<TextView>(R.id.tvTips)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_go_mobile, null, false))
        // This widens the window to the whole screen by editing its current attributes in place.
        window?.attributes?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        initData()
        initListener()
    }

    private fun initData() {
        val color = context.color(R.color.text_theme)
        tvTips.buildSpannableString {
            addText(string(R.string.dialog_go_mobile_addition), true)
            // The second piece is drawn in the theme text colour, and tapping it routes to the
            // feedback page.
            addText(string(R.string.contact_us), true) {
                config(color) {
                    go("/setting/feedback")
                }
            }
        }
    }

    private fun initListener() {
        ivClose.click {
            dismiss()
        }
        tvGoMobile.click {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse("https://www.mobile-site.example/")
            // The application context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK. The dialog stays open afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.gContext.startActivity(intent)
        }
    }
}
