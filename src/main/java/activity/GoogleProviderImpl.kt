package activity

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ralrofen.common.router.CompGoogleLogin
import com.ralrofen.common.router.provider.IGoogleProvider

/** Google sign-in for the app: signs the Google account out when the member signs out. */
@Route(path = CompGoogleLogin.Provider.PATH)
class GoogleProviderImpl : IGoogleProvider {

    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    override fun googleLogout() {
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }
}
