/*
 * Drives each paid page from a freshly started server: upgrade plans, a purchase the server
 * refuses, a half-price offer, boost packs, a coin discount and purchase history. Most tests build
 * a new member and reach the Me tab through mePage, then open the page and wait for its first
 * price text to become non-empty before asserting, because prices arrive only after the catalog
 * answers. buyEndsUnpaid is the shared ending, checking that a buy neither closes the page nor
 * makes the cached user golden. PaidStore and the operator offers file change shared state, so
 * each is switched back in a finally block.
 */
package com.norrovel.dating.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.billingclient.api.PaidStore;
import com.norrovel.dating.StandIn;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.payment.activity.BuyBoostActivity;
import com.norrovel.dating.payment.activity.HalfPricePaymentActivity;
import com.norrovel.dating.payment.activity.PaymentActivity;
import com.norrovel.dating.payment.activity.PaymentWithCoinsActivity;
import com.norrovel.dating.payment.activity.PurchaseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Upgrading, half price, boosts, the coin discount and the purchase history, from the main page
 * against the REST stand-in; the store's catalog comes from it and its checkout takes no payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** A new member on the main page's Me tab (shown once the store's status has answered); more: further sign-up fields. */
    private static Activity mePage(String email, String... more) throws Exception {
        StandIn.newMember(email, more);
        return StandIn.mePage();
    }

    /** The Upgrade page, opened from a new member's Me banner, once it shows the store's plans. */
    private static PaymentActivity upgradePage(String email) throws Exception {
        StandIn.tap(mePage(email).findViewById(com.norrovel.dating.basic.R.id.tvBannerUpgrade));
        PaymentActivity page = StandIn.next();
        // tvMoPrice1 stays empty until the plans load, so waiting on it keeps the price assertions
        // from reading blanks.
        StandIn.await(() -> text(page, R.id.tvMoPrice1).length() > 0);
        return page;
    }

    /** Taps a buy button: the store takes no payment, so the page stays and the member stays standard. */
    private static void buyEndsUnpaid(Activity page, int button) throws InterruptedException {
        StandIn.tap(page.findViewById(button));
        // Lets the click's queued work run, so the page and user checks see its outcome rather
        // than the state before it.
        StandIn.idle();
        assertFalse(page.isFinishing());
        assertFalse(App.getUser_2().isGolden());
    }

    /**
     * Throws if the id is missing from the page or is not a TextView, which fails the test at that
     * lookup.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void upgradeFromMeShowsThePlansAndABuyEndsUnpaid() throws Exception {
        PaymentActivity page = upgradePage("ula@pay.test");
        assertEquals("USD$89.99", text(page, R.id.tvMoPrice6));
        assertEquals("USD$59.99", text(page, R.id.tvMoPrice3));
        assertEquals("USD$29.99", text(page, R.id.tvMoPrice1));
        // The six-month average follows from the six-month price: 89.99 / 6 = 14.998, shown
        // rounded as $15.00/mo.
        assertEquals("$15.00/mo", text(page, R.id.tvPriceSixMonthAvg));

        StandIn.tap(page.findViewById(R.id.lnlItem6));
        assertTrue(page.findViewById(R.id.lnlItem6).isSelected());
        buyEndsUnpaid(page, R.id.tvContinue);
    }

    @Test
    public void aPurchaseTheServerCannotVerifyLeavesTheMemberStandard() throws Exception {
        PaymentActivity page = upgradePage("val@pay.test");
        // While the store is open, the purchase goes through in the store, so the refusal can come
        // only from the server; finally closes it even if the await times out.
        PaidStore.open();
        try {
            StandIn.tap(page.findViewById(R.id.tvContinue));
            StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            PaidStore.close();
        }

        // the three-month plan, bought and acknowledged in the store, is refused by the server
        assertEquals("The purchase could not be verified", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getUser_2().isGolden());
        // The profile is fetched from the server rather than read from App's cached user, so it
        // checks that the server also still treats the member as a guest.
        assertEquals("1", RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getStatus().getIsGuest());
    }

    @Test
    public void halfPriceOfferForANewMember() throws Exception {
        // The offer exists only while offers.json is present; writing null in the finally removes
        // it so later tests see no half-price offer.
        StandIn.operatorFile("offers.json", "{\"half_price_hours\": 48}");
        try {
            Activity me = mePage("hal@pay.test");
            StandIn.tap(me.findViewById(com.norrovel.dating.basic.R.id.tvHalfPriceUpgrade));
            HalfPricePaymentActivity page = StandIn.next();
            StandIn.await(() -> text(page, R.id.tvFirst).length() > 0);
            // The offer price is half the normal one: 29.99 / 2 = 14.995, shown as 14.99.
            assertEquals("USD$14.99 for the first month", text(page, R.id.tvFirst));
            assertEquals("Normally USD$29.99", text(page, R.id.tvNormally));

            buyEndsUnpaid(page, R.id.tvHalfPriceUpgrade);
        } finally {
            StandIn.operatorFile("offers.json", null);
        }
    }

    @Test
    public void boostPacksAreOfferedAndABuyEndsUnpaid() throws Exception {
        StandIn.newMember("bo@pay.test");
        Activity main = StandIn.launch();
        // nothing on the pages reached here offers boosts (the browse banner's boost page is off): the app's own helper opens it
        IntentUtils.toBuyBoost(main, "Browse_banner_Boost");
        BuyBoostActivity page = StandIn.next();
        StandIn.await(() -> text(page, R.id.tvPay).length() > 0);
        assertEquals("Boost me for USD$14.99", text(page, R.id.tvPay));
        assertEquals("$2.50 each", text(page, R.id.tvTenTimePrice));
        assertEquals("Save 37%", text(page, R.id.tvTenTimeSave));

        StandIn.tap(page.findViewById(R.id.lnlTenTime));
        // Selecting the ten-pack switches the pay button's amount from the single boost's 14.99 to
        // 24.99, which matches the "$2.50 each" line (24.99 / 10 ≈ 2.50).
        assertEquals("Boost me for USD$24.99", text(page, R.id.tvPay));
        buyEndsUnpaid(page, R.id.tvPay);
        // The unpaid buy must also leave the cached profile's boost count at zero.
        assertEquals(0, App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts());
    }

    @Test
    public void coinsTakeDollarsOffTheFirstMonth() throws Exception {
        // The extra pair gives the new member 150 coins at sign-up, which is what unlocks the
        // discount page.
        Activity me = mePage("cy@pay.test", "coins", "150");
        StandIn.tap(StandIn.awaitShown(me, com.norrovel.dating.basic.R.id.ll_buy_coins));
        Activity coins = StandIn.next();
        StandIn.tap(StandIn.awaitShown(coins, com.norrovel.dating.basic.R.id.tvUnLock));
        // Waits for the animation started by the tvUnLock tap before tapping cl_unlock_top, the
        // view reached after it.
        StandIn.waitForAnimations(coins);
        StandIn.tap(StandIn.awaitShown(coins, com.norrovel.dating.basic.R.id.cl_unlock_top));
        PaymentWithCoinsActivity page = StandIn.next();
        StandIn.await(() -> text(page, R.id.tvCurrentPrice).length() > 0);
        assertEquals("$27.99", text(page, R.id.tvCurrentPrice));
        // The current price is the standard first month less the deduction: 29.99 - 2.0 = 27.99.
        assertEquals("-$2.0", text(page, R.id.tvCurrentDeductPrice));

        buyEndsUnpaid(page, R.id.tvContinue);
    }

    @Test
    public void purchaseHistoryFromSettings() throws Exception {
        Activity me = mePage("pam@pay.test");
        StandIn.tap(me.findViewById(com.norrovel.dating.basic.R.id.iv_setting));
        Activity settings = StandIn.next();
        StandIn.idle();
        StandIn.tap(settings.findViewById(com.norrovel.dating.basic.R.id.btvPurchases));
        PurchaseListActivity page = StandIn.next();
        // The row holding tvAppName exists only once the list has loaded, so the wait is on the
        // view appearing, not on its text.
        StandIn.await(() -> page.findViewById(R.id.tvAppName) != null);
        assertEquals("Dating Premium", text(page, R.id.tvAppName));
        assertTrue(page.findViewById(R.id.payment_detail_faq).isShown());
    }
}
