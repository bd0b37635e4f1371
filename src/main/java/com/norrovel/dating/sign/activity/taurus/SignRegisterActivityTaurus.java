/*
 * Builds the ordered list of registration pages that the inherited pager shows, and records in
 * inherited index fields where each input page sits. The default flow always has the same eight
 * pages in a fixed order. The Facebook flow keeps only the pages whose data the Facebook sign-in
 * did not already supply. It then marks every page as a Facebook login, refreshes the adapter and
 * the progress guideline, and closes the loading dialog.
 */
package com.norrovel.dating.sign.activity.taurus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.sign.activity.SignRegisterActivity;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentAge;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentAnnualncome;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentEmail;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentGender;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentLocation;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentNickname;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentPassWord;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentUploadPhoto;
import com.norrovel.dating.sign.listener.SignModeListener;

public class SignRegisterActivityTaurus extends SignRegisterActivity {

    @Override
    protected void initDefaultPage() {
        // Clearing first lets the method run again without adding the pages twice.
        mFragmentsList.clear();

        // Each index assigned below equals the position the page was just added at, from 0 to 7.
        mFragmentsList.add(new SignRegisterFragmentEmail());
        emailPageIndex = 0;

        mFragmentsList.add(new SignRegisterFragmentPassWord());
        passwordPageIndex = 1;

        mFragmentsList.add(new SignRegisterFragmentNickname());
        usernamePageIndex = 2;

        mFragmentsList.add(new SignRegisterFragmentAge());
        agePageIndex = 3;

        mFragmentsList.add(new SignRegisterFragmentGender());
        genderPageIndex = 4;

        mFragmentsList.add(new SignRegisterFragmentLocation());
        locationPageIndex = 5;

        mFragmentsList.add(new SignRegisterFragmentAnnualncome());
        inComePageIndex = 6;

        mFragmentsList.add(new SignRegisterFragmentUploadPhoto());
        uploadPhotoPageIndex = 7;
    }

    @Override
    protected void initFacebookOtherPagers() {
        // Cleared so the pages from any earlier build are replaced, not added to.
        mFragmentsList.clear();

        // Each index is set to size() - 1 right after its add, which is that page's position in
        // the shorter list. For example, if email and name are already valid, password is 0, age
        // 1, gender 2, location 3, income 4 and photo 5.
        if (!isFacebookEmailRight) {
            mFragmentsList.add(new SignRegisterFragmentEmail());
            emailPageIndex = mFragmentsList.size() - 1;
        }
        Fragment fragment = new SignRegisterFragmentPassWord();
        Bundle bundle = new Bundle();
        // The password page is always included, and its arguments tell it whether this is a
        // Facebook login.
        bundle.putBoolean("extra_is_from_facebook_re", isFacebookLogin);
        fragment.setArguments(bundle);
        mFragmentsList.add(fragment);
        passwordPageIndex = mFragmentsList.size() - 1;
        if (!isFacebookNameRight) {
            mFragmentsList.add(new SignRegisterFragmentNickname());
            usernamePageIndex = mFragmentsList.size() - 1;
        }
        if (!isFacebookAgeRight) {
            mFragmentsList.add(new SignRegisterFragmentAge());
            agePageIndex = mFragmentsList.size() - 1;
        }
        if (!isFacebookGenderRight) {
            mFragmentsList.add(new SignRegisterFragmentGender());
            genderPageIndex = mFragmentsList.size() - 1;
        }
        mFragmentsList.add(new SignRegisterFragmentLocation());
        locationPageIndex = mFragmentsList.size() - 1;
        mFragmentsList.add(new SignRegisterFragmentAnnualncome());
        inComePageIndex = mFragmentsList.size() - 1;
        if (!isFacebookUploadPhotoRight) {
            mFragmentsList.add(new SignRegisterFragmentUploadPhoto());
            uploadPhotoPageIndex = mFragmentsList.size() - 1;
        }
        // Every page is cast to SignModeListener, so each fragment class added above must
        // implement it or this loop throws ClassCastException.
        for (int i = 0; i < mFragmentsList.size(); i++) {
            ((SignModeListener) mFragmentsList.get(i)).setFaceBookLogin(true);
        }
        fragmentStatePagerAdapter.notifyDataSetChanged();
        // The cast to float comes before the division so the ratio is not truncated to 0. For
        // example, currentPage 0 with six pages puts the guideline at 1/6, about 0.167.
        gl_progress.setGuidelinePercent((float) (currentPage + 1) / mFragmentsList.size());
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
