package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.os.Bundle;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

/** The launcher: a saved user joins the chat server and goes to the main page (through the lock when set), anyone else to Splash. */
public class DispatcherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getUser_2() != null) {
            RestClient.login(StartServiceType.TYPE.LOGIN.toString());
            ActivityUtils.getInstance().openPageMain(this, ViewUtils.getBoolean(R.bool.app_support_pattern_lock));
        } else {
            ActivityUtils.getInstance().openPage(this, "Splash");
        }
        finish();
    }
}
