/*
 * Drives a Google Play purchase screen whose SKU ids, display beans and views come from
 * subclasses. During setup it reads the launch extras, connects a BillingClient and queries the
 * ids first as subscriptions, then as in-app products, passing each match to onAddSku and then
 * calling initPayView. It then replays purchases the user already owns, and new purchases arrive
 * through onPurchasesUpdated; both go through handlePurchase, which acknowledges unacknowledged
 * subscriptions before verifyDeveloperPayload checks ownership and reports the purchase to the
 * server. A server success marks the local user golden, logs analytics, and either consumes an
 * in-app purchase or closes the screen for a subscription, while failures set isPayedFailure. The
 * fields suks, skuDetails, isSub and buyIndex are shared between these callbacks and the
 * subclasses.
 */
package com.norrovel.dating.payment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.am.utility.utils.NetworkUtil;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.SuspendToGoldServiceEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.AndroidBottomSoftBar;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.bean.PayExtraData;
import com.norrovel.dating.payment.bean.SkuShowTextBean;
import com.norrovel.dating.payment.google.Inventory;
import com.norrovel.dating.payment.http.HttpApiClient;
import com.norrovel.dating.payment.model.GooglePlayResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Subclasses supply the ids, the SKU-to-bean conversion, the pay view and the loading or error
 * view, and billing results reach this class through the PurchasesUpdatedListener it implements.
 */
public abstract class BasePaymentActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, ActivityIntentConfig, PurchasesUpdatedListener {

    /**
     * These are the same strings as BillingClient.SkuType.INAPP and BillingClient.SkuType.SUBS.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Display beans that subclasses fill and that initPayView receives; the base class never adds
     * to this list. handlePurchase, verifyDeveloperPayload and buySuccess look up a purchase's SKU
     * here to get its subscription flag and price, and toBuyGooglepay indexes it by the tapped
     * position.
     */
    protected List<SkuShowTextBean> suks = new ArrayList<>();

