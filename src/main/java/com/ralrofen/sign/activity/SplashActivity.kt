/*
 * Shows the welcome screen and routes the user onward from it. A logged-in user has the sign-up
 * controls hidden and is forwarded to the pattern-lock page or, after a one-second delay, to the
 * main tabs. A guest sees email, register, Facebook and Google entry points, most of them gated by
 * an agreement checkbox whose state is kept in shared preferences. Facebook and Google sign-ins
 * run as child activities whose results reach loginWithFacebook or loginWithGoogle through
 * onActivityResult; those call the API and then open the main tabs, route unknown users to
 * registration, or offer reactivation that retries with enable set to 1. Boolean resources pick
 * the layout variant and flow throughout.
 */
package com.ralrofen.sign.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.ralrofen.common.CommonApplication
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MMSafetyDialog
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompGoogleLogin
import com.ralrofen.common.router.go
import com.ralrofen.sign.router.go
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.LockPatternUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.WorkManagerHelper
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.sign.R
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

/**
 * Registered under this ARouter path, so other modules open the screen by route string rather than
 * by class.
 */
@Route(path = "/sign/splash")
class SplashActivity : BaseActivity() {

    private val register by bind<Button>(R.id.register)
    private val login by bind<LinearLayout>(R.id.login)
    /**
     * Assigned in initView: to the layout's views when mm_new_splash is set, otherwise to fresh
     * views that are never attached, so the later gone/visible/click calls need no branching.
     * Reading either before initView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var llRegister: LinearLayout
    private lateinit var tvSignIn: TextView

    /**
     * Its selected state records agreement acceptance; the register, email and Google paths read
     * it and show the agreement toast instead of navigating when it is not selected.
     */
    private val check by bind<ImageView>(R.id.cbAgreement)
    private val agreement by bind<TextView>(R.id.tv_protocol)
    private val llFb by bind<LinearLayout>(R.id.llFb)
    private val tvFib by bind<TextView>(R.id.tvFbTip)
    private val gpFb by bind<Group>(R.id.gpFb)
    private val llGoogle by bind<LinearLayout>(R.id.llGoogle)
    private val clRoot by bind<ConstraintLayout>(R.id.clRoot)
    private val loginedSlogon by bind<View>(R.id.logined_slogon)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalysisHelper.logEvent("Welcome_Page_View_New")

        UltimateBarX.with(this).transparent().light(boolean(R.bool.SplashStatusBarIsLight)).applyStatusBar()
        // DateUtils.isInXDays is given a span of 1 and the stored open time, with 0 as the default
        // on a first launch. When it reports false, the open time is reset to now and two counters
        // go back to 0, so those counters restart once per window rather than on every launch.
        if (!DateUtils.isInXDays(SharedPreferenceUtil.get("key_open_app_time", 0L),1)) {
           SharedPreferenceUtil.put("key_open_app_time", System.currentTimeMillis())
            SharedPreferenceUtil.put("key_current_guide_view", 0)
           SharedPreferenceUtil.put("key_spark_timer", 0)
        }

        Flog.e("SHA1=" + AppUtil.getKeySha1())

        // Consumes clicks on the root view
        clRoot.setOnClickListener {
        }

