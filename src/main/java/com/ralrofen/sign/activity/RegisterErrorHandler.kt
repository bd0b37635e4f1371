/*
 * Handles a failed registration call: it logs the shared registration analytics event with Result
 * Failed, hides the loading view, then reacts to the error code. The country and suspension codes
 * are checked before the message fallback.
 */
package com.ralrofen.sign.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.util.ToastUtils

class RegisterErrorHandler(private val activity: RegisterActivity) : (ApiException) -> Unit {
  override fun invoke(it: ApiException) {

    AnalysisHelper.logEvent(
        "Register_Seventh_Reg_successful",
        mapOf("Result" to "Failed"),
    )

    activity.dismissLoading()

    // Only one branch runs. If neither code matches and the message is null, the user sees nothing
    // beyond the hidden loader.
    if (it.code == ErrorCode.ERROR_USER_IS_NOT_RIGHT_COUNTRY.code) {
      activity.showCountryLimitTip()
    } else if (it.code == ErrorCode.ERROR_ACCOUNT_SUSPENDED.code) {
      ARouter.getInstance().build("/account/suspended")
        .withString("your email",
          activity.registerParamModel.signUpParamsMap["user[email]"] as String?)
        .withString("open_from", "from_register")
        .navigation()
    } else if (it.message != null) {
      ToastUtils.textToast(it.message)
    }
  }
}
