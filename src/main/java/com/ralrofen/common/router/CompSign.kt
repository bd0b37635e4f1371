/*
 * Holds route paths and key strings for the splash, sign-in, registration, password and
 * phone-verification screens.
 */
package com.ralrofen.common.router

object CompSign {
    object Splash {
        const val PATH = "/sign/splash"
    }
    object Register {
        const val PATH = "/sign/register"
        const val IS_REGISTER = "is_register"
        const val KEY_REMOVE_DADDY_TIP = "key_remove_daddy_tip"
    }
    object RegisterDesign {
        const val PATH = "/sign/registerDesign"
        const val IS_REGISTER = "is_register"
    }
    object Login {
        const val PATH = "/sign/login"
    }
    object VerifyPhone {
        /**
         * This path starts with "/verify" rather than "/sign", so its first path segment differs
         * from the other routes here.
         */
        const val PATH = "/verify/phone"
        const val IS_REGISTER = "is_register"
    }
    object ForgotPassword {
        const val PATH = "/sign/ForgotPassword"
        const val KEY_EMAIL_INPUT = "key_email_input"
        const val KEY_IS_PASSWORD_EXPIRED = "is_password_expired"
    }
}
