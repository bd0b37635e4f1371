package com.ralrofen.facebook

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.ralrofen.common.router.provider.IFbProvider

/** The Facebook SDK for the app: its start-up and the sign-out of a Facebook login. */
@Route(path = "/fb/fbProvider")
class FbProviderImpl : IFbProvider {

    override fun init(context: Context?) {}

    @Suppress("DEPRECATION")
    override fun facebookSdkInitialize(context: Context) {
        FacebookSdk.sdkInitialize(context.applicationContext)
    }

    override fun fbLogout() {
        LoginManager.getInstance().logOut()
    }
}
