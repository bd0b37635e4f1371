/*
 * Defines routes for the Google sign-in provider and screen, plus two result codes and the keys
 * naming the uid, email and ID token in a result.
 */
package com.ralrofen.common.router

object CompGoogleLogin {

    object Provider {
        const val PATH = "/google/googleProvider"
    }

    object GoogleLogin {
        const val PATH = "/google/googleLogin"

        const val RESULT_CODE_SUCCESS = 1001
        const val RESULT_CODE_FAILED = 1002

        const val RESULT_DATA_UID = "uid"
        const val RESULT_DATA_EMAIL = "email"
        const val RESULT_DATA_IDTOKEN = "idToken"
    }

}
