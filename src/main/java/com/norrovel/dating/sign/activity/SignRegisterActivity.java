/*
 * Runs sign-up as a paged wizard: it builds an ordered list of step fragments, shows them in a
 * ViewPager and keeps currentPage and a progress guideline in step with it. For an email sign-up
 * the list is fixed. For a Facebook sign-up the Facebook age, gender and email are checked first,
 * and steps whose data already passes are left out; the email check goes to the server, and the
 * list is built when it finishes. Each step calls OnContinueClick to move on, and on the last step
 * the answers gathered in the shared RegisterBean singleton are sent for registration. On success
 * the returned user is filled in, saved and handed to the profile setup page. On a server error
 * the message text picks the step that shows the error.
 */
package com.norrovel.dating.sign.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.am.utility.utils.Loger;
import com.appsflyer.AppsFlyerLib;
import com.norrovel.dating.lib.adapter.FragmentPagerAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ErrorBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StatusBarUtil;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.fragment.BaseSignRegisterFragment;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentAnnualncome;
import com.norrovel.dating.sign.fragment.SignRegisterFragmentLookingFor;
import com.norrovel.dating.sign.http.HttpApiClient;
import com.norrovel.dating.sign.listener.OnStepListener;
import com.norrovel.dating.sign.listener.SignModeListener;
import com.norrovel.dating.sign.model.RegisterBean;
import com.githang.statusbar.StatusBarCompat;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Every fragment placed in mFragmentsList is cast to BaseSignRegisterFragment in back() and in the
 * error handler, and in the Facebook path also to SignModeListener, so each step page must
 * implement both.
 */
@BindLayoutById(layoutId = "activity_sign_register")
public class SignRegisterActivity extends BaseActivity implements OnStepListener {

    private static final String TAG = "SignRegisterActivity";
    /**
     * Intent key for an int gender that is stored in RegisterBean before defaults are derived; -1,
     * the default read value, means none was passed.
     */
    public static final String EXTRA_GENDER = "EXTRA_GENDER";

    /**
     * Its percent is set to (currentPage + 1) / number of steps, so it acts as the progress bar.
     */
    @BindViewById
    protected Guideline gl_progress;
    @BindViewById
    protected ImageView iv_back;
    @BindViewById
    protected View v_done_step;
    @BindViewById
    protected View v_done_step_bg;
    /**
     * Needed by checkFacebookEmail, initFacebookOtherPagers, doRegister and registerDone, so it
     * has to exist before getExtraData starts the Facebook checks.
     */
    protected CustomProgressDialog loadingDialog;
    @BindViewById
    private ViewPager vp_content;

    /**
     * Wraps mFragmentsList itself, so the list is filled in place and the adapter is then told
     * with notifyDataSetChanged.
     */
    protected FragmentStatePagerAdapter fragmentStatePagerAdapter;
    protected List<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Index of the step on screen; it is changed before each setCurrentItem call, and the page
     * listener reads it instead of the position it is passed.
     */
    protected int currentPage = 0;
    /**
     * Step positions in mFragmentsList, each set as size - 1 right after its fragment is added; -1
     * means that step is not in the list, which the error handler treats as "use the last step".
     */
    protected int usernamePageIndex = -1;
    protected int agePageIndex = -1;
    protected int locationPageIndex = -1;
    protected int emailPageIndex = -1;
    protected int passwordPageIndex = -1;
    protected int genderPageIndex = -1;
    protected int uploadPhotoPageIndex = -1;
    //annual income
    protected int inComePageIndex = -1;

    protected int lookingforPageIndex = -1;


    /**
     * Read from the intent before any fragment is created, so the email and password fragments get
     * the right flag in their bundles.
     */
    protected boolean isFacebookLogin = false;
    /**
     * Each "Right" flag is true when the Facebook value passed its check and was copied into
     * RegisterBean, and the matching step is then left out.
     */
    protected boolean isFacebookAgeRight = false;
    protected boolean isFacebookEmailRight = false;
    protected boolean isFacebookGenderRight = false;
    protected boolean isFacebookUploadPhotoRight = false;
    protected boolean isFacebookNameRight = false;

