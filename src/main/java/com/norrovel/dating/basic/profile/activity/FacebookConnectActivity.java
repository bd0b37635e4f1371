package com.norrovel.dating.basic.profile.activity;

import android.os.Bundle;

import com.norrovel.dating.lib.app.BaseActivity;

/** Connect the Facebook account: the Connections page of Settings (265). */
public class FacebookConnectActivity extends BaseActivity {
    @Override
    protected void initUI() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_target_page", 265);
        openPage("Settings", bundle);
        finish();
    }
}
