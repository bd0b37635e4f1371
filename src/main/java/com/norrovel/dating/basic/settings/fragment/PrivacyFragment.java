/*
 * Shows the privacy settings screen as a fragment of slip switches. It loads the current privacy
 * values from the server once per created view and copies each value into a boolean field, its
 * switch and LockSharedpreferences before any switch listener is attached. Each later toggle sends
 * one privacy change request, and that request's onFailure puts switches and fields back from
 * values captured when the request was made. The visibility scopes (hide from all, favorites,
 * recommended, country, state, city and the gender list) are kept exclusive by clearing the others
 * when one is confirmed. EventBus events, onResume and visibility changes resync state from
 * preferences and the saved lock pattern.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.PrivacyBean;
import com.norrovel.dating.basic.model.PrivacyGenderBean;
import com.norrovel.dating.basic.settings.adapter.HideFromGenderAdapter;
import com.norrovel.dating.basic.settings.dialog.ClearPatternDialog;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.config.PageConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.BaseEvent;
import com.norrovel.dating.lib.event.CancelHideFromAllDialogEvent;
import com.norrovel.dating.lib.event.CancelLivingWithDialogEvent;
import com.norrovel.dating.lib.event.CancelPatternDialogEvent;
import com.norrovel.dating.lib.event.CancelShowFavOnlyEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.FieldTypeUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.LockPatternUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;
import com.norrovel.dating.lib.widget.BeautyTextView;
import com.norrovel.dating.lib.widget.NoScrollListView;
import com.norrovel.dating.lib.widget.ProgressCombineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Most settings are kept in three places that must stay in step. A boolean field is tested by
 * listener guards and captured for rollback. The switch widget shows it. A LockSharedpreferences
 * entry is read back by the success handlers and by updateState. A change to one setting has to
 * update all three, or a later rollback or event will restore a stale value.
 */
public class PrivacyFragment extends BaseFragment implements PageConfig, IntentExtraDataKeyConfig {

    /**
     * Readable names for the two switch positions. OPEN_HIDE is true, the on position; CLOSE_HIDE
     * is false, the off position. Both are passed to updateSwichState and stored in the is* flags,
     * including for settings that are "show only to" rather than "hide".
     */
    private final boolean OPEN_HIDE = true;
    private final boolean CLOSE_HIDE = false;
    @BindViewById
    private ProgressCombineView mProgressCombineView;

    @BindViewById
    private LinearLayout lnlPatternLock;
    @BindViewById
    private BeautifulSlipButton bsbPatternLock;
    @BindViewById
    private BeautyTextView tvChangePattern;
    private ClearPatternDialog mClearPatternDialog;
    /**
     * Set by updatePatternLockStatus from whether LockPatternUtils has a saved pattern, and
     * changed by the disable dialog's callbacks. The pattern switch listener reads it to ignore a
     * move to the state the lock already has.
     */
    private boolean isPatternLockSetted = false;
    /**
     * Each is* flag copies one switch and is what its listener tests to drop a repeated on event.
     * The change* methods receive these flags as a snapshot to restore on failure.
     * isBrowsingAnonymously has no initializer, so like the others it starts false until the load
     * sets it.
     */
    private boolean isHideLivingWith = false;
    private boolean isHideFromAll = false;
    private boolean isShowToFavoriteOnly = false;
    private boolean isShowToCountryOnly = false;
    private boolean isShowToRecommendedOnly = false;
    private boolean isShowToStateOnly = false;
    private boolean isHideFromMyCity = false;
    private boolean isHideMyCurrentLocation = false;
    private boolean isBrowsingAnonymously;
    @BindViewById
    private BeautifulSlipButton bsbHideFromAll;
    @BindViewById
    private BeautifulSlipButton bsbShowToFavoriteOnly;
    @BindViewById
    private BeautifulSlipButton bsbShowToRecommendedOnly;
    @BindViewById
    private BeautifulSlipButton bsbHideFromMyCity;
    @BindViewById
    private BeautifulSlipButton bsbShowToCountryOnly;
    @BindViewById
    private BeautifulSlipButton bsbShowToStateOnly;
    @BindViewById
    private BeautifulSlipButton bsbHideToOnlineStatus;
    @BindViewById
    private BeautifulSlipButton bsbShowLocation;
    @BindViewById
    private BeautifulSlipButton bsbHideCurrentLocation;
    @BindViewById
    private BeautifulSlipButton bsbHideLivingWith;
    @BindViewById
    private BeautifulSlipButton bsbBrowsingAnonymously;
    @BindViewById
    private NoScrollListView lvHideFromGender;
    /**
     * Holds the gender-hiding selection as one integer total (see initGenderPrivacy). That total
     * is what gets sent to the server, saved with saveGenderPrivacy, and reset to 0 when another
     * exclusive scope is confirmed.
     */
    private HideFromGenderAdapter hideFromGenderAdapter;
    private OnPageChangeListener mListener;
    /**
     * Built from the application instance rather than the fragment context. It is used to test for
     * a saved pattern on resume and visibility changes, and to clear the lock after the disable
     * dialog succeeds.
     */
    private final LockPatternUtils mLockPatternUtils = new LockPatternUtils(App.getInstance());

    /**
     * Raw values from the last privacy load; only httpRequestPrivacy writes them. String fields
     * are compared with "1" and int fields with 1. Any other value, including null for the
     * strings, takes the not-set branch when the switches are applied.
     */
    private String tempOnlyFavoriteCanSee = "0";
    private String tempLocation = "0";
    private int tempOnlyCountryCanSee = 0;
    private int tempHideOnlineStatus = 0;
    private String tempHideFromMyCity = "0";
    private int tempShowMyStateOnly = 0;
    private String tempHideLivingWith = "0";
    private int anonymous = 0;
    private int hideFromAll = 0;
    private int is_hide_current_location = 0;

