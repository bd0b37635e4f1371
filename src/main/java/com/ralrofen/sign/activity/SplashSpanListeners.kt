package com.ralrofen.sign.activity

import androidx.annotation.ColorInt
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.MasonSpannableStringBuilder
import com.ralrofen.libs.extend.string
import com.ralrofen.sign.R

/**
 * The new splash's "Already a member? Sign in" line; Sign in opens the email / Google sheet.
 */
fun registerSpanListener(@ColorInt color: Int, activity: SplashActivity): MasonSpannableStringBuilder.() -> Unit = {
    addText(string(R.string.label_already_member), true)
    addText(string(R.string.label_sign_in), true) {
        config(color, true, true) {
            activity.showBottomDialog()
        }
    }
}

/**
 * The agreement line under the sign-in buttons, with its terms and privacy links.
 */
fun agreementSpanListener(@ColorInt color: Int, activity: SplashActivity): MasonSpannableStringBuilder.() -> Unit = {
    addText(string(R.string.label_agreement_prefix), true)
    addText(string(com.ralrofen.common.R.string.label_service_agreement), true) {
        config(color, true, false) {
            jumpPhoneBrowser(activity, "https://www.app-website.example/" + string(com.ralrofen.common.R.string.serviceAgreement_url))
        }
    }
    addText(string(R.string.label_and), true)
    addText(string(com.ralrofen.common.R.string.label_privacy_policy), true) {
        config(color, true, false) {
            jumpPhoneBrowser(activity, "https://www.app-website.example/" + string(com.ralrofen.common.R.string.privacyPolicy_url))
        }
    }
}
