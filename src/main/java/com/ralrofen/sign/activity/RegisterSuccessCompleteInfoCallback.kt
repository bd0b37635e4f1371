package com.ralrofen.sign.activity

/**
 * Closes the register screen once the complete-info page has been reached.
 */
class RegisterSuccessCompleteInfoCallback(private val activity: RegisterActivity) : () -> Unit {
  override fun invoke() {
    activity.finish()
  }
}
