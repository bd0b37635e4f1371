/*
 * Runs Google sign-in for the caller and reports the account back as an activity result. initView
 * builds a client that asks for an ID token and email, then starts the sign-in screen.
 * onActivityResult turns the returned account, or its failure, into a result code and extras, then
 * always finishes.
 */
package activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.ralrofen.common.router.CompGoogleLogin
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.google_login.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.Flog

@Route(path = "/google/googleLogin")
class GoogleLoginActivity : BaseActivity() {

    companion object {
        /**
         * Marks the sign-in request so onActivityResult ignores results from other requests.
         */
        const val REQUEST_CODE = 1000
        const val TAG = "Google_login"
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {
        // Asking for an ID token with the server client ID is what makes idToken non-null on the
        // returned account.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_server_client_id)).requestEmail().build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        // The loading indicator stays up until the sign-in screen returns to onActivityResult.
        showLoading()
        startActivityForResult(googleSignInClient.signInIntent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            dismissLoading()
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val googleSignInAccount = task.getResult(ApiException::class.java)
                val uid = googleSignInAccount?.id ?: ""
                val idToken = googleSignInAccount?.idToken ?: ""
                var email: String = googleSignInAccount?.email ?: ""
                // Success needs both the account id and the ID token; email may be empty and is
                // still passed on.
                if (uid.isNotEmpty() && idToken.isNotEmpty()) {
                    setResult(
                        CompGoogleLogin.GoogleLogin.RESULT_CODE_SUCCESS,
                        Intent().putExtra("uid", uid).putExtra("idToken", idToken)
                            .putExtra("email", email)
                    )
                } else {
                    setResult(CompGoogleLogin.GoogleLogin.RESULT_CODE_FAILED)
                }
            } catch (e: ApiException) {
                // A user cancel closes quietly, while any other sign-in error shows the
                // network-error toast; both report failure.
                if (e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    ToastUtils.textToast(com.ralrofen.common.R.string.net_error.string())
                }
                Flog.e(TAG, e)
                setResult(CompGoogleLogin.GoogleLogin.RESULT_CODE_FAILED)
            } finally {
                // Runs after both success and failure, so the caller always gets the result that
                // was set.
                finish()
            }
        }
    }
}
