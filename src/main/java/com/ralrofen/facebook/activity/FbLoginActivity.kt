/*
 * Runs a Facebook login with no visible layout and returns the outcome to the activity that
 * started it. Permissions arrive as a comma-separated intent extra and are parsed before the
 * content is set. initView then clears any existing session, registers a callback on a new
 * CallbackManager and starts the login. The SDK reports back through onActivityResult, which must
 * be forwarded to that manager for the callback to fire. Every callback path ends in
 * finishWithToken.
 */
package com.ralrofen.facebook.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil

@Route(path = "/fb/fbLogin")
class FbLoginActivity : BaseActivity() {

    private lateinit var fbCallbackManager: CallbackManager
    private val permissionList = ArrayList<String>()

    /**
     * Returning 0 makes BaseActivity skip inflation and setContentView.
     */
    override fun getLayoutId(): Int = 0

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()

        // For example "a,b" adds "a" and "b"; the parts are used as given, without trimming.
        val permission = intent.getStringExtra("permission")
        if (!permission.isNullOrEmpty()) {
            permissionList.addAll(permission.split(",").toList())
        }
    }

    override fun initView() {
        LoginManager.getInstance().logOut()
        fbCallbackManager = CallbackManager.Factory.create()

        val accessToken = AccessToken.getCurrentAccessToken()
        accessToken?.isExpired

        LoginManager.getInstance().run {
            registerCallback(fbCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    finishWithToken(result.accessToken)
                }

                override fun onCancel() {
                    Flog.e("facebook登录cancel")
                    finishWithToken(null)
                }

                override fun onError(error: FacebookException) {
                    Flog.e(error.message)
                    ToastUtils.textToast(error.message)
                    finishWithToken(null)
                }
            })

            logIn(this@FbLoginActivity, permissionList)
        }
    }


    /**
     * The guard stops a result that arrives before initView has created the manager from throwing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (::fbCallbackManager.isInitialized)
            fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Success gives code 1001 with the token serialized to JSON under "token"; cancel and error
     * both give 1002 with no data.
     */
    private fun finishWithToken(token: AccessToken?) {
        if (token != null) {
            val tokenStr = JsonUtil.toJson(token)
            setResult(1001, Intent().putExtra("token", tokenStr))
        } else {
            setResult(1002)
        }
        finish()
    }
}
