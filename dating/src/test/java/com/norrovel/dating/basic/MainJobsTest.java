package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.basic.settings.activity.SettingsActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.widget.BeautyEditText;
import com.norrovel.dating.sign.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After log-in the launcher opens the main page, which loads the member's profile from the REST
 * stand-in; Settings, opened from the Me page, changes the password, then disables the account.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void launcherOpensMainWhichLoadsTheProfile() throws Exception {
        StandIn.newMember("mia@example.com");
        // changed on the server after log-in: only the main page's own load brings it
        RestClient.updateProfile("headline", "Sunny walks").execute();

        Activity page = StandIn.launch();
        assertEquals(MainActivityAries.class, page.getClass());
        MainActivityAries main = (MainActivityAries) page;
        StandIn.await(() -> "Sunny walks".equals(App.getUser_2().getComplete_profile_info().getAbout().getHeadline()));
        assertEquals("Sunny walks", App.getUser_2().getComplete_profile_info().getAbout().getHeadline());
        assertTrue(main.findViewById(R.id.tvMenuBrowse).isSelected());
    }

    @Test
    public void passwordChangedInSettingsIsTheOneThatLogsIn() throws Exception {
        StandIn.newMember("noa@example.com");
        StandIn.tap(StandIn.mePage().findViewById(R.id.iv_setting));
        SettingsActivity settings = StandIn.next();
        StandIn.idle();
        StandIn.tap(settings.findViewById(R.id.btvPasswordChange));
        StandIn.idle();

        ((BeautyEditText) settings.findViewById(R.id.betOriginalPassword)).setText("secret1");
        ((BeautyEditText) settings.findViewById(R.id.betNewPassword)).setText("secret2");
        BeautyEditText confirm = settings.findViewById(R.id.betConfirmPassword);
        confirm.setText("secret2");
        confirm.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIn.await(() -> "secret2".equals(App.getUser_2().getPassword()));

        assertEquals("secret2", App.getUser_2().getPassword());
        assertNotNull(RestClient.login("noa@example.com", "secret2").execute().body().getSession_id());
        assertEquals("-2", RestClient.login("noa@example.com", "secret1").execute().body().getErrcode());

        // the account disabled with the password: OK on the thanks signs her out to the log-in page
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        StandIn.tap(StandIn.awaitShown(settings, R.id.btvAccountChange));
        android.app.Dialog enter = ShadowDialog.getLatestDialog();
        ((EditText) enter.findViewById(R.id.etPassword)).setText("secret2");
        StandIn.tap(enter.findViewById(R.id.btnDone));
        StandIn.tap(StandIn.awaitShown(settings, R.id.tvConfirm));
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos) != null);
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        StandIn.await(() -> App.getUser_2() == null);
        assertNull(App.getUser_2());
        assertEquals(SplashActivity.class, StandIn.next().getClass());
    }
}
