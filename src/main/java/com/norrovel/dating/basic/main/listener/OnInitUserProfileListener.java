package com.norrovel.dating.basic.main.listener;

import android.view.View;

/** The steps of the profile set-up after sign-up tell their host what happened. */
public interface OnInitUserProfileListener {
    void onSkipClickListener(View v);

    void onPhotoUploadedSuccessful();

    void onCompletedProfileListener();
}
