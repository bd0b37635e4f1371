/*
 * Edits the signed-in user's basic profile on one screen: the username entry point, birthday,
 * residence region, where-from location, gender and relationship status. initView copies the
 * cached App user into a MyProfileEditBean and into the widgets. Each click handler opens a
 * picker, writes the result into both the bean and the cached user, and then updateProfile sends
 * only the changed keys through RestClient. Gender and location edits pass a callback that
 * restores the previous values when the request fails; mLastLocationBean holds the last location
 * the server accepted. EventBus registration happens at the end of initView and is undone in
 * onDestroy, and the subscribed events refresh the gold badge and the suspended state.
 */
package com.norrovel.dating.basic.profile.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.am.utility.cache.ACache;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.DatePickerDialog;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ErrorBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.profile.MyProfileEditBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.LocationChooseDialog;
import com.norrovel.dating.lib.event.UpdateLocationEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.UserSuspendedEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.manager.LocationDialogManager;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.payment.PaymentService;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_my_profile_edit")
public class MyProfileEditActivity extends ToolbarActivity {
    @BindViewById
    private BeautyTextView btvUsernameChange;
    @BindViewById
    private BeautyTextView btvBirthday;
    @BindViewById
    private TextView btvRegion;
    @BindViewById
    private TextView btnWhereFrom;
    @BindViewById
    private TextView tvRegionTitle;
    @BindViewById
    private TextView tvWhereFrom;
    @BindViewById
    private BeautyTextView btvGender;
    @BindViewById(id = "location_loading")
    private View location_loading;
    @BindViewById(id = "location_loading_Where_From")
    private View location_loading_Where_From;
    @BindViewById
    private BeautyTextView btvRelationship;
    @BindViewById
    private TextView tv_location_tip;

    /**
     * Holds the most recent profile request; each updateProfile call replaces it, so only the last
     * one stays referenced here.
     */
    private Call<UserProfileBean> call;
    /**
     * Working copy of the edited values; created lazily by getMyProfileEditBean and read back when
     * request parameters are built.
     */
    private MyProfileEditBean myProfileEditBean;
    /**
     * Shared by the residence and where-from pickers, so it always refers to whichever picker was
     * created last; onStop acts on that one.
     */
    private LocationChooseDialog locationChooseDialog;
    private LocationDialogManager locationDialogManager;
    /**
     * Label of the last picked gender as shown on btvGender; it is not restored when a gender
     * update fails.
     */
    private String tempGender;
    /**
     * Singleton whose gender and relationship pickers keep the current choice in their public
     * selected field; updateProfile reads the gender back from there on every success.
     */
    private MustacheManager mMustacheManager = MustacheManager.getInstance();
    /**
     * One animation instance drives both loading indicators; it is built in initLoactionLoadAnim,
     * so initView must have run before a GPS lookup starts.
     */
    private Animation locationLoadingAnim;

    /**
     * Lazily creates the bean so every caller gets a non-null instance; initView reads the field
     * directly only after this method has already created it.
     */
    private MyProfileEditBean getMyProfileEditBean() {
        if (myProfileEditBean == null) {
            myProfileEditBean = new MyProfileEditBean();
        }
        return myProfileEditBean;
    }

    @Override
    protected void initUI() {
        // initUI delegates entirely to initView.
        initView();
    }

