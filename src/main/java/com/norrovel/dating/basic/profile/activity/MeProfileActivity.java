/*
 * Shows the current user's profile by placing a MeFragment, set to preview mode, into the
 * container. Pressing back finishes the activity directly.
 */
package com.norrovel.dating.basic.profile.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.fragment.MeFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

@BindLayoutById(layoutId = "activity_my_profile")
public class MeProfileActivity extends ToolbarActivity {

    @Override
    protected void initTopBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initUI() {
        MeFragment meFragment = new MeFragment();
        // Preview mode is set before the fragment is committed into the container. The fragment is
        // tagged with its simple class name.
        meFragment.setPreview(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, meFragment, MeFragment.class.getSimpleName());
        transaction.commit();
    }


}
