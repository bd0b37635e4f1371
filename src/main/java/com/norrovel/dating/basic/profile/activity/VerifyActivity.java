package com.norrovel.dating.basic.profile.activity;

/**
 * The verification started from the Verifications list: the same steps as VerifyIDActivity, for
 * the flow chosen by the extra verify_type (0 photo, 1 income) and is_verify_photo.
 */
public class VerifyActivity extends VerifyIDActivity {
}
