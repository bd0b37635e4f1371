package com.norrovel.dating.sign;

import com.norrovel.dating.StandIn;

import static com.norrovel.dating.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.sign.activity.SignRegisterActivity;
import com.norrovel.dating.sign.activity.SplashActivity;
import com.norrovel.dating.sign.fragment.BaseSignRegisterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** App B's sign part from its launcher: welcome, log in, Facebook log-in (offline), register with a photo from the device, forgotten password; against its REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void welcomeRegisterNeedsTheAgreement() throws Exception {
        SplashActivity splash = StandIn.launch();
        tap(splash.findViewById(R.id.btnRegister));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.tips_agreement_is_requested), ShadowToast.getTextOfLatestToast());

        tap(splash.findViewById(R.id.cbAgreement));
        tap(splash.findViewById(R.id.btnRegister));
        assertEquals(SignRegisterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Facebook log-in is Facebook's: with no network (and no Facebook app) its screen fails, and the welcome page says so. */
    @Test
    public void facebookLogInWithNoNetworkShowsTheAppsError() throws Exception {
        // as on a device, another app's screen that is not installed does not start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SplashActivity splash = StandIn.launch();
        tap(splash.findViewById(R.id.btnLoginWithFacebook));
        Activity fbOauth = forResult(splash);
        assertEquals(FbOauthActivity.class, fbOauth.getClass());
        Activity facebook = forResult(fbOauth);
        StandIn.await(facebook::isFinishing);
        returnResult(facebook, fbOauth);
        returnResult(fbOauth, splash);

        TextView message = ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.txt_alert_msg);
        assertTrue(message.isShown());
        assertEquals(splash.getString(R.string.tips_network_error_with_facebook), message.getText().toString());
    }

    /** The activity the caller started for a result, created and shown as the device does (it knows its caller). */
    private static Activity forResult(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(c.get()).setCallingActivity(caller.getComponentName());
        return c.setup().get();
    }

    /** Hands the finished activity's result to its caller, as the device does. */
    private static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        StandIn.idle();
    }

    @Test
    public void wrongPasswordIsShown() throws Exception {
        StandIn.account("ann@example.com", "secret1");
        logIn("ann@example.com", "secret2");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
    }

    /** The password is sent to log in; no copy of it stays in the on-device cache. */
    @Test
    public void logInKeepsNoPasswordInTheCache() throws Exception {
        StandIn.account("amy@example.com", "secret1");
        Activity login = logIn("amy@example.com", "secret1");
        StandIn.await(login::isFinishing);
        assertNotEquals("secret1", ACache.get(App.getInstance()).getAsString("acache_pass_word"));
    }

    /** Welcome -> Log in, the e-mail and password typed and sent; gives the log-in page. */
    private static Activity logIn(String email, String password) throws Exception {
        tap(StandIn.launch().findViewById(R.id.btnLogin));
        Activity login = StandIn.next();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.bt_login));
        return login;
    }

    @Test
    public void registerWizardWithAPhotoFromTheDevice() throws Exception {
        // a member living at the zip code the new one types (the stand-in knows places from its members)
        StandIn.account("dan@example.com", "secret1", "r_country", "0", "r_zip", "10001", "r_state", "NY", "r_state_id", "33", "r_city", "New York");
        SplashActivity splash = StandIn.launch();
        tap(splash.findViewById(R.id.cbAgreement));
        tap(splash.findViewById(R.id.btnRegister));
        SignRegisterActivity reg = StandIn.next();

        step(reg, "eve@example.com", R.id.bt_next);
        step(reg, "secret1", R.id.bt_next);
        step(reg, "evelyn", R.id.bt_next);
        step(reg, null, R.id.bt_next); // birthday: the date offered
        GridView genders = page(reg).findViewById(R.id.gvGender);
        StandIn.idle();
        for (int i = 0; i < genders.getChildCount(); i++) {
            View row = genders.getChildAt(i);
            if ("Woman".contentEquals(((TextView) row.findViewById(R.id.cbOption)).getText())) tap(row.findViewById(R.id.lnlGender));
        }
        step(reg, null, R.id.bt_gender_next);

        // location: the app says why it asks; she refuses the location permission and picks her place by hand
        tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_alert_pos));
        ShadowActivity.PermissionsRequest asked = shadowOf(reg).getLastRequestedPermission();
        reg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        StandIn.idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_neg)); // select manually
        StandIn.idle();
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.location_lv);
        tap(countries.getChildAt(0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.zip_et)).setText("10001");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ibDone));
        TextView where = page(reg).findViewById(R.id.tv_location);
        StandIn.await(() -> where.getText().length() > 0);
        assertEquals("New York, NY", where.getText().toString());
        step(reg, null, R.id.bt_next);

        // income: picked from the app's list
        tap(page(reg).findViewById(R.id.et_input));
        StandIn.idle();
        tap((View) StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "$50,000 - $100,000").getParent());
        StandIn.idle();
        step(reg, null, R.id.bt_next);

        // photo: the one on the device, picked in the gallery, cropped, sent with the registration
        StandIn.photoInGallery("beach.jpg");
        tap(page(reg).findViewById(R.id.add_fl));
        StandIn.pickAndCrop();
        step(reg, null, R.id.bt_next);
        StandIn.await(reg::isFinishing);

        // completing the profile: a headline too short is refused with its tip
        Activity init = StandIn.next();
        StandIn.idle();
        EditText headline = init.findViewById(com.norrovel.dating.basic.R.id.etHeadline);
        headline.setText("Hi");
        ((EditText) init.findViewById(com.norrovel.dating.basic.R.id.etAboutMe)).setText("I love long walks by the sea.");
        ((EditText) init.findViewById(com.norrovel.dating.basic.R.id.etAboutMyMatch)).setText("Someone kind who likes the outdoors.");
        tap(init.findViewById(com.norrovel.dating.basic.R.id.btnComplete));
        StandIn.idle();
        TextView tip = init.findViewById(com.norrovel.dating.basic.R.id.tvHeadLineCountTip);
        assertTrue(tip.isShown() && tip.getHeight() > 0);
        assertEquals("Please write at least 10 characters", tip.getText().toString());
        headline.setText("Sea air and good books");
        tap(init.findViewById(com.norrovel.dating.basic.R.id.btnComplete));
        StandIn.await(init::isFinishing);

        UserBean eve = App.getUser_2();
        assertEquals("evelyn", eve.getUsername());
        assertEquals("1", eve.getGender());
        assertEquals("New York", eve.getCity_name());
        assertEquals(1, eve.getComplete_profile_info().getPictures().size());
        assertEquals(1, StandIn.files().length);
        assertEquals("Sea air and good books", com.norrovel.dating.lib.http.RestClient.getUserProfile(eve.getUsr_id()).execute().body().getAbout().getHeadline());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        StandIn.account("bea@example.com", "secret1");
        Activity page = forgotPassword("bea@example.com");
        StandIn.await(page::isFinishing);
        assertEquals(page.getString(R.string.tips_reset_password_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordOfUnknownEmailSaysSo() throws Exception {
        Activity page = forgotPassword("nobody@example.com");
        TextView error = page.findViewById(R.id.tv_error);
        StandIn.await(() -> error.getText().length() > 0);
        assertEquals("No account uses this email", error.getText().toString());
        assertTrue(!page.isFinishing());
    }

    private static Activity forgotPassword(String email) throws Exception {
        tap(StandIn.launch().findViewById(R.id.btnLogin));
        tap(StandIn.next().findViewById(R.id.tv_forgot));
        Activity page = StandIn.next();
        ((EditText) page.findViewById(R.id.et_email)).setText(email);
        tap(page.findViewById(R.id.bt_send));
        return page;
    }

    /** The register step on screen. */
    private static View page(SignRegisterActivity reg) {
        for (Fragment f : reg.getSupportFragmentManager().getFragments())
            if (f instanceof BaseSignRegisterFragment && f.getUserVisibleHint()) return f.getView();
        throw new AssertionError("no step on screen");
    }

    /** Types the answer (if any), presses the step's button and waits for the next step (or the end). */
    private static void step(SignRegisterActivity reg, String answer, int button) throws Exception {
        View now = page(reg);
        if (answer != null) ((EditText) now.findViewById(R.id.et_input)).setText(answer);
        tap(now.findViewById(button));
        StandIn.await(() -> reg.isFinishing() || page(reg) != now);
        StandIn.waitForAnimations(reg);
    }
}
