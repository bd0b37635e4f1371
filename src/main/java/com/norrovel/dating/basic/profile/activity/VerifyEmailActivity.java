package com.norrovel.dating.basic.profile.activity;

/**
 * Email verification from the Verifications list: enter the mailed code (resend it, or change
 * the address in Settings, which closes this screen once the new address is saved).
 */
public class VerifyEmailActivity extends VerifyEmailByCodeActivity {
}