        // Freshchat is set up only when this resource flag is true; otherwise the freshchat field
        // stays null.
        if (boolean(com.ralrofen.common.R.bool.new_live_support)) {
            initialiseFreshchat()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so the stack manager's clearing relative
        // to this activity is repeated each time the screen comes back into view.
        ActivityStackManager.getInstance().clearTask(this)

    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
        AnalysisHelper.logEvent("App_Start")
        // Without the Facebook tip the label is blanked rather than hidden, so it keeps its place
        // in the constraint layout.
        if (!boolean(com.ralrofen.common.R.bool.need_facebook_tip_login)) {
            tvFib.text = ""
        }
        if (boolean(com.ralrofen.common.R.bool.mm_new_splash)) {
            llRegister = findViewById(R.id.ll_register)
            tvSignIn = findViewById(R.id.tv_sign_in)
        } else {
            llRegister = LinearLayout(this)
            tvSignIn = TextView(this)
        }
        // Logged-in branch: every sign-up control is hidden and the screen only forwards onward,
        // so no click handlers for them are installed here.
        if(UserManager.getInstance().isLogin()){
            register.gone()
            login.gone()
            check.gone()
            agreement.gone()
            llRegister.gone()
            tvSignIn.gone()
            if (boolean(com.ralrofen.common.R.bool.ps_logined_new_splash)) {
                loginedSlogon.visible()
            }
            if (boolean(com.ralrofen.common.R.bool.app_has_pattern_lock)) {
                // The flag is set before navigating so that the lifecycle callback may show the
                // lock page for this session.
                CommonApplication.StatisticActivityLifecycleCallback.allowShowLockPage = true
                // When a pattern is saved, the lock page opens with is_open_main for it to read;
                // this activity is not finished on this path.
                if (LockPatternUtils(this).savedPatternExists()) {
                    go("/setting/lock_pattern") {
                        it.putExtra("is_open_main", true)
                    }
                } else {
                    goToMainPage()
                }
            } else {
                goToMainPage()
            }
        }else {
            loginedSlogon.gone()
            // New-splash variant: the register button and Google row are hidden, and the register
            // row calls registerClick(true) so that any /sign/register intent carries
            // removeRegisterTip.
            if (boolean(com.ralrofen.common.R.bool.mm_new_splash)) {
                register.gone()
                llGoogle.gone()
                tvSignIn.visible(true)
                llRegister.click {
                    registerClick(true)
                }
                val color = color(com.ralrofen.common.R.color.text_theme_protocol)
                tvSignIn.buildSpannableString(registerSpanListener(color, this))
            } else {
                register.visible()
                check.visible(false)
                tvSignIn.gone()
            }
            check.visible()
            login.visible()
            agreement.visible()
            initAgreement()

            // In the new-splash variant the login row acts as a second register entry without the
            // tip flag; otherwise it opens email login, gated on the agreement.
            login.click {
                if (boolean(com.ralrofen.common.R.bool.mm_new_splash)) {
                    registerClick()
                } else {
                    if (check.isSelected) {
                        AnalysisHelper.logEvent("Welcome_Email_Login_Touch")
                        go("/sign/login")
                    } else {
                        ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
                    }
                }
            }
            register.click {
                registerClick()
            }

            // The default is true, so on a first launch the agreement starts as accepted; each tap
            // flips the state and stores it immediately.
            check.isSelected = SharedPreferenceUtil.get("key_agree_agreement", true)
            check.click {
                it.isSelected = !it.isSelected
                SharedPreferenceUtil.put("key_agree_agreement", it.isSelected)
            }
        }

        // Both calls run for logged-in and guest users alike; each checks login state itself.
        initThirdPartyLogin()
        setNewUserOpenTips()
    }

    /**
     * The flags are checked in a fixed order: guideline first, then the safety dialog, then the
     * new register design, else plain register. Only the /sign/register routes receive
     * removeRegisterTip; the guideline and registerDesign routes ignore the argument.
     */
    private fun registerClick(removeRegisterTip: Boolean = false) {
        if (check.isSelected) {
            AnalysisHelper.logEvent("Welcome_Register_Touch")
            if (boolean(com.ralrofen.common.R.bool.is_showing_guideline_first)) {
                go("/main/guideline")
            } else if (boolean(com.ralrofen.common.R.bool.is_showing_safety_mm)) {
                if (SharedPreferenceUtil.get("KEY_SHOW_SAFETY_DIALOG", false)) {
                    go("/sign/register") {
                        if (removeRegisterTip) {
                            it.putExtra("removeRegisterTip", true)
                        }
                    }
                } else {
                    // KEY_SHOW_SAFETY_DIALOG is stored only inside the dialog's callback, so the
                    // dialog comes up again on every tap until that callback has run once.
                    MMSafetyDialog(this@SplashActivity) {
                        SharedPreferenceUtil.put("KEY_SHOW_SAFETY_DIALOG", true)
                        go("/sign/register") {
                            if (removeRegisterTip) {
                                it.putExtra("removeRegisterTip", true)
                            }
                        }
                    }.show()
                }
            } else if (boolean(com.ralrofen.common.R.bool.need_new_register)) {
                go("/sign/registerDesign")
            } else {
                go("/sign/register") {
                    if (removeRegisterTip) {
                        it.putExtra("removeRegisterTip", true)
                    }
                }
            }
        } else {
            ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
        }
    }