    private void initView() {
        // Without a cached user nothing is bound, the loading animation is not created and the
        // event bus is not registered.
        if (App.getUser_2() == null) return;

        // openNickNameTest only swaps the row title; the click handling stays the same.
        if (App.openNickNameTest) {
            btvUsernameChange.setTitleText(R.string.label_change_nickname);
        } else{
            btvUsernameChange.setTitleText(R.string.label_change_username);
        }

        setUserSuspended();

        // The birthday is shown and copied into the bean only when year, month and day are all
        // numeric strings, so parseInt cannot throw; e.g. "1990", "7", "15" shows the formatted
        // date and stores 1990, 7 and 15.
        if (StringUtils.isNumeric(getUser_2().getAge_year()) && StringUtils.isNumeric(getUser_2().getAge_month()) && StringUtils.isNumeric(getUser_2().getAge_day())) {
            String dateStr = StringUtils.catBirthdayText(Integer.parseInt(getUser_2().getAge_year()), Integer.parseInt(getUser_2().getAge_month()), Integer.parseInt(getUser_2().getAge_day()), null);
            btvBirthday.showContent(dateStr, false, true);

            getMyProfileEditBean().setAge_year(Integer.parseInt(getUser_2().getAge_year()));
            getMyProfileEditBean().setAge_month(Integer.parseInt(getUser_2().getAge_month()));
            getMyProfileEditBean().setAge_day(Integer.parseInt(getUser_2().getAge_day()));
        }
        getMyProfileEditBean().setRelationship_status(getUser_2().getComplete_profile_info().getAbout().getRelationship_status());
        // The bean starts with the user's gender and relationship code, so the pickers and
        // requests later work from these values.
        getMyProfileEditBean().setGender(getUser_2().getGender());
        String relationship_status = getUser_2().getComplete_profile_info().getAbout().getRelationship_status();
        // Looks up the label for the stored status code with an empty default; an empty label
        // falls back to the default mustache text.
        String relationStatus = MustacheManager.getInstance().getRelationshipStatus().getData(relationship_status, "");
        if (TextUtils.isEmpty(relationStatus)) {
            relationStatus = getString(R.string.mustache_data_default_value);
        }
        // isBlank on the raw code decides whether anything is shown at all; the fallback label
        // above only matters when the code is not blank.
        if (MustacheManager.getInstance().getRelationshipStatus().isBlank(relationship_status)) {
            btvRelationship.showContent("", false, true);
        } else {
            btvRelationship.showContent(relationStatus, false, true);
        }

        // Builds the first address part. A state name found by id is cleared again in the else
        // branch, so CityName ends as the country name only when no state name was found and a
        // country id exists, and is blank in every other case.
        String CityName = "";
        if (!TextUtils.isEmpty(getUser_2().getState())) {
            LocationDao dao = new LocationDao(this);
            MustacheBean state = dao.queryStateByID(getUser_2().getState());
            if (state != null) {
                CityName = state.getValue();
            }
        }
        if (TextUtils.isEmpty(CityName) && !TextUtils.isEmpty(getUser_2().getCountry())) {
            CityName = new LocationDao(this).queryCountryByID(getUser_2().getCountry()).getValue();
        } else {
            CityName = "";
        }


        // The location bean is filled from the user fields so later pickers start from the saved
        // address; city_name comes from the account section of complete_profile_info, not from the
        // user's own city name.
        LocationBean locationBean = myProfileEditBean.getLocationBean();
        locationBean.setCountry(getUser_2().getCountry());
        // The country name is looked up again here instead of reusing CityName, because CityName
        // may already be blank.
        locationBean.setCountry_name(new LocationDao(this).queryCountryByID(getUser_2().getCountry()).getValue());
        locationBean.setState(getUser_2().getState());
        locationBean.setState_name(getUser_2().getState_name());
        locationBean.setCity(getUser_2().getCity());
        locationBean.setCity_name(getUser_2().getComplete_profile_info().getAccount().getCity());
        locationBean.setZip_code(getUser_2().getZip());
        //保存用户州的缩写
        locationBean.setState_short_name(App.getUser_2().getState_short_name());
        // Where-from fields travel in the same bean as the residence, so one baseline bean covers
        // both kinds of rollback.
        locationBean.setFrom_country(getUser_2().getCountry_i_from());
        locationBean.setFrom_state(getUser_2().getState_id_i_from());
        locationBean.setFrom_city(getUser_2().getCity_i_from());
        locationBean.setFrom_zip(getUser_2().getZip_i_from());

        myProfileEditBean.setLocationBean(locationBean);

        // Baseline for rollback: updateLocation and updateFromLocation put this bean back when the
        // server rejects a change.
        mLastLocationBean = locationBean;

        // The short state name is preferred and the full state name is the fallback; e.g. an empty
        // short name with a set state name passes the full name.
        String state_short_name = TextUtils.isEmpty(locationBean.getState_short_name()) ? locationBean.getState_name() : locationBean.getState_short_name();

        // Region text is country-or-blank, then state, then city name, in that order.
        btvRegion.setText(StringUtils.getFullAddressString(CityName,
                state_short_name,
                locationBean.getCity_name()));

        // Where-from text follows a similar rule: the state name if the stored id resolves,
        // otherwise the country name, then the stored where-from city string.
        String str = "";
        if (!TextUtils.isEmpty(getUser_2().getState_id_i_from())) {
            LocationDao dao = new LocationDao(this);
            MustacheBean state = dao.queryStateByID(getUser_2().getState_id_i_from());
            if (state != null) {
                str = state.getValue();
            }
        }
        String countryStr;
        // The country name is used only when no state name was found.
        if (TextUtils.isEmpty(str) && !TextUtils.isEmpty(getUser_2().getCountry_i_from())) {
            countryStr = new LocationDao(this).queryCountryByID(getUser_2().getCountry_i_from()).getValue();
        } else {
            countryStr = "";
        }
        String location = StringUtils.getAddressString(countryStr,
                str,
                getUser_2().getCity_i_from());
        btnWhereFrom.setText(location);

        // Resource booleans let a build hide the relationship row, lock or hide gender, and choose
        // which gender list is used.
        if (!ViewUtils.getBoolean(R.bool.app_support_relationship)) {
            btvRelationship.setVisibility(View.GONE);
        }
        // A value of 1 means the gender was already changed once; the row is then made unclickable
        // and shown with its second flag set, otherwise it stays clickable.
        isChangedGender = getUser_2().getComplete_profile_info().getStatus().getIs_changed_gender();
        // With both gender lists enabled, the new list's getData gives the label; otherwise the
        // old list's getSourceData does. The selected value is seeded so the picker opens on the
        // current gender.
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            MustacheManager.MustacheNewGender newGender = mMustacheManager.getNewGender();
            newGender.selected = App.getUser_2().getGender();

            if (isChangedGender == 1) {
                btvGender.setEnableClick(false);
                btvGender.showContent(newGender.getData(App.getUser_2().getGender(), ""), true, true);
            } else {
                btvGender.setEnableClick(true);
                btvGender.showContent(newGender.getData(App.getUser_2().getGender(), ""), false, true);
            }
        } else {
            MustacheManager.MustacheGender gender = mMustacheManager.getGender();
            gender.selected = App.getUser_2().getGender();

            if (isChangedGender == 1) {
                btvGender.setEnableClick(false);
                btvGender.showContent(gender.getSourceData(App.getUser_2().getGender(), ""), true, true);
            } else {
                btvGender.setEnableClick(true);
                btvGender.showContent(gender.getSourceData(App.getUser_2().getGender(), ""), false, true);
            }
        }

        // can_click_seek set to false locks the row whatever isChangedGender says.
        if (!ViewUtils.getBoolean(R.bool.can_click_seek)) {
            btvGender.setEnableClick(false);
        }

        //Standard User可以修改用户名
        if (ViewUtils.getBoolean(R.bool.standard_can_change_username)) {
            //可免费编辑用户名
            btvUsernameChange.setShowGold(false);
        } else {
            //升级Gold后可编辑用户名
            btvUsernameChange.setShowGold(true);
        }

        // Colours the tip from index 12 up to, but not including, its last character; a
        // 20-character text gets indices 12 to 18 coloured. setSpan needs the text to have at
        // least 13 characters.
        String conval = tv_location_tip.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(conval);
        style.setSpan(new ForegroundColorSpan(ViewUtils.getColor(R.color.text_theme))
                , 12, conval.length() - 1
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置指定位置textview的文字颜色
        tv_location_tip.setText(style);
        initLoactionLoadAnim();

        // Registration follows all view setup, so events that arrive afterwards find the rows
        // already populated.
        EventUtils.registerEventBus(this);

        // Visibility is decided after the click state, so a hidden row keeps whatever enabled
        // state was set above.
        if (ViewUtils.getBoolean(R.bool.is_can_change_gender)) {
            btvGender.setVisibility(View.VISIBLE);
        } else {
            btvGender.setVisibility(View.GONE);
        }
    }

