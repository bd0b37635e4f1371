/*
 * Handles a successful registration: it hides the loader, logs the registration event with Result
 * Successful, reports completion to AppsFlyer and a sign-up to Firebase Analytics, then stores the
 * returned user. A boolean resource then decides whether the flow continues to phone verification
 * or to the complete-info screen.
 */
package com.ralrofen.sign.activity

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.util.AbTestUtil
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.boolean

class RegisterSuccessHandler(private val activity: RegisterActivity) : (UserEntity) -> Unit {
  override fun invoke(it: UserEntity) {
    activity.dismissLoading()

    AnalysisHelper.logEvent(
        "Register_Seventh_Reg_successful",
        mapOf("Result" to "Successful"),
    )

    // The first-time flag is written only while the A/B test is active; otherwise it is left
    // unchanged.
    if (AbTestUtil.isOnAbTest()) {
      SharedPreferenceUtil.put("key_is_first_time", true)
    }

    // Add a map to contain all customer event values.
    val eventValues = mapOf(
        AFInAppEventParameterName.SUCCESS to "Yes",
        AFInAppEventParameterName.PARAM_1 to it.pushedAppsflyerUserId,
        AFInAppEventParameterName.PARAM_2 to it.userId,
    )

    // Invoke the logEvent method.
    AppsFlyerLib.getInstance().logEvent(
        BaseApplication.gContext,
        AFInAppEventType.COMPLETE_REGISTRATION,
        eventValues,
    )

    FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SIGN_UP, null)

    // The user is stored before either navigation call runs.
    UserManager.getInstance().setUser(it)

    if (activity.boolean(R.bool.register_need_verify_phone)) {
      // Passes is_register as true to the verification route.
      go("/verify/phone") { withBoolean("is_register", true) }
    } else {
      go("/user/CompleteInfo", activity, RegisterSuccessCompleteInfoCallback(activity),
          RegisterSuccessErrorCallback)
    }
  }

}
