/*
 * Drives the app's payment screens from the launcher and checks both what the screens show and
 * what the server holds. openApp is the shared entry point. It sets up the dispatcher activity,
 * then follows each activity the app starts, and takes the email log-in path only when UserManager
 * has no signed-in user. Each test signs up its own email address, so its member stays apart from
 * the other tests' members. The server checks go through ApiService with the local user's id, so a
 * flag that is only set locally can't make a test pass.
 */
package com.ralrofen.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppA.next;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pellevex.positivesingles.activity.DispatcherActivity;
import com.ralrofen.common.dialog.RateTheProductDialog;
import com.ralrofen.common.dialog.UpgradeFailedTipDialog;
import com.ralrofen.common.manager.UserManager;
import com.ralrofen.common.net.ApiService;
import com.ralrofen.main.activity.MainActivity;
import com.ralrofen.payment.activity.BuyCoinsActivity;
import com.ralrofen.payment.activity.MMPaymentActivity;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.servera.ServerState;
import testing.AppA;

/** Premium plans, coins and rating the app, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends AppA.JobTest {

    /** From the launcher to the main screen: the welcome page's email log-in, or straight on when signed in. */
    private static Activity openApp(String email) throws Exception {
        // setup() takes the dispatcher through its lifecycle up to resumed, and the activity that
        // next() gives after it is used as the welcome page.
        Robolectric.buildActivity(DispatcherActivity.class).setup();
        Activity splash = next();
        // A saved session skips the welcome and log-in pages, so the next activity is already the
        // main screen; without one, the two log-in pages come first.
        if (!UserManager.Companion.getInstance().isLogin()) {
            AppA.tap(splash, com.ralrofen.sign.R.id.login);
            Activity login = next();
            AppA.type(login, com.ralrofen.sign.R.id.et_email, email);
            // This is the password every test here signs up with, so the log-in can go through to
            // the main screen.
            AppA.type(login, com.ralrofen.sign.R.id.et_password, "secret12");
            AppA.tap(login, com.ralrofen.sign.R.id.btn_continue);
        }
        Activity main = next();
        // Fails here, with the wrong class shown, if any other page came up between log-in and the
        // main screen.
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The Me tab of the main screen. */
    private static void meTab(Activity main) throws InterruptedException {
        AppA.tap(main, com.ralrofen.main.R.id.navigation_profile);
    }

    @Test
    public void upgradeFromTheMeTabShowsThePlansAndAFailedBuyLeavesTheMemberUnpaid() throws Exception {
        AppA.signUp("una@pay.example", "secret12");
        Activity main = openApp("una@pay.example");
        meTab(main);
        AppA.tap(main, com.ralrofen.user.R.id.tvMyPremium);
        Activity privileges = next();
        AppA.tap(privileges, com.ralrofen.user.R.id.bt_upgrade);
        Activity plans = next();
        assertEquals(MMPaymentActivity.class, plans.getClass());
        RecyclerView list = plans.findViewById(R.id.rvPayment);
        // Waits until the plan list is shown with exactly four rows, so the price check below
        // never reads a list that is only half filled.
        AppA.waitFor(() -> list.isShown() && list.getChildCount() == 4);
        String shown = AppA.visibleText(list);
        // Each price must appear somewhere in the list's visible text, and that whole text is the
        // failure message, so a failure shows what was on screen.
        for (String price : new String[] {"US $119.99", "US $89.99", "US $59.99", "US $29.99"}) assertTrue(shown, shown.contains(price));

        AppA.tap(list.getChildAt(2)); // 3 months: this page buys on a tap
        // The failed-upgrade tip dialog showing means the buy ended without success, and the local
        // user's gold flag must still be false.
        AppA.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeFailedTipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserManager.Companion.getInstance().getUser().isGold());

        // Even a purchase Play reports (here made by the test) counts only once the server verifies it; the stand-in never does
        Purchase bought = new Purchase("{\"orderId\": \"GPA.1\", \"packageName\": \"" + plans.getPackageName() + "\", \"productId\": \"premium_3_months\","
                + " \"purchaseTime\": 1, \"purchaseState\": 0, \"purchaseToken\": \"token-1\", \"acknowledged\": false}", "");
        ((PurchasesUpdatedListener) plans).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(bought));
        // Waiting for this toast means the verification call has come back, so the two gold checks
        // below run after it and not before.
        AppA.waitFor(() -> ShadowToast.getLatestToast() != null && AppA.visibleText(ShadowToast.getLatestToast().getView()).contains("The purchase could not be verified."));
        assertFalse(UserManager.Companion.getInstance().getUser().isGold());
        String me = UserManager.Companion.getInstance().getUser().getUserId();
        // Reads the member's profile from the server as well, so the purchase is also shown not to
        // have been recorded there.
        assertFalse(ApiService.INSTANCE.getApi().getProfileInfo(me, 0, "").blockingFirst().getData().isGold());
    }

    @Test
    public void coinsPageShowsThePacksAndWhatTheCoinsWentOn() throws Exception {
        AppA.signUp("cal@pay.example", "secret12");
        String dee = signUpElsewhere("dee@pay.example", "dee");
        // Five coins are given and two are spent below, so the coins page must show 5 - 2 = 3.
        ServerState.giveCoins(server, "cal@pay.example", 5);
        // Cal spent 2 coins on Dee's profile on another device
        String cal = AppA.post(null, "v1/access_token").get("access_token").getAsString();
        AppA.post(cal, "v1/signin", "email", "cal@pay.example", "password", "secret12");
        // The profId is Dee's userId from signUpElsewhere, which is why Dee's name appears in the
        // spent record later.
        AppA.post(cal, "v1/coins/deduct/coins", "profId", dee, "type", "2", "coins", "2");

        Activity main = openApp("cal@pay.example");
        meTab(main);
        AppA.tap(main, com.ralrofen.user.R.id.lnlCoins);
        Activity coins = next();
        // contentEquals compares the TextView's CharSequence with "3" directly; the wait covers
        // the balance loading after the page opens.
        AppA.waitFor(() -> "3".contentEquals(((TextView) coins.findViewById(com.ralrofen.user.R.id.tvCoinsCount)).getText()));

        AppA.tap(coins, com.ralrofen.user.R.id.tvBuyCoins);
        Activity shop = next();
        assertEquals(BuyCoinsActivity.class, shop.getClass());
        RecyclerView packs = shop.findViewById(R.id.rvPayment);
        AppA.waitFor(() -> packs.isShown() && packs.getChildCount() == 3);
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < 3; i++) counts.append(((TextView) packs.getChildAt(i).findViewById(R.id.tvCoinCount)).getText()).append(' ');
        // Each pack row's coin count is read in list order, with a space after each, so the three
        // rows give "1 8 4 ".
        assertEquals("1 8 4 ", counts.toString());
        // Closes the shop, so the next tap acts on the coins page again.
        shop.finish();

        AppA.tap(coins, com.ralrofen.user.R.id.tvSpentRecord);
        Activity record = next();
        View rows = record.findViewById(com.ralrofen.user.R.id.container);
        // Dee's name appearing means the record rows have loaded; the whole text is then checked
        // for the wording and the -2 amount.
        AppA.waitFor(() -> AppA.visibleText(rows).contains("dee"));
        String spent = AppA.visibleText(rows);
        assertTrue(spent, spent.contains("Spent 2 coins to view") && spent.contains("-2 Coins"));
    }

    @Test
    public void rateTheProductDialogSendsItsFeedback() throws Exception {
        AppA.signUp("eli@pay.example", "secret12");
        // the app asks for feedback once it has been opened ten times
        for (int open = 1; open <= 11 && !(ShadowDialog.getLatestDialog() instanceof RateTheProductDialog); open++) openApp("eli@pay.example");
        AppA.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RateTheProductDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        AppA.tap(ask.findViewById(com.ralrofen.common.R.id.bu_ok));
        Activity form = next();
        ((EditText) form.findViewById(com.ralrofen.common.R.id.your_option)).setText("Easy to use");
        ((EditText) form.findViewById(com.ralrofen.common.R.id.advantages)).setText("Kind members");
        AppA.tap(form.findViewById(com.ralrofen.common.R.id.bu_submit));
        // Waits for the form to finish after submit, which is the point at which its feedback is
        // expected to have reached the server.
        AppA.waitFor(form::isFinishing);
        List<Map<String, Object>> sent = ServerState.feedback(server);
        // get(0) expects this test's submission to be the first feedback row; it must carry the
        // member's email, the fixed subject and the typed text.
        assertEquals("eli@pay.example", sent.get(0).get("email"));
        assertEquals("Suggestions for the app", sent.get(0).get("subject"));
        assertTrue(String.valueOf(sent.get(0).get("content")), String.valueOf(sent.get(0).get("content")).contains("Easy to use"));
    }

    /** A member signed up on another device; returns its id. */
    private static String signUpElsewhere(String email, String username) throws IOException {
        // A fresh access token acts as another device, and the signup under it returns the new
        // member's userId for use as a profId.
        String token = AppA.post(null, "v1/access_token").get("access_token").getAsString();
        return AppA.post(token, "v1/signup", "user[email]", email, "user[password]", "secret12", "user[gender]", "2", "user[username]", username)
                .get("userId").getAsString();
    }
}
