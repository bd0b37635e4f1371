/*
 * Shows the privacy safeguard screen. The first text view holds a message formatted with the app
 * name, and the second is hidden. The third is a sentence built from text pieces that include two
 * clickable links, one to the service agreement and one to the privacy policy, each opened in the
 * phone's browser. initView sets up the toolbar first and then the text.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.TextView
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.setting.R

@Route(path = "/setting/privacy_safe_guarder")
class PrivacySafeGuarderActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_privacy_safe_guarder

    private val tvContentOne: TextView by bind(R.id.tvContentOne)
    private val tvContentTwo: TextView by bind(R.id.tvContentTwo)
    private val tvContentThree: TextView by bind(R.id.tvContentThree)

    override fun initView() {
        initToolbar()
        initText()
    }

    private fun initText() {
        // The label resource acts as a format string, and the app name fills its placeholder.
        tvContentOne.text =
            string(com.ralrofen.common.R.string.label_safe_guader_content_one, string(com.ralrofen.common.R.string.app_name))
        // Only the first and third blocks are shown on this screen.
        tvContentTwo.gone()
        initServiceAgreement()
    }

    /**
     * The sentence is assembled in order: lead text, service agreement link, middle text, privacy
     * policy link, then a closing period. Both links use the theme text color.
     */
    private fun initServiceAgreement() {
        val color = color(this, com.ralrofen.common.R.color.text_theme)

        tvContentThree.buildSpannableString {
            addText(string(com.ralrofen.common.R.string.label_safe_guader_content_three), true)

            addText(string(com.ralrofen.common.R.string.label_service_agreement), true) {
                config(color, true, false) {
                    // The link address joins a fixed site prefix with a path read from a string
                    // resource, so the path can change by locale or build without code changes.
                    jumpPhoneBrowser(this@PrivacySafeGuarderActivity,
                        "https://www.app-website.example/" + string(com.ralrofen.common.R.string.serviceAgreement_url))
                }
            }

            addText(string(com.ralrofen.common.R.string.label_safe_guader_content_four), true)

            addText(string(com.ralrofen.common.R.string.label_privacy_policy), true) {
                config(color, true, false) {
                    jumpPhoneBrowser(this@PrivacySafeGuarderActivity,
                        "https://www.app-website.example/" + string(com.ralrofen.common.R.string.privacyPolicy_url))
                }
            }

            addText(".", false)
        }
    }

    private fun initToolbar() {

        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }

        toolbar.center("", com.ralrofen.common.R.color.text_theme).apply {
            setAllCaps(true)
            string(com.ralrofen.common.R.string.setting_title_privacy_safeguarder)
            // The title is assigned through the text property, replacing the empty string passed
            // to center.
            text = string(com.ralrofen.common.R.string.setting_title_privacy_safeguarder)
        }
    }
}