    /**
     * Gender can only be changed after this confirmation; CONTINUE opens the picker and Cancel
     * closes the dialog with no further action.
     */
    private void showChooseGenderTipDialog() {
        new CustomAlertDialog(this)
                .builder()
                .setCanceledOnTouchOutside(true)
        .setMsg(R.string.choose_gender_tip)
                .setPositiveButton(R.string.label_CONTINUE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseGender();
                    }
                }).setNegativeButton(R.string.Cancel_all_caps, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * A LinearInterpolator makes the loading animation run at a constant rate.
     */
    private void initLoactionLoadAnim() {
        locationLoadingAnim = AnimationUtils.loadAnimation(mContext, com.norrovel.dating.lib.R.anim.city_loading);
        LinearInterpolator lin = new LinearInterpolator();
        locationLoadingAnim.setInterpolator(lin);

    }
    /**
     * Mirrors is_changed_gender from the server status. updateGender sets it to 1 before its
     * request and restores it on failure, and every successful update writes it back into the
     * cached user.
     */
    private int isChangedGender;

    /**
     * A user counts as suspended when either the top-level flag or the complete_profile_info flag
     * equals 1; the username row is then removed from the layout.
     */
    private void setUserSuspended() {
        final UserBean user = App.getUser_2();
        isUserSuspended = user.getUser_suspended() == 1 || user.getComplete_profile_info().getUser_suspended() == 1;
        btvUsernameChange.setVisibility(isUserSuspended ? View.GONE : View.VISIBLE);
    }

    /**
     * Same badge rule as in initView, run again on UserGoldServiceEvent: the gold badge is shown
     * unless standard users may change the username.
     */
    private void makeChangeUsernameGold() {
        //Standard User可以修改用户名
        if (ViewUtils.getBoolean(R.bool.standard_can_change_username)) {
            //可免费编辑用户名
            btvUsernameChange.setShowGold(false);
        } else {
            //升级Gold后可编辑用户名
            btvUsernameChange.setShowGold(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The username is re-read on every resume, so a change made on the Settings page opened
        // from this screen appears on return.
        btvUsernameChange.showContent(App.getUser_2().getUsername(), false, true);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made at the end of initView.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    @OnClickEvent(ids = {
            "btvRelationship",
            "btvBirthday",
            "btvRegion",
            "btvGender",
            "btvUsernameChange",
            "tv_location_tip",
            "tvRegionTitle",
            "iv_location_Arrow",
            "iv_location_Arrow_Where_From",
            "tvWhereFrom",
            "btnWhereFrom"
    })
    public void onClick(View v) {
        // Guards run in order: a rapid repeat tap is ignored, then any tap while offline only
        // shows a toast, so even the local pickers need a network connection.
        int resId = v.getId();
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvaliable(this)) {
            ToastUtils.textToast(App.getInstance(), R.string.network_offline_msg);
            return;
        }
        if (resId == R.id.btvBirthday) {
            int year = getMyProfileEditBean().getAge_year();
            // The picker opens on the stored month minus one, e.g. a stored month of 7 opens with
            // 6; the picked month is stored exactly as the listener receives it.
            int month = getMyProfileEditBean().getAge_month() - 1;
            int day = getMyProfileEditBean().getAge_day();

            // The listener stores the picked date, updates the row and sends it right away; there
            // is no separate save step.
            DatePickerDialog dialog = new DatePickerDialog(this,
                R.style.AppTheme_MustacheDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DateChooseView view, int year, int month, int dayOfMonth) {
                        getMyProfileEditBean().setAge_year(year);
                        getMyProfileEditBean().setAge_month(month);
                        getMyProfileEditBean().setAge_day(dayOfMonth);
                        // The age is stored whether or not it is positive; a non-positive age
                        // clears the row text, but updateBirthday still sends the picked date.
                        Integer age = Utils.calculateAge(year, month, dayOfMonth);
                        if (age > 0) {
                            btvBirthday.showContent(StringUtils.catBirthdayText(year, month, dayOfMonth, null), false, true);
                        } else {
                            btvBirthday.showContent("", false, true);
                        }
                        getMyProfileEditBean().setAge(age);
                        updateBirthday();
                    }
                },
                year,
                month,
                day
            );
            // The title and the age bounds are applied before show.
            dialog.setDialogTitle(ViewUtils.getString(R.string.dialog_birthday));

            // 设置生日可选的最大最小年龄
            Resources resources = getResources();
            // The bounds come from integer resources, so each build sets its own allowed age
            // range.
            dialog.getDatePicker().setMaxAge(resources.getInteger(R.integer.age_picker_max_age));
            dialog.getDatePicker().setMinAge(resources.getInteger(R.integer.age_picker_min_age));


            dialog.show();
        } else if (resId == R.id.btvRegion ||
                resId == R.id.tvRegionTitle ||
                resId == R.id.iv_location_Arrow
        ) {
            // Both location permissions are requested together; onGranted and onLessTarget both
            // start the GPS lookup, while a denial falls back to the manual picker.
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            requestRunTimePermission(permissions, new BasePermissionListener(this) {
                @Override
                public void onLessTarget() {
                    chooseLocationByGPS();
                }

                @Override
                public void onGranted() {
                    chooseLocationByGPS();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    showChooseLocationDialog();
                }
            }, PermissionEnum.LOCATION);
        } else if (resId == R.id.btnWhereFrom||
                resId == R.id.tvWhereFrom ||
                resId == R.id.iv_location_Arrow_Where_From) {
            // Where-from is always picked manually; no GPS path starts from this branch.
            showChooseWhereFromDialog();
        } else if (resId == R.id.btvRelationship) {
            // The picker opens preselected on the bean's current relationship code.
            MustacheManager.getInstance()
                .getRelationshipStatus()
                .setSelected(getMyProfileEditBean().getRelationship_status())
                .showDataPickDialog(getSupportFragmentManager(), getString(R.string.Relationship_status), false, new OnMustacheDataPickedListener() {
                    @Override
                    public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDatas, String position, String data, int index) {
                        // The picker index becomes a string code in both the bean and the cached
                        // user before any request is made.
                        getMyProfileEditBean().setRelationship_status(index + "");
                        getUser_2().getComplete_profile_info().getAbout().setRelationship_status(index + "");

                        // The raw position becomes the picker's selection so it reopens there.
                        MustacheManager.getInstance().getRelationshipStatus().selected = position;

                        if (MustacheManager.getInstance().getRelationshipStatus().isBlank(position) ) {
                            btvRelationship.showContent("", false, true);
                        } else {
                            btvRelationship.showContent(data, false, true);
                        }
                        // Index 0 resets the selection and the bean value and shows the default
                        // text without sending a request; the cached user still holds "0" from the
                        // assignment above.
                        if (index == 0){
                            MustacheManager.getInstance().getRelationshipStatus().selected = "";
                            btvRelationship.showContent(ViewUtils.getString(R.string.mustache_data_default_value), false, true);

                            getMyProfileEditBean().setRelationship_status("");
                        } else {
                            // Non-zero choices are sent as the "marital" parameter.
                            updateRelationShipStatus(index + "");
                        }
                    }

                    @Override
                    public void back() {

                    }
                });
        }  else if (resId == R.id.btvGender) {
            showChooseGenderTipDialog();
        } else if (resId == R.id.btvUsernameChange) {

            PaymentService paymentService = Utils.getPaymentService();
            // A pending, unfinished payment blocks the username flow: a tip is shown, payment
            // setup restarts, and the user has to tap again later.
            if (paymentService != null && paymentService.isUnhandPayment()) {
                showPayingTipsDialog(R.string.tips_paying);
                paymentService.startSetup();
                return;
            }

            // Gold users, and standard users when the build allows it, open the Settings page with
            // target page 275; everyone else goes to the upgrade page with the
            // "Edit_Profile_Nickname" source tag.
            if (App.getUser_2().isGolden()) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_target_page", 275);
                openPage("Settings", bundle);
            }else{

                //Standard User可以修改用户名
                if(ViewUtils.getBoolean(R.bool.standard_can_change_username)){
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_target_page", 275);
                    openPage("Settings", bundle);
                }else{

                    // Standard users without the free-edit option are sent to upgrade instead of
                    // Settings.
                    IntentUtils.goToUpgrade(mActivity, "Edit_Profile_Nickname");
                }
            }



        } else if (resId == R.id.tv_location_tip) {
            // tv_location_tip goes straight to the manual picker and skips the permission request;
            // showGetLocationFailedDialog relies on this by clicking it.
            showChooseLocationDialog();
        }
    }

    /**
     * Chooses the list by the same both_old_and_new_genders rule used in initView and
     * updateProfile, so the selected field read back on success belongs to the list the user
     * picked from.
     */
    private void chooseGender() {

        // Defaults to the old gender list.
        MustacheBase selectData = mMustacheManager.getGender();

        //同时支持新旧性别时使用新性别
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            selectData = mMustacheManager.getNewGender();
        }

        OnMustacheDataPickedListener listener = new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDatas, String position, String data, int index) {
                if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                    // The selected value is updated before the emptiness check, so it changes even
                    // when the picker returns an empty position.
                    mMustacheManager.getNewGender().selected = position;
                } else {
                    mMustacheManager.getGender().selected = position;
                }

                // An empty position changes nothing else. A non-empty one updates the bean and the
                // label, and a request is sent only when it differs from the cached user's gender.
                if (!TextUtils.isEmpty(position)) {
                    getMyProfileEditBean().setGender(position);
                    tempGender = data;
                    btvGender.showContent(tempGender, false, true);

                    if (!(App.getUser_2().getGender().equals(position))) {
                        updateGender();
                    }
                }
            }

            @Override
            public void back() {

            }
        };

        selectData.showDataPickDialog(getSupportFragmentManager(), R.string.I_am_a, false, listener);
    }

    /**
     * The manual picker starts from the bean's current location; its result is applied only when
     * the dialog is cancelled with isFinished set.
     */
    private void showChooseLocationDialog() {
        locationChooseDialog = new LocationChooseDialog(this, getMyProfileEditBean().getLocationBean());

        locationChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Closing the dialog without finishing leaves the bean, the user and the row
                // unchanged.
                if (locationChooseDialog.isFinished) {
                    LocationBean locationBean = locationChooseDialog.getmLocationBean();
                    getMyProfileEditBean().setLocationBean(locationBean);

                    // updateLocation runs before the redraw, so the cached user and the request
                    // already hold the new address; a failed request later redraws the row from
                    // the baseline.
                    updateLocation();

                    // Same first-part rule as the other region redraws: the country name appears
                    // only when no state name is set, e.g. a blank state with a set country gives
                    // country, then state, then city.
                    String CityName = "";
                    if (TextUtils.isEmpty(locationBean.getState_name())) {
                        CityName = locationBean.getCountry_name();
                    } else {
                        CityName = "";
                    }

                    String state_short_name = TextUtils.isEmpty(locationBean.getState_short_name()) ? locationBean.getState_name() : locationBean.getState_short_name();
                    btvRegion.setText(StringUtils.getFullAddressString(CityName,
                            state_short_name,
                            locationBean.getCity_name()));
                }

            }
        });
       locationChooseDialog.show();
    }

    /**
     * Builds a fresh bean from the where-from fields so the shared picker can edit them as if they
     * were a residence. Ids resolve to names through LocationDao, and the city is used as both id
     * and name because only the city string is stored for where-from.
     */
    private void showChooseWhereFromDialog() {
        LocationBean custromBean = new LocationBean();

        LocationBean locationBean = getMyProfileEditBean().getLocationBean();
        String countryID = locationBean.getFrom_country();
        String countryName;
        if (TextUtils.isEmpty(countryID)) {
            countryName = "";
            custromBean.setCountry("");
            custromBean.setCountry_name(countryName);
        } else {
            LocationDao countryDao = new LocationDao(this);
            MustacheBean mustacheBean = countryDao.queryCountryByID(countryID);
            countryName = mustacheBean.getValue();
            custromBean.setCountry(countryID);
            custromBean.setCountry_name(countryName);
        }

        String stateID = locationBean.getFrom_state();
        if (TextUtils.isEmpty(stateID)) {
            custromBean.setState("");
            custromBean.setState_name("");
            custromBean.setState_short_name("");
        } else {
            LocationDao stateDao = new LocationDao(this);
            MustacheBean mustacheBean = stateDao.queryStateByID(stateID);
            String stateName = mustacheBean.getValue();
            custromBean.setState(stateID);
            custromBean.setState_name(stateName);
            // The full state name also serves as the short name, because only the state id is
            // stored for where-from.
            custromBean.setState_short_name(stateName);
        }

        String cityName = locationBean.getFrom_city();
        if (TextUtils.isEmpty(cityName)) {
            custromBean.setCity("");
            custromBean.setCity_name("");
        } else {
            custromBean.setCity(cityName);
            custromBean.setCity_name(cityName);
        }

        // A null zip becomes an empty string before it reaches the picker.
        String zip = locationBean.getFrom_zip() != null ? locationBean.getFrom_zip() : "";
        custromBean.setZip_code(zip);

        // The shared field now refers to the where-from picker, so onStop acts on this one.
        locationChooseDialog = new LocationChooseDialog(this, custromBean);

        locationChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (locationChooseDialog.isFinished) {
                    // The picker returns its result in residence fields. These are moved into the
                    // from fields, and then the residence fields are copied back from the current
                    // bean, so the saved residence is unchanged; e.g. picking country A while the
                    // residence is B leaves from_country A and country B.
                    LocationBean locationBean = locationChooseDialog.getmLocationBean();
                    LocationBean residenceBean = getMyProfileEditBean().getLocationBean();
                    locationBean.setFrom_country(locationBean.getCountry());
                    locationBean.setFrom_state(locationBean.getState());
                    locationBean.setFrom_city(locationBean.getCity_name());
                    locationBean.setFrom_zip(locationBean.getZip_code());
                    // The current bean still holds the saved residence, so it is the source for
                    // these copies.
                    locationBean.setCountry(residenceBean.getCountry());
                    locationBean.setCountry_name(residenceBean.getCountry_name());
                    locationBean.setState(residenceBean.getState());
                    locationBean.setState_name(residenceBean.getState_name());
                    locationBean.setState_short_name(residenceBean.getState_short_name());
                    locationBean.setCity(residenceBean.getCity());
                    locationBean.setCity_name(residenceBean.getCity_name());
                    locationBean.setZip_code(residenceBean.getZip_code());
                    getMyProfileEditBean().setLocationBean(locationBean);
                    // updateFromLocation writes the from fields into the cached user and sends
                    // them before the label is redrawn.
                    updateFromLocation();

                    // Label rule: the state name when the from-state id resolves, otherwise the
                    // country name, then the city string.
                    String CityName = "";
                    if (!TextUtils.isEmpty(locationBean.getFrom_state())) {
                        LocationDao dao = new LocationDao(MyProfileEditActivity.this);
                        MustacheBean state = dao.queryStateByID(locationBean.getFrom_state());
                        if (state != null) {
                            CityName = state.getValue();
                        }
                    }
                    String countryStr;
                    if (TextUtils.isEmpty(CityName) && !TextUtils.isEmpty(locationBean.getFrom_country())) {
                        countryStr = new LocationDao(MyProfileEditActivity.this).queryCountryByID(locationBean.getFrom_country()).getValue();
                    } else {
                        countryStr = "";
                    }

                    btnWhereFrom.setText(StringUtils.getFullAddressString(countryStr,
                            CityName,
                            locationBean.getFrom_city()));
                }
            }
        });
        locationChooseDialog.show();

    }

    /**
     * With GPS off, the device settings are opened and the manual picker is handed over as the
     * runnable. With GPS on, the region text is hidden with INVISIBLE, which keeps its space,
     * while the loader animates.
     */
    private void chooseLocationByGPS() {
        boolean isGpsOpen = Utils.isMyGPSOpen(mContext);
        if (!isGpsOpen) {
            //open gps setting ui
            Utils.openGPS(mContext, new Runnable() {
                @Override
                public void run() {
                    showChooseLocationDialog();
                }
            });
            return;
        }

        // The tip is hidden for the lookup, and this method does not show it again.
        location_loading.setVisibility(View.VISIBLE);
        btvRegion.setVisibility(View.INVISIBLE);
        location_loading.startAnimation(locationLoadingAnim);
        tv_location_tip.setVisibility(View.GONE);
        LocationCustomManager locationCustomManager = new LocationCustomManager();
        locationCustomManager.updateLocation(new LocationCustomManager.onLocationCustomManagerInterface() {
            @Override
            public void onLocationCustomManagerCallBack(int result_type, LocationBean locationBean) {
                // The loader is hidden and the region text restored before the result is checked,
                // so both outcomes leave the row visible.
                location_loading.setVisibility(View.GONE);
                btvRegion.setVisibility(View.VISIBLE);
                location_loading.clearAnimation();
                // A null result is treated as a failed lookup and offers the two retry choices;
                // otherwise the result is applied and sent at once.
                if (locationBean == null) {
                    showGetLocationFailedDialog();
                } else {
                    // The GPS result replaces the bean's whole location object and is sent
                    // immediately.
                    getMyProfileEditBean().setLocationBean(locationBean);
                    updateLocation();

                    String CityName = "";
                    if (TextUtils.isEmpty(locationBean.getState_name())) {
                        CityName = locationBean.getCountry_name();
                    } else {
                        CityName = "";
                    }

                    String state_short_name = TextUtils.isEmpty(locationBean.getState_short_name()) ? locationBean.getState_name() : locationBean.getState_short_name();
                    btvRegion.setText(StringUtils.getFullAddressString(CityName,
                            state_short_name,
                            locationBean.getCity_name()));

                    // For the three listed country ids, a non-empty zip is also kept in ACache.
                    if(("0".equals(locationBean.getCountry())||"31".equals(locationBean.getCountry())||"180".equals(locationBean.getCountry()))&&App.getUser_2()!=null)
                        if(!TextUtils.isEmpty(locationBean.getZip_code())){ //保存邮编
                            // The key is the user id followed by "_zip", e.g. user id 42 gives
                            // "42_zip".
                            ACache.get(mContext.getApplicationContext()).put(App.getUser_2().getUsr_id()+"_zip", locationBean.getZip_code());
                        }
                }


            }
        });
    }

    private void chooseWhereFromLocationByGPS() {
        boolean isGpsOpen = Utils.isMyGPSOpen(mContext);
        if (!isGpsOpen) {
            //open gps setting ui
            Utils.openGPS(mContext, new Runnable() {
                @Override
                public void run() {
                    showChooseWhereFromDialog();
                }
            });
            return;
        }
        location_loading_Where_From.setVisibility(View.VISIBLE);
        btnWhereFrom.setVisibility(View.INVISIBLE);
        location_loading_Where_From.startAnimation(locationLoadingAnim);
        LocationCustomManager locationCustomManager = new LocationCustomManager();
        locationCustomManager.updateLocation(new LocationCustomManager.onLocationCustomManagerInterface() {
            @Override
            public void onLocationCustomManagerCallBack(int result_type, LocationBean locationBean) {
                location_loading_Where_From.setVisibility(View.GONE);
                btnWhereFrom.setVisibility(View.VISIBLE);
                location_loading_Where_From.clearAnimation();
                if (locationBean == null) {
                    showGetLocationFailedDialog();
                } else {
                    getMyProfileEditBean().setLocationBean(locationBean);
                    updateLocation();

                    String CityName = "";
                    if (TextUtils.isEmpty(locationBean.getState_name())) {
                        CityName = locationBean.getCountry_name();
                    } else {
                        CityName = "";
                    }

                    String state_short_name = TextUtils.isEmpty(locationBean.getState_short_name()) ? locationBean.getState_name() : locationBean.getState_short_name();
                    btnWhereFrom.setText(StringUtils.getFullAddressString(CityName,
                            state_short_name,
                            locationBean.getCity_name()));

                    if(("0".equals(locationBean.getCountry())||"31".equals(locationBean.getCountry())||"180".equals(locationBean.getCountry()))&&App.getUser_2()!=null)
                        if(!TextUtils.isEmpty(locationBean.getZip_code())){ //保存邮编
                            ACache.get(mContext.getApplicationContext()).put(App.getUser_2().getUsr_id()+"_zip", locationBean.getZip_code());
                        }
                }


            }
        });
    }

    /**
     * Both choices reuse onClick by clicking existing views. The first goes through
     * tv_location_tip to the manual picker, the second through tvRegionTitle to the permission
     * request and GPS again. Both pass the fast-click and network checks first.
     */
    private void showGetLocationFailedDialog() {
        Utils.getLocationSelectDialog(mContext, new Runnable() {
            @Override
            public void run() {
                tv_location_tip.callOnClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                tvRegionTitle.callOnClick();
            }
        }).show();
    }

    /**
     * Closes the keyboard of the last picker created when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Null until a picker has been opened.
        if (locationChooseDialog != null) {
            locationChooseDialog.closeSoftKeyboard();
        }
    }

    @Override
    protected void initTopBar() {
        // The back icon is tinted in code, and the touch listener below swaps that tint while it
        // is pressed.
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        if (mToolbar.getNavigationIcon() != null) {
            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        }
        mToolbar.setTitle("");

        // The listener is set on the toolbar's first child. It uses the disabled colour on press
        // and the theme colour on release, and returns false so the touch still reaches the
        // navigation click.
        mToolbar.getChildAt(0).setOnTouchListener((v, event) -> {
            if (mToolbar != null && mToolbar.getNavigationIcon() != null)
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.text_theme_disable), PorterDuff.Mode.SRC_IN);
                        break;
                    case MotionEvent.ACTION_UP:
                        mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.text_theme), PorterDuff.Mode.SRC_IN);
                        break;
                }
            return false;
        });
        // The toolbar's own title is cleared and a centred title is used instead.
        setCenterTitle(R.string.EDIT_BASICS);
    }

    /**
     * The status argument is the code already in the bean, and the user field is set again from
     * the bean. No callback is passed, so a failure leaves the cached value as set.
     */
    private void updateRelationShipStatus(String status) {
        getUser_2().getComplete_profile_info().getAbout().setRelationship_status(getMyProfileEditBean().getRelationship_status());
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("marital", status);
        updateProfile(parameters);
    }

    /**
     * Optimistic update: the new gender and an isChangedGender of 1 are applied before the
     * request, and the old values are captured in finals for the failure callback.
     */
    private void updateGender() {
        final String oldGender = getUser_2().getGender();
        final int oldChangedGender = isChangedGender;
        // The cached user takes the new gender before the request, so other readers see it at
        // once.
        getUser_2().setGender(getMyProfileEditBean().getGender());
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("gender", getMyProfileEditBean().getGender());
        isChangedGender = 1;
        updateProfile(parameters, new UpdateProfileSuccessCallback() {
            @Override
            public void updateProfileSuccess() {
            }

            @Override
            public void updateProfileFail() {
                // Every optimistic change is undone here: the flag, the user gender, the bean
                // gender, the click state, the picker selection and the label.
                isChangedGender = oldChangedGender;
                getUser_2().setGender(oldGender);
                getMyProfileEditBean().setGender(oldGender);
                btvGender.setEnableClick(true);
                if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                    mMustacheManager.getNewGender().selected = oldGender;
                    btvGender.showContent(mMustacheManager.getNewGender().getData(oldGender, ""), false, true);
                } else {
                    mMustacheManager.getGender().selected = oldGender;
                    btvGender.showContent(mMustacheManager.getGender().getSourceData(oldGender, ""), false, true);
                }
            }
        });

        // enqueue returns at once, so the row is locked and relabelled from the new gender before
        // either callback runs; updateProfileFail later unlocks and relabels it.
        btvGender.setEnableClick(false);
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            btvGender.showContent(mMustacheManager.getNewGender().getData(App.getUser_2().getGender(), ""), true, true);
        } else {
            btvGender.showContent(mMustacheManager.getGender().getSourceData(App.getUser_2().getGender(), ""), true, true);
        }
    }

    /**
     * Writes the picked date into the cached user as strings and sends year, month and day. No
     * callback is passed, so a failed request leaves the cached user holding the new date.
     */
    private void updateBirthday() {
        getUser_2().setAge_year(String.valueOf(getMyProfileEditBean().getAge_year()));
        getUser_2().setAge_month(String.valueOf(getMyProfileEditBean().getAge_month()));
        getUser_2().setAge_day(String.valueOf(getMyProfileEditBean().getAge_day()));
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("age_year", getMyProfileEditBean().getAge_year() + "");
        parameters.put("age_month", getMyProfileEditBean().getAge_month() + "");
        parameters.put("age_day", getMyProfileEditBean().getAge_day() + "");
        updateProfile(parameters);
    }

    //正常保存位置的bean
    private LocationBean mLastLocationBean;

    /**
     * Applies the from fields to the cached user first, then sends only the from fields that are
     * non-null. zip_i_from is the exception: it is added whenever the location bean exists, even
     * if its zip is null.
     */
    private void updateFromLocation() {
        setUserFromLocation();
        final Map<String, Object> parameters = new HashMap<>();
        // Each key is guarded separately against a missing location bean.
        if (getMyProfileEditBean().getLocationBean() != null)
            parameters.put("zip_i_from", getMyProfileEditBean().getLocationBean().getFrom_zip());
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getFrom_country() != null)
            parameters.put("country_i_from", getMyProfileEditBean().getLocationBean().getFrom_country());
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getFrom_state() != null)
            parameters.put("state_id_i_from", getMyProfileEditBean().getLocationBean().getFrom_state());
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getFrom_city() != null)  //这里要求传city字符串，而不是id
            parameters.put("city_i_from", getMyProfileEditBean().getLocationBean().getFrom_city());
        updateProfile(parameters, new UpdateProfileSuccessCallback() {
            @Override
            public void updateProfileSuccess() {
                //如果保存信息成功，更新保存的bean
                mLastLocationBean = getMyProfileEditBean().getLocationBean();
                // The event is posted on success and on failure, so listeners refresh in both
                // cases.
                EventUtils.post(new UpdateLocationEvent());
            }

            @Override
            public void updateProfileFail() {
                //如果保存信息失败，回成之前保存的bean
                getMyProfileEditBean().setLocationBean(mLastLocationBean);
                //如果保存信息失败，用户中设置的对应信息也回成之前保存的信息
                setUserFromLocation();

                // After the bean and user fields are restored, the where-from label is rebuilt
                // from the baseline with the same state-or-country rule.
                String str = "";
                if (mLastLocationBean !=null && !TextUtils.isEmpty(mLastLocationBean.getFrom_state())) {
                    LocationDao dao = new LocationDao(MyProfileEditActivity.this);
                    MustacheBean state = dao.queryStateByID(mLastLocationBean.getFrom_state());
                    if (state != null) {
                        str = state.getValue();
                    }
                }
                String countryStr;
                if (TextUtils.isEmpty(str) && mLastLocationBean!=null && !TextUtils.isEmpty(mLastLocationBean.getFrom_country())) {
                    countryStr = new LocationDao(MyProfileEditActivity.this).queryCountryByID(mLastLocationBean.getFrom_country()).getValue();
                } else {
                    countryStr = "";
                }
                String location = StringUtils.getFullAddressString(countryStr,
                        str,
                        mLastLocationBean.getFrom_city());
                btnWhereFrom.setText(location);


                EventUtils.post(new UpdateLocationEvent());
            }
        });
    }

    //提交之前保存所有的数据到user上面
    private void setUserFromLocation() {
        // Nothing is copied unless from_country is non-null; when it is, all four from fields are
        // copied, nulls included.
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getFrom_country() != null) {
            getUser_2().setCountry_i_from(getMyProfileEditBean().getLocationBean().getFrom_country());
            getUser_2().setState_id_i_from(getMyProfileEditBean().getLocationBean().getFrom_state());
            getUser_2().setCity_i_from(getMyProfileEditBean().getLocationBean().getFrom_city());
            getUser_2().setZip_i_from(getMyProfileEditBean().getLocationBean().getFrom_zip());
        }
    }

    /**
     * Same pattern as updateFromLocation for the residence: user fields first, then request keys.
     * r_zip is added only when non-empty, and the other keys when non-null.
     */
    private void updateLocation() {
        setUserLocation();
        final Map<String, Object> parameters = new HashMap<>();
        // An empty zip is left out, unlike zip_i_from.
        if (getMyProfileEditBean().getLocationBean() != null && !TextUtils.isEmpty(getMyProfileEditBean().getLocationBean().getZip_code())) {
            parameters.put("r_zip", getMyProfileEditBean().getLocationBean().getZip_code());
        }
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getCountry() != null) {
            parameters.put("r_country", getMyProfileEditBean().getLocationBean().getCountry());
        }
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getState() != null) {
            parameters.put("r_state_id", getMyProfileEditBean().getLocationBean().getState());
        }
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getCity_name() != null) //这里要求传city字符串，而不是id
            parameters.put("r_city", getMyProfileEditBean().getLocationBean().getCity_name());

        // On success the current bean becomes the rollback baseline; on failure the baseline goes
        // back into the bean and the user, and the region row is redrawn from it.
        updateProfile(parameters, new UpdateProfileSuccessCallback() {

            @Override
            public void updateProfileSuccess() {
                //如果保存信息成功，更新保存的bean
                mLastLocationBean = getMyProfileEditBean().getLocationBean();
                EventUtils.post(new UpdateLocationEvent());
            }

            @Override
            public void updateProfileFail() {
                //如果保存信息失败，回成之前保存的bean
                getMyProfileEditBean().setLocationBean(mLastLocationBean);
                //如果保存信息失败，用户中设置的对应信息也回成之前保存的信息
                setUserLocation();

                // Same region text rule as initView and the pickers, applied to the restored
                // baseline.
                String CityName = "";
                if (TextUtils.isEmpty(mLastLocationBean.getState_name())) {
                    CityName = mLastLocationBean.getCountry_name();
                } else {
                    CityName = "";
                }

                String state_short_name = TextUtils.isEmpty(mLastLocationBean.getState_short_name()) ? mLastLocationBean.getState_name() : mLastLocationBean.getState_short_name();
                btvRegion.setText(StringUtils.getFullAddressString(CityName,
                        state_short_name,
                        mLastLocationBean.getCity_name()));

                EventUtils.post(new UpdateLocationEvent());
            }
        });
    }

    //提交之前保存所有的数据到user上面
    private void setUserLocation() {
        // Only a non-null country starts the copy; then nine user fields are overwritten.
        if (getMyProfileEditBean().getLocationBean() != null && getMyProfileEditBean().getLocationBean().getCountry() != null) {
            getUser_2().setCountry(getMyProfileEditBean().getLocationBean().getCountry());
            getUser_2().setCountry_name(getMyProfileEditBean().getLocationBean().getCountry_name());
            getUser_2().setState_short_name(getMyProfileEditBean().getLocationBean().getState_short_name());
            getUser_2().setState(getMyProfileEditBean().getLocationBean().getState());
            getUser_2().setState_name(getMyProfileEditBean().getLocationBean().getState_name());
            getUser_2().setCity(getMyProfileEditBean().getLocationBean().getCity());
            getUser_2().setCity_name(getMyProfileEditBean().getLocationBean().getCity_name());
            // Keeps the account city in step, since initView reads the city name from there.
            getUser_2().getComplete_profile_info().getAccount().setCity(getMyProfileEditBean().getLocationBean().getCity_name());
            getUser_2().setZip(getMyProfileEditBean().getLocationBean().getZip_code());
        }
    }

    /**
     * Form without a callback: a failure only shows the error toast from onError and restores
     * nothing.
     */
    private void updateProfile(final Map<String, Object> parameters) {
        updateProfile(parameters, null);
    }

    /**
     * Sends the parameter map as one profile request. On success it copies the gender from the
     * picker's selected value and the isChangedGender flag into the user, saves the user, runs the
     * callback, and posts a gender event if the map had a gender key. Server errors and transport
     * failures both call updateProfileFail.
     */
    private void updateProfile(final Map<String, Object> parameters,
                               final UpdateProfileSuccessCallback updateProfileSuccessCallback) {
        // Each call replaces the stored request; earlier requests still complete and run their own
        // callbacks.
        call = RestClient.updateProfile(parameters);
        call.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean userProfileBean) {
                // The gender is copied from the picker's selected field on every success, not only
                // for gender requests.
                if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                    App.getUser_2().setGender(mMustacheManager.getNewGender().selected);
                } else {
                    App.getUser_2().setGender(mMustacheManager.getGender().selected);
                }
                App.getUser_2().getComplete_profile_info().getStatus().setIs_changed_gender(isChangedGender);
                // saveUser runs before the callback, so a success callback sees the saved user.
                saveUser();


                // The callback is optional; null means no rollback and no follow-up.
                if (updateProfileSuccessCallback != null) {
                    updateProfileSuccessCallback.updateProfileSuccess();
                }

                //如果修改了gender
                if (parameters.get("gender") != null) {
                    // Only requests that carry a gender key post this event; birthday,
                    // relationship and location requests do not.
                    EventUtils.post(new UpdateMyProfileEvent("gender", "changed"));
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                // Only the first server error message is shown; a null or empty error list shows
                // nothing.
                if (baseBean.getErrs() != null) {
                    if (baseBean.getErrs().size() > 0) {
                        ErrorBean errorBean = baseBean.getErrs().get(0);
                        ToastUtils.textToast(errorBean.getErrmsg());
                    }
                }
                if (updateProfileSuccessCallback != null) {
                    updateProfileSuccessCallback.updateProfileFail();
                }
            }

            @Override
            public void onFailure(Call<UserProfileBean> userProfileBeanCall, Throwable t) {
                super.onFailure(userProfileBeanCall, t);
                // A transport failure rolls back the optimistic changes, as a server-reported
                // error does in onError.
                if (updateProfileSuccessCallback != null) {
                    updateProfileSuccessCallback.updateProfileFail();
                }
            }
        });
    }
    /**
     * Set only by setUserSuspended, at start-up and on each UserSuspendedEvent.
     */
    private boolean isUserSuspended = false;


    /**
     * The activity itself handles the OK tap through its onClick method.
     */
    private void showPayingTipsDialog(int tips) {
        new CustomAlertDialog(mContext).builder().setMsg(tips).setPositiveButton(R.string.label_ok, this).show();
    }

    /**
     * On UserGoldServiceEvent, the badge rule for the username row runs again.
     */
    @Subscribe
    public void updateStatus(UserGoldServiceEvent event){
        makeChangeUsernameGold();
    }

    /**
     * Re-evaluates suspension, so the username row hides or reappears without reopening the
     * screen.
     */
    @Subscribe
    public void onUserSuspendedEvent(UserSuspendedEvent event) {
        setUserSuspended();
    }
    /**
     * The success and failure callbacks for a profile update. updateProfileFail fires on both
     * onFailure and onError.
     */
    public interface UpdateProfileSuccessCallback {
        /**
         * Runs after onSuccess has saved the user and before the gender event is posted.
         */
        void updateProfileSuccess();

        /**
         * Runs after onError's toast or after onFailure's base handling; callers use it to restore
         * what they changed before the request.
         */
        void updateProfileFail();
    }
}
