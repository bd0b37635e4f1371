/*
 * Asks the user to turn on notifications, with a title built from their name and their avatar
 * loaded into a circle. The confirm button either opens the system notification settings or routes
 * to the in-app settings screen with a start page extra, chosen by isSystemSetting. Both buttons
 * end by cancelling the dialog, and touches outside do not close it. Each call to show stores the
 * current time in UserManager after the dialog is shown.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.AppUtil

/**
 * 开启消息通知
 */
class UpdateNotificationDialog(
    context: Context,
    private val userName: String,
    private val userAvatar: String,
    private val isSystemSetting: Boolean = false
) : Dialog(context, R.style.MoreDialog) {
    private val btnSure by bind<Button>(R.id.btnSure)
    private val btLate by bind<Button>(R.id.btLate)
    private val ivAvatar by bind<ImageView>(R.id.ivAvatar)
    private val tvTitle by bind<TextView>(R.id.tvTitle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_need_update_notification)
        val window = this.window
        if (null != window) {
            val winParams = window.attributes
            winParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        btnSure.click {
            if (isSystemSetting) {
                AppUtil.openNotificationSetting(context)
            } else {
                go("/setting/setting", context) {
                    // Adds the notification settings path as a string extra under key_start_page
                    // on the /setting/setting route.
                    withString("key_start_page", "/setting/setting_notification")
                }
            }

            // Runs after either branch, so the dialog closes once navigation has been started.
            cancel()
        }
        btLate.click {
            cancel()
        }

        // The whole formatted string is upper-cased, including the inserted user name.
        tvTitle.text = context.getString(R.string.label_notifications_without_swipe, userName).uppercase()
        ivAvatar.load(userAvatar, "option_circle", false,
            R.drawable.svg_man_circle, R.drawable.svg_man_circle)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        super.show()
        // Records epoch milliseconds on every show, including repeated shows of the same instance.
        UserManager.getInstance().putNotificationShowTime(System.currentTimeMillis())
    }
}