    protected CustomProgressDialog mLoadingDialog = null;
    static final int RC_REQUEST = 1001;
    /**
     * Position of the chosen plan, read by buyError and buySuccess to pick an analytics plan
     * label; this class never assigns it, so its value comes from subclasses.
     */
    public int buyIndex = 0;
    /**
     * Set true on every rejected verification, server failure or failed consume, and reset to
     * false after a server success or a successful consume.
     */
    public boolean isPayedFailure = false;
    public String TAG = "PaymentActivityTaurus";
    boolean iap_is_ok = false;
    public Inventory mInventory;
    private List<String> mSku = new ArrayList<String>();
    protected String mUpgradeSource;
    protected boolean isFromMessage;
    protected boolean hasHalfPrice = true;
    protected String bannerIndex;
    protected boolean hasPromoCode = false;
    /**
     * Holds a newline-separated copy of the payment log messages alongside Logcat; this class only
     * ever appends to it.
     */
    protected StringBuilder logsStringBuffer = new StringBuilder();
    /**
     * Set by verifyDeveloperPayload from the matching suks entry and read later by the server
     * callbacks; when no entry matches, the value left by the previous purchase is kept.
     */
    private boolean isSub = false;
    protected String userAvatar;
    protected String userGender;
    /**
     * Play SkuDetails in getSkus() order, with subscription matches first and in-app matches after
     * them; the list is cleared only at the start of the subscription query.
     */
    protected List<SkuDetails> skuDetails = new ArrayList<>();
    protected BillingClient billingClient;
    String baseDetailStr = ViewUtils.getString(R.string.paymenm_item_detail);
    protected String baseSave = ViewUtils.getString(R.string.paymenm_item_save);
    protected int[] moth = {1, 3, 6, 12};
    protected int[] boostTimes = {1, 5, 10};
    protected float minPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // startRecordStayTime is an empty hook in this class, paired with endRecordStayTime in
        // onStop.
        startRecordStayTime();
    }

    @Override
    protected void initUI() {
        // The dialog must exist before billing starts, because verifyDeveloperPayload and the
        // server and consume callbacks show and dismiss it.
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(this);
        mLoadingDialog.setCancelable(true);
        // When an extra is absent, the boolean flags default to false and the strings are null;
        // recordOpenForm skips its keyed event when the source is empty.
        mUpgradeSource = getIntent().getStringExtra("masonPayItFrom");
        hasHalfPrice = getIntent().getBooleanExtra("PAYMENT_HAS_HALF_PRICE", false);
        bannerIndex = getIntent().getStringExtra("PAYMENT_BANNER_INDEX");
        hasPromoCode = getIntent().getBooleanExtra("PAYMENT_HAS_PROMO_CODE", false);
        isFromMessage = getIntent().getBooleanExtra("PAYMENT_IS_FROM_MESSAGE", false);
        userAvatar = getIntent().getStringExtra("PAYMENT_INTENT_AVATAR");
        userGender = getIntent().getStringExtra("PAYMENT_INTENT_GENDER");
        recordOpenForm();
        Log.i(TAG, "Start the payment process");
        logsStringBuffer.append("Start the payment process\n");
        // The ids are copied before billing starts. initBasePay runs last because its callbacks
        // call getSkus again and can reach onAddSku and initPayView, which rely on the extras read
        // above.
        String[] skus = getSkus();
        mSku.addAll(Arrays.asList(skus));
        initBasePay();

        AndroidBottomSoftBar.assistActivity(findViewById(android.R.id.content), this);
    }

    /**
     * The keyed analytics event is sent only when a source was passed, and its key depends on the
     * half-price flag; the AppsFlyer event is sent in every case, with no values.
     */
    protected void recordOpenForm() {
        if (!TextUtils.isEmpty(mUpgradeSource)) {
            Map<String, String> eventValues = new HashMap<>();
            if (hasHalfPrice) {
                eventValues.put("Key_Page_Open_NEW_HALF_From", mUpgradeSource);
            } else {
                eventValues.put("Key_Page_Open_From", mUpgradeSource);
            }
            AnalyticsHelper.logEvent("Upgrade_Page_Open", eventValues);
        }
        AppsFlyerLib.getInstance().trackEvent(mContext, "Upgrade_Page_Open", null);
    }

    /**
     * 初始化支付配置
     */
    private void initBasePay() {
        // Each call builds a new BillingClient and replaces the field. The retry listeners below
        // call this method again, so every retry starts over with the loading view shown.
        getProgressCombineView().showLoading();
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup result goes on to the SKU query; any other code shows the
                // retryable error state.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                } else {
                    getProgressCombineView().showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initBasePay();
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect at any point after setup switches the screen to the error state;
                // reconnecting only happens when the user taps retry.
                getProgressCombineView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initBasePay();
                    }
                });
            }
        });
    }

    /**
     * The same id list is queried twice: first as subscriptions and then, from inside the first
     * callback, as in-app products, so the second query always starts after the first one has
     * returned.
     */
    private void querySkuDetails() {
        List<String> skusList = Arrays.asList(getSkus());
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();

        builder.setSkusList(skusList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(builder.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A null list is treated as empty; the response code itself is not
                        // checked.
                        if (skuDetailsList == null) {
                            skuDetailsList = new ArrayList<>();
                        }
                        // Clearing here keeps a retried setup from appending a second copy of the
                        // details.
                        skuDetails.clear();
                        Log.d("SkuDetails", skuDetailsList.toString());
                        // Matches keep getSkus() order, not Play's return order, and ids without
                        // details are skipped. For example, ids [a, b, c] with details only for a
                        // and c give skuDetails [a, c], so c is passed to onAddSku with index 1.
                        for (int i = 0; i < skusList.size(); i++) {
                            for (int j = 0; j < skuDetailsList.size(); j++) {
                                if (skusList.get(i).equals(skuDetailsList.get(j).getSku())) {
                                    skuDetails.add(skuDetailsList.get(j));
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < skuDetails.size(); i++) {
                            onAddSku(skuDetails.get(i), i);
                        }
                        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                        builder.setSkusList(skusList).setType(BillingClient.SkuType.INAPP);
                        billingClient.querySkuDetailsAsync(builder.build(),
                                new SkuDetailsResponseListener() {

                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        if (skuDetailsList == null) {
                                            skuDetailsList = new ArrayList<>();
                                        }
                                        // In-app matches are appended after the subscription
                                        // matches, so an id that Play returns under both types
                                        // appears twice.
                                        for (int i = 0; i < skusList.size(); i++) {
                                            for (int j = 0; j < skuDetailsList.size(); j++) {
                                                if (skusList.get(i).equals(skuDetailsList.get(j).getSku())) {
                                                    skuDetails.add(skuDetailsList.get(j));
                                                    break;
                                                }
                                            }
                                        }
                                        // Loops over the whole list again, so subclasses receive
                                        // every subscription entry a second time with the same
                                        // index, followed by the in-app entries.
                                        for (int i = 0; i < skuDetails.size(); i++) {
                                            onAddSku(skuDetails.get(i), i);
                                        }
                                        // The pay view is built and owned purchases are replayed
                                        // only when at least one id matched under either type; if
                                        // none matched, a retryable network error is shown.
                                        if (!skuDetails.isEmpty()) {
                                            initPayView(suks);
                                            queryHistoryOrder();
                                        } else {
                                            getProgressCombineView().showNetworkError(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    initBasePay();
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Uses the synchronous cached purchase lookup. If the subscription lookup returns nothing
     * usable, the method returns before the in-app lookup runs.
     */
    protected void queryHistoryOrder() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult == null || purchasesResult.getPurchasesList() == null) {
            return;
        }
        List<Purchase> purchases = new ArrayList<>(purchasesResult.getPurchasesList());
        purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null) {
            purchases.addAll(purchasesResult.getPurchasesList());
        }
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            // Purchases with an empty SKU, or a SKU containing "boosts", are skipped here, so this
            // replay neither verifies nor consumes them.
            if (TextUtils.isEmpty(purchase.getSku()) || purchase.getSku().contains("boosts")) {
                continue;
            }
            handlePurchase(purchase);
        }
    }

    /**
     * Only purchases in the PURCHASED state go on; pending ones are skipped here.
     */
    protected void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            boolean isSub = false;
            // The subscription flag comes from the matching suks entry, and a SKU with no entry
            // counts as in-app. This local variable shadows the isSub field.
            for (int i = 0; i < suks.size(); i++) {
                if (suks.get(i).getSku().equals(purchase.getSku())) {
                    isSub = suks.get(i).isSub();
                    break;
                }
            }
            if (isSub) {
                // Acknowledge the purchase if it hasn't already been acknowledged.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // Verification of an unacknowledged subscription waits for an OK
                    // acknowledgement; if the acknowledgement fails, the purchase stays unverified
                    // until a later replay sees it.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                verifyDeveloperPayload(purchase);
                            }
                        }
                    });
                } else {
                    verifyDeveloperPayload(purchase);
                }
            } else {
                // In-app purchases are not acknowledged here; consumePurchase completes them after
                // the server accepts them.
                verifyDeveloperPayload(purchase);
            }
        }
    }

    /**
     * Checks that the purchase belongs to the signed-in user and then reports it to the server.
     * Every early return sets isPayedFailure except the closed-screen return and the
     * golden-subscriber return.
     */
    protected void verifyDeveloperPayload(Purchase purchase) {
        Log.i(TAG, "Prepare to request the server, initiate payment, and pay the item ID as：" + purchase.getSku());
        logsStringBuffer.append("Prepare to request the server, initiate payment, and pay the item ID as：" + purchase.getSku() + "\n");
        if (isFinished() || isFinishing()) {
            Log.i(TAG, "The interface is closed and the request server fails to pay.");
            logsStringBuffer.append("The interface is closed and the request server fails to pay.\n");
            return;
        }
        boolean isGold = App.getUser_2().isGolden();
        if (mLoadingDialog != null && !mLoadingDialog.isShowing())
            mLoadingDialog.show();

        // Updates the shared isSub field, which the server callbacks below read when they fire.
        for (int i = 0; i < suks.size(); i++) {
            if (suks.get(i).getSku().equals(purchase.getSku())) {
                isSub = suks.get(i).isSub();
                break;
            }
        }

        // A user already marked golden who buys a subscription whose SKU does not contain "coin"
        // (case-insensitive) is not reported again.
        if (isGold && isSub && !TextUtils.isEmpty(purchase.getSku()) && !purchase.getSku().toLowerCase().contains("coin"))
            return;

        // A purchase without a developer payload is matched through its account identifiers
        // against the user id that toBuyGooglepay passes to the billing flow. A purchase with a
        // payload is parsed as PayExtraData JSON and compared by user id, or by real username when
        // the payload has no user id.
        String developerPayLoad = purchase.getDeveloperPayload();
        if (TextUtils.isEmpty(developerPayLoad)) {
            AccountIdentifiers account = purchase.getAccountIdentifiers();
            if (account == null) {
                dismissDialog();
                ToastUtils.textToast(BasePaymentActivity.this, R.string.payment_fail_2_pay);
                Log.i(TAG, "Cancel the request server payment process, the order customization information is empty");
                logsStringBuffer.append("Cancel the request server payment process, the order customization information is empty\n");
                isPayedFailure = true;
                return;
            }
            // A purchase made while a different app user was signed in on the same Play account
            // stops here and leaves a failure toast-free dismissal.
            if (!(App.getUser_2().getUsr_id()).equals(account.getObfuscatedAccountId())) {
                dismissDialog();
                Log.i(TAG, "Cancel the request server payment process, requesting the server user does not match the purchased product user, the current user is：" + App.getUser_2().getUsername() + ",Purchased product users are：" + account.getObfuscatedAccountId());
                logsStringBuffer.append("Cancel the request server payment process, requesting the server user does not match the purchased product user, the current user is：" + App.getUser_2().getUsername() + ",Purchased product users are：" + account.getObfuscatedAccountId() + "\n");
                isPayedFailure = true;
                return;
            }
        } else {
            PayExtraData data = JSON.parseObject(developerPayLoad, PayExtraData.class);
            if (TextUtils.isEmpty(data.getUsr_id())) {
                // Payloads without a user id fall back to comparing the real username.
                if (!(data.getUsername()).equals(App.getUser_2().getRealUsername())) {
                    dismissDialog();
                    Log.i(TAG, "Cancel the request server payment process, requesting the server user does not match the purchased product user, the current user is：" + App.getUser_2().getUsername() + ",Purchased product users are：" + data.getUsername());
                    logsStringBuffer.append("Cancel the request server payment process, requesting the server user does not match the purchased product user, the current user is：" + App.getUser_2().getUsername() + ",Purchased product users are：" + data.getUsername() + "\n");
                    isPayedFailure = true;
                    return;
                }
            } else {
                if (!(App.getUser_2().getUsr_id()).equals(data.getUsr_id())) {
                    dismissDialog();
                    Log.i(TAG, "Cancel the request server payment process, requesting the server user does not match the purchased product user, the current user is：" + App.getUser_2().getUsername() + ",Purchased product users are：" + data.getRealUsername());
                    logsStringBuffer.append("Cancel the request server payment process, requesting the server user does not match the purchased product user, the current user is：" + App.getUser_2().getUsername() + ",Purchased product users are：" + data.getRealUsername() + "\n");
                    isPayedFailure = true;
                    return;
                }
            }
        }
        Log.i(TAG, "Initiating a request server");
        logsStringBuffer.append("Initiating a request server\n");
        // The request sends the purchase, the entry source and the subscription flag, with an
        // empty string as the second argument.
        HttpApiClient.googlePlaystore(purchase, "", mUpgradeSource, isSub).enqueue(new CustomCallBack<GooglePlayResult>() {
            @Override
            public void onSuccess(Call<GooglePlayResult> call, GooglePlayResult baseResponse) {
                buySuccess(purchase, isSub);
            }

            @Override
            public void onFinish(Call<GooglePlayResult> call) {
                super.onFinish(call);
            }

            @Override
            public void onFailure(Call<GooglePlayResult> call, Throwable t) {
                super.onFailure(call, t);
                mLoadingDialog.dismiss();
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    Log.i("ErrorMsg", "Server request failed, mobile network is not turned on");
                    logsStringBuffer.append("Server request failed, mobile network is not turned on\n");
                    ToastUtils.textToastOnce(R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(R.string.network_offline_msg);
                    Log.i("ErrorMsg", "Server request failed, server internal error");
                    logsStringBuffer.append("Server request failed, server internal error\n");
                }
                // Both transport-failure branches record a failure and call buyError. The purchase
                // is left unconsumed, so queryHistoryOrder can pick it up on a later open.
                isPayedFailure = true;
                buyError();
            }

            @Override
            public void onError(BaseBean baseResponse) {
                mLoadingDialog.dismiss();
                Log.i("ErrorMsg", "Server request failed, error code：" + baseResponse.getErrcode() + ",Error message：" + baseResponse.getErrmsg());
                logsStringBuffer.append("Server request failed, error code：" + baseResponse.getErrcode() + ",Error message：" + baseResponse.getErrmsg() + "\n");
                // Codes are compared after trimming. 903 consumes an in-app purchase without
                // updating the user. 907 runs buyErrorResult_907 and then either consumes an
                // in-app purchase or closes the screen for a subscription. 909 shows the server's
                // message, 911 shows nothing, and any other code shows a generic failure toast.
                if ("903".equals(baseResponse.getErrcode().trim())) {
                    if (!isSub) consumePurchase(purchase);
                } else if ("907".equals(baseResponse.getErrcode().trim())) {
                    buyErrorResult_907();
                    if (!isSub) consumePurchase(purchase);
                    else finish();
                } else if ("909".equals(baseResponse.getErrcode().trim())) {
                    ToastUtils.textToast(baseResponse.getErrmsg());
                } else if ("911".equals(baseResponse.getErrcode().trim())) {
                    //nothing
                } else {
                    ToastUtils.textToastOnce(R.string.payment_fail_2_pay);
                }
                // Every server error, including 903 and 907, still ends as a recorded failure.
                isPayedFailure = true;
                buyError();
            }
        });
    }

    private void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The result goes to consumeResponseListener, which closes the screen on success; subclasses
     * can replace that field or override dealWithConsumeResponse to change what happens next.
     */
    protected void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Overridable hook for server code 907; by default it marks the user golden just as a
     * successful purchase does.
     */
    protected void buyErrorResult_907() {
        updateGold();
    }

    /**
     * Maps buyIndex to a plan label. With more than three entries in suks, indices 0 to 3 map to
     * 12, 6, 3 and 1 months; otherwise indices 0 to 2 map to 6, 3 and 1 months. For example, four
     * entries and buyIndex 1 give "6_Months", and any other index keeps "1_Month".
     */
    private void buyError() {
        int index = suks.size();
        String type = "1_Month";
        if (index > 3) {
            if (buyIndex == 3) {

                type = "1_Month";
            } else if (buyIndex == 2) {

                type = "3_Months";
            } else if (buyIndex == 1) {

                type = "6_Months";
            } else if (buyIndex == 0) {

                type = "12_Months";
            }
        } else {
            if (buyIndex == 2) {

                type = "1_Month";
            } else if (buyIndex == 1) {

                type = "3_Months";
            } else if (buyIndex == 0) {

                type = "6_Months";
            }
        }
        // Filling in a default source guarantees that the keyed event in recordBuyError is always
        // sent.
        if (TextUtils.isEmpty(mUpgradeSource)) {
            mUpgradeSource = "Upgrade_From_Other";
        }
        recordBuyError(type);
    }

    /**
     * Overridable; by default it sends the same page-open event, with the same keys, as
     * recordOpenForm.
     */
    protected void recordBuyError(String type) {
        if (!TextUtils.isEmpty(mUpgradeSource)) {
            Map<String, String> eventValues = new HashMap<>();
            if (hasHalfPrice) {
                eventValues.put("Key_Page_Open_NEW_HALF_From", mUpgradeSource);
            } else {
                eventValues.put("Key_Page_Open_From", mUpgradeSource);
            }
            AnalyticsHelper.logEvent("Upgrade_Page_Open", eventValues);
        }
    }

    /**
     * Runs after the server accepts a purchase. If the screen is already gone it returns early, so
     * nothing is consumed or logged.
     */
    protected void buySuccess(Purchase purchase, boolean isSub) {
        if (mActivity == null || mActivity.isFinishing() || isFinished()) {
            return;
        }
        Log.i(TAG, "Server request succeeded");
        logsStringBuffer.append("Server request succeeded\n");
        Map<String, Object> eventValues = new HashMap<>();
        SkuShowTextBean showTextBean = null;
        for (SkuShowTextBean bean : suks) {
            if (bean.getSku().equals(purchase.getSku())) {
                showTextBean = bean;
                break;
            }
        }
        // The local user is marked golden before any analytics are sent.
        updateGold();
        // Revenue goes to AppsFlyer only when the SKU has a display bean; the currency is always
        // reported as USD, whatever the bean's price is.
        if (showTextBean != null) {
            eventValues.put("af_revenue", showTextBean.getPrice());
            eventValues.put("af_content_type", isSub ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP);
            eventValues.put("af_content_id", purchase.getSku());
            eventValues.put("af_currency", "USD");
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase", eventValues);
        }

        // Uses the same label mapping as buyError, but here the three-or-four-entry choice depends
        // on the size of skuDetails instead of suks.
        int index = skuDetails.size();
        String type = "1_Month";
        if (index > 3) {
            if (buyIndex == 3) {

                type = "1_Month";
            } else if (buyIndex == 2) {

                type = "3_Months";
            } else if (buyIndex == 1) {

                type = "6_Months";
            } else if (buyIndex == 0) {

                type = "12_Months";
            }
        } else {
            if (buyIndex == 2) {

                type = "1_Month";
            } else if (buyIndex == 1) {

                type = "3_Months";
            } else if (buyIndex == 0) {

                type = "6_Months";
            }
        }
        if (TextUtils.isEmpty(mUpgradeSource)) {
            mUpgradeSource = "Upgrade_From_Other";
        }
        recordBuySuccess(type);
        // In-app purchases are consumed, and the screen closes from dealWithConsumeResponse.
        // Subscriptions were acknowledged in handlePurchase, so the screen closes right away.
        if (!isSub) {
            Log.i(TAG, "Order consumption begins");
            logsStringBuffer.append("Order consumption begins\n");
            consumePurchase(purchase);
        } else {
            mLoadingDialog.dismiss();
            finish();
        }
        isPayedFailure = false;
    }

    /**
     * Shared by every consumePurchase call; it only forwards the result, ignoring the purchase
     * token.
     */
    protected ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            dealWithConsumeResponse(billingResult);
        }
    };

    /**
     * On success the failure flag is cleared and the screen closes. On failure the screen stays
     * open with the flag set. The dialog is dismissed in both cases.
     */
    protected void dealWithConsumeResponse(BillingResult iabResult) {
        if (iabResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            isPayedFailure = false;
            Log.i(TAG, "Successful consumption. Provisioning.");
            logsStringBuffer.append("Successful consumption. Provisioning.\n");
            finish();
        } else {
            isPayedFailure = true;
            Log.i(TAG, "Consumption failure. Provisioning." + iabResult);
            logsStringBuffer.append("Consumption failure. Provisioning." + iabResult + "\n");
        }
        mLoadingDialog.dismiss();
    }

    /**
     * The half-price flag takes precedence over the promo-code flag. Each of those two cases also
     * writes a cache marker through CacheUtils, while a plain purchase is only logged.
     */
    protected void recordBuySuccess(String type) {
        if (hasHalfPrice) {
            Map<String, String> eventValues = new HashMap<>();
            eventValues.put("Key_Pay_50%_Successful_From", mUpgradeSource);
            eventValues.put("Key_Pay_50%_Successful_Type", type);
            AnalyticsHelper.logEvent("Pay_Successful_50%_Test", eventValues);
            CacheUtils.getInstance().putPayHalfPriceCache();
        } else if (hasPromoCode) {
            Map<String, String> eventValues = new HashMap<>();
            eventValues.put("Key_Pay_Successful_From", mUpgradeSource);
            eventValues.put("Key_Pay_Successful_Type", type);
            AnalyticsHelper.logEvent("Pay_Successful", eventValues);
            CacheUtils.getInstance().putPayPromoCodeCache();
        } else {
            Map<String, String> eventValues = new HashMap<>();
            eventValues.put("Key_Pay_Successful_From", mUpgradeSource);
            eventValues.put("Key_Pay_Successful_Type", type);
            AnalyticsHelper.logEvent("Pay_Successful", eventValues);
        }
    }

    /**
     * i is a position in suks. Its SKU is looked up in skuDetails, and the last match is kept,
     * because an id returned as both a subscription and an in-app product appears twice. This
     * method does not set buyIndex.
     */
    public void toBuyGooglepay(int i) {
        if (skuDetails == null || skuDetails.isEmpty()) {
            return;
        }
        SkuShowTextBean id = suks.get(i);
        SkuDetails item = null;
        for (int j = 0; j < skuDetails.size(); j++) {
            if (id.getSku().equals(skuDetails.get(j).getSku())) {
                item = skuDetails.get(j);
            }
        }

        if (item != null) {
            // The current user id is set as both the account id and the profile id;
            // verifyDeveloperPayload compares against it later when a purchase has no developer
            // payload.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(App.getUser_2().getUsr_id())
                    .setObfuscatedProfileId(App.getUser_2().getUsr_id())
                    .setSkuDetails(item)
                    .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
            HashMap<String, Object> eventValues = new HashMap<>();
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase_click", eventValues);
        }

        // Tap analytics run even when no SkuDetails matched and no billing flow started. The label
        // mapping is the same as in buyError, but keyed on i.
        int index = suks.size();
        String type = "1_Month";
        if (index > 3) {
            if (i == 3) {

                type = "1_Month";
            } else if (i == 2) {

                type = "3_Months";
            } else if (i == 1) {

                type = "6_Months";
            } else if (i == 0) {

                type = "12_Months";
            }
        } else {
            if (i == 2) {

                type = "1_Month";
            } else if (i == 1) {

                type = "3_Months";
            } else if (i == 0) {

                type = "6_Months";
            }
        }


        FirebaseAnalytics.getInstance(mContext).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);
        recordBuyItem(type);
    }

    /**
     * Called in initUI and again for each SKU query, so it should return the same ids each time.
     */
    protected abstract String[] getSkus();

    /**
     * Called for each matched SkuDetails with its position in skuDetails: once after the
     * subscription query, and again for every entry after the in-app query.
     */
    protected abstract void onAddSku(SkuDetails details, int index);

    /**
     * Called with suks once at least one SkuDetails has matched, just before owned purchases are
     * replayed.
     */
    protected abstract void initPayView(List<SkuShowTextBean> skuTexts);

    /**
     * Must already be usable when initUI calls initBasePay, since that method uses it first.
     */
    protected abstract ProgressCombineView getProgressCombineView();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so normal view handling goes on.
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 用户取消交易
            ToastUtils.textToast(ViewUtils.getString(R.string.label_payment_cancel_tip));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // 已经订阅
            ToastUtils.textToast(ViewUtils.getString(R.string.error_sub));
        }
    }

    /**
     * Sends a keyed analytics event whose key and event name depend on the half-price flag, plus
     * an AppsFlyer event that is always sent with no values.
     */
    protected void recordBuyItem(String buyType) {
        Map<String, String> eventValues = new HashMap<>();
        if (hasHalfPrice) {
            eventValues.put("KEY_PAGE_CONTINUE_NEW_HALF_TYPE", buyType);
            AnalyticsHelper.logEvent("Upgrade_Now_NEW_HALF_Touch", eventValues);
        } else {
            eventValues.put("Key_Page_Continue_Type", buyType);
            AnalyticsHelper.logEvent("Upgrade_Now_Touch", eventValues);
        }
        AppsFlyerLib.getInstance().trackEvent(mContext, "Upgrade_Now_Touch", null);
    }

    public void updateGold() {
        //Bill successful, set guest to false
        getUser_2().setIsGuest(0);
        // Saves the cached user, clears any running discount countdown, and then posts the suspend
        // event before the gold-service event, both flagged golden.
        saveUser();

        if (DiscountCountDownUtils.getInstance().getCurrentRemain() > 0) {
            getUser_2().getComplete_profile_info().getStatus().setDiscount_countdown(0);
            DiscountCountDownUtils.getInstance().setCurrentProgress(0L);
        }

        UserGoldServiceEvent event = new UserGoldServiceEvent();
        event.isGold = true;
        SuspendToGoldServiceEvent event2 = new SuspendToGoldServiceEvent();
        event2.isGold = true;
        EventUtils.post(event2);
        EventUtils.post(event);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading dialog is showing, so the screen cannot be left during
        // verification.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // endRecordStayTime is an empty hook here, matching startRecordStayTime in onResume.
        endRecordStayTime();
    }

    /**
     * Empty by default; subclasses override it to act when the screen stops.
     */
    protected void endRecordStayTime() {

    }

    /**
     * Empty by default; subclasses override it to act when the screen resumes.
     */
    protected void startRecordStayTime() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection; billingClient is assigned in initBasePay, which runs
        // from initUI.
        billingClient.endConnection();

    }
}