    /**
     * Shared singleton that every step writes into and doRegister reads from; it is cleared in
     * onDestroy and after a successful registration.
     */
    private RegisterBean mRegisterBean;
    /**
     * Holds the Facebook email check and later the register request, so onDestroy can cancel
     * whichever is in flight.
     */
    private Call call;
    private Call uploadCall;
    /**
     * Each step fragment is cached after its first creation, so rebuilding the list reuses the
     * same instances.
     */
    private Fragment emailFragment;
    private Fragment ageFragment;
    private Fragment passwordFragment;
    private Fragment nicknameFragment;
    private Fragment locFragment;
    private Fragment photoFragment;
    private Fragment genderFragment;


    @Override
    protected void initUI() {
        // Progress is computed with float division: with 8 steps and currentPage 2 the guideline
        // sits at 3 / 8 = 0.375.
        vp_content.setAdapter(fragmentStatePagerAdapter);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                gl_progress.setGuidelinePercent((float) (currentPage + 1) / mFragmentsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragmentStatePagerAdapter.notifyDataSetChanged();
        gl_progress.setGuidelinePercent((float) (currentPage + 1) / mFragmentsList.size());
        // Marks the analytics user as not registered while the wizard is open.
        FirebaseAnalytics.getInstance(mContext).setUserProperty("Log_in_status", "Not_registered");
    }

    @Override
    protected void setContentBefore() {
        super.setContentBefore();
        // Creates the dialog before the Facebook checks can call show() on it.
        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
    }

    @Override
    protected void getExtraData() {
        mRegisterBean = RegisterBean.getInstance();
        fragmentStatePagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentsList);
        int oGender = getIntent().getIntExtra(EXTRA_GENDER, -1);
        if (oGender != -1) {
            mRegisterBean.setGender(oGender);
        }
        // Runs before the Facebook gender check, so the looking-for value is derived only from the
        // EXTRA_GENDER value, if any.
        initDefaultData();
        isFacebookLogin = getIntent().getBooleanExtra("extra_is_from_facebook_re", false);
        if (isFacebookLogin) {
            initFacebookPage();
        } else {
            initDefaultPage();
            // Keeps every step alive off screen so values typed in earlier steps survive paging;
            // only the email path sets this.
            vp_content.setOffscreenPageLimit(mFragmentsList.size());
        }

    }


    /**
     * The email check goes last because it is the one that builds the step list, which reads the
     * age and gender flags set just before it.
     */
    protected void initFacebookPage() {
        checkFacebookAge();
        checkFacebookGender();
        checkFacebookEmail();
    }

    /**
     * Fixed order: email 0, password 1, nickname 2, age 3, gender 4, location 5, then income 6 and
     * photo 7 when the income flag is on, or photo 6 when it is off.
     */
    protected void initDefaultPage() {
        mFragmentsList.clear();
        mFragmentsList.add(getEmailFragment());
        emailPageIndex = mFragmentsList.size() - 1;

        mFragmentsList.add(getPasswordFragment());
        passwordPageIndex = mFragmentsList.size() - 1;

        mFragmentsList.add(getNicknameFragment());
        usernamePageIndex = mFragmentsList.size() - 1;

        mFragmentsList.add(getAgeFragment());
        agePageIndex = mFragmentsList.size() - 1;

        mFragmentsList.add(getGenderFragment());
        genderPageIndex = mFragmentsList.size() - 1;

        mFragmentsList.add(getLocFragment());
        locationPageIndex = mFragmentsList.size() - 1;

        if (ViewUtils.getBoolean(R.bool.app_sign_need_annual_income)) {
            mFragmentsList.add(new SignRegisterFragmentAnnualncome());
            inComePageIndex = mFragmentsList.size() - 1;
        }
        mFragmentsList.add(getPhotoFragment());
        uploadPhotoPageIndex = mFragmentsList.size() - 1;


    }