    private fun goToMainPage() {
        // Navigation is posted 1000 ms later through a LifecycleHandler tied to this activity.
        // This screen finishes only from the first callback passed to go; the second callback is
        // empty.
        LifecycleHandler(this).postDelayed({
            go("/main/mainTab", this, {
                finish()
            }, {
            })
        }, 1000)
    }

    private fun initAgreement() {
        val color = color(com.ralrofen.common.R.color.text_theme_protocol)
        agreement.buildSpannableString(agreementSpanListener(color, this))
    }

    private fun initThirdPartyLogin() {
        llFb.click {
            AnalysisHelper.logEvent("Welcome_FB_login_Touch")
            go("/fb/fbLogin", this, REQUEST_CODE_FB)
        }
        llGoogle.click {
            googleClick()
        }

        // Logged-in users never see the third-party rows, whatever the resource flags say.
        if (UserManager.getInstance().isLogin()) {
            gpFb.gone()
            llGoogle.gone()
        } else {
            val needFb = boolean(com.ralrofen.common.R.bool.need_facebook_login)
            val needGg = boolean(com.ralrofen.common.R.bool.need_google_login)
            gpFb.visible(needFb)
            llGoogle.visible(needGg)

            val isMMNew = boolean(com.ralrofen.common.R.bool.mm_new_splash)
            if (isMMNew) {
                llGoogle.gone()
            }

            // When only one provider is visible, the constraints are rewritten so it aligns with
            // the login row. Example: needFb=true, needGg=false and isMMNew=false pins Facebook's
            // end to the login row's end and clears endToStart. The mirrored case pins Google's
            // start to the login row and moves login above Google with a 16 dp margin.
            if (needFb && !needGg && !isMMNew) {
                val lp = llFb.layoutParams as ConstraintLayout.LayoutParams
                lp.endToEnd = login.id
                lp.endToStart = ConstraintSet.UNSET
            } else if (!needFb && needGg && !isMMNew) {
                val lp = llGoogle.layoutParams as ConstraintLayout.LayoutParams
                lp.startToStart = login.id
                lp.startToEnd = ConstraintSet.UNSET

                val layoutParams = login.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = llGoogle.id
                layoutParams.bottomMargin = 16.dp2Px()
            }
        }
    }

