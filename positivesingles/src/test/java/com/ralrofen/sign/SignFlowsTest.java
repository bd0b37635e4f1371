/*
 * Robolectric tests that drive the app's sign-up, login, password-reset, account-reactivation,
 * phone-verification and guideline screens the way a user would. Each test builds an activity,
 * types into views by id, taps, and waits on a condition before asserting. The checks cover which
 * screen is started next and what UserManager's current user holds afterwards. The AppA helpers
 * signedIn and signUp create the account state that several tests depend on. tapFirstItem and
 * nextScreen are shared shortcuts for tapping list rows and reading the started screen.
 */
package com.ralrofen.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppA.tap;
import static testing.AppA.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pellevex.positivesingles.activity.DispatcherActivity;
import com.ralrofen.common.dialog.CustomAlertDialog;
import com.ralrofen.common.manager.UserManager;
import com.ralrofen.main.activity.GuideLineActivity;
import com.ralrofen.main.activity.MainActivity;
import com.ralrofen.sign.activity.ForgotPasswordActivity;
import com.ralrofen.sign.activity.LoginActivity;
import com.ralrofen.sign.activity.RegisterActivity;
import com.ralrofen.sign.activity.RegisterDesignActivity;
import com.ralrofen.sign.activity.RegisterVerifyPhoneActivity;
import com.ralrofen.sign.activity.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.ralrofen.user.activity.CompleteInfoActivity;
import testing.AppA;