    /**
     * Only this path can add the looking-for step, and here the password step depends on a
     * resource flag instead of always being shown.
     */
    protected void initFacebookOtherPagers() {
        mFragmentsList.clear();

        if (!isFacebookEmailRight) {
            mFragmentsList.add(getEmailFragment());
            emailPageIndex = mFragmentsList.size() - 1;
        }

        if (ViewUtils.getBoolean(R.bool.need_password_page_login_with_facebook)) {
            mFragmentsList.add(getPasswordFragment());
            passwordPageIndex = mFragmentsList.size() - 1;
        }

        if (!isFacebookNameRight) {
            mFragmentsList.add(getNicknameFragment());
            usernamePageIndex = mFragmentsList.size() - 1;
        }

        if (!isFacebookAgeRight) {
            mFragmentsList.add(getAgeFragment());
            agePageIndex = mFragmentsList.size() - 1;
        }

        if (!isFacebookGenderRight) {
            mFragmentsList.add(getGenderFragment());
            genderPageIndex = mFragmentsList.size() - 1;
        }

        if (ViewUtils.getBoolean(R.bool.regist_need_gender_look_for)) {
            mFragmentsList.add(new SignRegisterFragmentLookingFor());
            lookingforPageIndex = mFragmentsList.size() - 1;
        }

        mFragmentsList.add(getLocFragment());
        locationPageIndex = mFragmentsList.size() - 1;

        if (ViewUtils.getBoolean(R.bool.app_sign_need_annual_income)) {
            mFragmentsList.add(new SignRegisterFragmentAnnualncome());
            inComePageIndex = mFragmentsList.size() - 1;
        }

        if (!isFacebookUploadPhotoRight) {
            mFragmentsList.add(getPhotoFragment());
            uploadPhotoPageIndex = mFragmentsList.size() - 1;
        }

        // Every step is told it is part of a Facebook sign-up; this cast fails for any fragment
        // that does not implement SignModeListener.
        for (int i = 0; i < mFragmentsList.size(); i++) {
            ((SignModeListener) mFragmentsList.get(i)).setFaceBookLogin(true);
        }
        // The list was refilled in place, so the adapter must be notified before the progress is
        // drawn from the new size.
        fragmentStatePagerAdapter.notifyDataSetChanged();

        gl_progress.setGuidelinePercent((float) (currentPage + 1) / mFragmentsList.size());
        // Closes the dialog that checkFacebookEmail opened for the server email check.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps a recognised Facebook gender to RegisterBean codes, male to 2 and female to 1; an empty
     * or unrecognised value leaves RegisterBean unchanged and the gender step in the list.
     */
    private void checkFacebookGender() {
        boolean isMale = false;
        boolean isFeMale = false;
        String g = FacebookBean.getInstance().getGender();
        if (TextUtils.isEmpty(g)) {
            isFacebookGenderRight = false;
            return;
        }
        isMale = MustacheManager.getInstance().getGender().isMale(g);
        isFeMale = MustacheManager.getInstance().getGender().isFemale(g);

        if (isMale) {
            mRegisterBean.setGender(2);
        } else if (isFeMale) {
            mRegisterBean.setGender(1);
        }

        isFacebookGenderRight = isMale || isFeMale;

    }

    /**
     * Sets the photo flag from whether the Facebook profile has an avatar value.
     */
    private void checkUploadPhoto() {
        String p = FacebookBean.getInstance().getAvator();
        if (!TextUtils.isEmpty(p)) {
            isFacebookUploadPhotoRight = true;
        } else {
            isFacebookUploadPhotoRight = false;
        }

    }

    /**
     * Reads the birthday by position as month/day/year: for "07/15/1990" the month is chars 0-2
     * (7), the year the last four (1990) and the day chars length-7 to length-5 (15). Day, month
     * and year are stored as plain numbers, so "07" becomes "7". The age is accepted only if it is
     * at least the age_picker_min_age resource, otherwise the age step stays in the list.
     */
    private void checkFacebookAge() {
        String b = FacebookBean.getInstance().getBirthday();
        if (TextUtils.isEmpty(b)) {
            isFacebookAgeRight = false;
            return;
        }
        int month = Integer.parseInt(b.substring(0, 2));
        int year = Integer.parseInt(b.substring(b.length() - 4));
        int day = Integer.parseInt(b.substring(b.length() - 7, b.length() - 5));

        try {
            Integer age = Utils.calculateAge(year, month, day);
            if (ViewUtils.getInteger(R.integer.age_picker_min_age) <= age) {
                mRegisterBean.setAge(age);
                mRegisterBean.setAge_day(day + "");
                mRegisterBean.setAge_month(month + "");
                mRegisterBean.setAge_year(year + "");
                isFacebookAgeRight = true;
            } else {
                isFacebookAgeRight = false;
            }
        } catch (Exception e) {
            isFacebookAgeRight = false;
            Loger.e(e.getMessage());
        }

    }

    /**
     * A missing or badly formed email skips the server and builds the steps at once; a well-formed
     * one is checked by the server, and only on success is it copied into RegisterBean so the
     * email step can be left out.
     */
    private void checkFacebookEmail() {
        String e = FacebookBean.getInstance().getEmail();
        if (TextUtils.isEmpty(e) || !Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
            isFacebookEmailRight = false;
            initFacebookOtherPagers();
        } else {
            loadingDialog.show();
            call = HttpApiClient.checkEmail(e);
            call.enqueue(new CustomCallBack() {

                @Override
                public void onSuccess(Call call, BaseBean userBean) {
                    isFacebookEmailRight = true;
                    mRegisterBean.setEmail(FacebookBean.getInstance().getEmail());
                }

                @Override
                public void onError(BaseBean errorBean) {
                    isFacebookEmailRight = false;
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    super.onFailure(call, t);
                    isFacebookEmailRight = false;
                }

                @Override
                public void onFinish(Call call) {
                    super.onFinish(call);
                    // The step list is built here and not in each result handler, so it happens
                    // once whichever way the check ends.
                    initFacebookOtherPagers();
                }

            });
        }

    }

    /**
     * Without a configured default, looking-for is the opposite code of the user's gender: gender
     * 1 gives 2, anything else gives 1, and no gender leaves it unset. The age range defaults come
     * from resources in both cases.
     */
    private void initDefaultData() {
        if (!ViewUtils.getBoolean(R.bool.register_has_default_looking_for_gender)) {
            if (mRegisterBean.getGender() != null) {
                if (mRegisterBean.getGender() == 1) {
                    mRegisterBean.setLookingfor(2);
                } else {
                    mRegisterBean.setLookingfor(1);
                }
            }
        } else {
            mRegisterBean.setLookingfor(ViewUtils.getInteger(R.integer.register_looking_for_default_gender));
        }

        mRegisterBean.setMinage(ViewUtils.getInteger(R.integer.register_default_min_age));
        mRegisterBean.setMaxage(ViewUtils.getInteger(R.integer.register_default_max_age));
    }

    @OnClickEvent(ids = "iv_back")
    public void onClickEvent(View v) {
        // Ignores rapid repeat taps so one press cannot step back twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            back();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears both shared singletons so a reopened wizard starts empty, and cancels pending
        // requests so their callbacks do not touch this closed activity.
        mRegisterBean.clear();
        FacebookBean.getInstance().clear();
        if (call != null) {
            call.cancel();
        }

        if (uploadCall != null) {
            uploadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The current step gets backPress() first; on step 0 the activity finishes, otherwise the
     * wizard moves one step back.
     */
    protected void back() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
        BaseSignRegisterFragment fragment = (BaseSignRegisterFragment) mFragmentsList.get(currentPage);
        fragment.backPress();
        if (currentPage == 0) {
            finish();
        } else {
            currentPage--;
            vp_content.setCurrentItem(currentPage);
        }

    }

    /**
     * Called by a step when its input is accepted: on the last step (with 8 steps, currentPage 7)
     * it registers, otherwise it advances by one.
     */
    @Override
    public void OnContinueClick() {
        if (currentPage >= mFragmentsList.size() - 1) {
            doRegister();
        } else {
            currentPage++;
            vp_content.setCurrentItem(currentPage);
        }

    }

    private void doRegister() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // Stored in call so onDestroy can cancel it; this replaces the reference to the earlier
        // Facebook email check.
        call = HttpApiClient.register();
        call.enqueue(new CustomCallBack<UserBean>() {

            @Override
            public void onSuccess(Call<UserBean> call, UserBean userBean) {
                Flog.d("ErrorMsg", "REG onSuccess userBean:" + userBean);
                // A reply without both usernames is treated like a network failure and stops here;
                // the dialog is still closed in onFinish.
                if (TextUtils.isEmpty(userBean.getUsername()) || TextUtils.isEmpty(userBean.getRealUsername())) {
                    ToastUtils.textToast(R.string.network_offline);
                    return;
                }


                //add all attributes
                userBean.setPassword(RegisterBean.getInstance().getPassword());
                userBean.setAge_day(RegisterBean.getInstance().getAge_day());
                userBean.setAge_month(RegisterBean.getInstance().getAge_month());
                userBean.setAge_year(RegisterBean.getInstance().getAge_year());
                userBean.setCity(RegisterBean.getInstance().getCity());
                userBean.setCity_name(RegisterBean.getInstance().getCityName());
                userBean.setState(RegisterBean.getInstance().getState());
                userBean.setState_name(RegisterBean.getInstance().getStateName());
                userBean.setState_short_name(RegisterBean.getInstance().getStateShortName());
                userBean.setCountry(RegisterBean.getInstance().getCountry());
                userBean.setCountry_name(RegisterBean.getInstance().getCountryName());
                userBean.setGender(String.valueOf(RegisterBean.getInstance().getGender()));
                userBean.setAge(String.valueOf(RegisterBean.getInstance().getAge()));

                // Guest status follows the app_has_gold resource: 1 when it is on, 0 when it is
                // off.
                if (getResources().getBoolean(R.bool.app_has_gold)) {
                    userBean.setIsGuest(1);
                } else {
                    userBean.setIsGuest(0);
                }


                userBean.setFacebookId(FacebookBean.getInstance().getFacebook_id());
                userBean.setMatch_age_max(StringUtils.toInt(RegisterBean.getInstance().getMaxage()));
                userBean.setMatch_age_min(StringUtils.toInt(RegisterBean.getInstance().getMinage()));
                userBean.setMatch_gender(String.valueOf(RegisterBean.getInstance().getLookingfor()));
                userBean.setState(RegisterBean.getInstance().getState());
                userBean.setEmail(RegisterBean.getInstance().getEmail());
                //for notification
                userBean.setMessage_notice_on("1");
                if (!TextUtils.isEmpty(RegisterBean.getInstance().getGps_zip())) {
                    userBean.setZip(RegisterBean.getInstance().getGps_zip());
                }


                // The returned picture is added to the profile picture list before the user is
                // saved in registerDone.
                userBean.getComplete_profile_info().getPictures().add(userBean.getPicture());
                registerDone(userBean);

                Map<String, String> map = new HashMap<>();
                map.put("Result", "Successful");
                if (isFacebookLogin) {
                    map.put("Successful from", "FB");
                } else {
                    map.put("Successful from", "Email");
                }
                // The same event name is logged for success and failure, with Result and a FB or
                // Email source telling them apart.
                AnalyticsHelper.logEvent("Register_Seventh_Upload_photo_Continue_Touch", map);
            }


            @Override
            public void onError(BaseBean errorBean) {
                if (errorBean != null && !CollectionUtils.isEmpty(errorBean.getErrs())) {
                    Flog.d("ErrorMsg", "REG onError:" + errorBean.getErrs());
                    List<ErrorBean> errs = errorBean.getErrs();
                    // page showing the error; unmatched messages go to the first page
                    int page = 0;
                    // Only the first error is used. The checks are substring tests in a fixed
                    // order, so "Email or password invalid" goes to the email step, since email is
                    // tested before password.
                    String msg = errs.get(0).getErrmsg();
                    if (TextUtils.isEmpty(msg)) {
                        // An empty message goes to the last step with a generic text.
                        page = mFragmentsList.size() - 1;
                        msg = "Unknown mistake";
                    } else {
                        if (msg.toLowerCase().contains("username")) {
                            page = usernamePageIndex;
                        } else if (msg.toLowerCase().contains("email")) {
                            page = emailPageIndex;
                        } else if (msg.toLowerCase().contains("age")) {
                            page = agePageIndex;
                        } else if (msg.toLowerCase().contains("country") || msg.toLowerCase().contains("state") || msg.toLowerCase().contains("city") || msg.toLowerCase().contains("zip") || msg.toLowerCase().contains("location")) {
                            page = locationPageIndex;
                        } else if (msg.toLowerCase().contains("password")) {
                            page = passwordPageIndex;
                        } else if (msg.toLowerCase().contains("gender")) {
                            page = genderPageIndex;
                        } else if (msg.toLowerCase().contains("income")) {
                            page = inComePageIndex;
                        }
                    }
                    // A matched step that is not in this sign-up's list, such as the nickname step
                    // when Facebook supplied the name, falls back to the last step.
                    if (page == -1) {
                        page = mFragmentsList.size() - 1;
                    }
                    BaseSignRegisterFragment fragment = (BaseSignRegisterFragment) mFragmentsList.get(page);
                    // currentPage is set before paging so the progress guideline and back() stay
                    // in step with the step showing the error.
                    currentPage = page;
                    vp_content.setCurrentItem(currentPage);
                    fragment.showError(msg);
                    Map<String, String> map = new HashMap<>();
                    map.put("Result", "Error");
                    if (isFacebookLogin) {
                        map.put("Failed from", "FB");
                    } else {
                        map.put("Failed from", "Email");
                    }
                    AnalyticsHelper.logEvent("Register_Seventh_Upload_photo_Continue_Touch", map);
                } else {
                    Flog.d("ErrorMsg", "REG onError without errs:" + errorBean);
                    // Without a list of errors, the top-level message is shown as a toast, or a
                    // generic request-failed text if it is empty.
                    String msg = errorBean == null ? null : errorBean.getErrmsg();
                    ToastUtils.textToast(TextUtils.isEmpty(msg) ? ViewUtils.getString(R.string.http_tips_request_failed) : msg);
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                super.onFailure(call, t);
                Flog.d("ErrorMsg", "REG onFailure:" + t);
                ToastUtils.textToast(R.string.network_offline);
                Map<String, String> map = new HashMap<>();
                map.put("Result", "Error");
                if (isFacebookLogin) {
                    map.put("Failed from", "FB");
                } else {
                    map.put("Failed from", "Email");
                }
                AnalyticsHelper.logEvent("Register_Seventh_Upload_photo_Continue_Touch", map);
            }

            @Override
            public void onFinish(Call<UserBean> call) {
                super.onFinish(call);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // Runs after every result, so the dialog closes whether registration succeeded
                    // or failed.
                    loadingDialog.cancel();
                }
            }
        });

    }


    /**
     * Saves the user, opens the profile setup page with an empty about bean and a from-register
     * flag, then drops the shared RegisterBean, starts the login service and logs the sign-up to
     * AppsFlyer and Firebase before closing the wizard.
     */
    protected void registerDone(UserBean user2) {
        saveUser(user2);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        UserProfileAboutBean aboutBean = new UserProfileAboutBean();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_user_profile_about_bean", aboutBean);
        bundle.putBoolean("EXTRA_MAIN_FORM_REGISTER", true);
        openPage("InitUserProfile", bundle);
        RegisterBean.getInstance().clear();
        // The singleton reference is cleared as well as its contents, so later users of
        // RegisterBean do not see this sign-up.
        RegisterBean.setRegisterBean(null);
        RestClient.login(StartServiceType.TYPE.LOGIN.toString());


        Map<String, Object> SignMap = new HashMap<>(16);
        SignMap.put("af_success", "Yes");
        SignMap.put("af_param_1", user2.getPushed_appsflyer_usr_id());
        AppsFlyerLib.getInstance().trackEvent(App.getInstance(), "af_login", SignMap);

        FirebaseAnalytics.getInstance(mContext).logEvent("sign_up", null);


        this.finish();
    }


    /**
     * Uploads a photo from a URL and then finishes registration with registerDone; upload failures
     * and errors still finish it, just without the extra pictures.
     */
    private void uploadPublicPhotos(String url, final UserBean userBean) {
        uploadCall = RestClient.uploadPhotoFromUrl(url);
        uploadCall.enqueue(new CustomCallBack<NewAllPhotosBean>() {

            @Override
            public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean body) {
                userBean.getComplete_profile_info().getPictures().addAll(body.getPicture());
                registerDone(userBean);
                // Reads the user stored by saveUser in registerDone; the avatar event is posted
                // only when it has at least one picture.
                if (App.getUser_2().getComplete_profile_info().getPictures() != null && App.getUser_2().getComplete_profile_info().getPictures().size() >= 1) {
                    EventUtils.post(new AvatarUpdatedEvent(false));
                }
            }

            @Override
            public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {
                registerDone(userBean);
            }

            @Override
            public void onError(final BaseBean errorBean) {
                registerDone(userBean);
            }

        });

    }