    private fun googleClick() {
        AnalysisHelper.logEvent("Welcome_Google_login_Touch")
        if (check.isSelected) {
            if (boolean(com.ralrofen.common.R.bool.is_showing_safety_mm)) {
                if (SharedPreferenceUtil.get("KEY_SHOW_SAFETY_DIALOG", false)) {
                    go("/google/googleLogin", this, REQUEST_CODE_GOOGLE)
                } else {
                    MMSafetyDialog(this) {
                        SharedPreferenceUtil.put("KEY_SHOW_SAFETY_DIALOG", true)
                        go("/google/googleLogin", this, REQUEST_CODE_GOOGLE)
                    }.show()
                }
            } else {
                go("/google/googleLogin", this, REQUEST_CODE_GOOGLE)
            }
        } else {
            ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A Facebook result needs resultCode 1001 and non-null data; the token extra is JSON
        // parsed into a HashMap, and a null or empty map ends the handling without any message to
        // the user.
        if (requestCode == REQUEST_CODE_FB && resultCode == 1001 && data != null) {
            val token = data.getStringExtra("token")
            val map = JsonUtil.fromJson(token, HashMap::class.java) ?: return
            if (map.isNullOrEmpty()) {
                return
            }
            val id = map["userId"] as String
            val accessToken = map["token"] as String
            loginWithFacebook(id, accessToken)
        }
        // A Google result passes uid, email and idToken straight on; loginWithGoogle itself drops
        // the call when uid or idToken is empty.
        if (requestCode == REQUEST_CODE_GOOGLE && resultCode == CompGoogleLogin.GoogleLogin.RESULT_CODE_SUCCESS && data != null) {
            val uid = data.getStringExtra("uid")
            val email = data.getStringExtra("email")
            val token = data.getStringExtra("idToken")
            loginWithGoogle(uid, token, email)
        }
    }


    /**
     * enable is 0 on a normal sign-in and 1 when it is retried from the reactivation dialog. A
     * success stores the user, logs the event, opens the main tabs and finishes this screen. Any
     * error first clears the stored user, then branches on the error code.
     */
    fun loginWithGoogle(uid: String?, idToken: String?, email: String?, enable: Int = 0) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(idToken)) {
            return
        }
        // The non-null assertions hold because the TextUtils.isEmpty check above returns for null
        // values of uid and idToken.
        ApiService.getApi().loginWithGoogle(uid!!, idToken!!, enable)
            .compose(RxUtil.ioMain()).compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                AnalysisHelper.logEvent("Login_Successful", mapOf("from" to "google"))
                UserManager.getInstance().setUser(it)

