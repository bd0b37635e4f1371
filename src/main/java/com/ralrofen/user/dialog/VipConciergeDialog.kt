/*
 * Shows a centred dialog with concierge contact text built from four string resources: an intro,
 * an email address, a joining word and a phone number. The email part is coloured with the theme
 * text colour and opens a mail app when tapped. The phone part gets the same colour but does
 * nothing when tapped. Both buttons only dismiss the dialog. The window is resized after the
 * content is set up.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.ScreenUtil

class VipConciergeDialog(context: Context) :
    Dialog(context, com.ralrofen.common.R.style.MasonAppTheme_Dialog) {

    private val tvContent by bind<TextView>(com.ralrofen.user.R.id.tvContent)
    private val btnNo by bind<View>(com.ralrofen.user.R.id.btn_no)
    private val btnYes by bind<View>(com.ralrofen.user.R.id.btn_yes)

    init {
        // The layout is set here, in the constructor, rather than in onCreate, so the bound views
        // and their click handlers are ready as soon as the dialog is built.
        setContentView(com.ralrofen.user.R.layout.dialog_vip_concierge)
        btnNo.click { dismiss() }
        btnYes.click { dismiss() }
        // Both styled spans share this one resolved colour.
        val themeProductColor = ContextCompat.getColor(context, com.ralrofen.common.R.color.text_theme)
        tvContent.buildSpannableString {
            addText(string(com.ralrofen.common.R.string.label_vip_concierge_content), true)
            addText(string(com.ralrofen.common.R.string.label_vip_concierge_content_email), true) {
                config(themeProductColor, true) {
                    // startActivity throws ActivityNotFoundException when no app handles mailto;
                    // that error is caught and printed, so the dialog stays open.
                    try {
                        // The address is read again from the same resource that the visible span
                        // shows, so the text on screen and the mailto target always match.
                        val email = string(com.ralrofen.common.R.string.label_vip_concierge_content_email)
                        val uri: Uri =
                            Uri.parse("mailto:$email")
                        val intent = Intent(Intent.ACTION_SENDTO, uri)
                        intent.putExtra(Intent.EXTRA_EMAIL, email)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            addText(string(com.ralrofen.common.R.string.label_vip_concierge_content_or), true)
            addText(string(com.ralrofen.common.R.string.label_vip_concierge_content_phone), true) {
                // The phone number is styled but has no click action
                config(themeProductColor, false) {
                }
            }
        }
        initWindow()
    }

    private fun initWindow() {
        window?.apply {
            // The window background is made fully transparent, and the decor padding is removed
            // next, so only the layout's own background and shape are drawn.
            setBackgroundDrawable(ColorDrawable().apply { alpha = 0 })
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.CENTER)
            // The width is 85% of the screen width, truncated to an integer. For example, a 1080
            // px wide screen gives 918 px. The height follows the content.
            attributes.width = (ScreenUtil.screenWidth * 0.85).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

}