    /**
     * The email and password steps receive the Facebook flag in their bundle; the other steps are
     * created without arguments.
     */
    private Fragment getEmailFragment() {
        if (emailFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_from_facebook_re", isFacebookLogin);
            emailFragment = CorePageManager.getInstance().getPage("SignEmail", bundle, false);
        }
        return emailFragment;
    }

    private Fragment getAgeFragment() {
        if (ageFragment == null) {
            ageFragment = CorePageManager.getInstance().getPage("SignAge", null, false);
        }
        return ageFragment;
    }

    private Fragment getPasswordFragment() {
        if (passwordFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_from_facebook_re", isFacebookLogin);
            passwordFragment = CorePageManager.getInstance().getPage("SignPassword", bundle, false);
        }
        return passwordFragment;
    }

    private Fragment getNicknameFragment() {
        if (nicknameFragment == null) {
            nicknameFragment = CorePageManager.getInstance().getPage("SignNickname", null, false);
        }
        return nicknameFragment;
    }

    private Fragment getLocFragment() {
        if (locFragment == null) {
            locFragment = CorePageManager.getInstance().getPage("SignLocation", null, false);
        }
        return locFragment;
    }

    private Fragment getPhotoFragment() {
        if (photoFragment == null) {
            photoFragment = CorePageManager.getInstance().getPage("SignUploadPhoto", null, false);
        }
        return photoFragment;
    }

    private Fragment getGenderFragment() {
        if (genderFragment == null) {
            genderFragment = CorePageManager.getInstance().getPage("SignGender", null, false);
        }
        return genderFragment;
    }

    @Override
    public void setStatusBar() {
        // On API 23 and up the layout extends under a transparent status bar with dark icons and
        // the themed colour; older versions use black.
        StatusBarUtil.setTransparent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? com.norrovel.dating.lib.R.color.theme_status_bar_bg : com.norrovel.dating.lib.R.color.black;
        try {
            // A failure while setting the status bar colour is only printed, so the screen still
            // opens.
            StatusBarCompat.setStatusBarColor(this, ViewUtils.getColor(color), ViewUtils.getBoolean(com.norrovel.dating.lib.R.bool.app_light_status_bar));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