                go("/main/mainTab", this, {
                    finish()
                },{
                })
            }, {
                UserManager.getInstance().setUser(null)
                val map = mapOf("from" to "google", "Error" to it.message.toString())
                when (it.code) {
                    // An unknown Google account is sent to registration with uid and email
                    // prefilled: registerDesign when need_new_register is set, otherwise plain
                    // register, and only if the agreement is accepted.
                    ErrorCode.ERROR_INVALID_USER.code -> {
                        if (boolean(com.ralrofen.common.R.bool.need_new_register)) {
                            if (check.isSelected) {
                                go("/sign/registerDesign") {
                                    it.putExtra("uid", uid)
                                    it.putExtra("email", email)
                                }
                            } else {
                                ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
                            }
                        } else if (check.isSelected) {
                            go("/sign/register") {
                                it.putExtra("uid", uid)
                                it.putExtra("email", email)
                            }
                        } else {
                            ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
                        }
                    }
                    ErrorCode.ERROR_USER_INACTIVE.code -> {
                        // Reactivation reruns this whole method with enable=1, so its success and
                        // error handling applies again, including this branch if the server still
                        // reports the account inactive.
                        showReactiveDialog {
                            loginWithGoogle(uid, idToken, email, 1)
                        }
                    }
                    else -> {
                        ToastUtils.textToast(it.message)
                    }
                }
                // Logged after the when, so every error branch records a Failed event that carries
                // the provider and the error message.
                AnalysisHelper.logEvent("Failed", map)
            }))
    }

    /**
     * Mirrors loginWithGoogle but has no empty-input guard. An unknown Facebook account always
     * goes to /sign/register with only the uid, whatever need_new_register says.
     */
    fun loginWithFacebook(facebookUId: String, accessToken: String, enable: Int = 0) {
        ApiService.getApi().loginWithFacebook(facebookUId, accessToken, enable)
            .compose(RxUtil.ioMain()).compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                AnalysisHelper.logEvent("Login_Successful", mapOf("from" to "facebook"))
                UserManager.getInstance().setUser(it)
                go("/main/mainTab", this, {
                    finish()
                },{
                })
            }, {
                UserManager.getInstance().setUser(null)
                val map = mapOf("from" to "facebook", "Error" to it.message.toString())

                when (it.code) {
                    ErrorCode.ERROR_INVALID_USER.code -> {
                        if (check.isSelected) {
                            go("/sign/register") {
                                it.putExtra("uid", facebookUId)
                            }
                        } else {
                            ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
                        }
                    }
                    ErrorCode.ERROR_USER_INACTIVE.code -> {
                        showReactiveDialog {
                            loginWithFacebook(facebookUId, accessToken, 1)
                        }
                    }
                    else -> {
                        ToastUtils.textToast(it.message)
                    }
                }
                AnalysisHelper.logEvent("Failed", map)
            }))
    }

    /**
     * Builds and shows a cancel/restore dialog and runs the given function from the dialog's
     * trailing lambda; both callers pass a retry of their login with enable=1.
     */
    private fun showReactiveDialog(function: () -> Unit) = CustomAlertDialog(this,
        string(com.ralrofen.common.R.string.login_title),
        string(com.ralrofen.common.R.string.reactive_dialog_tips_account),
        string(com.ralrofen.common.R.string.label_cancel),
        string(com.ralrofen.common.R.string.label_restore_reactive),
        cancelBtnColor = com.ralrofen.common.R.color.color_666666,
        confirmBtnColor = com.ralrofen.common.R.color.text_theme
    ) {
        function()
    }.show()

    /**
     * Because the stored value is either the 0 default or a current time in milliseconds, the
     * early return fires for a guest only when a negative value is stored. So each guest launch
     * rewrites the time, cancels any pending new-user work and schedules it again, while logged-in
     * users schedule nothing.
     */
    private fun setNewUserOpenTips() {
        if (SharedPreferenceUtil.get("key_first_open_time", 0L) < 0 || UserManager.getInstance().isLogin()) {
            return
        }
        SharedPreferenceUtil.put("key_first_open_time", System.currentTimeMillis())
        WorkManagerHelper.cancelNewUserWork(this)
        WorkManagerHelper.startNewUserOpenTips(this)
    }

    /**
     * A bottom sheet with two uppercase-labelled items. The email item applies the same agreement
     * gate as the login row, and the Google item reuses googleClick with its safety-dialog and
     * agreement checks.
     */
    fun showBottomDialog() {
        MoreDialog.Builder(this)
            .addItem(Pair(MoreDialog.Item(com.ralrofen.common.R.drawable.icon_bottom_pop_email, string(com.ralrofen.common.R.string.sign_in_with_email).uppercase()), {
                if (check.isSelected) {
                    AnalysisHelper.logEvent("Welcome_Email_Login_Touch")
                    go("/sign/login")
                } else {
                    ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_agreement_is_requested))
                }
            }))
            .addItem(Pair(MoreDialog.Item(com.ralrofen.common.R.drawable.icon_bottom_pop_google, string(com.ralrofen.common.R.string.sign_in_with_google).uppercase()), {
                googleClick()
            }))
            .hideDivider()
            .cancelButton().build().show()
    }

    companion object {
        /**
         * These must match the request codes checked in onActivityResult; the Facebook branch also
         * requires result code 1001 from the child activity.
         */
        private const val REQUEST_CODE_FB = 1000
        private const val REQUEST_CODE_GOOGLE = 1001
    }

    /**
     * Filled lazily by getFreshchatInstance and stays null unless new_live_support triggered
     * initialiseFreshchat.
     */
    private var freshchat: Freshchat? = null
    private fun initialiseFreshchat() {
        val config = FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY")
        // Freshchat gets the application context, so the SDK instance it returns is not bound to
        // this activity's lifetime.
        getFreshchatInstance(applicationContext).init(config)

        // Notifications are set to play sound and use maximum importance; this must be applied
        // after init has run on the same instance.
        val notificationConfig = FreshchatNotificationConfig()
            .setNotificationSoundEnabled(true)
            .setImportance(NotificationManagerCompat.IMPORTANCE_MAX)
        getFreshchatInstance(applicationContext).setNotificationConfig(notificationConfig)
    }

    /**
     * Lazily caches the SDK instance in the field; the non-null assertion holds because the field
     * is assigned just above whenever it was null, and both callers run on the main thread.
     */
    private fun getFreshchatInstance(context: Context): Freshchat {
        if (freshchat == null) {
            freshchat = Freshchat.getInstance(context)
        }
        return freshchat!!
    }
}
