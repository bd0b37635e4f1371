package com.norrovel.dating.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.sign.activity.ForgotPasswordActivity;
import com.norrovel.dating.sign.activity.LoginActivity;
import com.norrovel.dating.sign.activity.SignRegisterActivity;
import com.norrovel.dating.sign.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Welcome, log in, Facebook log-in and forgotten password, from app B's screens against its REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void welcomeRegisterNeedsTheAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnRegister).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.tips_agreement_is_requested), ShadowToast.getTextOfLatestToast());

        ((CheckBox) splash.findViewById(R.id.cbAgreement)).setChecked(true);
        splash.findViewById(R.id.btnRegister).performClick();
        assertEquals(SignRegisterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookButtonOpensFacebookLogIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnLoginWithFacebook).performClick();
        assertEquals(FbOauthActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsShown() throws Exception {
        StandIn.account("ann@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret2");
        login.findViewById(R.id.bt_login).performClick();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        StandIn.account("bea@example.com", "secret1");
        ForgotPasswordActivity page = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_email)).setText("bea@example.com");
        page.findViewById(R.id.bt_send).performClick();
        StandIn.await(page::isFinishing);
        assertEquals(page.getString(R.string.tips_reset_password_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordOfUnknownEmailSaysSo() throws Exception {
        ForgotPasswordActivity page = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_email)).setText("nobody@example.com");
        page.findViewById(R.id.bt_send).performClick();
        TextView error = page.findViewById(R.id.tv_error);
        StandIn.await(() -> error.getText().length() > 0);
        assertEquals("No account uses this email", error.getText().toString());
        assertTrue(!page.isFinishing());
    }
}
