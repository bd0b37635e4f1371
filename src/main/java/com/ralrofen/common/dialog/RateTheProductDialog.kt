/*
 * Shows a centred rating prompt with two buttons and records the user's answer in shared
 * preferences and analytics. The cancel button and the back key take the same path: they log an
 * "ignore" event, raise the stored ignore count by one, store the current time, set
 * KEY_CLICK_SUBMIT to false and reset KEY_OPEN_APP_COUNT. The OK button logs an accept event,
 * routes to "/common/optimizeProduct" with the event string as "open_from", and resets
 * KEY_OPEN_APP_COUNT only. getEvent turns the event string and the user's isGold flag into the
 * analytics name.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.ScreenUtil

class RateTheProductDialog(context: Context, openFrom: String = "") :
    Dialog(context, R.style.MoreDialog) {

    /**
     * Loaded once in init, so each ignore writes the loaded value plus one; with 2 stored, an
     * ignore writes 3.
     */
    private var clickIgnoreCount = 0
    private lateinit var btnOk: Button
    private lateinit var btnCancel: Button
    /**
     * Read when a button is pressed, both to pick the analytics name and as the "open_from" route
     * extra, so a change after construction still takes effect.
     */
    var event = openFrom
    init {
        clickIgnoreCount = SharedPreferenceUtil.get("KEY_CLICK_IGNORE_COUNT", 0) as Int
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_the_product, null, false)
        btnOk = view.findViewById(R.id.bu_ok)
        btnCancel = view.findViewById(R.id.bu_cancel)
        // Dismisses first, then logs and stores; the stored time and the reset open count are
        // written on every ignore.
        btnCancel.click {
            dismiss()
            getEvent(true)
            SharedPreferenceUtil.put("KEY_CLICK_IGNORE_COUNT", clickIgnoreCount + 1)
            SharedPreferenceUtil.put("KEY_SHOW_COMMENT_FEEDBACK_TIME", System.currentTimeMillis())
            SharedPreferenceUtil.put("KEY_CLICK_SUBMIT", false)
            SharedPreferenceUtil.put("KEY_OPEN_APP_COUNT", 0)
        }
        // Leaves the ignore count, the stored time and KEY_CLICK_SUBMIT unchanged, so only the
        // open-app counter is cleared on accept.
        btnOk.click {
            dismiss()
            getEvent(false)
            go("/common/optimizeProduct") {
                withString("open_from", event)
            }
            SharedPreferenceUtil.put("KEY_OPEN_APP_COUNT", 0)
        }
        setContentView(view)
        // Outside touches do nothing, so the dialog closes only through the two buttons or the
        // back key.
        setCanceledOnTouchOutside(false)
        setOnKeyListener(this::listenerBack)
        window?.apply {
            setGravity(Gravity.CENTER)
            // The width is 32 less than ScreenUtil's screen width, so 1080 gives 1048; the height
            // follows the content.
            attributes.width = ScreenUtil.getScreenWidth() - 32
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    // The back key is treated the same as the cancel button.
    private fun listenerBack(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            getEvent(true)
            SharedPreferenceUtil.put("KEY_CLICK_IGNORE_COUNT", clickIgnoreCount + 1)
            SharedPreferenceUtil.put("KEY_SHOW_COMMENT_FEEDBACK_TIME", System.currentTimeMillis())
            SharedPreferenceUtil.put("KEY_CLICK_SUBMIT", false)
            SharedPreferenceUtil.put("KEY_OPEN_APP_COUNT", 0)
        }
        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs after this code.
        return false
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * "open_from_contact" always yields a Gold name, whatever the user's flag. The other two
     * sources choose Gold or Gust from isGold, and a null user counts as not gold.
     */
    private fun getEvent(isIgnore: Boolean = true){
        var eventName = ""
        when(event){
            "open_from_contact" -> {
                eventName = if(isIgnore)"Contacts_Advice_Ignore_Gold" else "Contacts_Advice_Gold"
            }
            "open_from_moment" -> {
                eventName = if(isIgnore){
                    if(UserManager.getInstance().user?.isGold ?: false) "Moment_Advice_Ignore_Gold" else "Moment_Advice_Ignore_Gust"
                }else{
                    if(UserManager.getInstance().user?.isGold ?: false) "Moment_Advice_Gold" else "Moment_Advice_Gust"
                }
            }
            "open_from_open_app" -> {
                eventName = if(isIgnore){
                    if(UserManager.getInstance().user?.isGold ?: false) "OpenApp_Advice_Ignore_Gold" else "OpenApp_Advice_Ignore_Gust"
                }else{
                    if(UserManager.getInstance().user?.isGold ?: false) "OpenApp_Advice_Gold" else "OpenApp_Advice_Gust"
                }
            }
        }
        AnalysisHelper.logEvent(eventName)
    }

}
