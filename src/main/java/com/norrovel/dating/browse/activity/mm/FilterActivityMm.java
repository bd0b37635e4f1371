/*
 * Shows and edits the browse filter for the signed-in user, working on the cached FilterBean and
 * keeping a snapshot so the edit can be saved or undone. initUI registers for events and binds the
 * views, then posts initFilterOption to the main handler. initFilterOption reads the cached bean,
 * takes a Gson deep copy as oldFilterBean, and runs the init methods, which both draw each row and
 * normalize the bean's values. Taps go through viewClick to click handlers; these open pickers,
 * write the choice into filterBean and re-run the matching init method to redraw. Many options
 * depend on gold status, held in isGold and refreshed on resume and on UserGoldServiceEvent. save
 * sends changed age and gender values to the server before it caches the bean, while cancel puts
 * the snapshot back.
 */
package com.norrovel.dating.browse.activity.mm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.dialog.MinAndMaxDataPicker;
import com.norrovel.dating.browse.widget.FilterSpinner;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.LocationChooseDialog;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheData;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Filter screen; the fields below are view references bound in findId plus the working state
 * shared by the init and click methods.
 */
public class FilterActivityMm extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_save;
    private FilterSpinner fs_sort;
    private FilterSpinner fs_seeking;
    private RangeSeekBar rsb_age;
    private BeautifulSlipButton bsbPhotoOnly;
    private FilterSpinner fs_income;
    private FilterSpinner fs_living_with;
    private FilterSpinner fs_height;
    private FilterSpinner fs_religion;
    private FilterSpinner fs_ethnicity;
    private FilterSpinner fs_smoking;
    private TextView tv_income_title;
    private TextView tv_living_with_title;
    private TextView tv_age;

    private ProgressBar pb_location;
    private ImageButton cb_anywhere;
    private ImageButton cb_region;
    private ImageButton cb_current_location;
    private TextView tv_location_region;
    private TextView tv_location_current_location;
    private ConstraintLayout cl_distance;
    private TextView tv_distance_label;
    private RangeSeekBar rsb_distance;
    private TextView tv_distance_start;
    private TextView tv_distance_center;
    private TextView tv_distance_end;

    private TextView tv_location_anywhere;
    private TextView tv_location_region_label;
    private TextView tv_location_current_location_label;

    /**
     * Kept so onDestroy can cancel a profile update that is still pending when the screen closes.
     */
    private Call<UserProfileBean> updateProfileCall;
    /**
     * Label shown on any optional row that has no selection, and on gold-only rows for non-gold
     * users.
     */
    private final String DEFAULT_NO_PREFERENCE = ViewUtils.getString(R.string.No_preference);
    /**
     * Shared picker data; each picker keeps its own selected state, so every click handler first
     * sets selected from filterBean before showing the dialog.
     */
    private final MustacheManager mMustacheManager = MustacheManager.getInstance();

    /**
     * Read from bool resources at the start of initFilterOption; they choose between the newer and
     * older gender and income data sets everywhere below.
     */
    private boolean both_old_and_new_gender;
    private boolean both_old_and_new_income;

    /**
     * filterBean is the working copy that every init and click method edits; oldFilterBean is the
     * snapshot used by save to detect changes and by cancel to restore the cache.
     */
    private FilterBean filterBean;
    private FilterBean oldFilterBean;

    /**
     * Parallel lists filled by initHeight: position i in both refers to the same height entry,
     * which lets clickHeight turn picker indexes back into keys.
     */
    private final ArrayList<String> heightKeyList = new ArrayList<>();
    private final ArrayList<String> heightValueList = new ArrayList<>();
    /**
     * Sort keys that only gold users may keep; initSortBy rewrites them for non-gold users, and
     * the list is also handed to the sort picker.
     */
    private final ArrayList<String> sortByGoldSelectList = new ArrayList<>(); // [1,2]
    /**
     * Cached gold status read by the init methods and most pick callbacks; set in initUI, onResume
     * and initGoldOptions.
     */
    private boolean isGold;

    @Override
    public void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on return to the screen, for example after the upgrade screen, so later taps see
        // the current status; rows already drawn are redrawn only through updateGoldStatus.
        isGold = App.getUser_2().isGolden();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending profile update so its callback does not run save's completion after
        // the activity is destroyed.
        if (updateProfileCall != null) {
            updateProfileCall.cancel();
        }
        // Pairs with the registration at the start of initUI.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        // Registration lets updateGoldStatus receive gold status changes for as long as the screen
        // is alive.
        EventUtils.registerEventBus(this);
        AnalyticsHelper.logEvent("Browse_Filters_Page_View");
        setContentView(R.layout.activity_filter_mm);

        // Injection wires the ids listed on viewClick's @OnClickEvent annotation to that method.
        MasonViewUtils.getInstance(mContext).inject(this);
        isGold = App.getUser_2().isGolden();
        findId();
        // Posting defers filter setup to a later message on the main thread; it runs after findId
        // has bound every view, which all the init methods rely on.
        App.getHandler().post(this::initFilterOption);
        addDebugEgg();
    }

    /**
     * Hidden shortcut: each tap on the title raises a counter up to 3, and a fourth tap resets it
     * to 0. A long press when the counter is exactly 3 resets it and asks for a user id, then
     * opens that user's profile. For example, tap, tap, tap, then long press opens the dialog,
     * while four taps and a long press do not.
     */
    private void addDebugEgg() {
        TextView tv_title = findViewById(R.id.tv_title);
        // An AtomicInteger serves as a mutable counter that both lambdas capture, since a lambda
        // cannot reassign a captured local int.
        AtomicInteger atomicInteger = new AtomicInteger();
        tv_title.setOnClickListener( (v) -> {
            if (atomicInteger.get() < 3) {
                atomicInteger.getAndIncrement();
            } else {
                atomicInteger.getAndSet(0);
            }
        });
        tv_title.setOnLongClickListener( (v) -> {
            if (atomicInteger.get() == 3) {
                atomicInteger.getAndSet(0);
                
                // 当前用户的id
                String user_id = getUser_2().getUsr_id();
                // 输入框
                final EditText editText = new EditText(this);
                // The hint shows the signed-in user's own id for reference.
                editText.setHint("My user id is " + user_id);
                AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
                inputDialog.setTitle("输入对方userid");
                inputDialog.setView(editText);
                inputDialog.setPositiveButton("打开",
                        (dialog, which) -> {
                            String inputUserId = editText.getText().toString().trim();
                            // Only the id is set on the bean passed to toUserProfile.
                            UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
                            userProfileItemBean.setUsr_id(inputUserId);
                            IntentUtils.toUserProfile(mContext, userProfileItemBean);
                        });
                inputDialog.create().show();
                // Returning true consumes the long press; when the counter is not 3, false leaves
                // the press unhandled.
                return true;
            }
            return false;
        });
    }

    /**
     * Binds every view field used below. The photo-only tap listener only sends non-gold users to
     * the upgrade flow, while the switch change itself is handled by
     * createPhotoOnlyChangeListener.
     */
    private void findId() {
        iv_back = findViewById(R.id.iv_back);
        tv_save = findViewById(R.id.tv_save);
        fs_sort = findViewById(R.id.fs_sort);
        fs_seeking = findViewById(R.id.fs_seeking);
        rsb_age = findViewById(R.id.rsb_age);
        bsbPhotoOnly = findViewById(R.id.bsbPhotoOnly);
        fs_income = findViewById(R.id.fs_income);
        fs_living_with = findViewById(R.id.fs_living_with);
        fs_height = findViewById(R.id.fs_height);
        fs_religion = findViewById(R.id.fs_religion);
        fs_ethnicity = findViewById(R.id.fs_ethnicity);
        fs_smoking = findViewById(R.id.fs_smoking);
        tv_income_title = findViewById(R.id.tv_income_title);
        tv_living_with_title = findViewById(R.id.tv_living_with_title);
        tv_age = findViewById(R.id.tv_age);

        cb_anywhere = findViewById(R.id.cb_anywhere);
        cb_region = findViewById(R.id.cb_region);
        cb_current_location = findViewById(R.id.cb_current_location);

        tv_location_region = findViewById(R.id.tv_location_region);
        tv_location_current_location = findViewById(R.id.tv_location_current_location);

        cl_distance = findViewById(R.id.cl_distance);
        tv_distance_label = findViewById(R.id.tv_distance_label);
        rsb_distance = findViewById(R.id.rsb_distance);
        tv_distance_start = findViewById(R.id.tv_distance_start);
        tv_distance_center = findViewById(R.id.tv_distance_center);
        tv_distance_end = findViewById(R.id.tv_distance_end);
        tv_location_anywhere = findViewById(R.id.tv_location_anywhere);
        tv_location_region_label = findViewById(R.id.tv_location_region_label);
        tv_location_current_location_label = findViewById(R.id.tv_location_current_location_label);
        pb_location = findViewById(R.id.pb_location);

        bsbPhotoOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the live user record rather than the isGold field.
                if (!getUser_2().isGolden()) {
                    showUpgradeDialog("Filter_Photo_Only");
                }
            }
        });
    }

    private void cancel() {
        /* 用户点击取消后，缓存中的filterBean亦恢复为原始状态 */
        CacheUtils.getInstance().putFilterBean(oldFilterBean);
        // The screen closes without posting a refresh event, so browse keeps its previous filter.
        finish();
    }

    /**
     * Compares the three fields the server stores against the snapshot using equals, so
     * filterBean's values must be non-null; initSeeking and initAge fill all three during setup. A
     * null in the snapshot simply counts as a change.
     */
    private void save() {
        String minage = filterBean.getMinage();
        String maxage = filterBean.getMaxage();
        String lookingfor = filterBean.getLookingfor();
        boolean lookingforChanged = !lookingfor.equals(oldFilterBean.getLookingfor());
        boolean minageChanged = !minage.equals(oldFilterBean.getMinage());
        boolean maxageChanged = !maxage.equals(oldFilterBean.getMaxage());

        // Completion step: copies changed values into the locally saved user, and only if
        // something changed saves it and posts UpdateMyProfileEvent. In every case it then caches
        // the filter, posts BrowseRefreshEvent(false) and closes. The ages are parsed here, so
        // they must be numeric, which initAge and the age listener ensure.
        Runnable runnable = () -> {
            UserBean userBean = App.getUser_2();
            if (minageChanged) {
                userBean.setMatch_age_min(Integer.parseInt(minage));
            }

            if (maxageChanged) {
                userBean.setMatch_age_max(Integer.parseInt(maxage));
            }

            if (lookingforChanged) {
                userBean.setMatch_gender(lookingfor);
            }

            if (minageChanged || maxageChanged || lookingforChanged) {
                App.saveUser(userBean);
                EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
            }

            CacheUtils.getInstance().putFilterBean(filterBean);
            EventUtils.post(new BrowseRefreshEvent(false));
            finish();
        };

        // Only changed fields are sent; for example, moving only the lower age from 18 to 25 sends
        // just match_age_min=25.
        Map<String, Object> params = new HashMap<>();
        if (minageChanged) {
            params.put("match_age_min", minage);
        }
        if (maxageChanged) {
            params.put("match_age_max", maxage);
        }
        if (lookingforChanged) {
            params.put("match_gender", lookingfor);
        }
        // With nothing to send, the network call is skipped and the completion runs at once;
        // otherwise it runs only after the server accepts the update, so a failed call leaves the
        // screen open with a toast and nothing cached.
        if (!minageChanged && !maxageChanged && !lookingforChanged) {
            runnable.run();
        } else {
            submitProfileEdit(params, runnable);
        }
    }

    private void initFilterOption() {
        // These flags must be set before initSeeking and the income methods read them.
        both_old_and_new_gender = ViewUtils.getBoolean(R.bool.both_old_and_new_genders);
        both_old_and_new_income = ViewUtils.getBoolean(R.bool.both_old_and_new_income);

        // 从缓存中取出filterBean
        filterBean = CacheUtils.getInstance().getFilterBean();
        // 同时克隆一份，用于在用户点击取消时恢复过滤条件
        Gson gson = new Gson();
        // The JSON round trip produces a deep copy, so later edits to filterBean do not reach the
        // snapshot.
        oldFilterBean = gson.fromJson(gson.toJson(filterBean), FilterBean.class);

        // Sort, seeking and age come first, then location, which may change the location type,
        // then the gold-gated rows. The age and photo-only listeners are attached only after the
        // initial values are in place.
        initSortBy();
        initSeeking();
        initAge();

        initLocation();

        initGoldOptions();

        createAgeChangeListener();
        createPhotoOnlyChangeListener();
    }

    /**
     * Re-reads gold status and redraws every gold-gated row; used both at setup and from
     * updateGoldStatus when status changes while the screen is open.
     */
    private void initGoldOptions() {
        isGold = App.getUser_2().isGolden();

        initPhotoOnly();
        initIncome();
        initLivingWith();
        initHeight();
        initReligion();
        initEthnicity();
        initSmoking();
    }

    /**
     * Dispatches injected clicks by comparing view ids; each location choice can be tapped on
     * either its check button or its label.
     */
    @OnClickEvent(ids = {
            "iv_back", "tv_save", "fs_sort", "fs_seeking", "fs_region",
            "fs_income", "fs_height", "fs_religion", "fs_ethnicity",
            "fs_smoking", "fs_living_with", "cb_anywhere", "cb_region",
            "cb_current_location", "tv_location_region", "tv_location_anywhere", "tv_location_region_label", "tv_location_current_location_label"})
    public void viewClick(View view) {
        // Drops taps that come too soon after the previous one, so a double tap opens one picker
        // or runs save once.
        if (ViewUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == iv_back.getId()) {
            cancel();
        } else if (id == tv_save.getId()) {
            save();
        } else if (id == fs_sort.getId()) {
            clickSortBy();
        } else if (id == fs_seeking.getId()) {
            clickSeeking();
        } else if (id == tv_location_region.getId()) {
            // The region text reaches here only while region mode has it enabled;
            // chooseLocationType disables it in the other modes.
            clickRegion();
        } else if (id == fs_income.getId()) {
            clickIncome();
        } else if (id == fs_height.getId()) {
            clickHeight();
        } else if (id == fs_religion.getId()) {
            clickReligion();
        } else if (id == fs_ethnicity.getId()) {
            clickEthnicity();
        } else if (id == fs_smoking.getId()) {
            clickSmoking();
        } else if (id == fs_living_with.getId()) {
            clickLivingWith();
        }else if (id == cb_anywhere.getId() || id == tv_location_anywhere.getId()) {
            // Location types are 0 for anywhere, 1 for region and 2 for current location;
            // force=true makes tapping the current choice a no-op.
            chooseLocationType(0, true);
        } else if (id == cb_region.getId() || id == tv_location_region_label.getId()) {
            chooseLocationType(1, true);
        } else if (id == cb_current_location.getId() || id == tv_location_current_location_label.getId()) {
            chooseLocationType(2, true);
        }
    }

    /**
     * Draws the sort row and enforces the gold rule: a non-gold user with stored key 1 or 2 is
     * moved to key 6, which is written back. For example, stored 2 for a non-gold user becomes 6.
     * It runs again after every sort pick, so the same rule covers new choices.
     */
    private void initSortBy() {
        sortByGoldSelectList.add("1");
        sortByGoldSelectList.add("2");
        int sortBy = filterBean.getSort_by();
        if (!isGold) {
            if (sortByGoldSelectList.contains(sortBy + "")) {
                sortBy = 6;
                filterBean.setSort_by(sortBy);
            }
        }
        // Converts the numeric key to its display label, with an empty fallback.
        String sortByContent = mMustacheManager.getSortby().getMustacheData(sortBy + "", ",", "");
        fs_sort.setContent(sortByContent);
    }

    /**
     * Defaults the seeking value from the user's profile match gender when the filter has none,
     * then turns the stored total into its selected keys with getKeysByTotal and those keys into
     * display text.
     */
    private void initSeeking() {
        if (TextUtils.isEmpty(filterBean.getLookingfor())) {
            filterBean.setLookingfor(getUser_2().getMatch_gender() + "");
        }
        String seeking = filterBean.getLookingfor();
        String seekingKey = (both_old_and_new_gender
                ? mMustacheManager.getNewMatchGender()
                : mMustacheManager.getMatchGender()).getKeysByTotal(seeking, 1);
        String seekingContent = (both_old_and_new_gender
                ? mMustacheManager.getNewMatchGender()
                : mMustacheManager.getMatchGender()).getData(seekingKey, 1);
        // The picker text uses line breaks between entries; the row shows them comma-separated.
        fs_seeking.setContent(seekingContent.replaceAll("\n", ","));
    }

    @SuppressLint("SetTextI18n")
    private void initAge() {
        // parseInt throws on a null or non-numeric value, so the cached bean must hold numeric age
        // strings.
        int minAge = Integer.parseInt(filterBean.getMinage());
        int maxAge = Integer.parseInt(filterBean.getMaxage());

        if (minAge < ViewUtils.getInteger(R.integer.age_picker_min_age)) {
            minAge = ViewUtils.getInteger(R.integer.age_picker_min_age);
        }
        // maxAge至少比minAge大interval_age
        if (maxAge < minAge + ViewUtils.getInteger(R.integer.interval_age)) {
            maxAge = minAge + ViewUtils.getInteger(R.integer.interval_age);
        }

        // The clamped values are written back, so save compares and sends the corrected numbers.
        filterBean.setMinage(minAge + "");
        filterBean.setMaxage(maxAge + "");
        rsb_age.setProgress(minAge, maxAge);
        // The seek bar indicator shows whole numbers only.
        rsb_age.setIndicatorTextDecimalFormat("0");
        tv_age.setText(minAge + " - " + maxAge);
    }

    /**
     * Builds the region label from the stored country, state and city. With no country name the
     * label is empty. A country with zip codes shows the country if there is no state, the state
     * if the city is empty or all cities, and otherwise city, state, such as Austin, Texas. Other
     * countries show the state, or the country when there is no state.
     */
    private void initRegion() {
        String countryKey = filterBean.getCountry();
        String countryName = MustacheData.getDataItem(mContext, 1001, countryKey);
        String stateKey = filterBean.getState();
        String state = MustacheData.getState(countryKey, mContext);
        String stateName = MustacheData.getStateItem(state, stateKey);
        String cityName = filterBean.getCityItem();
        String regionContent = "";
        if (!TextUtils.isEmpty(countryName)) {
            regionContent = countryName;
            if (LocationChooseDialog.isHasZipCode(countryKey)) {
                if (TextUtils.isEmpty(stateName)) {
                    regionContent = countryName;
                } else {
                    if (TextUtils.isEmpty(cityName) || cityName.equals(ViewUtils.getString(R.string.All_cities))) {
                        regionContent = stateName;
                    } else {
                        regionContent = cityName + ", " + stateName;
                    }
                }
            } else {
                if (TextUtils.isEmpty(stateName)) {
                    regionContent = countryName;
                } else {
                    regionContent = stateName;
                }
            }
        }
        tv_location_region.setText(regionContent);
    }

    /**
     * The stored type is read before initCurrentLocation, which can change it. The stored type is
     * then applied unless initCurrentLocation has already handled it. Gold users with type 2 were
     * already set up there. A non-gold user with type 2 whom it moved to region is skipped, while
     * one who stays at 2 gets chooseLocationType(2).
     */
    private void initLocation() {
        int locationType = filterBean.getLocationType();
        initRegion();
        initCurrentLocation();
        // initCurrentLocation already applies a stored current-location type for gold users and
        // the region fallback for non-gold users.
        if (locationType != 2 || (!isGold && filterBean.getLocationType() == 2)) {
            chooseLocationType(locationType, false);
        }
    }

    /**
     * Updates the region text, the distance panel and the check marks for the chosen type, then
     * stores it in filterBean. For type 2 with GPS off, canLocation shows its dialog and this
     * method returns before the bean and check marks change. With GPS on, the panel and the GPS
     * refresh wait for the permission result, while the type and check marks update at once.
     */
    private void chooseLocationType(int locationType, boolean force) {
        if (locationType == filterBean.getLocationType() && force) {
            return;
        }
        boolean currentLocation = false;
        if (locationType == 1) {
            tv_location_region.setEnabled(true);
            // The underline marks the region text as tappable; setFlags replaces the paint flags
            // as a whole, and 0 clears them.
            tv_location_region.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tv_location_region.setEnabled(false);
            tv_location_region.getPaint().setFlags(0);
        }

        if (locationType == 2) {
            currentLocation = true;
            if(!canLocation()){
                return;
            }
            // 每次都要获取最新gps
            requestLocationPermission(() -> {
                tv_location_current_location.setEnabled(true);
                cl_distance.setVisibility(View.VISIBLE);
                updateGPS();
            });
        } else {
            tv_location_current_location.setEnabled(false);
            cl_distance.setVisibility(View.GONE);
        }

        filterBean.setLocationType(locationType);

        // Exactly one check button is activated, matching the stored type.
        cb_anywhere.setActivated(locationType == 0);
        cb_region.setActivated(locationType == 1);
        cb_current_location.setActivated(currentLocation);
    }

    /**
     * Sets up the distance bar, then handles a stored current-location type. Gold users get
     * chooseLocationType(2). Non-gold users fall back to region when GPS is off or fine location
     * is not granted, and their distance is cleared in both cases.
     */
    private void initCurrentLocation() {
        initDistance();
        if (filterBean.getLocationType() == 2) {
            if (!isGold) {
                if (!Utils.isMyGPSOpen(mContext) || ContextCompat.checkSelfPermission(mContext,  Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    chooseLocationType(1, false);
                }
                // This overwrites the default distance that initDistance may have just stored.
                filterBean.setDistance("");
            }else {
                chooseLocationType(2, false);
            }
        }
    }


    // 初始化距离选择条及其标签
    @SuppressLint("SetTextI18n")
    private void initDistance() {
        // An empty stored distance, or one whose label is the default value, is replaced by key -1
        // and written back.
        String distance = filterBean.getDistance();
        mMustacheManager.getDistanceFilter().setSelected(distance);

        String distanceFilterContent = mMustacheManager.getDistanceFilter().getData(); // 距离过滤器内容

        // 当前值为空或为默认内容，则设置为默认值
        if (TextUtils.isEmpty(distance) || distanceFilterContent.equals(ViewUtils.getString(R.string.mustache_data_default_value))) {
            distance = "-1"; // 默认value
            filterBean.setDistance(distance);
        }

        // Selected again because the key may have just changed to -1, so the label reflects the
        // stored value.
        mMustacheManager.getDistanceFilter().setSelected(filterBean.getDistance()); // 修改过滤器的选中项
        distanceFilterContent = mMustacheManager.getDistanceFilter().getData();
        tv_distance_label.setText(ViewUtils.getString(R.string.matches_within_s,distanceFilterContent));

        // distanceFilter.getmCacheDataMap获取的是与key对应的value
        Collection<String> distanceValList = mMustacheManager.getDistanceFilter().getmCacheDataMap().values();

        //----------------创建想要的value列表-------------------------
        ArrayList<String> distanceList = new ArrayList<>();
        ArrayList<String> distanceAllKeyList = new ArrayList<>(mMustacheManager.getDistanceFilter().getmCacheDataMap().keySet());
        for(String curValue:distanceValList){
            //value含有"miles"
            int index = curValue.indexOf(" miles");
            // Strips the unit, so 50 miles becomes 50; index must be above 0, so a value that
            // starts with the unit is kept whole.
            if(index>0){
                // 过滤掉"miles"
                distanceList.add(curValue.substring(0,index));
            }
            else{
                distanceList.add(curValue);
            }
        }
        //-------------------------------------------------------

        // 找到当前选中key的索引
        int distanceIndex = distanceAllKeyList.indexOf(mMustacheManager.getDistanceFilter().selected);

        // A range of 0 to n-1 with n-1 steps gives one stop per entry; with 5 entries the range is
        // 0 to 4 in 4 steps.
        rsb_distance.setRange(0, distanceList.size()-1);
        rsb_distance.setProgress(distanceIndex);
        rsb_distance.setSteps(distanceList.size()-1);

        tv_distance_start.setText(distanceList.get(0));
        tv_distance_end.setText(distanceList.get(distanceList.size() -1));
        // A center label is set only for an odd count; with 5 entries index 2 lies exactly in the
        // middle, while an even count has no entry there.
        if(distanceList.size() % 2 > 0){
            tv_distance_center.setText(distanceList.get(distanceList.size()/2));
        }

        rsb_distance.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Non-gold users cannot change the distance: moves are ignored here, a touch opens
                // the upgrade flow, and releasing snaps the thumb back to the starting stop.
                if (!isGold) {
                    return;
                }
                // 四舍五入
                int curIndex = Math.round(leftValue);

                // 改变选项后更新内存
                String key = distanceAllKeyList.get(curIndex);
                // The thumb position is mapped to its key, which becomes both the stored filter
                // value and the picker selection, and the label is redrawn.
                filterBean.setDistance(key);
                mMustacheManager.getDistanceFilter().setSelected(key);

                tv_distance_label.setText(ViewUtils.getString(R.string.matches_within_s,
                        mMustacheManager.getDistanceFilter().getData()));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (!isGold) {
                    showUpgradeDialog("");
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (!isGold) {
                    // distanceIndex is the stop found when the bar was set up, not a later
                    // selection.
                    rsb_distance.setProgress(distanceIndex);
                }
            }
        });
    }

    /**
     * Returns whether GPS is on. When it is off, it shows a dialog whose confirm button opens
     * location settings, falling back to general settings if no activity handles the first action.
     */
    private boolean canLocation(){
        if (!Utils.isMyGPSOpen(mContext)) {
            new CustomAlertDialog(mContext).builder().setMsg(R.string.location_open_gps_tips)
                    .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                intent.setAction("android.settings.SETTINGS");
                                try {
                                    mContext.startActivity(intent);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Runs the given action once location permission is granted or not needed. On denial the
     * filter switches back to region. If any denied permission no longer shows a rationale, as
     * after the user blocks further prompts, it offers a dialog that opens this app's settings.
     */
    private void requestLocationPermission(Runnable runnable) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        requestRunTimePermission(permissions, new PermissionListener() {
            @Override
            public void onLessTarget() {runnable.run();}

            @Override
            public void onGranted() {
                runnable.run();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                chooseLocationType(1, false);
                for (String permission : deniedPermissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(FilterActivityMm.this, permission)) {
                        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                        String message = ViewUtils.getString(R.string.permission_location);
                        dialog.builder().setMsg(message)
                                .setCanceledOnTouchOutside(true)
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(R.string.go, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                mContext.startActivity(intent);
                            }
                        }).show();
                        // The break limits this to one settings dialog, even when both location
                        // permissions are denied.
                        break;
                    }
                }
            }
        }, PermissionEnum.LOCATION);
    }

    /**
     * Hides the address and shows progress while a fresh location is fetched. On a result it
     * stores latitude and longitude in the filter and shows the state and city. If the result is
     * null, the address stays hidden and only the progress bar goes away.
     */
    private void updateGPS() {
        tv_location_current_location.setVisibility(View.GONE);
        pb_location.setVisibility(View.VISIBLE);
        // 回调方式更新定位
        new LocationCustomManager().updateLocation((resultCode, loConf) -> {
            pb_location.setVisibility(View.GONE);
            if (loConf != null) {
                filterBean.setGps_lat(loConf.getGps_latitude());
                filterBean.setGps_lon(loConf.getGps_longitude());

                String addressString = StringUtils.getAddressString("",
                        loConf.getState_name()
                        , loConf.getCity_name()
                );

                if (TextUtils.isEmpty(addressString)) {
                    // An empty address falls back to the current location from the user's saved
                    // profile.
                    addressString = getUser_2().getComplete_profile_info().getAbout().getCurrent_location();
                }

                tv_location_current_location.setText(addressString);
                tv_location_current_location.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only gold users can slide the switch, and it shows on only when they are gold and the stored
     * flag is true; the stored flag itself is left unchanged.
     */
    private void initPhotoOnly() {

        bsbPhotoOnly.setSlipAble(isGold);

        if (isGold && filterBean.getPhotoOnlyTrue()) {
            bsbPhotoOnly.updateSwichState(true);
        } else {
            bsbPhotoOnly.updateSwichState(false);
        }

    }

    /**
     * When income verification is turned off in resources, the row and title are hidden and the
     * stored income is cleared, so it never reaches the filter. Otherwise gold users see the label
     * for their stored key, and everyone else sees no preference.
     */
    private void initIncome() {
        if (!ViewUtils.getBoolean(R.bool.is_my_profile_verify_income)) {
            fs_income.setVisibility(View.GONE);
            tv_income_title.setVisibility(View.GONE);
            filterBean.setIncome("");
            return;
        }

        String incomeKey = filterBean.getIncome();

        String content = DEFAULT_NO_PREFERENCE;
        if (isGold) {
            if (!TextUtils.isEmpty(incomeKey)) {
                content = (both_old_and_new_income
                        ? mMustacheManager.getFilterIncomeNew()
                        : mMustacheManager.getFilterIncome()).getData(incomeKey);
            }
        }

        fs_income.setContent(content);
    }

    /**
     * Decodes the stored selected and excluded totals into comma-separated key lists and counts
     * them. If neither has any keys the row shows no preference. Any selected keys are shown as
     * labels separated by semicolons, passed through liveWithNoParenthese. With only exclusions,
     * one exclusion uses the excluded label with the count, and more use the count with the
     * lowercase label, such as 3 followed by that label.
     */
    private void initLivingWith() {
        if (!ViewUtils.getBoolean(R.bool.profile_living_with)) {
            fs_living_with.setVisibility(View.GONE);
            tv_living_with_title.setVisibility(View.GONE);
            return;
        }
        int selectedValue = filterBean.getLivingWithSelectedValue();
        String oldSelectedKeyOfTotal = mMustacheManager.getFilterDisability().getKeysByTotal(selectedValue + "", 1);
        // Parsed as an int when selected keys exist, so it must be numeric whenever selectedSize
        // is at least one.
        String newSelectedKeysStrByIdsKeys = mMustacheManager.getFilterDisability().getKeySum(oldSelectedKeyOfTotal);
        int selectedSize = 0;
        if (!TextUtils.isEmpty(oldSelectedKeyOfTotal)) {
            selectedSize = oldSelectedKeyOfTotal.split(",").length;
        }

        int excludedValue = filterBean.getLivingWithExcludedValue();
        String newSelectedKeyOfTotal = mMustacheManager.getFilterDisability().getKeysByTotal(excludedValue + "", 1);
        int excludedSize = 0;
        if (!TextUtils.isEmpty(newSelectedKeyOfTotal)) {
            excludedSize = newSelectedKeyOfTotal.split(",").length;
        }
        String content = DEFAULT_NO_PREFERENCE;
        if (selectedSize == 0 && excludedSize == 0) {
            content = DEFAULT_NO_PREFERENCE;
        } else if (selectedSize >= 1) {
            content = mMustacheManager.getFilterDisability().getAllMustacheDataSingleLine(Integer.parseInt(newSelectedKeysStrByIdsKeys), ";", DEFAULT_NO_PREFERENCE);
            content = StringUtils.liveWithNoParenthese(content);
        } else {
            if (excludedSize == 1) {
                content = ViewUtils.getString(R.string.label_excluded) + " " + excludedSize + ViewUtils.getString(R.string.label_std);
            } else {
                content = excludedSize + " " + ViewUtils.getString(R.string.label_excluded_lowercase);
            }
        }

        fs_living_with.setContent(content);
    }

    private void initHeight() {
        //------------将身高字符串加入到各自的列表中-----------
        List<Map.Entry<String, String>> heightFilterList = mMustacheManager.getHeightFilter().getCacheDataList();

        // Cleared before refilling because this runs again after every height pick and each gold
        // status change.
        heightValueList.clear();
        heightKeyList.clear();
        for (int i = 0; i < heightFilterList.size(); i++) {
            heightValueList.add((heightFilterList.get(i).getValue()));
        }

        for (int j = 0; j < heightFilterList.size(); j++) {
            heightKeyList.add(heightFilterList.get(j).getKey());
        }

        //-------------------------------------------------

        String minHeight = filterBean.getMatch_height_min_all();
        // An empty minimum defaults to the first key and an empty maximum to the last, and both
        // are written back.
        if (TextUtils.isEmpty(minHeight)) {
            minHeight = heightKeyList.get(0);
            filterBean.setMatch_height_min_all(minHeight);
        }
        String maxHeight = filterBean.getMatch_height_max_all();
        if (TextUtils.isEmpty(maxHeight)) {
            maxHeight = heightKeyList.get(heightKeyList.size() - 1);
            filterBean.setMatch_height_max_all(maxHeight);
        }
        String heightMin = "";
        int indexOfMinHeight = heightKeyList.indexOf(minHeight);

        //如果范围在有效范围之内
        if (indexOfMinHeight != -1 && indexOfMinHeight < heightValueList.size()) {
            heightMin = heightValueList.get(indexOfMinHeight);
        } else {
            heightMin = heightValueList.get(0);
            filterBean.setMatch_height_min_all(heightKeyList.get(0));
        }
        String heightMax = "";
        //如果范围在有效范围之内
        int indexOfMaxHeight = heightKeyList.indexOf(maxHeight);
        if (indexOfMaxHeight != -1 && indexOfMaxHeight < heightValueList.size()) {
            heightMax = heightValueList.get(indexOfMaxHeight);
        } else {
            heightMax = heightValueList.get(heightValueList.size() - 1);
            filterBean.setMatch_height_max_all(heightKeyList.get(heightKeyList.size() - 1));
        }

        //非金会员
        if (!isGold) {
            String minHeightKey = heightKeyList.get(0);
            filterBean.setMatch_height_min_all(minHeightKey);
            heightMin = heightValueList.get(0);

            String maxHeightKey = heightKeyList.get(heightKeyList.size() - 1);
            filterBean.setMatch_height_max_all(maxHeightKey);
            heightMax = heightValueList.get(heightValueList.size() - 1);
        }
        //直接展示已选的内容
        fs_height.setContent(heightMin + " - " + heightMax);
    }

    /**
     * Gold users with a stored selection see its labels joined by commas; everyone else sees no
     * preference, though the stored value is left in place.
     */
    private void initReligion() {

        String religionSelect = filterBean.getReligion();
        String content = DEFAULT_NO_PREFERENCE;
        if (isGold && !TextUtils.isEmpty(religionSelect)) {
            content = mMustacheManager.getFilterReligion().getMustacheData(religionSelect, ",", DEFAULT_NO_PREFERENCE);
        }

        fs_religion.setContent(content);
    }

    /**
     * Same display rule as religion: labels only for gold users with a selection.
     */
    private void initEthnicity() {

        String ethnicitySelected = filterBean.getEthnicity();
        String content = DEFAULT_NO_PREFERENCE;
        if (isGold && !TextUtils.isEmpty(ethnicitySelected)) {
            content = mMustacheManager.getFilterEthnicity().getMustacheData(ethnicitySelected, ",", DEFAULT_NO_PREFERENCE);
        }

        fs_ethnicity.setContent(content);
    }

    /**
     * Same display rule as religion and ethnicity, using the smoking data.
     */
    private void initSmoking() {
        String smokingSelect = filterBean.getSmoking();
        String content = DEFAULT_NO_PREFERENCE;
        if (isGold && !TextUtils.isEmpty(smokingSelect)) {
            content = mMustacheManager.getFilterSmoking().getMustacheData(smokingSelect, ",", DEFAULT_NO_PREFERENCE);
        }

        fs_smoking.setContent(content);
    }

    /**
     * Redraws the gold-gated rows when gold status changes while this screen is open.
     */
    @Subscribe
    public void updateGoldStatus(UserGoldServiceEvent event) {
        initGoldOptions();
    }

    /**
     * The from value identifies the filter that prompted the upgrade; the distance bar passes an
     * empty string.
     */
    private void showUpgradeDialog(String from) {
        IntentUtils.goToUpgrade(mContext, from);
    }

    /**
     * Preselects the stored sort key and passes the gold-only keys to the picker. The picked
     * content is parsed as the new numeric key, and initSortBy then reapplies the non-gold rule,
     * so a non-gold user who ends up with 1 or 2 is moved to 6.
     */
    private void clickSortBy() {
        AnalyticsHelper.logEvent("Discover_Filters_For_Sort");
        mMustacheManager.getSortby().setSelected(filterBean.getSort_by() + "");
        mMustacheManager.getSortby().showDataPickDialog(getSupportFragmentManager(), R.string.label_sort_by, false, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet, String selectedContent, String selectedKey, int checkedId) {
                mMustacheManager.getSortby().setSelected(selectedContent);
                filterBean.setSort_by(Integer.parseInt(selectedContent));
                initSortBy();
            }

            @Override
            public void back() {
            }
        }, sortByGoldSelectList);
    }

    /**
     * Turns the stored total into keys to preselect the multi-select picker. On a pick, checkedId
     * becomes the new stored total and initSeeking redraws the row from it.
     */
    private void clickSeeking() {
        String oldSelectedKey = (both_old_and_new_gender ? mMustacheManager.getNewMatchGender() : mMustacheManager.getMatchGender())
                .getKeysByTotal(filterBean.getLookingfor(), 1);
        (both_old_and_new_gender ? mMustacheManager.getNewMatchGender() : mMustacheManager.getMatchGender())
                .setSelected(oldSelectedKey);
        (both_old_and_new_gender ? mMustacheManager.getNewMatchGender() : mMustacheManager.getMatchGender())
                .showDataPickDialog(getSupportFragmentManager(), R.string.label_seeking, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet, String selectedContent, String selectedKey, int checkedId) {
                (both_old_and_new_gender ? mMustacheManager.getNewMatchGender() : mMustacheManager.getMatchGender()).selected = selectedContent;
                filterBean.setLookingfor(checkedId + "");
                initSeeking();
            }

            @Override
            public void back() {
            }
        });
    }

    /**
     * Opens the region chooser seeded from the current filter. Completion is reported through the
     * cancel listener, and isFinished separates a confirmed choice from a plain dismiss. Only a
     * confirmed choice copies the country, state and city into the filter, sets type 1 directly
     * and redraws the label.
     */
    private void clickRegion() {
        boolean showDistance = ViewUtils.getBoolean(R.bool.show_distance_in_filter_of_browse);
        final LocationChooseDialog locationChooseDialog = new LocationChooseDialog(mContext, getLocationBean(), true, showDistance);
        locationChooseDialog.setOnCancelListener(dialog -> {
            if (locationChooseDialog.isFinished) {
                LocationBean locationBean = locationChooseDialog.getmLocationBean();
                this.filterBean.setCountry(locationBean.getCountry());
                this.filterBean.setCountryItem(locationBean.getCountry_name());
                this.filterBean.setState(locationBean.getState());
                this.filterBean.setStateItem(locationBean.getState_name());
                this.filterBean.setCityItem(locationBean.getCity_name());
                this.filterBean.setLocationType(1);
                initRegion();
            }
        });
        locationChooseDialog.setOnClickGoldListener(() -> {
            showUpgradeDialog("Filter_City");
        });
        locationChooseDialog.show();
    }

    /**
     * Builds the chooser's starting state from the filter. The state name is looked up from the
     * country's state data, and the country name from LocationDao only when a country is stored.
     */
    private LocationBean getLocationBean() {
        LocationBean locationBean = new LocationBean();
        locationBean.setCity_name(filterBean.getCityItem());
        locationBean.setState(filterBean.getState());
        locationBean.setState_name(MustacheData.getStateItem(MustacheData.getState(filterBean.getCountry(), mContext), filterBean.getState()));
        locationBean.setCountry(filterBean.getCountry());
        if (!TextUtils.isEmpty(filterBean.getCountry())) {
            LocationDao locationDao = new LocationDao(this);
            locationBean.setCountry_name(locationDao.queryCountryByID(filterBean.getCountry()).getValue());
        }
        return locationBean;

    }

    /**
     * Preselects the stored income in whichever income data set is active. For gold users a pick
     * of key - clears the income to null, which initIncome shows as no preference; any other pick
     * is stored. Non-gold users are sent to the upgrade flow instead.
     */
    private void clickIncome() {
        AnalyticsHelper.logEvent("Discover_Filters_For_Income");
        (both_old_and_new_income ? mMustacheManager.getFilterIncomeNew() :
                mMustacheManager.getFilterIncome()).setSelected(filterBean.getIncome());
        (both_old_and_new_income ? mMustacheManager.getFilterIncomeNew() :
                mMustacheManager.getFilterIncome()).showDataPickDialog(getSupportFragmentManager(),
                R.string.label_income, false, new OnMustacheDataPickedListener() {
                    @Override
                    public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet, String selectedContent, String selectedKey, int checkedId) {
                        if (isGold) {
                            (both_old_and_new_income
                                    ? mMustacheManager.getFilterIncomeNew()
                                    : mMustacheManager.getFilterIncome()).setSelected(selectedContent);

                            if ("-".equals(selectedKey)) {
                                filterBean.setIncome(null);
                            } else {
                                filterBean.setIncome(selectedContent);
                            }
                            initIncome();
                        } else {
                            showUpgradeDialog("Filter_Income");
                        }
                    }

                    @Override
                    public void back() {
                    }
                });
    }

    /**
     * Hands the picker the height labels and the current indexes; initHeight has already reset any
     * stored key missing from the list. The picker returns indexes into heightValueList, which the
     * parallel heightKeyList turns back into stored keys. Only gold users' picks are kept.
     */
    private void clickHeight() {
        AnalyticsHelper.logEvent("Discover_Filters_For_Height");
        final int index_min = heightKeyList.indexOf(filterBean.getMatch_height_min_all());
        final int index_max = heightKeyList.indexOf(filterBean.getMatch_height_max_all());
        MinAndMaxDataPicker fragment = MinAndMaxDataPicker.
                getInstance(heightValueList, index_min, index_max);
        fragment.setListener(new MinAndMaxDataPicker.OnDataPickedListener() {
            @Override
            public void onDataPicked(int min, int max) {
                if (isGold) {
                    filterBean.setMatch_height_min_all(heightKeyList.get(min));
                    filterBean.setMatch_height_max_all(heightKeyList.get(max));
                    initHeight();
                } else {
                    showUpgradeDialog("Filter_Height");
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "manager");
    }

    /**
     * Multi-select picker preselected from the stored value; gold users' picks are stored and
     * redrawn, and others go to the upgrade flow.
     */
    private void clickReligion() {
        AnalyticsHelper.logEvent("Discover_Filters_For_Religion");
        mMustacheManager.getFilterReligion().setSelected(filterBean.getReligion());
        mMustacheManager.getFilterReligion().showDataPickDialog(getSupportFragmentManager(), R.string.label_religion, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet, String selectedContent, String selectedKey, int checkedId) {
                if (isGold) {
                    mMustacheManager.getFilterReligion().setSelected(selectedContent);
                    filterBean.setReligion(selectedContent);
                    initReligion();
                } else {
                    showUpgradeDialog("Filter_Religion");
                }
            }

            @Override
            public void back() {
            }
        });
    }

    /**
     * Same flow as religion, with the gold check written the other way round.
     */
    private void clickEthnicity() {
        AnalyticsHelper.logEvent("Discover_Filters_For_Ethnicity");
        mMustacheManager.getFilterEthnicity().setSelected(filterBean.getEthnicity());
        mMustacheManager.getFilterEthnicity().showDataPickDialog(getSupportFragmentManager(), R.string.label_ethnicity, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet, String selectedContent, String selectedKey, int checkedId) {
                if (!isGold) {
                    showUpgradeDialog("Filter_Ethnicity");
                } else {
                    mMustacheManager.getFilterEthnicity().setSelected(selectedContent);
                    filterBean.setEthnicity(selectedContent);
                    initEthnicity();
                }
            }

            @Override
            public void back() {
            }
        });
    }

    /**
     * Same flow as religion; the picked content is stored as a string.
     */
    private void clickSmoking() {
        AnalyticsHelper.logEvent("Discover_Filters_For_Smoking");
        mMustacheManager.getFilterSmoking().setSelected(filterBean.getSmoking());
        mMustacheManager.getFilterSmoking().showDataPickDialog(getSupportFragmentManager(), R.string.label_smoking, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet, String selectedContent, String selectedKey, int checkedId) {
                if (!isGold) {
                    showUpgradeDialog("Filter_Smoking");
                } else {
                    mMustacheManager.getFilterSmoking().setSelected(selectedContent);
                    filterBean.setSmoking(selectedContent + "");
                    initSmoking();
                }
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * Preselects with the stored selected total. A gold pick stores checkedId as the new total and
     * redraws; the check reads the live user record rather than isGold. The excluded value is not
     * changed here.
     */
    private void clickLivingWith() {
        AnalyticsHelper.logEvent("Discover_Filters_For_LivingWith");
        mMustacheManager.getFilterDisability().setSelected(filterBean.getLivingWithSelectedValue() + "");
        mMustacheManager.getFilterDisability().showDataPickDialog(getSupportFragmentManager(),
                R.string.label_living_with, true,
                new OnMustacheDataPickedListener() {
                    @Override
                    public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedSet,
                                                     String selectedContent, String selectedKey, int checkedId) {
                        if (getUser_2().isGolden()) {
                            mMustacheManager.getFilterDisability().setSelected(String.valueOf(checkedId));
                            filterBean.setLivingWithSelectedValue(checkedId);
                            initLivingWith();
                        } else {
                            showUpgradeDialog("Filter_Living_With");
                        }
                    }

                    @Override
                    public void back() {
                    }
                }, true, false, true);

    }

    @SuppressLint("SetTextI18n")
    private void createAgeChangeListener() {
        rsb_age.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (isFromUser) {
                    int minAge = Math.round(leftValue);
                    filterBean.setMinage(minAge + "");
                    int maxAge = Math.round(rightValue);
                    filterBean.setMaxage(maxAge + "");
                    tv_age.setText(minAge + " - " + maxAge);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    /**
     * Turning the switch on is stored only for gold users and otherwise opens the upgrade flow;
     * turning it off is always stored.
     */
    private void createPhotoOnlyChangeListener() {
        bsbPhotoOnly.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean b) {
                AnalyticsHelper.logEvent("Discover_Filters_For_only_Photo_only");
                if (b) {
                    if (isGold) {
                        filterBean.setPhotoOnlyTrue(true);
                    } else {
                        showUpgradeDialog("Filter_Photo_Only");
                    }
                } else {
                    filterBean.setPhotoOnlyTrue(false);
                }
            }
        });
    }

    /**
     * Shows a progress dialog, sends the changed profile fields and keeps the call so onDestroy
     * can cancel it. On success it runs save's completion; on error it shows the server message
     * and leaves the screen open. The dialog is dismissed in onFinish.
     */
    private void submitProfileEdit(Map<String, Object> params, Runnable runnable) {
        final CustomProgressDialog progressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        progressDialog.show();
        updateProfileCall = RestClient.updateProfile(params);
        updateProfileCall.enqueue(new CustomCallBack<UserProfileBean>() {

            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean bean) {
                runnable.run();
            }

            @Override
            public void onError(BaseBean baseBean) {
                ToastUtils.textToast(baseBean.getErrmsg());
            }

            @Override
            public void onFinish(Call<UserProfileBean> call) {
                super.onFinish(call);
                progressDialog.dismiss();
            }
        });
    }

}
