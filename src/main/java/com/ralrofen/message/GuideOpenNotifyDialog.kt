/*
 * Shows a bottom-anchored prompt asking the user to turn on notifications. The constructor
 * inflates the layout and binds both views before initView sizes the window and wires the clicks.
 * The open button either opens the system notification settings or routes to the in-app settings
 * page with a start-page extra, then closes the dialog. Each show also records the current time
 * through UserManager.
 */
package com.ralrofen.message

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.otherwise
import com.ralrofen.libs.extend.yes
import com.ralrofen.libs.utils.AppUtil

/**
 * @param isSystemSetting 是否跳转到系统消息设置页面
 */
class GuideOpenNotifyDialog(context: Context, private val isSystemSetting: Boolean = false) :
    Dialog(context, com.ralrofen.common.R.style.MasonAppTheme_Dialog) {
    private var btnOpen: TextView
    private var imgCancel: ImageView

    /**
     * The views must be found before initView runs, since initView attaches click handlers to
     * them.
     */
    init {
        setContentView(R.layout.open_notify_dialog)
        btnOpen = findViewById(R.id.btnOpen)
        imgCancel = findViewById(R.id.imgCancel)
        initView()
    }

    private fun initView() {
        window?.run {
            val dm = context.resources.displayMetrics
            val params = attributes
            // The width is 90% of the screen width, e.g. 1080 px gives 972 px.
            params.width = (dm.widthPixels * 0.9).toInt()
            setGravity(Gravity.BOTTOM)
            attributes = params
        }

        imgCancel.click {
            dismiss()
        }
        btnOpen.click {
            isSystemSetting.yes {
                AppUtil.openNotificationSetting(context)
            }.otherwise {
                "/setting/setting".go(context) {
                    withString(
                        "key_start_page",
                        "/setting/setting_notification"
                    )
                }
            }
            dismiss()
        }

        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        super.show()
        // This runs after super.show(), so the time is stored on every display.
        UserManager.getInstance().putNotificationShowTime(System.currentTimeMillis())
    }
}
