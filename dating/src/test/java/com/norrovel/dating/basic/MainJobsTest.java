/*
 * Three tests drive the app as a member would, through the StandIn helpers, against the in-process
 * server started before each one. Each test registers and logs in a member under its own email, so
 * accounts made by earlier tests never clash. It then launches pages, taps views and runs the main
 * looper until the server's replies arrive. Checks cover both the user the app keeps
 * (App.getUser_2) and fresh log-in calls to the server. StandIn's server and tap clock are static,
 * so all tests in the JVM share one server and one 400 ms tap pace.
 */
package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.basic.settings.activity.SettingsActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.widget.BeautyEditText;
import com.norrovel.dating.sign.activity.LoginActivity;
import com.norrovel.dating.sign.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * After log-in the launcher opens the main page, which loads the member's profile from the REST
 * stand-in; Settings, opened from the Me page, changes the password, then disables the account;
 * its Sign out opens the log-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void server() throws Exception {
        // Only the first call starts a server; later calls just point HttpConstant.BASE_URL and
        // the billing store URL at the same port again.
        StandIn.start();
    }

    @Test
    public void launcherOpensMainWhichLoadsTheProfile() throws Exception {
        // Registers with password secret1 and saves the logged-in user, so the launcher finds a
        // signed-in member instead of opening Splash.
        StandIn.newMember("mia@example.com");
        // changed on the server after log-in: only the main page's own load brings it
        RestClient.updateProfile("headline", "Sunny walks").execute();

        // With a saved user the launcher's next page is the main page; the class check below
        // confirms that branch was taken.
        Activity page = StandIn.launch();
        assertEquals(MainActivityAries.class, page.getClass());
        MainActivityAries main = (MainActivityAries) page;
        // await gives up after 200 rounds of 50 ms (about 10 s) without failing, so the assertion
        // on the next line is what reports a profile that never loaded.
        StandIn.await(() -> "Sunny walks".equals(App.getUser_2().getComplete_profile_info().getAbout().getHeadline()));
        assertEquals("Sunny walks", App.getUser_2().getComplete_profile_info().getAbout().getHeadline());
        assertTrue(main.findViewById(R.id.tvMenuBrowse).isSelected());
    }

    @Test
    public void passwordChangedInSettingsIsTheOneThatLogsIn() throws Exception {
        StandIn.newMember("noa@example.com");
        // mePage leaves the main page on its Me tab with the name shown, which is where the
        // settings icon sits.
        StandIn.tap(StandIn.mePage().findViewById(R.id.iv_setting));
        SettingsActivity settings = StandIn.next();
        // Lays Settings out first, since tap rejects a view whose width or height is still 0.
        StandIn.idle();
        StandIn.tap(settings.findViewById(R.id.btvPasswordChange));
        StandIn.idle();

        ((BeautyEditText) settings.findViewById(R.id.betOriginalPassword)).setText("secret1");
        ((BeautyEditText) settings.findViewById(R.id.betNewPassword)).setText("secret2");
        BeautyEditText confirm = settings.findViewById(R.id.betConfirmPassword);
        confirm.setText("secret2");
        // The DONE action on the confirm field submits the change; no button is tapped.
        confirm.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIn.await(() -> "secret2".equals(App.getUser_2().getPassword()));

        assertEquals("secret2", App.getUser_2().getPassword());
        assertNotNull(RestClient.login("noa@example.com", "secret2").execute().body().getSession_id());
        // The old password no longer logs in; the server answers with errcode "-2" rather than a
        // session.
        assertEquals("-2", RestClient.login("noa@example.com", "secret1").execute().body().getErrcode());

        // the account disabled with the password: OK on the thanks signs her out to the log-in page
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        StandIn.tap(StandIn.awaitShown(settings, R.id.btvAccountChange));
        android.app.Dialog enter = ShadowDialog.getLatestDialog();
        ((EditText) enter.findViewById(R.id.etPassword)).setText("secret2");
        StandIn.tap(enter.findViewById(R.id.btnDone));
        StandIn.tap(StandIn.awaitShown(settings, R.id.tvConfirm));
        // Waits for the alert that follows the confirmation, since its OK button only exists once
        // that dialog is the latest.
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos) != null);
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        StandIn.await(() -> App.getUser_2() == null);
        assertNull(App.getUser_2());
        assertEquals(SplashActivity.class, StandIn.next().getClass());
    }

    @Test
    public void signOutOpensTheLogInPage() throws Exception {
        StandIn.newMember("ida@example.com");
        Activity me = StandIn.mePage();
        // the app's services run as on a phone, where an uncaught exception on a service's thread stops the app
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Collects exceptions from any thread instead of letting them end the run, so a crash on a
        // service thread turns into the assertion at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        // Creates and starts each service the app started, then waits until it stops itself or
        // something was thrown; a service still running after about 10 s does not fail here.
        for (Service s : StandIn.services()) StandIn.await(() -> shadowOf(s).isStoppedBySelf() || !thrown.isEmpty());
        StandIn.tap(me.findViewById(R.id.iv_setting));
        SettingsActivity settings = StandIn.next();
        StandIn.idle();
        // tap refuses views outside the screen's bounds, so Sign out is scrolled into view first.
        StandIn.tap(StandIn.scrolledTo(settings.findViewById(R.id.btvSignOut)));
        StandIn.tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        assertEquals(LoginActivity.class, StandIn.next().getClass());
        assertNull(App.getUser_2());
        // the chat connection's close, sent with the sign-out, ends after she is cleared
        for (Service s : StandIn.services()) StandIn.await(() -> shadowOf(s).isStoppedBySelf() || !thrown.isEmpty());
        // The handler is restored before asserting, so a failing assertion does not leave it in
        // place for later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), thrown);
    }
}
