/*
 * A registration step where the user picks a region. Tapping the field or the relocate link
 * requests the location permissions. Whatever the permission result, pickRegion then opens either
 * a GPS lookup or a region chooser through LocationDialogManager. The manager's chooseItem
 * callback copies the chosen country, state, city, zip and coordinates into mRegisterBean, shows a
 * short label and enables Continue. isRegionNone drives both the Continue button and the automatic
 * opening of the picker when the page becomes visible. The manager is only created in initUI, so
 * pickRegion relies on initUI having run first.
 */
package com.norrovel.dating.sign.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.dialog.LocationChooseDialog;
import com.norrovel.dating.lib.manager.LocationDialogManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.model.RegisterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignRegisterFragmentLocation extends BaseSignRegisterFragment {
    /**
     * 是不是不确定地区
     */
    private boolean isRegionNone = true;

    private LocationDialogManager locationDialogManager;

    /**
     * Set by the relocate link and cleared in pickRegion, so only the next pick after that tap
     * goes straight to the GPS lookup.
     */
    private boolean relocation = false;

    /**
     * Holds the dialog returned by the last selectLocation call in pickRegion.
     */
    private LocationChooseDialog locationChooseDialog;


    @Override
    protected void initUI() {

        iv_right.setVisibility(View.VISIBLE);
        iv_location.setVisibility(View.VISIBLE);
        tv_relocate.setVisibility(View.VISIBLE);
        // The flag is set before the permission request because pickRegion reads it later, from
        // inside the permission callbacks.
        tv_relocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relocation = true;
                cl_inputClick();
            }
        });
        tv_title.setText(R.string.tip_register_location);
        et_input.setVisibility(View.GONE);
        tv_location.setVisibility(View.VISIBLE);
        tv_location.setHint("Select your location");
        // Keeps Continue in step with whether a region was already chosen when the UI is set up.
        setCanContinue(!isRegionNone);
        setCanNotEdit();
        // The manager is created once per fragment instance, along with its callback and its
        // needFlurry setting.
        if (locationDialogManager == null) {
            locationDialogManager = new LocationDialogManager(mActivity, new LocationDialogManager.LocationDialogChooseItem() {
                @Override
                public void chooseItem(LocationBean locationBean) {
                    if (TextUtils.isEmpty(locationBean.getCountry())) {//取消dialog时，若已经选过地区就显示地区，未选过依然显示hint
                        // isRegionNone only reverts to true when no country was stored before, so
                        // a cancel after an earlier choice keeps Continue usable.
                        if (TextUtils.isEmpty(mRegisterBean.getCountryName())) {
                            isRegionNone = true;
                        }
                        return;
                    }
                    // A real choice overwrites every location field in the register bean, so none
                    // of the previous region's values are left.
                    isRegionNone = false;
                    mRegisterBean.setCountry(locationBean.getCountry());
                    mRegisterBean.setCountryName(locationBean.getCountry_name());
                    mRegisterBean.setCountryShortName(locationBean.getCountry_short_name());
                    mRegisterBean.setState(locationBean.getState());
                    mRegisterBean.setStateName(locationBean.getState_name());
                    mRegisterBean.setStateShortName(locationBean.getState_short_name());
                    mRegisterBean.setCity(locationBean.getCity());
                    mRegisterBean.setCityName(locationBean.getCity_name());
                    // The zip is copied only for countries that use zip codes. For other
                    // countries, any zip stored earlier is cleared.
                    if (LocationChooseDialog.isHasZipCode(locationBean.getCountry())) {
                        mRegisterBean.setGps_zip(locationBean.getZip_code());
                    } else {
                        mRegisterBean.setGps_zip(null);
                    }
                    mRegisterBean.setGps_lat(locationBean.getGps_latitude());
                    mRegisterBean.setGps_lon(locationBean.getGps_longitude());

                    // The label is built from the bean, not from locationBean, so it shows exactly
                    // what was stored.
                    showRegion(mRegisterBean);
                    setCanContinue(true);
                }
            }).needFlurry(true);
        }
    }


    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // The page-open event is logged only when the hidden state changes to visible.
        if (isVisible) {
            AnalyticsHelper.logEvent("Register_Sixth_Location_Page_Open");
        }
    }

    @Override
    protected void tv_other_click() {
        super.tv_other_click();

    }


    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Sixth_Location_Back_Touch");
    }

    /**
     * Shows the chosen region in the location field.
     */
    private void showRegion(RegisterBean registerBean) {
        // Builds a short label. With state short name "IL" and city "Springfield" it gives
        // "Springfield, IL". A state with no city gives the state alone. No state gives the
        // country, even when a city is set. No country gives an empty string, which brings back
        // the hint.
        String country = null;
        String state = null;
        String city = null;
        if (registerBean.getCountryName() != null) {
            country = registerBean.getCountryName();
        }
        if (registerBean.getStateName() != null) {
            // The state's short name is preferred, and the full name is used only when the short
            // one is empty.
            if (TextUtils.isEmpty(registerBean.getStateShortName())) {
                state = registerBean.getStateName();
            } else {
                state = registerBean.getStateShortName();
            }
        }
        if (registerBean.getCityName() != null) {
            city = registerBean.getCityName();
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(city)) {

                stringBuilder.append(city).append(", ")
                        .append(state);
            } else if (!TextUtils.isEmpty(state) && TextUtils.isEmpty(city)) {
                stringBuilder.append(state);
            } else if (TextUtils.isEmpty(state)) {
                stringBuilder.append(country);
            }
        }
        tv_location.setText(stringBuilder.toString());
    }

    @Override
    protected void et_inputClick() {
        cl_inputClick();
    }


    @Override
    protected void bt_nextClick() {
        Map<String, String> analyticsAttribute = new HashMap<>();
        analyticsAttribute.put("Result", "Successful");
        AnalyticsHelper.logEvent("Register_Sixth_Location_Continue_Touch", analyticsAttribute);

        // Continue counts as a confirmed region, so returning to this page later will not reopen
        // the picker automatically.
        isRegionNone = false;
        callBack.OnContinueClick();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, Continue is synced, and the picker opens by itself
        // while no region is chosen.
        if (isVisibleToUser) {
            setCanContinue(!isRegionNone);
            if (isRegionNone) {
                et_inputClick();
            }
        }
    }


    /**
     * Requests the location permission, then lets the user pick a region.
     */
    @Override
    protected void cl_inputClick() {
        // getActivity is null once the fragment is detached, and the cast requires the host to be
        // a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        // All three callbacks end in pickRegion, so the user can still pick a region after
        // refusing. Grant and refusal are logged under the same event with a different Result.
        activity.requestRunTimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new BasePermissionListener(getContext()) {
            @Override
            public void onLessTarget() {
                pickRegion();
            }

            @Override
            public void onGranted() {
                Map<String, String> analyticsAttribute = new HashMap<>();
                analyticsAttribute.put("Result", "Agree");
                AnalyticsHelper.logEvent("Register_Sixth_Location_Permission", analyticsAttribute);

                pickRegion();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                Map<String, String> analyticsAttribute = new HashMap<>();
                analyticsAttribute.put("Result", "Refuse");
                AnalyticsHelper.logEvent("Register_Sixth_Location_Permission", analyticsAttribute);

                pickRegion();
            }
        }, PermissionEnum.LOCATION);

    }

    /**
     * A relocate tap always uses GPS. Otherwise the chooser opens when the shared RegisterBean
     * instance already holds a country, limited by the limit_country_in_register flag, and GPS is
     * used when it does not.
     */
    private void pickRegion() {
        if (relocation) {
            locationDialogManager.selectLocationByGPS();
            relocation = false;
        } else {
            if (!TextUtils.isEmpty(RegisterBean.getInstance().getCountry())) {
                locationChooseDialog = locationDialogManager.
                        selectLocation(true, false, ViewUtils.getBoolean(R.bool.limit_country_in_register));
            } else {
                locationDialogManager.selectLocationByGPS();
            }
        }
    }
}