/** App A's account jobs through its own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignFlowsTest extends AppA.JobTest {

    /**
     * The supplier looks the recycler up again on each call and yields null while the view is
     * absent, so tapWhenThere is only handed a row once one is bound. getChildAt(0) is the first
     * laid-out child, which is the top visible row.
     */
    private static void tapFirstItem(Activity a, int recyclerId) throws InterruptedException {
        AppA.tapWhenThere(() -> a.findViewById(recyclerId) == null ? null : ((RecyclerView) a.findViewById(recyclerId)).getChildAt(0));
    }

    /**
     * Turns the component class name of the last started intent into a Class, so tests can compare
     * it with an activity class through assertEquals. Class.forName throws if the name cannot be
     * loaded.
     */
    private static Class<?> nextScreen() throws Exception {
        return Class.forName(AppA.started().getComponent().getClassName());
    }

    @Test
    public void launchShowsWelcome() throws Exception {
        // Robolectric records an intent started by the dispatcher but does not run the new
        // activity, so the test takes that intent and launches the splash screen itself.
        Robolectric.buildActivity(DispatcherActivity.class).setup();
        Intent splash = AppA.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity a = AppA.launch(splash);
        assertTrue(a.findViewById(R.id.register).isShown());
        // Matches with contains rather than equals, so only the policy label inside the agreement
        // text is pinned down.
        assertTrue(((TextView) a.findViewById(R.id.tv_protocol)).getText().toString().contains("Privacy Policy"));
    }

    @Test
    public void registerWithEmail() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_email, "ann@example.org");
        tap(a, R.id.next);
        // The registration steps swap forms inside the same activity, so each wait for the next
        // field's id keeps the following type call from targeting a view that is not there yet.
        AppA.waitFor(() -> a.findViewById(R.id.et_password) != null);
        type(a, R.id.et_password, "secret12");
        tap(a, R.id.next);
        AppA.waitFor(() -> a.findViewById(R.id.tv_birthday) != null);
        // The birthday step is passed with whatever date it starts with.
        tap(a, R.id.next);
        tapFirstItem(a, R.id.gender_recycler);
        tap(a, R.id.next);
        assertEquals(RegisterVerifyPhoneActivity.class, nextScreen());
        assertEquals("ann@example.org", UserManager.Companion.getInstance().getUser().getEmail());
    }

    @Test
    public void emailDomainsShowOnceAtIsTyped() throws Exception {
        // windowFocusChanged(true) gives the window focus, which AutoCompleteTextView needs before
        // it will show its drop-down.
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().windowFocusChanged(true).get();
        type(a, R.id.et_email, "ann");
        AutoCompleteTextView email = a.findViewById(R.id.et_email);
        email.requestFocus();
        email.append("@");
        AppA.waitFor(email::isPopupShowing);
        assertEquals("ann@gmail.com", email.getAdapter().getItem(0));
    }

    @Test
    public void registerWithEmailDesignFlow() throws Exception {
        // The design variant asks for gender and who the user is looking for first, then birthday,
        // then name, email and password, and finally the three profile texts.
        Activity a = Robolectric.buildActivity(RegisterDesignActivity.class).setup().get();
        tapFirstItem(a, R.id.gender_recycler);
        tapFirstItem(a, R.id.looking_recycler);
        tap(a, R.id.next);
        AppA.waitFor(() -> a.findViewById(R.id.tv_birthday) != null);
        tap(a, R.id.next);
        AppA.waitFor(() -> a.findViewById(R.id.edit_name) != null);
        type(a, R.id.edit_name, "bobby");
        type(a, R.id.edit_email, "bob@example.org");
        type(a, R.id.edit_password, "secret12");
        tap(a, R.id.next);
        AppA.waitFor(() -> a.findViewById(R.id.headline_input) != null);
        type(a, R.id.headline_input, "Hiking and jazz");
        type(a, R.id.about_me_input, "I cook for friends on Sundays.");
        type(a, R.id.about_match_input, "Someone kind and curious.");
        tap(a, R.id.next);
        assertEquals(RegisterVerifyPhoneActivity.class, nextScreen());
        assertEquals("bobby", UserManager.Companion.getInstance().getUser().getUsername());
    }

    @Test
    public void logInWithEmail() throws Exception {
        AppA.signedIn("cat@example.org");
        assertEquals("cat@example.org", UserManager.Companion.getInstance().getUser().getEmail());
        Activity main = AppA.next();
        assertEquals(MainActivity.class, main.getClass());
        // The discover pager must be visible before tapping tabs, so the loop starts from the
        // default page.
        AppA.waitFor(() -> main.findViewById(com.ralrofen.discover.R.id.vp) != null && main.findViewById(com.ralrofen.discover.R.id.vp).isShown());
        // each bottom tab shows its own page
        int[] tabs = {com.ralrofen.main.R.id.navigation_moments, com.ralrofen.main.R.id.navigation_message,
                com.ralrofen.main.R.id.navigation_contacts, com.ralrofen.main.R.id.navigation_profile, com.ralrofen.main.R.id.navigation_spark};
        // pages[i] is the package prefix of the fragment expected for tabs[i], so both arrays must
        // keep the same length and order. For example, navigation_message must bring up a fragment
        // whose class starts with com.ralrofen.message.
        String[] pages = {"com.ralrofen.moment.", "com.ralrofen.message.", "com.ralrofen.contact.", "com.ralrofen.user.", "com.ralrofen.discover."};
        for (int i = 0; i < tabs.length; i++) {
            AppA.tap(main.findViewById(tabs[i]));
            // Copied into a local because the lambda can only capture an effectively final
            // variable, and i changes.
            String page = pages[i];
            // Requiring the fragment to be resumed and shown keeps fragments from earlier tabs,
            // still held by the manager, from satisfying the check.
            AppA.waitFor(() -> ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f.isResumed() && f.getView() != null && f.getView().isShown() && f.getClass().getName().startsWith(page)));
        }
    }

    @Test
    public void forgotPassword() throws Exception {
        AppA.signUp("dan@example.org", "secret12");
        // The account has to exist first. The email is passed under the "key_email_input" extra,
        // so the screen starts filled in.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)
                .putExtra("key_email_input", "dan@example.org");
        Activity a = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        tap(a, R.id.btn_continue);
        AppA.waitFor(a::isFinishing);
        // The activity finishing is taken as the request having gone through. The code is then
        // looked up by its message description.
        assertNotNull(AppA.lastCode("password reset code for dan@example.org"));
    }

    @Test
    public void reactivateDisabledAccount() throws Exception {
        AppA.signUp("eve@example.org", "secret12");
        // Disabling the account makes the login below bring up the reactivation dialog instead of
        // signing in.
        AppA.disable("eve@example.org", "secret12");
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_email, "eve@example.org");
        type(a, R.id.et_password, "secret12");
        tap(a, R.id.btn_continue);
        // The instanceof check keeps any other kind of dialog from matching. isShowing waits until
        // the dialog is actually visible.
        AppA.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog reactivate = ShadowDialog.getLatestDialog();
        // The button is found by its label from the string resources, so a changed label still
        // matches.
        AppA.tapText(reactivate.getWindow().getDecorView(), a.getString(R.string.label_restore_reactive));
        AppA.waitFor(() -> UserManager.Companion.getInstance().isLogin());
    }

    @Test
    public void verifyPhoneAfterSignUp() throws Exception {
        AppA.signedIn("fay@example.org");
        Activity a = Robolectric.buildActivity(RegisterVerifyPhoneActivity.class).setup().get();
        AppA.verifyPhone(a, "5550100");
        AppA.waitFor(a::isFinishing);
        // A value of 0 means verification is no longer required. The completion screen is started
        // next and must render.
        assertEquals(0, UserManager.Companion.getInstance().getUser().getNeedVerifyPhone());
        Intent started = AppA.started();
        assertEquals(CompleteInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(AppA.launch(started).getWindow().getDecorView().isShown());
    }

    /** A phone set to the UK: the verify-phone page starts from the UK's code, and verifying with it works. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void verifyPhoneFromMyCountry() throws Exception {
        AppA.signedIn("flo@example.org");
        Activity a = Robolectric.buildActivity(RegisterVerifyPhoneActivity.class).setup().get();
        // The en-rGB qualifier sets the locale, so the code field shows "+ 44" with a space. The
        // national number is then entered without a leading zero.
        assertEquals("+ 44", ((TextView) a.findViewById(R.id.tvCode)).getText().toString());
        AppA.verifyPhone(a, "7700900123");
        AppA.waitFor(a::isFinishing);
        assertEquals(0, UserManager.Companion.getInstance().getUser().getNeedVerifyPhone());
    }

    @Test
    public void acceptGuidelines() throws Exception {
        AppA.signedIn("gus@example.org");
        Activity a = Robolectric.buildActivity(GuideLineActivity.class).setup().get();
        // All four guideline icons are tapped before the agree button. After that, agreeGuidelines
        // must read 1.
        for (int id : new int[] {R.id.ivNoOnlineOnly, R.id.ivDontBeAbusive, R.id.ivNoScammers, R.id.ivNoLow}) tap(a, id);
        tap(a, R.id.tvIAgree);
        AppA.waitFor(a::isFinishing);
        assertEquals(1, UserManager.Companion.getInstance().getUser().getAgreeGuidelines());
    }
}