    /**
     * Must be called before the block list or disable account rows can be clicked, because
     * onClickEvent calls mListener without a null check.
     */
    public void setListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_privacy, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // All setup runs from here once per created view: row visibility, the gender adapter,
        // EventBus registration and the first server load.
        initUI();
    }

    /**
     * Decides from boolean resources which rows are shown and how they look, wires the gender
     * adapter, then starts the load. Switch listeners are not attached here. httpRequestPrivacy
     * attaches them when the load ends, so the loaded positions are applied before any listener
     * exists.
     */
    private void initUI() {
        // Pairs with the unregister calls in onDestroy and onDetach. updateState receives the
        // Cancel* events only while this registration is active.
        EventBus.getDefault().register(this);
        // Animations are turned off before the loaded positions are applied. Nothing in this class
        // calls setAnimation with true.
        setAnimation(false);
        if (!ViewUtils.getBoolean(R.bool.app_support_pattern_lock)) {
            lnlPatternLock.setVisibility(View.GONE);
        }
        if (!ViewUtils.getBoolean(R.bool.profile_living_with)) {
            bsbHideLivingWith.setVisibility(View.GONE);
        }
        // Background types are picked per row from the same resources that control visibility. For
        // example, the favorites row gets type 5 when has_hide_from_my_city is true and type 3
        // when it is false.
        bsbHideFromAll.setBackgroundType(5);
        if (ViewUtils.getBoolean(R.bool.has_hide_from_my_city)) {
            bsbShowToFavoriteOnly.setBackgroundType(5);
            bsbHideFromMyCity.setBackgroundType(3);
            bsbHideFromMyCity.setVisibility(View.VISIBLE);
        } else {
            bsbShowToFavoriteOnly.setBackgroundType(3);
            bsbHideFromMyCity.setVisibility(View.GONE);
        }
        if (ViewUtils.getBoolean(R.bool.has_hide_show_to_only)) {
            bsbShowToFavoriteOnly.setVisibility(View.VISIBLE);
        } else {
            bsbShowToFavoriteOnly.setVisibility(View.GONE);
        }
        if (!ViewUtils.getBoolean(R.bool.has_hide_from_my_country)) {
            bsbShowToCountryOnly.setVisibility(View.GONE);
        }
        //是否隐藏我的所在的州
        if (!ViewUtils.getBoolean(R.bool.has_hide_from_my_state)) {
            bsbShowToStateOnly.setVisibility(View.GONE);
        }
        bsbShowToRecommendedOnly.setBackgroundType(5);
        // One switch with two titles. Premium builds label it for premium members and other builds
        // for recommended members. The request it sends is RecommendOnly either way.
        if (ViewUtils.getBoolean(R.bool.app_is_premium)) {
            bsbShowToRecommendedOnly.setTitleText(R.string.label_premium_members_only);
        } else {
            bsbShowToRecommendedOnly.setTitleText(R.string.label_recommended_members_only);
        }
        if (ViewUtils.getBoolean(R.bool.has_hide_recommended_only)) {
            bsbShowToRecommendedOnly.setVisibility(View.VISIBLE);
        } else {
            bsbShowToRecommendedOnly.setVisibility(View.GONE);
        }
        bsbHideToOnlineStatus.setBackgroundType(3);
        if (!ViewUtils.getBoolean(R.bool.has_hide_online_status)) {
            bsbHideToOnlineStatus.setVisibility(View.GONE);
        }

        // The adapter is created and attached before the load, so initGenderPrivacy can set its
        // total as soon as the response arrives.
        hideFromGenderAdapter = new HideFromGenderAdapter(mContext);
        lvHideFromGender.setAdapter(hideFromGenderAdapter);
        // Called when a gender row is toggled. Un-hiding (isSelected false) sends the new total at
        // once. Hiding asks for confirmation first, because confirming clears every other
        // visibility scope.
        hideFromGenderAdapter.setListener(new HideFromGenderAdapter.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(boolean isSelected, final int oldSelected, final BeautifulSlipButton bsiOption) {
                // oldSelected is the adapter total before this toggle. changeGenderPrivacy keeps
                // it so a failed request can restore it.
                if (!isSelected) {
                    changeGenderPrivacy(oldSelected, isHideFromAll, isShowToFavoriteOnly, isHideFromMyCity, isShowToStateOnly, isShowToCountryOnly);
                    LockSharedpreferences.saveGenderPrivacy(hideFromGenderAdapter.getSelectedKeysTotal());
                } else {
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_profile_dialog_title)
                            .setMsg(R.string.hide_profile_dialog_message)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both the negative button and a cancel by touching outside
                                    // turn the row's switch back off and set isCloseSelf. No
                                    // request is sent on either path.
                                    bsiOption.updateSwichState(false);
                                    isCloseSelf = true;
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The scope flags are passed before they are cleared below.
                                    // The rollback in changeGenderPrivacy therefore restores the
                                    // values the user had before this confirmation.
                                    changeGenderPrivacy(oldSelected, isHideFromAll, isShowToFavoriteOnly, isHideFromMyCity, isShowToStateOnly, isShowToCountryOnly);
                                    LockSharedpreferences.saveGenderPrivacy(hideFromGenderAdapter.getSelectedKeysTotal());
                                    // The other scopes are cleared in preferences, fields and
                                    // switches, but only the gender total goes to the server, as a
                                    // GenderPrivacy request.
                                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                    isHideFromAll = false;
                                    isShowToFavoriteOnly = false;
                                    isHideFromMyCity = false;
                                    isShowToStateOnly = false;
                                    isShowToCountryOnly = false;
                                    bsbHideFromAll.updateSwichState(false);
                                    bsbShowToFavoriteOnly.updateSwichState(false);
                                    bsbHideFromMyCity.updateSwichState(false);
                                    bsbShowToStateOnly.updateSwichState(false);
                                    bsbShowToCountryOnly.updateSwichState(false);
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    bsiOption.updateSwichState(false);
                                    isCloseSelf = true;
                                }
                            })
                            .show();
                }
            }
        });
        if (ViewUtils.getBoolean(R.bool.has_hide_from_gender)) {
            lvHideFromGender.setVisibility(View.VISIBLE);
        } else {
            lvHideFromGender.setVisibility(View.GONE);
        }
        // The location row is shown only when the map feature resource is enabled. Its listener is
        // still attached by setClickListener either way.
        if (ViewUtils.getBoolean(R.bool.app_google_map__enable)) {
            bsbShowLocation.setVisibility(View.VISIBLE);
        } else {
            bsbShowLocation.setVisibility(View.GONE);
        }
        // Starts the load. Each of its three callbacks ends by calling setClickListener.
        httpRequestPrivacy();
    }

    /**
     * Sends the adapter's current total as a decimal string; for example, a total of 5 is sent as
     * "5". onSuccess and onError do nothing. onFailure shows the network tip, writes the old total
     * back to the adapter, and writes the five scope flags back to their fields and switches.
     */
    private void changeGenderPrivacy(final int oldSelectedKeysTotal, final boolean hideFromAll, final boolean showToFavoriteOnly, final boolean hideFromMyCity, final boolean showToStateOnly, final boolean showToCountryOnly) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.GenderPrivacy.toString(), hideFromGenderAdapter.getSelectedKeysTotal() + "").enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {

            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                // Restores the adapter first, then each scope. Example: a user with favorites-only
                // on confirms hiding from one gender, and the request fails. The old total
                // returns, isShowToFavoriteOnly becomes true again and its switch goes back on.
                hideFromGenderAdapter.setSelectedKeysTotal(oldSelectedKeysTotal);
                isHideFromAll = hideFromAll;
                bsbHideFromAll.updateSwichState(hideFromAll);
                isShowToFavoriteOnly = showToFavoriteOnly;
                bsbShowToFavoriteOnly.updateSwichState(showToFavoriteOnly);
                isHideFromMyCity = hideFromMyCity;
                bsbHideFromMyCity.updateSwichState(hideFromMyCity);
                isShowToStateOnly = showToStateOnly;
                bsbShowToStateOnly.updateSwichState(showToStateOnly);
                isShowToCountryOnly = showToCountryOnly;
                bsbShowToCountryOnly.updateSwichState(showToCountryOnly);
            }
        });
    }

    /**
     * Sets the animation flag on each of the twelve slip switch fields. It is called only from
     * initUI, with false, before the loaded positions are applied.
     */
    private void setAnimation(boolean enable) {
        bsbHideLivingWith.setSwitchStateEnableAnimation(enable);
        bsbHideFromAll.setSwitchStateEnableAnimation(enable);
        bsbHideCurrentLocation.setSwitchStateEnableAnimation(enable);
        bsbBrowsingAnonymously.setSwitchStateEnableAnimation(enable);
        bsbShowLocation.setSwitchStateEnableAnimation(enable);
        bsbShowToFavoriteOnly.setSwitchStateEnableAnimation(enable);
        bsbShowToCountryOnly.setSwitchStateEnableAnimation(enable);
        bsbShowToRecommendedOnly.setSwitchStateEnableAnimation(enable);
        bsbHideToOnlineStatus.setSwitchStateEnableAnimation(enable);
        bsbPatternLock.setSwitchStateEnableAnimation(enable);
        bsbHideFromMyCity.setSwitchStateEnableAnimation(enable);
        bsbShowToStateOnly.setSwitchStateEnableAnimation(enable);
    }

    /**
     * Shows the loading view, fetches the privacy values and applies them. On success each value
     * takes one of two branches, writing the field, the switch and the matching preference. Then
     * the gender total is decoded, listeners are attached and the content is shown. onError and
     * onFailure also attach listeners and show the network error view, whose retry listener calls
     * this method again.
     */
    private void httpRequestPrivacy() {
        mProgressCombineView.showLoading();
        HttpApiClient.getProfilePrivacy().enqueue(new CustomCallBack<PrivacyBean>() {
            @Override
            public void onSuccess(Call<PrivacyBean> call, final PrivacyBean privacyBean) {
                // Raw values are copied into the temp fields first, and the branches below test
                // those fields. The one exception is hidden_account_from_guest, which is read
                // straight from the bean.
                tempOnlyFavoriteCanSee = privacyBean.getOnly_favorite_cansee();
                tempLocation = privacyBean.getHide_gps_info();
                tempOnlyCountryCanSee = privacyBean.getOnly_same_country_can_see();
                tempHideOnlineStatus = privacyBean.getHidden_online();
                hideFromAll = privacyBean.getHidden_from_all();
                is_hide_current_location = privacyBean.getIs_hide_current_location();
                tempHideLivingWith = privacyBean.getIs_hide_living_with();
                tempHideFromMyCity = privacyBean.getHide_from_same_city();
                anonymous = privacyBean.getAnonymous();
                tempShowMyStateOnly = privacyBean.getOnly_same_state_can_see();
                //隐藏和跟谁一起住
                if (tempHideLivingWith != null && "1".equals(tempHideLivingWith)) {
                    isHideLivingWith = OPEN_HIDE;
                    bsbHideLivingWith.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveHideLiving(App.getInstance(), true);
                } else {
                    // When living-with is not hidden and can_hide_living is false, the row is also
                    // removed from view. In the hidden case the row stays visible so it can still
                    // be turned off.
                    isHideLivingWith = CLOSE_HIDE;
                    if (!ViewUtils.getBoolean(R.bool.can_hide_living)) {
                        bsbHideLivingWith.setVisibility(View.GONE);
                    }
                    bsbHideLivingWith.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveHideLiving(App.getInstance(), false);
                }
                if (tempOnlyFavoriteCanSee != null && "1".equals(tempOnlyFavoriteCanSee)) {
                    isShowToFavoriteOnly = OPEN_HIDE;
                    bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), true);
                } else {
                    isShowToFavoriteOnly = CLOSE_HIDE;
                    bsbShowToFavoriteOnly.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                }
                // The recommended or premium switch follows hidden_account_from_guest and is
                // stored with savePremiumAndFavorites.
                if (privacyBean.getHidden_account_from_guest() == 1) {
                    isShowToRecommendedOnly = OPEN_HIDE;
                    bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), true);
                } else {
                    isShowToRecommendedOnly = CLOSE_HIDE;
                    bsbShowToRecommendedOnly.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                }

                // Country and state are ints compared with 1. City and favorites are strings
                // compared with "1". Null-safe equals means a missing string takes the off branch.
                if (tempOnlyCountryCanSee == 1) {
                    isShowToCountryOnly = OPEN_HIDE;
                    bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), true);
                } else {
                    isShowToCountryOnly = CLOSE_HIDE;
                    bsbShowToCountryOnly.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                }
                if ("1".equals(tempHideFromMyCity)) {
                    isHideFromMyCity = OPEN_HIDE;
                    bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveHideMyCity(App.getInstance(), true);
                } else {
                    isHideFromMyCity = CLOSE_HIDE;
                    bsbHideFromMyCity.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                }
                if (1 == tempShowMyStateOnly) {
                    isShowToStateOnly = OPEN_HIDE;
                    bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), true);
                } else {
                    isShowToStateOnly = CLOSE_HIDE;
                    bsbShowToStateOnly.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                }
                // Online status has no is* field. Its listener has no repeat guard and acts only
                // on the switch value passed in.
                if (tempHideOnlineStatus == 1) {
                    bsbHideToOnlineStatus.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveHideonlinestatus(App.getInstance(), true);
                } else {
                    bsbHideToOnlineStatus.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveHideonlinestatus(App.getInstance(), false);
                }
                // The hide-from-all preference written here is what the "0" success handlers of
                // the scope methods check before resetting profile_any_hidden.
                if (hideFromAll == 1) {
                    isHideFromAll = OPEN_HIDE;
                    bsbHideFromAll.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveHideToAll(App.getInstance(), true);
                } else {
                    isHideFromAll = CLOSE_HIDE;
                    bsbHideFromAll.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                }
                if (is_hide_current_location == 1) {
                    isHideMyCurrentLocation = OPEN_HIDE;
                    bsbHideCurrentLocation.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), true);
                } else {
                    isHideMyCurrentLocation = CLOSE_HIDE;
                    bsbHideCurrentLocation.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                }
                //浏览他人资料匿名模式
                if (anonymous == 1) {
                    // Anonymous browsing is stored in preferences only here. changeBrowsingStatus
                    // does not write it on success.
                    isBrowsingAnonymously = OPEN_HIDE;
                    bsbBrowsingAnonymously.updateSwichState(OPEN_HIDE);
                    LockSharedpreferences.saveBrowsinganonymously(App.getInstance(), true);
                } else {
                    isBrowsingAnonymously = CLOSE_HIDE;
                    bsbBrowsingAnonymously.updateSwichState(CLOSE_HIDE);
                    LockSharedpreferences.saveBrowsinganonymously(App.getInstance(), false);
                }

                // Location is inverted. The switch shows whether the location is visible, while
                // the server field says whether it is hidden. Example: hide_gps_info "1" sets the
                // switch off and calls saveLocation with true; "0" or null sets it on and saves
                // false. changeLocationStatus sends the same inversion back.
                if (tempLocation != null && "1".equals(tempLocation)) {
                    bsbShowLocation.updateSwichState(false);
                    LockSharedpreferences.saveLocation(App.getInstance(), true);
                } else {
                    bsbShowLocation.updateSwichState(true);
                    LockSharedpreferences.saveLocation(App.getInstance(), false);
                }
                // The gender total is applied after all switches. Listeners are attached only
                // after every switch has its loaded position, and the content view is shown last.
                initGenderPrivacy(privacyBean.getPrivacy());
                setClickListener();
                mProgressCombineView.showContent();
            }

            // A server-side error still attaches listeners, so the switches respond from whatever
            // positions they already have. It also offers a retry through the error view without
            // showing the network tip.
            @Override
            public void onError(BaseBean bean) {
                setClickListener();
                mProgressCombineView.showNetworkError(mNetworkErrorClickListener);
            }

            @Override
            public void onFailure(Call<PrivacyBean> call, Throwable ex) {
                super.onFailure(call, ex);
                setClickListener();
                mProgressCombineView.showNetworkError(mNetworkErrorClickListener);
                showNetWorkTip();
            }
        });
    }

    /**
     * Parses a JSON object whose keys are numeric strings and whose values map to
     * PrivacyGenderBean, and sums the keys whose profile_hidden is 1. Example: keys "1" and "4"
     * hidden and "2" not hidden give 1 + 4 = 5, which goes to the adapter and to preferences. A
     * null or empty string returns early and leaves the adapter as it was. A key that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    private void initGenderPrivacy(final String privacyStr) {
        if (TextUtils.isEmpty(privacyStr)) return;
        int selectedTotal = 0;
        JSONObject privacyJson = JSONObject.parseObject(privacyStr);
        for (String key : privacyJson.keySet()) {
            PrivacyGenderBean privacyGenderBean = privacyJson.getObject(key, PrivacyGenderBean.class);
            if (privacyGenderBean.getProfile_hidden() == 1) {
                selectedTotal += Integer.parseInt(key);
            }
        }
        // The same total is set on the adapter and saved. changeGenderPrivacy later sends the
        // adapter's total, not the saved one.
        hideFromGenderAdapter.setSelectedKeysTotal(selectedTotal);
        LockSharedpreferences.saveGenderPrivacy(selectedTotal);
    }

    /**
     * Retry action for the network error view. It restarts the whole load, including the loading
     * view, and setClickListener runs again when that load ends.
     */
    private final View.OnClickListener mNetworkErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            httpRequestPrivacy();
        }
    };

    /**
     * Attaches the change-pattern link listener and one listener per switch. Most scope switches
     * share one shape. A guest enabling one is sent to the upgrade page and the switch goes back
     * off. A member enabling one confirms in a dialog whose positive button sends "1" and clears
     * the other scopes. Turning one off sends "0" only while isCloseSelf is true.
     */
    private void setClickListener() {
        // Changing the pattern first checks the current one through ClearPatternDialog, and only
        // its success opens the SetLockPattern page. The dialog is kept in mClearPatternDialog,
        // the field that onPause and onHiddenChanged use to hide its keyboard.
        tvChangePattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearPatternDialog = new ClearPatternDialog(mContext);
                mClearPatternDialog.setTitle(R.string.label_change_pattern);
                mClearPatternDialog.setCanceledOnTouchOutside(true);
                mClearPatternDialog.setOnRequestResultCallback(new ClearPatternDialog.OnRequestResultCallback() {
                    @Override
                    public void onSuccess() {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("SetLockPattern_EXTRA_SET_LOCK_PATTERN_HELP", false);
                        openPage("SetLockPattern", bundle);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                mClearPatternDialog.show();
            }
        });
        bsbPatternLock.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                // Turning on with a pattern already saved does nothing. Otherwise the set page
                // opens, and the switch position is corrected by updatePatternLockStatus when the
                // fragment resumes or becomes visible again.
                if (isBoolean) {
                    if (isPatternLockSetted) {
                        return;
                    }
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("SetLockPattern_EXTRA_SET_LOCK_PATTERN_HELP", false);
                    openPage("SetLockPattern", bundle);
                } else {
                    // Turning off with no saved pattern does nothing. With one, the current
                    // pattern is asked for through ClearPatternDialog before the lock is cleared.
                    if (!isPatternLockSetted) {
                        return;
                    }
                    // Stored in clearPatternDialog, which onDestroy and onDetach dismiss. It is a
                    // separate field from mClearPatternDialog used by the change link.
                    clearPatternDialog = new ClearPatternDialog(mContext);
                    clearPatternDialog.setOnRequestResultCallback(new ClearPatternDialog.OnRequestResultCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the row returns to its single-row look, the change link
                            // is hidden, the flag and switch go off, and the saved pattern is
                            // cleared through LockPatternUtils.
                            bsbPatternLock.setBackgroundResource(R.drawable.textbox_background);
                            tvChangePattern.setVisibility(View.GONE);
                            bsbPatternLock.setBackgroundDefault();
                            isPatternLockSetted = false;
                            bsbPatternLock.updateSwichState(false);
                            mLockPatternUtils.clearLock();
                        }

                        // On failure the lock is kept. The switch goes back on, the change link
                        // reappears and the offline prompt is shown.
                        @Override
                        public void onFailed() {
                            isPatternLockSetted = true;
                            bsbPatternLock.updateSwichState(true);
                            bsbPatternLock.setBackgroundTop();
                            tvChangePattern.setVisibility(View.VISIBLE);
                            showErrorPrompt(ViewUtils.getString(R.string.network_offline));
                        }
                    });
                    // The dialog is shown only while the host activity exists and is not
                    // finishing. Otherwise the switch stays off with the pattern still saved until
                    // updatePatternLockStatus runs again.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        clearPatternDialog.show();
                    }
                }
            }
        });
        // No confirmation here. The on branch ignores a repeat when the flag is already set, and
        // sets the flag before the request goes out. The off branch has no guard, so each off
        // event sends "0".
        bsbHideCurrentLocation.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean) {
                    if (isHideMyCurrentLocation) {
                        return;
                    }
                    isHideMyCurrentLocation = true;
                    changeHideMyCurrentLocation("1");
                } else {
                    isHideMyCurrentLocation = false;
                    changeHideMyCurrentLocation("0");
                }
            }
        });
        // Hiding the living-with value asks first. The positive button sends "1" and then sets the
        // flag. The negative button and a cancel by touching outside put the flag and switch back
        // off.
        bsbHideLivingWith.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean) {
                    if (isHideLivingWith) {
                        return;
                    }
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_disability_dialog_title)
                            .setMsg(R.string.tips_hid_living_with)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isHideLivingWith = false;
                                    bsbHideLivingWith.updateSwichState(false);
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The request is sent before the flag is set. The preference
                                    // is saved only when changeHideLivingWith succeeds.
                                    changeHideLivingWith(true);
                                    isHideLivingWith = true;
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    isHideLivingWith = false;
                                    bsbHideLivingWith.updateSwichState(false);
                                }
                            })
                            .show();
                } else {
                    // Turning off sends "0" at once, clears the flag, and removes the row when
                    // can_hide_living is false.
                    changeHideLivingWith(false);
                    isHideLivingWith = false;
                    if (!ViewUtils.getBoolean(R.bool.can_hide_living)) {
                        bsbHideLivingWith.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Hide-from-all on is confirmed in one of two dialogs. The positive button clears every
        // other visibility scope. The negative button, a cancel by touching outside, and the off
        // branch each set the hide-to-all preference and switch as shown.
        bsbHideFromAll.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean) {
                    if (isHideFromAll) {
                        return;
                    }
                    // The boost check walks the cached user with a null check at each level.
                    // boosts_time above 0 picks the boosting dialog, which differs from the plain
                    // one in its texts and the two analytics events it logs. A missing level falls
                    // through to the plain dialog.
                    if (App.getUser_2() != null && App.getUser_2().getComplete_profile_info() != null && App.getUser_2().getComplete_profile_info().getDetail() != null && App.getUser_2().getComplete_profile_info().getDetail().getBasics() != null && App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts_time() > 0) {
                        new CustomAlertDialog(mContext).builder()
                                .setTitle(R.string.boosting_hide_profile_dialog_title)
                                .setMsg(R.string.boosting_hide_profile_dialog_message)
                                .setMsgAppearance(R.style.Theme_TitleText)
                                .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LockSharedpreferences.saveHideToAll(mContext, false);
                                        isHideFromAll = false;
                                        bsbHideFromAll.updateSwichState(false);
                                        // Analytics events are logged only on the boosting path:
                                        // one for the cancel button and one for the hide button.
                                        AnalyticsHelper.logEvent("Boost_hide all_next time");
                                    }
                                })
                                .setPositiveButton(R.string.boosting_hide_profile, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AnalyticsHelper.logEvent("Boost_hide all_hide");
                                        // The current scope flags are passed before they are
                                        // cleared below, so a failed request can switch the
                                        // earlier scopes back on. Example: favorites-only is on,
                                        // the user confirms hide-from-all and the network fails.
                                        // Favorites-only is turned back on and hide-from-all goes
                                        // back off.
                                        changeProfileStatus("1", isShowToFavoriteOnly, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                                        LockSharedpreferences.saveHideToAll(App.getInstance(), true);
                                        LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                        LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                        LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                                        LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                                        LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                        LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                        isShowToFavoriteOnly = false;
                                        isHideFromMyCity = false;
                                        isShowToRecommendedOnly = false;
                                        isShowToCountryOnly = false;
                                        isShowToStateOnly = false;
                                        isHideFromAll = true;
                                        // Hiding from all also resets the gender total to 0
                                        // locally. The gender rollback is not part of
                                        // changeProfileStatus.
                                        hideFromGenderAdapter.setSelectedKeysTotal(0);
                                        bsbShowToStateOnly.updateSwichState(false);
                                        bsbShowToFavoriteOnly.updateSwichState(false);
                                        bsbShowToCountryOnly.updateSwichState(false);
                                        bsbHideFromMyCity.updateSwichState(false);
                                        bsbShowToRecommendedOnly.updateSwichState(false);
                                        // isCloseSelf is cleared after the other switches are
                                        // turned off. The next off event on a scope switch then
                                        // skips its "0" request and sets the flag back to true.
                                        isCloseSelf = false;

                                    }
                                })
                                .setCanceledOnTouchOutside(true)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                        isHideFromAll = false;
                                        bsbHideFromAll.updateSwichState(false);
                                    }
                                })
                                .show();

                    } else {
                        // The same flow without analytics, used when there is no active boost or
                        // the cached user lacks the needed data.
                        new CustomAlertDialog(mContext).builder()
                                .setTitle(R.string.hide_profile_dialog_title)
                                .setMsg(R.string.hide_profile_dialog_message)
                                .setMsgAppearance(R.style.Theme_TitleText)
                                .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LockSharedpreferences.saveHideToAll(mContext, false);
                                        isHideFromAll = false;
                                        bsbHideFromAll.updateSwichState(false);
                                    }
                                })
                                .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same ordering as the boosting branch: the snapshot is
                                        // taken by the call before the fields are cleared.
                                        changeProfileStatus("1", isShowToFavoriteOnly, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                                        LockSharedpreferences.saveHideToAll(App.getInstance(), true);
                                        LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                        LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                        LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                                        LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                                        LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                        LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                        isShowToFavoriteOnly = false;
                                        isHideFromMyCity = false;
                                        isShowToRecommendedOnly = false;
                                        isShowToCountryOnly = false;
                                        isShowToStateOnly = false;
                                        isHideFromAll = true;
                                        hideFromGenderAdapter.setSelectedKeysTotal(0);
                                        bsbShowToStateOnly.updateSwichState(false);
                                        bsbShowToFavoriteOnly.updateSwichState(false);
                                        bsbShowToCountryOnly.updateSwichState(false);
                                        bsbHideFromMyCity.updateSwichState(false);
                                        bsbShowToRecommendedOnly.updateSwichState(false);
                                        isCloseSelf = false;
                                    }
                                })
                                .setCanceledOnTouchOutside(true)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                        isHideFromAll = false;
                                        bsbHideFromAll.updateSwichState(false);
                                    }
                                })
                                .show();
                    }
                } else {
                    // Turning off sends "0" with the current flags and clears the field. If that
                    // request fails, changeProfileStatus puts hide-from-all back on.
                    changeProfileStatus("0", isShowToFavoriteOnly, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                    isHideFromAll = false;
                }
            }
        });
        bsbShowToFavoriteOnly.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                // Guest accounts (getIsGuest equal to 1) cannot enable this. The field and switch
                // go back off, isCloseSelf is cleared, and the upgrade page opens with the source
                // tag "Show_My_Fave".
                if (isBoolean && App.getUser_2().getIsGuest() == 1) {
                    if (isShowToFavoriteOnly) {
                        return;
                    }
                    isShowToFavoriteOnly = CLOSE_HIDE;
                    bsbShowToFavoriteOnly.updateSwichState(CLOSE_HIDE);
                    isCloseSelf = false;
                    showUpgradeDialog("Show_My_Fave");

                } else if (isBoolean) {
                    if (isShowToFavoriteOnly) {
                        return;
                    }
                    // Members confirm first. Cancelling by button or by touching outside turns the
                    // switch back off and sets isCloseSelf without sending anything.
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_profile_dialog_title)
                            .setMsg(R.string.hide_profile_dialog_message)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isShowToFavoriteOnly = CLOSE_HIDE;
                                    bsbShowToFavoriteOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The positive button sends "1" with the other scopes as they
                                    // were before this confirmation. It then stores favorites-only
                                    // as the one active scope in preferences, fields and switches,
                                    // and resets the gender total to 0.
                                    changeShowToFavOnlyStatus("1", isHideFromAll, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), true);
                                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                    isHideFromAll = false;
                                    isHideFromMyCity = false;
                                    isShowToRecommendedOnly = false;
                                    isShowToCountryOnly = false;
                                    isShowToStateOnly = false;
                                    isShowToFavoriteOnly = true;
                                    hideFromGenderAdapter.setSelectedKeysTotal(0);
                                    bsbHideFromAll.updateSwichState(false);
                                    bsbHideFromMyCity.updateSwichState(false);
                                    bsbShowToRecommendedOnly.updateSwichState(false);
                                    bsbShowToCountryOnly.updateSwichState(false);
                                    bsbShowToStateOnly.updateSwichState(false);
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    isShowToFavoriteOnly = CLOSE_HIDE;
                                    bsbShowToFavoriteOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .show();
                } else {
                    // Off branch: the "0" request goes out only when isCloseSelf is true. The flag
                    // is then set back to true and the preference cleared whether or not a request
                    // was sent. Example: after a guest redirect cleared isCloseSelf, the next off
                    // event on one of these switches sends nothing and re-arms the flag.
                    if (isCloseSelf) {
                        changeShowToFavOnlyStatus("0", isHideFromAll, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                    }
                    isCloseSelf = true;
                    isShowToFavoriteOnly = CLOSE_HIDE;
                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                }
            }
        });
        // Same pattern as favorites-only, sent as OnlySameCountryCanSee, with guest source tag
        // "Show_Country_Only".
        bsbShowToCountryOnly.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean && App.getUser_2().getIsGuest() == 1) {
                    if (isShowToCountryOnly) {
                        return;
                    }
                    isShowToCountryOnly = CLOSE_HIDE;
                    bsbShowToCountryOnly.updateSwichState(CLOSE_HIDE);
                    isCloseSelf = false;
                    showUpgradeDialog("Show_Country_Only");

                } else if (isBoolean) {
                    if (isShowToCountryOnly) {
                        return;
                    }
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_profile_dialog_title)
                            .setMsg(R.string.hide_profile_dialog_message)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isShowToCountryOnly = CLOSE_HIDE;
                                    bsbShowToCountryOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // changeShowToCountryOnlyStatus lists recommended before
                                    // favorites, unlike changeShowToFavOnlyStatus. The arguments
                                    // here follow that order.
                                    changeShowToCountryOnlyStatus("1", isHideFromAll, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToFavoriteOnly, isShowToStateOnly);
                                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), true);
                                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                    isHideFromAll = false;
                                    isShowToFavoriteOnly = false;
                                    isShowToRecommendedOnly = false;
                                    isHideFromMyCity = false;
                                    isShowToStateOnly = false;
                                    isShowToCountryOnly = true;
                                    hideFromGenderAdapter.setSelectedKeysTotal(0);
                                    bsbHideFromAll.updateSwichState(false);
                                    bsbShowToFavoriteOnly.updateSwichState(false);
                                    bsbShowToRecommendedOnly.updateSwichState(false);
                                    bsbHideFromMyCity.updateSwichState(false);
                                    bsbShowToStateOnly.updateSwichState(false);
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    isShowToCountryOnly = CLOSE_HIDE;
                                    bsbShowToCountryOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .show();
                } else {
                    // Same isCloseSelf gate as the favorites switch: one skipped request after the
                    // flag was cleared, then the flag is re-armed.
                    if (isCloseSelf) {
                        changeShowToCountryOnlyStatus("0", isHideFromAll, isHideFromMyCity, isHideMyCurrentLocation, isShowToRecommendedOnly, isShowToFavoriteOnly, isShowToStateOnly);
                    }
                    isCloseSelf = true;
                    isShowToCountryOnly = CLOSE_HIDE;
                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                }
            }
        });
        // Same pattern, sent as RecommendOnly, with guest source tag "Show_Premium_Fave". Unlike
        // the other scopes, its positive button does not reset the gender total.
        bsbShowToRecommendedOnly.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean && App.getUser_2().getIsGuest() == 1) {
                    if (isShowToRecommendedOnly) {
                        return;
                    }
                    isShowToRecommendedOnly = CLOSE_HIDE;
                    bsbShowToRecommendedOnly.updateSwichState(CLOSE_HIDE);
                    isCloseSelf = false;
                    showUpgradeDialog("Show_Premium_Fave");

                } else if (isBoolean) {
                    if (isShowToRecommendedOnly) {
                        return;
                    }
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_profile_dialog_title)
                            .setMsg(R.string.hide_profile_dialog_message)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isShowToRecommendedOnly = CLOSE_HIDE;
                                    bsbShowToRecommendedOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each change* method declares its snapshot parameters in its
                                    // own order. In changeShowToRecommendedOnlyStatus
                                    // favorites-only comes second and current location fourth, as
                                    // passed here.
                                    changeShowToRecommendedOnlyStatus("1", isHideFromAll, isShowToFavoriteOnly, isHideFromMyCity, isHideMyCurrentLocation, isShowToCountryOnly, isShowToStateOnly);
                                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), true);
                                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                    isHideFromAll = false;
                                    isShowToFavoriteOnly = false;
                                    isHideFromMyCity = false;
                                    isShowToCountryOnly = false;
                                    isShowToStateOnly = false;
                                    isShowToRecommendedOnly = true;
                                    bsbShowToStateOnly.updateSwichState(false);
                                    bsbHideFromAll.updateSwichState(false);
                                    bsbShowToFavoriteOnly.updateSwichState(false);
                                    bsbHideFromMyCity.updateSwichState(false);
                                    bsbShowToCountryOnly.updateSwichState(false);
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    isShowToRecommendedOnly = CLOSE_HIDE;
                                    bsbShowToRecommendedOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .show();
                } else {
                    // Turning recommended-only off clears savePremiumAndFavorites right away. The
                    // cached user's profile_any_hidden changes only once the request succeeds.
                    if (isCloseSelf) {
                        changeShowToRecommendedOnlyStatus("0", isHideFromAll, isShowToFavoriteOnly, isHideFromMyCity, isHideMyCurrentLocation, isShowToCountryOnly, isShowToStateOnly);
                    }
                    isCloseSelf = true;
                    isShowToRecommendedOnly = CLOSE_HIDE;
                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                }
            }
        });
        // Same pattern, sent as HideFromMyCity, with guest source tag "Hide_From_City". Its
        // snapshot has no current-location flag, so its rollback leaves that switch alone.
        bsbHideFromMyCity.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean && App.getUser_2().getIsGuest() == 1) {
                    if (isHideFromMyCity) {
                        return;
                    }
                    isHideFromMyCity = CLOSE_HIDE;
                    bsbHideFromMyCity.updateSwichState(CLOSE_HIDE);
                    isCloseSelf = false;
                    showUpgradeDialog("Hide_From_City");

                } else if (isBoolean) {
                    if (isHideFromMyCity) {
                        return;
                    }
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_profile_dialog_title)
                            .setMsg(R.string.hide_profile_dialog_message)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isHideFromMyCity = CLOSE_HIDE;
                                    bsbHideFromMyCity.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // changeHideFromMyCity takes five scope flags in the order
                                    // hide-all, favorites, recommended, country and state.
                                    changeHideFromMyCity("1", isHideFromAll, isShowToFavoriteOnly, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                    LockSharedpreferences.saveHideMyCity(App.getInstance(), true);
                                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                                    isShowToStateOnly = false;
                                    isHideFromAll = false;
                                    isShowToFavoriteOnly = false;
                                    isShowToRecommendedOnly = false;
                                    isShowToCountryOnly = false;
                                    isHideFromMyCity = true;
                                    hideFromGenderAdapter.setSelectedKeysTotal(0);
                                    bsbShowToStateOnly.updateSwichState(false);
                                    bsbHideFromAll.updateSwichState(false);
                                    bsbShowToFavoriteOnly.updateSwichState(false);
                                    bsbShowToRecommendedOnly.updateSwichState(false);
                                    bsbShowToCountryOnly.updateSwichState(false);
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    isHideFromMyCity = CLOSE_HIDE;
                                    bsbHideFromMyCity.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .show();
                } else {
                    // Same isCloseSelf gate and re-arming as the other scope switches.
                    if (isCloseSelf) {
                        changeHideFromMyCity("0", isHideFromAll, isShowToFavoriteOnly, isShowToRecommendedOnly, isShowToCountryOnly, isShowToStateOnly);
                    }
                    isCloseSelf = true;
                    isHideFromMyCity = CLOSE_HIDE;
                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                }
            }
        });
        // Same pattern, sent as OnlyMyStateCanSee, with guest source tag "Show_State_Only".
        bsbShowToStateOnly.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                if (isBoolean && App.getUser_2().getIsGuest() == 1) {
                    if (isShowToStateOnly) {
                        return;
                    }
                    isShowToStateOnly = CLOSE_HIDE;
                    bsbShowToStateOnly.updateSwichState(CLOSE_HIDE);
                    isCloseSelf = false;
                    showUpgradeDialog("Show_State_Only");

                } else if (isBoolean) {
                    if (isShowToStateOnly) {
                        return;
                    }
                    new CustomAlertDialog(mContext).builder()
                            .setTitle(R.string.hide_profile_dialog_title)
                            .setMsg(R.string.hide_profile_dialog_message)
                            .setMsgAppearance(R.style.Theme_TitleText)
                            .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isShowToStateOnly = CLOSE_HIDE;
                                    bsbShowToStateOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .setPositiveButton(R.string.label_hide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Here the city flag is the last argument, matching
                                    // changeShowStateOnly's parameter list.
                                    changeShowStateOnly("1", isHideFromAll, isShowToFavoriteOnly, isShowToRecommendedOnly, isShowToCountryOnly, isHideFromMyCity);
                                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                                    LockSharedpreferences.saveHideMyCity(App.getInstance(), false);
                                    LockSharedpreferences.savePremiumAndFavorites(App.getInstance(), false);
                                    LockSharedpreferences.saveMyCountryOnly(App.getInstance(), false);
                                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), true);
                                    isHideFromAll = false;
                                    isShowToFavoriteOnly = false;
                                    isShowToRecommendedOnly = false;
                                    isShowToCountryOnly = false;
                                    isHideFromMyCity = false;
                                    isShowToStateOnly = true;
                                    hideFromGenderAdapter.setSelectedKeysTotal(0);
                                    bsbHideFromAll.updateSwichState(false);
                                    bsbShowToFavoriteOnly.updateSwichState(false);
                                    bsbShowToRecommendedOnly.updateSwichState(false);
                                    bsbShowToCountryOnly.updateSwichState(false);
                                    bsbHideFromMyCity.updateSwichState(false);
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    isShowToStateOnly = CLOSE_HIDE;
                                    bsbShowToStateOnly.updateSwichState(CLOSE_HIDE);
                                    isCloseSelf = true;
                                }
                            })
                            .show();
                } else {
                    // Same isCloseSelf gate and re-arming as the other scope switches.
                    if (isCloseSelf) {
                        changeShowStateOnly("0", isHideFromAll, isShowToFavoriteOnly, isShowToRecommendedOnly, isShowToCountryOnly, isHideFromMyCity);
                    }
                    isCloseSelf = true;
                    isShowToStateOnly = CLOSE_HIDE;
                    LockSharedpreferences.saveMyStateOnly(App.getInstance(), false);
                }
            }
        });
        bsbHideToOnlineStatus.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                // Guests are put back off and sent to the upgrade page without touching
                // isCloseSelf. There is no repeat guard, so each on event from a guest opens the
                // upgrade page.
                if (isBoolean && App.getUser_2().getIsGuest() == 1) {
                    bsbHideToOnlineStatus.updateSwichState(CLOSE_HIDE);
                    showUpgradeDialog("Hide_Online_Status");
                } else if (isBoolean) {
                    // For members the preference is saved on each toggle before the request
                    // finishes. onSuccess saves it again, and onFailure only moves the switch
                    // back.
                    changeHideOnlineStatus("1");
                    LockSharedpreferences.saveHideonlinestatus(App.getInstance(), true);
                } else {
                    changeHideOnlineStatus("0");
                    LockSharedpreferences.saveHideonlinestatus(App.getInstance(), false);
                }
            }
        });
        bsbBrowsingAnonymously.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                // Only the guest path tests and writes isBrowsingAnonymously here. Member toggles
                // send "1" or "0" through changeAnonymousBrowse, whose failure handler resets both
                // the field and the switch.
                if (App.getUser_2().getIsGuest() == 1 && isBoolean) {
                    if (isBrowsingAnonymously) {
                        return;
                    }
                    isBrowsingAnonymously = CLOSE_HIDE;
                    bsbBrowsingAnonymously.updateSwichState(CLOSE_HIDE);
                    showUpgradeDialog("anonymous_view");
                } else if (isBoolean) {
                    changeBrowsingStatus("1");
                } else {
                    changeBrowsingStatus("0");
                }
            }
        });
        bsbShowLocation.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

            @Override
            public void onSwitchExtend(boolean isBoolean) {
                // Switch on means the location is shown, so on sends "0" and off sends "1" for
                // ShowLocation.
                if (isBoolean) {
                    changeLocationStatus("0");
                } else {
                    changeLocationStatus("1");
                }
            }
        });
    }

    //隐藏我当前的位置
    private void changeHideMyCurrentLocation(final String status) {
        // Sends the HideMyCurrentLocation status. On success it stores the preference, and for "0"
        // it also writes is_hide_current_location "0" into the cached user through getUser and
        // saveUser. On failure only the switch moves back: after "1" it goes off, after anything
        // else it goes on.
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.HideMyCurrentLocation.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("1".equals(status)) {
                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), true);

                } else if ("0".equals(status)) {
                    LockSharedpreferences.saveHideCurrentLocation(App.getInstance(), false);
                    // The cached user is changed in place and saved. getComplete_profile_info and
                    // getPrivacy are dereferenced without null checks here.
                    UserBean userBean = getUser();
                    userBean.getComplete_profile_info().getPrivacy().setIs_hide_current_location("0");
                    saveUser(userBean);
                }

            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbHideCurrentLocation.updateSwichState(CLOSE_HIDE);
                } else {
                    bsbHideCurrentLocation.updateSwichState(OPEN_HIDE);
                }
            }
        });
    }

    //仅限优选会员或优选会员可搜寻
    private void changeShowToRecommendedOnlyStatus(final String status, final boolean hideAllStatus, final boolean showToFavoriteOnly, final boolean hideFromMyCity, final boolean hideCurrentLocation, final boolean showToCountryOnly, final boolean showToStateOnly) {
        // Sends RecommendOnly. On success with "0", if hide-to-all is not set in preferences, the
        // cached user's profile_any_hidden becomes "0". On failure with "1" this switch goes back
        // off and each snapshot flag that was true is turned back on in both field and switch. On
        // failure with "0" only this switch goes back on.
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.RecommendOnly.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                // Only hide-to-all is checked. Other scopes still saved as on do not stop
                // profile_any_hidden from being reset.
                if ("0".equals(status) && !LockSharedpreferences.getHideToAll(App.getInstance())) {
                    UserBean userBean = getUser();
                    userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                    saveUser(userBean);
                }
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                // Restoring from the snapshot undoes what the positive button cleared. Example:
                // hide-from-all was on when this was confirmed, so after a failed "1" both
                // isHideFromAll and its switch return to on.
                if ("1".equals(status)) {
                    bsbShowToRecommendedOnly.updateSwichState(CLOSE_HIDE);
                    isShowToRecommendedOnly = CLOSE_HIDE;
                    if (hideAllStatus) {
                        bsbHideFromAll.updateSwichState(OPEN_HIDE);
                        isHideFromAll = OPEN_HIDE;
                    }
                    if (showToFavoriteOnly) {
                        bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                        isShowToFavoriteOnly = OPEN_HIDE;
                    }
                    if (hideFromMyCity) {
                        bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                        isHideFromMyCity = OPEN_HIDE;
                    }
                    if (hideCurrentLocation) {
                        bsbHideCurrentLocation.updateSwichState(OPEN_HIDE);
                        isHideMyCurrentLocation = OPEN_HIDE;
                    }
                    if (showToCountryOnly) {
                        bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                        isShowToCountryOnly = OPEN_HIDE;
                    }
                    if (showToStateOnly) {
                        bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                        isShowToStateOnly = OPEN_HIDE;
                    }
                } else {
                    bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                    isShowToRecommendedOnly = OPEN_HIDE;
                }
            }
        });
    }

    //不让我所在的城市会员找到我

    private void changeHideFromMyCity(final String status, final boolean hideAllStatus, final boolean showToFavoriteOnly, final boolean showToRecommend, final boolean showToCountryOnly, final boolean showToStateOnly) {
        // Same success and rollback shape as changeShowToRecommendedOnlyStatus, sent as
        // HideFromMyCity. Its snapshot covers hide-all, favorites, recommended, country and state.
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.HideFromMyCity.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("0".equals(status) && !LockSharedpreferences.getHideToAll(App.getInstance())) {
                    UserBean userBean = getUser();
                    userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                    saveUser(userBean);
                }
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbHideFromMyCity.updateSwichState(CLOSE_HIDE);
                    isHideFromMyCity = CLOSE_HIDE;
                    if (hideAllStatus) {
                        bsbHideFromAll.updateSwichState(OPEN_HIDE);
                        isHideFromAll = OPEN_HIDE;
                    }
                    if (showToFavoriteOnly) {
                        bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                        isShowToFavoriteOnly = OPEN_HIDE;
                    }
                    if (showToRecommend) {
                        bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                        isShowToRecommendedOnly = OPEN_HIDE;
                    }
                    if (showToCountryOnly) {
                        bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                        isShowToCountryOnly = OPEN_HIDE;
                    }
                    if (showToStateOnly) {
                        bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                        isShowToStateOnly = OPEN_HIDE;
                    }
                } else {
                    bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                    isHideFromMyCity = OPEN_HIDE;
                }
            }
        });
    }

    //仅限所在州会员可以搜寻

    private void changeShowStateOnly(final String status, final boolean hideAllStatus, final boolean showToFavoriteOnly, final boolean showToRecommend, final boolean showToCountryOnly, final boolean hideFromMyCity) {
        // Same success and rollback shape, sent as OnlyMyStateCanSee. Its snapshot covers
        // hide-all, favorites, recommended, country and city.
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.OnlyMyStateCanSee.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("0".equals(status) && !LockSharedpreferences.getHideToAll(App.getInstance())) {
                    UserBean userBean = getUser();
                    userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                    saveUser(userBean);
                }
            }

            @Override
            public void onError(BaseBean bean) {
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbShowToStateOnly.updateSwichState(CLOSE_HIDE);
                    isShowToStateOnly = CLOSE_HIDE;
                    if (hideAllStatus) {
                        bsbHideFromAll.updateSwichState(OPEN_HIDE);
                        isHideFromAll = OPEN_HIDE;
                    }
                    if (showToFavoriteOnly) {
                        bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                        isShowToFavoriteOnly = OPEN_HIDE;
                    }
                    if (showToRecommend) {
                        bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                        isShowToRecommendedOnly = OPEN_HIDE;
                    }
                    if (showToCountryOnly) {
                        bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                        isShowToCountryOnly = OPEN_HIDE;
                    }
                    if (hideFromMyCity) {
                        bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                        isHideFromMyCity = OPEN_HIDE;
                    }
                } else {
                    bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                    isShowToStateOnly = OPEN_HIDE;
                }
            }
        });
    }

    /**
     * Sends "1" or "0" for LivingWith and saves the preference only on success. On failure only
     * the switch moves, to the opposite of boo.
     */
    private void changeHideLivingWith(final boolean boo) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.LivingWith.toString(), boo ? "1" : "0").enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                LockSharedpreferences.saveHideLiving(App.getInstance(), boo);
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                bsbHideLivingWith.updateSwichState(!boo);

            }
        });
    }

    /**
     * Sends HideFromAll. Success stores the preference, and for "0" also resets the cached user's
     * profile_any_hidden unless favorites-only is still saved. On failure the handler returns
     * early if the fragment is detached. Otherwise, for "1" it turns hide-from-all off and
     * restores each scope from the snapshot, and for "0" it turns hide-from-all back on.
     */
    private void changeProfileStatus(final String status, final boolean showToFavoriteOnly, final boolean hideFromMyCity, final boolean hideMyCurrentLocation, final boolean showToRecommend, final boolean showToCountryOnly, final boolean showToStateOnly) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.HideFromAll.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("1".equals(status)) {
                    LockSharedpreferences.saveHideToAll(App.getInstance(), true);
                } else if ("0".equals(status)) {
                    LockSharedpreferences.saveHideToAll(App.getInstance(), false);
                    // The other "0" handlers check hide-to-all, but hide-to-all was cleared just
                    // above, so this one checks favorites-only instead.
                    if (!LockSharedpreferences.getShowtofavoriteonly(App.getInstance())) {
                        UserBean userBean = getUser();
                        userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                        saveUser(userBean);
                    }
                }
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                // The detached check comes before the network tip, so a failure after the fragment
                // is gone leaves the views and flags untouched.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbHideFromAll.updateSwichState(CLOSE_HIDE);
                    isHideFromAll = CLOSE_HIDE;
                    if (showToFavoriteOnly) {
                        bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                        isShowToFavoriteOnly = OPEN_HIDE;
                    }
                    if (hideFromMyCity) {
                        bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                        isHideFromMyCity = OPEN_HIDE;
                    }
                    if (hideMyCurrentLocation) {
                        bsbHideCurrentLocation.updateSwichState(OPEN_HIDE);
                        isHideMyCurrentLocation = OPEN_HIDE;
                    }
                    if (showToRecommend) {
                        bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                        isShowToRecommendedOnly = OPEN_HIDE;
                    }
                    if (showToCountryOnly) {
                        bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                        isShowToCountryOnly = OPEN_HIDE;
                    }
                    if (showToStateOnly) {
                        bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                        isShowToStateOnly = OPEN_HIDE;
                    }
                } else {
                    // A failed "0" does not touch the other scopes, because turning hide-from-all
                    // off did not change them.
                    bsbHideFromAll.updateSwichState(OPEN_HIDE);
                    isHideFromAll = OPEN_HIDE;
                }
            }
        });
    }

    /**
     * Opens the upgrade page through IntentUtils with the given source tag, but only while the
     * host activity is present and not finishing. Otherwise nothing opens, and callers have
     * already moved their switch back off.
     */
    private void showUpgradeDialog(String from) {
        if (mActivity != null && !mActivity.isFinishing()) {
            IntentUtils.goToUpgrade(mActivity, from);
        }
    }

    /**
     * Sends OnlyFavoriteCanSee. Success stores the preference, and for "0" resets
     * profile_any_hidden when hide-to-all is not saved. Failure follows the same rollback shape as
     * the other scope methods, including the current-location flag.
     */
    private void changeShowToFavOnlyStatus(final String status, final boolean hideAllStatus, final boolean hideFromMyCity, final boolean hideCurrentLocation, final boolean showToRecommended, final boolean showToCountryOnly, final boolean showToStateOnly) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.OnlyFavoriteCanSee.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("1".equals(status)) {
                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), true);
                } else if ("0".equals(status)) {
                    LockSharedpreferences.saveShowtofavoriteonly(App.getInstance(), false);
                    if (!LockSharedpreferences.getHideToAll(App.getInstance())) {
                        UserBean userBean = getUser();
                        userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                        saveUser(userBean);
                    }
                }
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbShowToFavoriteOnly.updateSwichState(CLOSE_HIDE);
                    isShowToFavoriteOnly = CLOSE_HIDE;
                    if (hideAllStatus) {
                        bsbHideFromAll.updateSwichState(OPEN_HIDE);
                        isHideFromAll = OPEN_HIDE;
                    }
                    if (hideFromMyCity) {
                        bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                        isHideFromMyCity = OPEN_HIDE;
                    }
                    if (hideCurrentLocation) {
                        bsbHideCurrentLocation.updateSwichState(OPEN_HIDE);
                        isHideMyCurrentLocation = OPEN_HIDE;
                    }
                    if (showToRecommended) {
                        isShowToRecommendedOnly = OPEN_HIDE;
                        bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                    }
                    if (showToCountryOnly) {
                        isShowToCountryOnly = OPEN_HIDE;
                        bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                    }
                    if (showToStateOnly) {
                        isShowToStateOnly = OPEN_HIDE;
                        bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                    }
                } else {
                    isShowToFavoriteOnly = OPEN_HIDE;
                    bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                }
            }
        });
    }

    /**
     * Sends OnlySameCountryCanSee. Success writes no preference, since the caller's positive
     * button or off branch already saved it. For "0" it resets profile_any_hidden when hide-to-all
     * is not saved.
     */
    private void changeShowToCountryOnlyStatus(final String status, final boolean hideAllStatus, final boolean hideFromMyCity, final boolean hideCurrentLocation, final boolean showToRecommended, final boolean showToFavoriteOnly, final boolean showToStateOnly) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.OnlySameCountryCanSee.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("0".equals(status) && !LockSharedpreferences.getHideToAll(App.getInstance())) {
                    UserBean userBean = getUser();
                    userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                    saveUser(userBean);
                }
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbShowToCountryOnly.updateSwichState(CLOSE_HIDE);
                    isShowToCountryOnly = CLOSE_HIDE;
                    if (hideAllStatus) {
                        bsbHideFromAll.updateSwichState(OPEN_HIDE);
                        isHideFromAll = OPEN_HIDE;
                    }
                    if (hideFromMyCity) {
                        bsbHideFromMyCity.updateSwichState(OPEN_HIDE);
                        isHideFromMyCity = OPEN_HIDE;
                    }
                    if (hideCurrentLocation) {
                        bsbHideCurrentLocation.updateSwichState(OPEN_HIDE);
                        isHideMyCurrentLocation = OPEN_HIDE;
                    }
                    if (showToRecommended) {
                        isShowToRecommendedOnly = OPEN_HIDE;
                        bsbShowToRecommendedOnly.updateSwichState(OPEN_HIDE);
                    }
                    if (showToFavoriteOnly) {
                        isShowToFavoriteOnly = OPEN_HIDE;
                        bsbShowToFavoriteOnly.updateSwichState(OPEN_HIDE);
                    }
                    if (showToStateOnly) {
                        isShowToStateOnly = OPEN_HIDE;
                        bsbShowToStateOnly.updateSwichState(OPEN_HIDE);
                    }
                } else {
                    bsbShowToCountryOnly.updateSwichState(OPEN_HIDE);
                    isShowToCountryOnly = OPEN_HIDE;
                }
            }
        });
    }

    /**
     * Sends HideOnline. Success stores the preference. For "0" it sets profile_any_hidden to "0"
     * without checking any other scope.
     */
    private void changeHideOnlineStatus(final String status) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.HideOnline.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                if ("1".equals(status)) {
                    LockSharedpreferences.saveHideonlinestatus(App.getInstance(), true);
                } else if ("0".equals(status)) {
                    LockSharedpreferences.saveHideonlinestatus(App.getInstance(), false);
                    UserBean userBean = getUser();
                    userBean.getComplete_profile_info().getPrivacy().setProfile_any_hidden("0");
                    saveUser(userBean);
                }
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbHideToOnlineStatus.updateSwichState(CLOSE_HIDE);
                } else {
                    bsbHideToOnlineStatus.updateSwichState(OPEN_HIDE);
                }

            }
        });
    }

    //浏览其他会员的个人资料时是否匿名
    private void changeBrowsingStatus(final String status) {
        // Anonymous browsing uses its own endpoint instead of changeProfilePrivacy. onSuccess and
        // onError do nothing. On failure the field and switch go back to the position before the
        // toggle.
        RestClient.changeAnonymousBrowse(status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbBrowsingAnonymously.updateSwichState(CLOSE_HIDE);
                    isBrowsingAnonymously = CLOSE_HIDE;
                } else {
                    bsbBrowsingAnonymously.updateSwichState(OPEN_HIDE);
                    isBrowsingAnonymously = OPEN_HIDE;
                }
            }
        });
    }

    /**
     * On failure after "1" (the user turned location off), the switch goes back on. After "0" it
     * goes back off. No preference is written here on any path.
     */
    private void changeLocationStatus(final String status) {
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.ShowLocation.toString(), status).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable ex) {
                super.onFailure(call, ex);
                showNetWorkTip();
                if ("1".equals(status)) {
                    bsbShowLocation.updateSwichState(true);
                } else {
                    bsbShowLocation.updateSwichState(false);
                }
            }
        });
    }

    /**
     * Bound by the view-injection annotation to the two rows by id name. isFastClick drops rapid
     * repeats. Each row then asks mListener for a page change with its own fixed pair of page
     * codes.
     */
    @OnClickEvent(ids = {"btvBlockList", "lnlDisableAccount"})
    public void onClickEvent(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btvBlockList) {
            mListener.onPageChange(260, 259);
        } else if (id == R.id.lnlDisableAccount) {
            mListener.onPageChange(260, 264);
        }
    }

    /**
     * Shared by the favorites, country, recommended, city and state switches. While false, the
     * next off event on any of them skips its "0" request, and each such off event sets it back to
     * true. Guest redirects and the hide-from-all confirmation clear it; the cancel paths of the
     * confirmation dialogs set it.
     */
    private boolean isCloseSelf  = true;

    /**
     * Runs on the main thread for any BaseEvent posted while this fragment is registered. Four
     * Cancel* types are handled; any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(BaseEvent event) {
        // The pattern event forces the lock flag and switch on without checking LockPatternUtils.
        // The next updatePatternLockStatus re-reads the real state.
        if (event instanceof CancelPatternDialogEvent) {
            isPatternLockSetted = true;
            bsbPatternLock.updateSwichState(true);
        } else if (event instanceof CancelHideFromAllDialogEvent) {
            // The other three events copy the saved preference back into the field and switch. For
            // example, hide-to-all saved as false puts isHideFromAll and its switch off.
            if (LockSharedpreferences.getHideToAll(App.getInstance())) {
                isHideFromAll = true;
                bsbHideFromAll.updateSwichState(true);
            } else {
                isHideFromAll = false;
                bsbHideFromAll.updateSwichState(false);
            }
        } else if (event instanceof CancelLivingWithDialogEvent) {
            if (LockSharedpreferences.getHideLiving(App.getInstance())) {
                isHideLivingWith = true;
                bsbHideLivingWith.updateSwichState(true);
            } else {
                isHideLivingWith = false;
                bsbHideLivingWith.updateSwichState(false);
            }
        } else if (event instanceof CancelShowFavOnlyEvent) {
            if (LockSharedpreferences.getShowtofavoriteonly(App.getInstance())) {
                isShowToFavoriteOnly = true;
                bsbShowToFavoriteOnly.updateSwichState(true);
            } else {
                isShowToFavoriteOnly = false;
                bsbShowToFavoriteOnly.updateSwichState(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a pattern saved on the SetLockPattern page, or one
        // cleared there.
        updatePatternLockStatus();
    }

    /**
     * With a saved pattern, the switch goes on, the change link is shown and both rows get their
     * grouped background types. Without one, the switch goes off, gets the default background, and
     * the link is hidden.
     */
    private void updatePatternLockStatus() {
        if (mLockPatternUtils.savedPatternExists()) {
            isPatternLockSetted = true;
            bsbPatternLock.updateSwichState(true);
            bsbPatternLock.setBackgroundType(5);
            tvChangePattern.setVisibility(View.VISIBLE);
            tvChangePattern.setBackgroundType(4);
        } else {
            isPatternLockSetted = false;
            bsbPatternLock.updateSwichState(false);
            bsbPatternLock.setBackgroundType(4);
            bsbPatternLock.setBackgroundDefault();
            tvChangePattern.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHiddenChanged() {
        // isVisible comes from BaseFragment. When the fragment is hidden, the change-pattern
        // dialog's keyboard is dismissed. When it is shown, the lock state is re-read as in
        // onResume.
        if (!isVisible) {
            if (mClearPatternDialog != null) {
                mClearPatternDialog.hidSoftKeyboard();
            }
        }
        if (isVisible) updatePatternLockStatus();
    }

    @Override
    public void onPause() {
        // Only mClearPatternDialog, the change-pattern dialog, has its keyboard hidden here. The
        // disable dialog in clearPatternDialog is not touched.
        if (mClearPatternDialog != null) {
            mClearPatternDialog.hidSoftKeyboard();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and dismisses the disable-pattern dialog if one was created.
        // onDetach below does the same two steps. Neither one dismisses mClearPatternDialog.
        EventBus.getDefault().unregister(this);
        if (clearPatternDialog != null)
            clearPatternDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        if (clearPatternDialog != null)
            clearPatternDialog.dismiss();
        super.onDetach();
    }

    /**
     * Set only by the pattern switch's off branch and read only by onDestroy and onDetach.
     */
    private ClearPatternDialog clearPatternDialog;

    private void showNetWorkTip() {
        // Picks one of two toast texts by current connectivity: network_offline when NetworkUtil
        // reports a network as available, network_offline_msg when it does not. textToastOnce
        // receives the application instance rather than the fragment context.
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
        }
    }
}
