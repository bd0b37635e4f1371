/*
 * Lets the user edit browse search filters held in a FilterBean read from CacheUtils, showing each
 * choice on a row and opening a picker for it. initUI runs initView to wire the switches and the
 * location radio group, then initFilterOption loads the cached bean, copies it into the
 * tempFilterBean snapshot and fills every row, often pushing values into the shared
 * MustacheManager selections as well. Many picker callbacks apply a choice only when
 * getUser_2().isGolden() holds and otherwise open the upgrade screen. Saving goes through
 * filterOption, which updates the server profile first when the age range or looking-for changed,
 * then caches filterBean, posts BrowseRefreshEvent and finishes. Cancel and back put the snapshot
 * back into the cache instead.
 */
package com.norrovel.dating.browse.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.cache.SearchHistoryStore;
import com.norrovel.dating.browse.dialog.MinAndMaxDataPicker;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.AgePickerDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.LocationChooseDialog;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.MustacheData;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;
import com.norrovel.dating.lib.widget.BeautyTextView;
import com.norrovel.dating.lib.widget.CustomAgePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Views come from the BindViewById fields below, and the OnClickEvent id lists on onButtonClick
 * and onViewClick route clicks by those same field names, so renaming a field also affects layout
 * binding and click routing.
 */
@BindLayoutById(layoutId = "activity_filter")
public class FilterActivity extends ToolbarActivity {
    public static final int REQUEST_CODE_FILTER_LOCATION = 0x01;

    @BindViewById
    protected BeautyTextView btvAge, btvLookingFor;

    /**
     * Second region and distance rows, switched by the rl_current_location switch rather than the
     * radio group; most code checks them for null before use.
     */
    @BindViewById
    protected BeautyTextView btv_region, btv_distance_preference, btvRegion;
    /**
     * Distance row driven by the rg_location radio group; it is shown only for the
     * current-location choice.
     */
    @BindViewById
    BeautyTextView btvDistancePreference;

    @BindViewById
    private BeautyTextView btvHeight, btvLivingWith, btvEthnicity, btvIncome, btvBodyType, btvReligion, btvSmoking, btvBikeType;
    @BindViewById
    private BeautyTextView btvSortBy;
    @BindViewById
    private LinearLayout ll_sort_by, lnlOthers;
    @BindViewById
    private RecyclerView rv_sort_by;
    @BindViewById
    private RadioButton rb_current;
    @BindViewById
    private RadioGroup rg_location;
    @BindViewById
    private BeautifulSlipButton rl_current_location;

    @BindViewById
    protected Button btnSearch, btnFilterUpgrade;
    @BindViewById
    private LinearLayout rlUpgradeLayout;

    @BindViewById
    private BeautifulSlipButton bsbPhotoOnly, bsbCertifiedMillionaire;
    @BindViewById
    protected TextView tvCancel, tvSave;
    @BindViewById
    private TextView tvCertifiedMillionaire;
    @BindViewById
    protected ImageView iv_unlock, iv_back;
    @BindViewById
    protected LinearLayout fl_advance_title;
    @BindViewById
    protected TextView tv_title, tv_unblock, clearAll;
    @BindViewById
    protected LinearLayout ll_anywhere;
    @BindViewById
    protected BeautifulSlipButton bsiAnywhere;
    @BindViewById
    private BeautyTextView btvPersonality, btvRole;


    @BindViewById
    protected FrameLayout flToolbar;

    /**
     * Text shown on any row whose filter value is empty; initBikeOption also strips it out of
     * multi-choice bike text.
     */
    private final String DEFAULT_NO_PREFERENCE = ViewUtils.getString(R.string.No_preference);
    /**
     * Parallel lists filled from the height filter's cached entries by initHeightOption: the key
     * at index i belongs with the display value at the same index, and clearAllSelect reads both.
     */
    private ArrayList<String> heightKeyList = new ArrayList<>();
    private ArrayList<String> heightValueList = new ArrayList<>();
    /**
     * Working filter changed by every row and switch; filterOption writes it to CacheUtils on
     * save, and several pickers also write it there as soon as a choice is made.
     */
    FilterBean filterBean;
    /**
     * Snapshot of filterBean's non-null properties taken when the screen opens; filterOption
     * compares against it to find profile changes, and cancel and back write it back to the cache.
     */
    private FilterBean tempFilterBean;

    /**
     * Last radio choice that was accepted, so a refused current-location choice can be switched
     * back to it; starts as the region choice.
     */
    private int last_radiobutton_id = R.id.rb_region;

    /**
     * Shared singleton whose selected fields outlive this screen, which is why cancel writes the
     * snapshot values back into several of them.
     */
    MustacheManager mMustacheManager = MustacheManager.getInstance();

    private boolean app_has_kinks = ViewUtils.getBoolean(R.bool.have_kinks);

    /**
     * Kept as a field so the cancel listener in showLocationDialog can read isFinished and the
     * chosen LocationBean from the same dialog instance.
     */
    private LocationChooseDialog locationChooseDialog;

    /**
     * Replaces the toolbar navigation icon with a text button; it calls onBackPressed, so leaving
     * this way restores the snapshot rather than saving.
     */
    @Override
    protected void initTopBar() {
        this.setCenterTitle(R.string.label_filter_title);
        getToolBar().setTitle("");
        getToolBar().setNavigationIcon(null);
        setLeftToolText(ViewUtils.getString(R.string.back));
        setLeftToolTextAllCaps(true);
        setOnClickLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一个Activity
                onBackPressed();
            }
        });
        setLeftTextVisible(View.VISIBLE);
        setLeftImgVisible(View.GONE);
    }

    /**
     * The filter menu item's action view is used as a save button: its first child TextView gets
     * the save label and runs filterOption.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_browse, menu);
        MenuItem menuItem = menu.findItem(R.id.action_browse_filter);
        if (menuItem != null) {
            View view = MenuItemCompat.getActionView(menuItem);
            // Assumes the action view is a ViewGroup whose first child is a TextView; a different
            // menu layout would throw here.
            ViewGroup viewGroup = (ViewGroup) view;
            TextView tvSaveUp = (TextView) viewGroup.getChildAt(0);
            tvSaveUp.setText(ViewUtils.getString(R.string.label_save_up));
            tvSaveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick drops rapid repeat taps so filterOption, and with it a profile
                    // update, is not started twice.
                    if (!ViewUtils.isFastClick()) {
                        filterOption();
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // onBackPressed writes the snapshot to the cache and leaves; the extra finish makes
            // sure the screen closes even if the superclass handled back differently.
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI() {
        // initView attaches the switch and radio listeners before initFilterOption sets initial
        // states, so radio checks made during loading already pass through the listener;
        // registration lets updateGoldStatus receive UserGoldServiceEvent.
        initView();
        initFilterOption();
        EventUtils.registerEventBus(this);
        AnalyticsHelper.logEvent("Browse_Filters_Page_View");
    }

    @Override
    protected void onDestroy() {
        // Cancels a profile update still in flight from submitProfileEdit, so its success path
        // cannot run the save-and-finish runnable after the screen is gone.
        if (updateProfileCall != null) {
            updateProfileCall.cancel();
        }
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }


    /**
     * Hides rows that boolean resources turn off and attaches the listeners for photo-only,
     * current location, certified millionaire, anywhere and the location radio group.
     */
    protected void initView() {
        // The certified-millionaire label and switch are hidden here, although their listener is
        // still attached below.
        tvCertifiedMillionaire.setVisibility(View.GONE);
        bsbCertifiedMillionaire.setVisibility(View.GONE);
        if (ViewUtils.getBoolean(R.bool.app_need_bike_type)) {
            btvBikeType.setVisibility(View.VISIBLE);
        } else {
            btvBikeType.setVisibility(View.GONE);
        }

        boolean have_living_with_state = ViewUtils.getBoolean(R.bool.profile_living_with);
        boolean app_support_smoke_search = ViewUtils.getBoolean(R.bool.app_support_smoke_search);

        // The living-with row stays visible if either profile_living_with or has_my_role is true.
        if (!have_living_with_state && !ViewUtils.getBoolean(R.bool.has_my_role)) {
            btvLivingWith.setVisibility(View.GONE);
        }
        if (!app_support_smoke_search) {
            btvSmoking.setVisibility(View.GONE);
            btvEthnicity.setBackgroundType(4);
        }
        //根据project是否需要income选项  ，在UI上面隐藏掉
        if (!ViewUtils.getBoolean(R.bool.app_register_need_income)) {
            btvIncome.setVisibility(View.GONE);
        }
        if (!ViewUtils.getBoolean(R.bool.can_search_body_type)) {
            btvBodyType.setVisibility(View.GONE);
        }

        // For golden users the new switch state goes into filterBean; for other users nothing is
        // stored, but the analytics event is logged in both cases with the user state.
        bsbPhotoOnly.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean switch_new_state) {
                if (getUser_2().isGolden()) {
                    filterBean.setPhotoOnlyTrue(switch_new_state);
                }
                Map<String, String> map = new HashMap<>();
                map.put("User State", getUser_2().isGolden() ? "Premium" : "Standard");
                AnalyticsHelper.logEvent("Discover_Filters_For_only_Photo_only", map);
            }
        });
        // rl_current_location may be missing from the layout. Turning it on asks for fine and
        // coarse location; granted, or onLessTarget, which is handled the same way, switches to
        // distance mode with location type 2. Denied turns the switch back off. Turning it off
        // returns to region mode with type 1.
        if (rl_current_location != null) {
            rl_current_location.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
                @Override
                public void onSwitchExtend(boolean switch_new_state) {
                    if (switch_new_state) {
                        // Shared by both success callbacks so the two paths cannot drift apart.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                btv_distance_preference.setVisibility(View.VISIBLE);
                                btv_region.setVisibility(View.GONE);
                                filterBean.setLocationType(2);
                            }
                        };
                        requestRunTimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
                            @Override
                            public void onLessTarget() {
                                runnable.run();
                            }

                            @Override
                            public void onGranted() {
                                runnable.run();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                rl_current_location.updateSwichState(false);
                            }
                        });

                    } else {
                        btv_distance_preference.setVisibility(View.GONE);
                        btv_region.setVisibility(View.VISIBLE);
                        filterBean.setLocationType(1);
                    }
                }
            });
        }


        // Non-golden users only get the upgrade screen and filterBean is not touched. For golden
        // users, on sets iscm to 1 and certified_millionaires to "1" and hides lnlOthers; off sets
        // both back to 0 and shows it again.
        bsbCertifiedMillionaire.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean currentState) {
                if (!getUser_2().isGolden()) {
                    showUpgradeDialog("filter_CertifiedMillionaire");
                } else {

                    if (currentState) {
                        lnlOthers.setVisibility(View.GONE);
                        filterBean.setIscm(1);
                        filterBean.setCertified_millionaires("1");
                    } else {
                        lnlOthers.setVisibility(View.VISIBLE);
                        filterBean.setCertified_millionaires("0");
                        filterBean.setIscm(0);
                    }
                }
            }
        });

        // Anywhere switch: on means location type 0, off falls back to region type 1; it does not
        // touch the radio group or row visibility.
        bsiAnywhere.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean switch_new_state) {
                if (switch_new_state) {
                    filterBean.setLocationType(0);

                } else {
                    filterBean.setLocationType(1);

                }
            }
        });
        // Radio mapping: rb_anywhere gives location type 0, rb_region type 1, rb_current leads to
        // type 2 through ChooseCurrentLocation. Changes are ignored while the group is hidden,
        // matching rgLocationCheck, which does nothing then.
        rg_location.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rg_location.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (checkedId == R.id.rb_anywhere) {
                    filterBean.setLocationType(0);
                    btvRegion.setVisibility(View.GONE);
                    btvDistancePreference.setVisibility(View.GONE);
                    last_radiobutton_id = checkedId;
                } else if (checkedId == R.id.rb_region) {
                    filterBean.setLocationType(1);
                    btvRegion.setVisibility(View.VISIBLE);
                    btvDistancePreference.setVisibility(View.GONE);
                    last_radiobutton_id = checkedId;
                } else if (checkedId == R.id.rb_current) {
                    // For a non-golden user, rgLocationCheck(last_radiobutton_id) makes
                    // RadioGroup.check fire this listener again with the earlier id. For example,
                    // with region last, the group goes back to rb_region, that branch sets type 1
                    // again, and then the upgrade screen opens.
                    if (rb_current.isChecked()) {
                        if (App.getUser_2().isGolden()) {
                            // Recorded before ChooseCurrentLocation, so if it sends the user to
                            // location settings and GPS is still off on return, onResume sees
                            // rb_current and switches to anywhere.
                            last_radiobutton_id = checkedId;
                            //check location sevice
                            //check location permission
                            ChooseCurrentLocation();
                        } else {
                            rgLocationCheck(last_radiobutton_id);
                            showUpgradeDialog(null);
                        }
                    }
                }
            }
        });
        // Clear-all is shown only to golden users; onButtonClick checks gold again before
        // clearing.
        clearAll.setVisibility(App.getUser_2().isGolden() ? View.VISIBLE : View.GONE);

    }

    /**
     * With GPS off, opens the system location settings and leaves filterBean unchanged; onResume
     * undoes the choice if GPS is still off on return. With GPS on, requests location permission;
     * granted, or onLessTarget, sets type 2, shows the distance rows, enables the switch and makes
     * sure a distance key is set.
     */
    private void ChooseCurrentLocation() {
        if (!Utils.isMyGPSOpen(mContext)) {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the general settings screen when no activity handles the
                    // location source action; if that fails as well the error is only logged.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

        } else {


            requestRunTimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
                // Same steps as onGranted below: location type 2, distance rows shown and region
                // rows hidden, switch enabled and on, then dealWithEmptyLocation.
                @Override
                public void onLessTarget() {
                    filterBean.setLocationType(2);
                    btvRegion.setVisibility(View.GONE);
                    btvDistancePreference.setVisibility(View.VISIBLE);
                    btv_region.setVisibility(View.GONE);
                    btv_distance_preference.setVisibility(View.VISIBLE);
                    if (rl_current_location != null) {
                        rl_current_location.setSlipAble(true);
                        rl_current_location.updateSwichState(true);
                    }
                    dealWithEmptyLocation();
                }

                @Override
                public void onGranted() {
                    filterBean.setLocationType(2);
                    btvRegion.setVisibility(View.GONE);
                    btvDistancePreference.setVisibility(View.VISIBLE);
                    btv_region.setVisibility(View.GONE);
                    btv_distance_preference.setVisibility(View.VISIBLE);
                    if (rl_current_location != null) {
                        rl_current_location.setSlipAble(true);
                        rl_current_location.updateSwichState(true);
                    }
                    dealWithEmptyLocation();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    // Opens the dialog only for a denied permission where
                    // shouldShowRequestPermissionRationale is false; the break keeps it to one
                    // dialog even when both location permissions are in that state.
                    for (String s : deniedPermission) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(FilterActivity.this, s)) {
                            //用户之前选择了 不在询问
                            final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                            String msg = ViewUtils.getString(R.string.permission_location);
                            dialog.builder().setMsg(msg)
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
                                    // This action string with a package URI for this app opens the
                                    // app's own details page in system settings, where the user
                                    // can grant the permission by hand.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                    intent.setData(uri);
                                    mContext.startActivity(intent);
                                }
                            }).show();
                            break;
                        }
                    }
                }
            }, PermissionEnum.LOCATION);
        }
    }


    /**
     * When the user returns and GPS is still off, a pending current-location choice is undone. If
     * rb_current was last and the group is visible, checking rb_anywhere fires the radio listener,
     * which sets type 0, so the switch block below then finds type 0 and is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isMyGPSOpen(mContext)) {
            if (last_radiobutton_id == R.id.rb_current) {
                rgLocationCheck(R.id.rb_anywhere);
            }
            // On layouts with the switch, leaving type 2 with GPS off turns the switch off, stops
            // it from sliding and shows the region row in place of distance.
            if (rl_current_location != null && filterBean.getLocationType() == 2) {
                rl_current_location.updateSwichState(false);
                rl_current_location.setSlipAble(false);
                if (btv_distance_preference != null) {
                    btv_distance_preference.setVisibility(View.GONE);
                }
                if (btv_region != null) {
                    btv_region.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns silently with no network, so nothing is saved and the screen stays open. Expects
     * initOtherFilterOption to have filled minage, maxage and lookingfor, since they are compared
     * with equals against the snapshot.
     */
    private void filterOption() {
        if (!Utils.isConnect(FilterActivity.this)) {
            return;
        }
        // A distance value is kept only for current-location mode (type 2); region and anywhere
        // searches are saved without one.
        if (filterBean.getLocationType() != 2) {
            filterBean.setDistance(null);
        }
        final String minage = filterBean.getMinage();
        final String maxage = filterBean.getMaxage();
        final String lookingfor = filterBean.getLookingfor();
        // For example, a snapshot minage of "18" and a current minage of "25" gives minAgeChanged
        // true, so the map below carries match_age_min "25" and the save waits for the server
        // call.
        final boolean minAgeChanged = !minage.equals(tempFilterBean.getMinage());
        final boolean maxAgeChanged = !maxage.equals(tempFilterBean.getMaxage());
        final boolean matchGenderChanged = !lookingfor.equals(tempFilterBean.getLookingfor());

        // Runs either right away or only after a successful profile update; on a server error it
        // does not run, so the screen stays open with a toast.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UserBean user = App.getUser_2();
                if (minAgeChanged) {
                    // The age strings come from picker ints or the user's stored ages, so parseInt
                    // gets decimal text here.
                    user.setMatch_age_min(Integer.parseInt(minage));
                }
                if (maxAgeChanged) {
                    user.setMatch_age_max(Integer.parseInt(maxage));
                }
                if (matchGenderChanged) {
                    user.setMatch_gender(lookingfor);
                }
                // Local user data is changed and saved only when something was sent to the server,
                // and UpdateMyProfileEvent tells other screens that the looking-for data changed.
                if (minAgeChanged || maxAgeChanged || matchGenderChanged) {
                    App.saveUser(user);
                    //同步设置looking of 内容变化
                    UpdateMyProfileEvent updateMyProfileEvent = new UpdateMyProfileEvent("looking_for", "");
                    EventUtils.post(updateMyProfileEvent);
                }
                // Caches the filter before posting the refresh event, so anything reading the
                // cache on refresh sees the new values; finish comes last.
                CacheUtils.getInstance().putFilterBean(filterBean);
                EventUtils.post(new BrowseRefreshEvent(false));
                finish();
            }
        };
        Map<String, Object> map = new HashMap<>();
        if (minAgeChanged) {
            map.put("match_age_min", minage);
        }
        if (maxAgeChanged) {
            map.put("match_age_max", maxage);
        }
        if (matchGenderChanged) {
            map.put("match_gender", lookingfor);
        }

        if (minAgeChanged || maxAgeChanged || matchGenderChanged) {
            submitProfileEdit(map, runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Goes to the upgrade screen through IntentUtils instead of showing a dialog; sourcePage tags
     * where the request came from and is null when no tag is given.
     */
    private void showUpgradeDialog(String sourcePage) {

        IntentUtils.goToUpgrade(mContext, sourcePage);
    }

    /**
     * Keys handed to the distance picker as its last argument; initGoldKey fills them once from
     * initFilterOption.
     */
    private List<String> distanceNeedGoldKeys = new ArrayList<>();

    // distance keys that need a gold membership
    private void initGoldKey() {
        distanceNeedGoldKeys.add("-7");
        distanceNeedGoldKeys.add("-2");

    }

    /**
     * Order matters: the snapshot is taken before any defaults are written into filterBean, so
     * cancel restores exactly what was cached. initGoldOptions runs last and sets photo-only
     * slip-ability again from the gold state.
     */
    protected void initFilterOption() {
        initGoldKey();
        if (getUser_2().isGolden()) {
            bsbPhotoOnly.setSlipAble(false);
            bsbCertifiedMillionaire.setSlipAble(false);
            bsbCertifiedMillionaire.setClickable(true);
        } else {
            bsbPhotoOnly.setSlipAble(true);
            bsbCertifiedMillionaire.setSlipAble(true);
            bsbCertifiedMillionaire.setClickable(false);

        }

        filterBean = CacheUtils.getInstance().getFilterBean();
        // If copying throws, the error is only logged and the snapshot stays a blank FilterBean,
        // which cancel or back would then write to the cache.
        tempFilterBean = new FilterBean();

        try {
            Utils.copyPropertysWithoutNull(tempFilterBean, filterBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When ethnicity is not a gold-only filter and the user is not golden, an empty ethnicity
        // is filled from the shared MustacheManager selection.
        if (!ViewUtils.getBoolean(R.bool.ethnicity_need_gold) && !getUser_2().isGolden()) {
            if (TextUtils.isEmpty(filterBean.getEthnicity())) {
                filterBean.setEthnicity(mMustacheManager.getFilterEthnicity().selected);
            }
        }

        // Location runs first because dealWithEmptyLocation sets a distance before the distance
        // rows are drawn; initGoldOptions comes after the rows are drawn.
        initLocationFilterOptionWithDistance();
        initLivingWithFilterOption();

        initEthnicityOption();
        initOtherFilterOption();
        initGoldOptions();
    }

    /**
     * Also re-run from updateGoldStatus. Every row is made clickable whatever the gold state,
     * since gold is checked in each picker callback. For golden users, empty filter fields are
     * filled from the current shared MustacheManager selections.
     */
    private void initGoldOptions() {
        bsbPhotoOnly.setEnableClick(true);
        bsbPhotoOnly.setSlipAble(getUser_2().isGolden());

        btvIncome.setEnableClick(true, false);
        btvLivingWith.setEnableClick(true, false);
        btvBodyType.setEnableClick(true, false);
        btvHeight.setEnableClick(true, false);
        btvReligion.setEnableClick(true, false);
        btvBikeType.setEnableClick(true, false);
        btvEthnicity.setEnableClick(true, false);
        btvPersonality.setEnableClick(true, false);
        if (btvRole != null) {
            btvRole.setEnableClick(true, false);
        }
        btvSmoking.setEnableClick(true, false);
        if (getUser_2().isGolden()) {
            if (TextUtils.isEmpty(filterBean.getBodyType())) {
                filterBean.setBodyType(mMustacheManager.getFilterBodyType().selected);
            }
            if (TextUtils.isEmpty(filterBean.getReligion())) {
                filterBean.setReligion(mMustacheManager.getFilterReligion().selected);
            }
            if (TextUtils.isEmpty(filterBean.getEthnicity())) {
                filterBean.setEthnicity(mMustacheManager.getFilterEthnicity().selected);
            }
            if (TextUtils.isEmpty(filterBean.getSmoking())) {
                filterBean.setSmoking(mMustacheManager.getFilterSmoking().selected);
            }
            if (TextUtils.isEmpty(filterBean.getIncome())) {
                // The both_old_and_new_income resource chooses between the new and old income
                // lists; pickIncome, cancel and clearAllSelect use the same switch.
                MustacheBase tempIncomeFilter = ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getFilterIncomeNew() : mMustacheManager.getFilterIncome();
                String firstIncomeValue = tempIncomeFilter.selected;
                filterBean.setIncome(firstIncomeValue);
            }
            // Copies the shared living-with selection into filterBean only when it is neither
            // empty nor "0"; Integer.valueOf requires that selection to be decimal text.
            if (!TextUtils.isEmpty(mMustacheManager.getFilterDisability().selected) && !"0".equals(mMustacheManager.getFilterDisability().selected)) {
                filterBean.setLivingWithSelectedValue(Integer.valueOf(mMustacheManager.getFilterDisability().selected));
            }
        }
    }

    private void initOtherFilterOption() {
        SearchHistoryStore.setSeekFilter(filterBean);
        // "" + getMatch_gender() turns a null value into the text "null", which is why the next
        // check also rejects that string.
        if (TextUtils.isEmpty(filterBean.getLookingfor())) {
            filterBean.setLookingfor("" + getUser_2().getMatch_gender());
        }
        if (!TextUtils.isEmpty(filterBean.getLookingfor()) && !"null".equals(filterBean.getLookingfor())) {
            MustacheBase filterMutiMustacheMatchGender = mMustacheManager.getMatchGender();
            if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                filterMutiMustacheMatchGender = mMustacheManager.getNewMatchGender();
            }
            // The stored value is turned into keys with getKeysByTotal, the display text has its
            // newlines replaced by commas, and filterBean then stores the value getKeySum builds
            // back from those keys.
            filterMutiMustacheMatchGender.selected = filterMutiMustacheMatchGender.getKeysByTotal(filterBean.getLookingfor(), 1);
            String data = filterMutiMustacheMatchGender.getData(filterMutiMustacheMatchGender.selected, 1);
            btvLookingFor.showContent(data.replaceAll("\n", ","), false);
            filterBean.setLookingfor(filterMutiMustacheMatchGender.getKeySum(filterMutiMustacheMatchGender.selected));
        }

        // When can_click_seek is false the looking-for row only displays the value and cannot open
        // its picker.
        if (!ViewUtils.getBoolean(R.bool.can_click_seek)) {
            btvLookingFor.setEnableClick(false);
        }

        // Keep the age range within the picker's minimum age and interval
        if (!TextUtils.isEmpty(filterBean.getMinage())) {
            if (!TextUtils.isEmpty(filterBean.getMaxage())) {
                int minAge = Integer.parseInt(filterBean.getMinage());
                int maxAge = Integer.parseInt(filterBean.getMaxage());
                // Example with a minimum age of 18 and an interval of 5: minage "16" and maxage
                // "19" become 18 and 23, since 19 is below 18 + 5, so the row shows "18-23". A min
                // with an empty max leaves both untouched and the row is not filled.
                if (minAge < ViewUtils.getInteger(R.integer.age_picker_min_age)) {
                    minAge = ViewUtils.getInteger(R.integer.age_picker_min_age);
                }
                if (maxAge < minAge + ViewUtils.getInteger(R.integer.interval_age)) {
                    maxAge = minAge + ViewUtils.getInteger(R.integer.interval_age);
                }
                filterBean.setMinage("" + minAge);
                filterBean.setMaxage("" + maxAge);

                btvAge.showContent(minAge + "-" + maxAge, false);
            }
        } else {
            // With no stored minimum, both ends come from the user's own match age range.
            filterBean.setMinage("" + getUser_2().getMatch_age_min());
            filterBean.setMaxage("" + getUser_2().getMatch_age_max());
            btvAge.showContent(filterBean.getMinage() + "-" + filterBean.getMaxage(), false);
        }
        initSmokeOption();
        // The photo-only switch is on only for a stored value of exactly 1.
        if (this.filterBean.getPhotoOnly() == 1) {
            this.bsbPhotoOnly.updateSwichState(true);
        } else {
            this.bsbPhotoOnly.updateSwichState(false);
        }


        // lnlOthers stays hidden only while certified_millionaires is "1", matching what the
        // millionaire switch listener does.
        lnlOthers.setVisibility(View.GONE);
        if ("1".equals(filterBean.getCertified_millionaires())) {
            this.bsbCertifiedMillionaire.updateSwichState(true);
            lnlOthers.setVisibility(View.GONE);
        } else {
            this.bsbCertifiedMillionaire.updateSwichState(false);
            lnlOthers.setVisibility(View.VISIBLE);

        }


        if (!TextUtils.isEmpty(filterBean.getIncome())) {
            // Income text always comes from the old income list here, whichever list pickIncome
            // uses.
            btvIncome.showContent(mMustacheManager.getFilterIncome().getData(filterBean.getIncome()), false);
        } else {
            btvIncome.showContent(DEFAULT_NO_PREFERENCE, false);
        }


        initBikeOption();
        initBodyOption();
        initHeightOption();
        initReligionOption();
        initSortByOption();
        initPersonalityOption();
        initRoleOption();
    }


    /**
     * Points the shared distance filter at filterBean's distance and reads its display text. If
     * the distance is empty or that text equals the placeholder default string, the distance
     * becomes "-1". The shared selection itself is not updated to "-1" here.
     */
    private void dealWithEmptyLocation() {
        MustacheManager.getInstance().getDistanceFilter().selected = filterBean.getDistance();
        String distanceData = MustacheManager.getInstance().getDistanceFilter().getData();
        String distanceEmptyData = ViewUtils.getString(R.string.mustache_data_default_value);
        if (TextUtils.isEmpty(filterBean.getDistance()) || distanceData.equals(distanceEmptyData)) {
            filterBean.setDistance("-1");
        }
    }

    /**
     * Draws the region text, makes sure a distance is set, shows the distance text on both rows,
     * then arranges the location controls by type: 2 goes through ChooseCurrentLocation, so the
     * screen may open settings or ask for permission on launch.
     */
    private void initLocationFilterOptionWithDistance() {
        initRegion();
        dealWithEmptyLocation();
        MustacheManager.getInstance().getDistanceFilter().selected = filterBean.getDistance();
        String distanceData = MustacheManager.getInstance().getDistanceFilter().getData();
        btvDistancePreference.showContent(distanceData, false);
        if (btv_distance_preference != null) {
            btv_distance_preference.showContent(distanceData, false);

        }
        int locationType = filterBean.getLocationType();
        if (locationType == 2) {
            ChooseCurrentLocation();
        } else if (locationType == 0) {
            // Recorded directly as well, because check only fires the radio listener when the
            // group is visible and the id actually changes.
            rgLocationCheck(R.id.rb_anywhere);
            last_radiobutton_id = R.id.rb_anywhere;
            btvRegion.setVisibility(View.GONE);
            btvDistancePreference.setVisibility(View.GONE);

        } else if (locationType == 1) {
            rgLocationCheck(R.id.rb_region);
            last_radiobutton_id = R.id.rb_region;
            if (btv_distance_preference != null) {

                btv_distance_preference.setVisibility(View.GONE);
            }
            if (btv_region != null) {
                btv_region.setVisibility(View.VISIBLE);
            }
            // Region mode locks the current-location switch off so it cannot slide.
            if (this.rl_current_location != null) {
                this.rl_current_location.setSlipAble(false);
                rl_current_location.updateSwichState(false);
            }
        } else {
            // Any type other than 0, 1 or 2 is drawn as current location with the switch on,
            // without the permission request used for type 2.
            rgLocationCheck(R.id.rb_current);
            if (btv_distance_preference != null) {

                btv_distance_preference.setVisibility(View.VISIBLE);
            }
            if (this.rl_current_location != null) {
                this.rl_current_location.setSlipAble(true);
                rl_current_location.updateSwichState(true);
            }
            if (btv_region != null) {

                btv_region.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The country name comes from MustacheData and the state name from that country's state list.
     * Empty country shows empty text. Countries with zip codes show "City, State" when a real city
     * is set, otherwise the state; others show the state. Both fall back to the country name when
     * no state is found.
     */
    private void initRegion() {
        String countryDataPostid = filterBean.getCountry();
        String countryDataEng = MustacheData.getDataItem(mContext, 1001, countryDataPostid);
        String stateDataPostid = filterBean.getState();
        String stateData = MustacheData.getStateItem(MustacheData.getState(countryDataPostid, mContext), stateDataPostid);

        String resultShowContent = "";
        boolean hasZipCode = LocationChooseDialog.isHasZipCode(countryDataPostid);
        if (!TextUtils.isEmpty(countryDataEng)) {
            resultShowContent = countryDataEng;
            if (hasZipCode) {
                if (!TextUtils.isEmpty(stateData)) {
                    // The All_cities label counts as no city, so "CityA" with "StateB" shows
                    // "CityA, StateB", while All_cities with "StateB" shows just "StateB".
                    if (!TextUtils.isEmpty(filterBean.getCityItem()) && !filterBean.getCityItem().equals(ViewUtils.getString(R.string.All_cities))) {
                        resultShowContent = filterBean.getCityItem() + ", " + stateData;
                    } else {
                        resultShowContent = stateData;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(stateData)) {
                    resultShowContent = stateData;
                }
            }
        }
        btvRegion.showContent(resultShowContent, false);
        if (btv_region != null) {
            btv_region.showContent(resultShowContent, false);
        }
    }

    /**
     * Puts filterBean's selected and excluded living-with ints into the shared disability filters
     * as strings, expands the selected value into comma keys with getKeysByTotal, and counts them
     * to choose the row text.
     */
    private void initLivingWithFilterOption() {
        MustacheManager.getInstance().getDisability().selected = filterBean.getLivingWithSelectedValue() + "";
        MustacheManager.getInstance().getFilterDisability().selected = filterBean.getLivingWithSelectedValue() + "";
        MustacheManager.getInstance().getDisability().excluded = filterBean.getLivingWithExcludedValue() + "";
        String filterSelectKeys = MustacheManager.getInstance().getFilterDisability().getKeysByTotal(filterBean.getLivingWithSelectedValue() + "", 1);
        String filterSelectCode = MustacheManager.getInstance().getFilterDisability().getKeySum(filterSelectKeys);
        // The isEmpty check is needed because "".split(",") returns one empty element, which would
        // count as a single selection.
        int selectLength = TextUtils.isEmpty(filterSelectKeys) ? 0 : filterSelectKeys.split(",").length;

        if (ViewUtils.getBoolean(R.bool.profile_living_with_has_multi_state)) {
            String filterFilterKeys = MustacheManager.getInstance().getFilterDisability().getKeysByTotal(filterBean.getLivingWithExcludedValue() + "", 1);
            int excludedLength = TextUtils.isEmpty(filterFilterKeys) ? 0 : filterFilterKeys.split(",").length;
            // Multi-state texts: nothing selected or excluded shows no preference; any selection
            // shows the names joined by ";" with parentheses removed; only exclusions show a
            // count, using a different label for exactly one.
            if (selectLength == 0 && excludedLength == 0) {
                btvLivingWith.showContent(DEFAULT_NO_PREFERENCE, false);
            } else if (selectLength >= 1) {
                // getKeySum output is parsed as an int, so it must be decimal text whenever at
                // least one key was found.
                String filterResultStr = MustacheManager.getInstance().getFilterDisability().getAllMustacheDataSingleLine(Integer.parseInt(filterSelectCode), ";", DEFAULT_NO_PREFERENCE);
                btvLivingWith.showContent(StringUtils.liveWithNoParenthese(filterResultStr), false);
            } else if (selectLength == 0 && excludedLength > 0) {
                if (excludedLength == 1) {
                    btvLivingWith.showContent(ViewUtils.getString(R.string.label_excluded) + " " + excludedLength + ViewUtils.getString(R.string.label_std), false);
                } else {
                    btvLivingWith.showContent(excludedLength + " " + ViewUtils.getString(R.string.label_excluded_lowercase), false);
                }
            }
        } else {
            int filterSelectValue = filterBean.getLivingWithSelectedValue();
            MustacheManager.getInstance().getFilterDisability().selected = filterSelectValue + "";
            // Single-state texts: keys "2,5" count as 2 and show "2" followed by the STDs label,
            // one key shows its name from getData, none shows no preference.
            if (selectLength == 0) {
                btvLivingWith.showContent(DEFAULT_NO_PREFERENCE, false);
            } else if (selectLength > 1) {
                btvLivingWith.showContent(selectLength + " " + ViewUtils.getString(R.string.STDs), false);
            } else if (selectLength == 1) {
                btvLivingWith.showContent(MustacheManager.getInstance().getFilterDisability().getData(), false);
            }
        }
    }

    /**
     * The shared selection is overwritten only by a non-empty value, so an empty ethnicity leaves
     * whatever was selected before; the row shows no preference or the names joined by commas.
     */
    private void initEthnicityOption() {
        String filterEthnicity = filterBean.getEthnicity();
        if (!TextUtils.isEmpty(filterEthnicity)) {
            mMustacheManager.getFilterEthnicity().selected = filterEthnicity;
        }
        if (TextUtils.isEmpty(filterEthnicity)) {
            btvEthnicity.showContent(DEFAULT_NO_PREFERENCE, false);
        } else {
            String resultStr = mMustacheManager.getFilterEthnicity().getMustacheData(filterEthnicity, ",", DEFAULT_NO_PREFERENCE);
            btvEthnicity.showContent(resultStr, false);
        }
    }

    /**
     * Same pattern as ethnicity; pickSmoking relies on this method to update the shared smoking
     * selection.
     */
    private void initSmokeOption() {
        String filterSmoke = filterBean.getSmoking();
        if (!TextUtils.isEmpty(filterSmoke)) {
            mMustacheManager.getFilterSmoking().selected = filterSmoke;
        }
        if (TextUtils.isEmpty(filterSmoke)) {
            btvSmoking.showContent(DEFAULT_NO_PREFERENCE, false);
        } else {
            String resultStr = mMustacheManager.getFilterSmoking().getMustacheData(filterSmoke, ",", DEFAULT_NO_PREFERENCE);
            btvSmoking.showContent(resultStr, false);
        }
    }

    /**
     * Same pattern as ethnicity, for personality; pickPersonality calls it again after each golden
     * pick.
     */
    private void initPersonalityOption() {
        String filterPersonality = filterBean.getPersonality();
        if (!TextUtils.isEmpty(filterPersonality)) {
            mMustacheManager.getFilterPersonality().selected = filterPersonality;
        }
        if (TextUtils.isEmpty(filterPersonality)) {
            btvPersonality.showContent(DEFAULT_NO_PREFERENCE, false);
        } else {
            String resultStr = mMustacheManager.getFilterPersonality().getMustacheData(filterPersonality, ",", DEFAULT_NO_PREFERENCE);
            btvPersonality.showContent(resultStr, false);
        }
    }

    /**
     * Returns early when the layout has no role row. When have_role is false the row is hidden and
     * the shared role selection emptied after it is drawn, while filterBean keeps its role value.
     */
    private void initRoleOption() {
        if (btvRole == null) {
            return;
        }
        String filterRole = filterBean.getRole();
        if (!TextUtils.isEmpty(filterRole)) {
            mMustacheManager.getFilterRole().selected = filterRole;
        }
        if (TextUtils.isEmpty(filterRole)) {
            btvRole.showContent(DEFAULT_NO_PREFERENCE, false);
        } else {
            String resultStr = mMustacheManager.getFilterRole().getMustacheData(filterRole, ",", DEFAULT_NO_PREFERENCE);
            btvRole.showContent(resultStr, false);
        }
        if (!ViewUtils.getBoolean(R.bool.have_role)) {
            btvRole.setVisibility(View.GONE);
            mMustacheManager.getFilterRole().selected = "";
        }
    }

    /**
     * Same pattern as ethnicity, for body type.
     */
    private void initBodyOption() {
        String filterBody = filterBean.getBodyType();
        if (!TextUtils.isEmpty(filterBody)) {

            mMustacheManager.getFilterBodyType().selected = filterBody;
        }
        if (TextUtils.isEmpty(filterBody)) {
            btvBodyType.showContent(DEFAULT_NO_PREFERENCE, false);
        } else {
            String resultStr = mMustacheManager.getFilterBodyType().getMustacheData(filterBody, ",", DEFAULT_NO_PREFERENCE);
            btvBodyType.showContent(resultStr, false);
        }
    }

    /**
     * Lists are appended on every call, including the redraw after pickHeight; because indexOf
     * returns the first match and the first and last entries stay in place, lookups still give the
     * same pairs.
     */
    private void initHeightOption() {
        List<Map.Entry<String, String>> cacheDataList;
        cacheDataList = MustacheManager.getInstance().getHeightFilter().getCacheDataList();
        for (int i = 0; i < cacheDataList.size(); i++) {
            heightValueList.add(cacheDataList.get(i).getValue());
        }
        for (int i = 0; i < cacheDataList.size(); i++) {
            heightKeyList.add(cacheDataList.get(i).getKey());
        }
        String heightMinKey = this.filterBean.getMatch_height_min_all();
        // Empty bounds default to the full range, the first and last keys, and are written into
        // filterBean.
        if (TextUtils.isEmpty(heightMinKey)) {
            //获取到配置的最小身高
            heightMinKey = heightKeyList.get(0);
            filterBean.setMatch_height_min_all(heightMinKey);
        }
        String heightMaxKey = this.filterBean.getMatch_height_max_all();
        if (TextUtils.isEmpty(heightMaxKey)) {
            //获取到配置的最大身高
            heightMaxKey = heightKeyList.get(heightKeyList.size() - 1);
            filterBean.setMatch_height_max_all(heightMaxKey);
        }
        String heightMinValue;
        // A stored key not found in the list falls back to that end of the range, and filterBean
        // is rewritten to match.
        int index = heightKeyList.indexOf(heightMinKey);
        if (index != -1 && index < heightValueList.size()) {
            heightMinValue = heightValueList.get(index);
        } else {
            heightMinValue = heightValueList.get(0);
            filterBean.setMatch_height_min_all(heightKeyList.get(0));
        }

        String heightMaxValue;
        index = heightKeyList.indexOf(heightMaxKey);
        if (index != -1 && index < heightValueList.size()) {
            heightMaxValue = heightValueList.get(index);
        } else {
            heightMaxValue = heightValueList.get(heightValueList.size() - 1);
            filterBean.setMatch_height_max_all(heightKeyList.get(heightKeyList.size() - 1));
        }

        // With height search off the row is hidden and filterBean always gets the full range, so
        // an old stored height cannot narrow the search.
        if (!ViewUtils.getBoolean(R.bool.search_have_height)) {
            btvHeight.setVisibility(View.GONE);
            filterBean.setMatch_height_min_all(heightKeyList.get(0));
            filterBean.setMatch_height_max_all(heightKeyList.get(heightKeyList.size() - 1));
        } else {
            btvHeight.showContent(heightMinValue + " - " + heightMaxValue, false);
        }
    }

    /**
     * Same pattern as ethnicity, for religion; when search_have_religion is false the row is
     * hidden and the shared selection emptied, while filterBean keeps its value.
     */
    private void initReligionOption() {
        String filterReligion = filterBean.getReligion();
        if (!TextUtils.isEmpty(filterReligion)) {
            mMustacheManager.getFilterReligion().selected = filterReligion;

        }
        if (TextUtils.isEmpty(filterReligion)) {
            btvReligion.showContent(DEFAULT_NO_PREFERENCE, false);
        } else {
            String resultStr = mMustacheManager.getFilterReligion().getMustacheData(filterReligion, ",", DEFAULT_NO_PREFERENCE);
            btvReligion.showContent(resultStr, false);
        }
        if (!ViewUtils.getBoolean(R.bool.search_have_religion)) {
            btvReligion.setVisibility(View.GONE);
            mMustacheManager.getFilterReligion().selected = "";
        }
    }

    /**
     * Unlike the other rows, the shared selection is set even when the value is empty, then
     * replaced by the list's keyNoPreference key in that case.
     */
    private void initBikeOption() {
        String mBikeTypePrefer = filterBean.getM_type();
        mMustacheManager.getFilterBikeType().selected = mBikeTypePrefer;

        if (TextUtils.isEmpty(mBikeTypePrefer)) {
            btvBikeType.showContent(DEFAULT_NO_PREFERENCE, false);
            mMustacheManager.getFilterBikeType().selected = mMustacheManager.getFilterBikeType().keyNoPreference + "";
        } else {
            String keyNamesString = mMustacheManager.getFilterBikeType().getData(filterBean.getM_type(), 1);
            // When more than one name comes back, each "No preference, " entry is removed, so "No
            // preference, A, B" shows as "A, B"; a single name is shown as it is.
            if (keyNamesString.split(",").length == 1) {
                btvBikeType.showContent(keyNamesString, false);
            } else {
                keyNamesString = keyNamesString.replace(DEFAULT_NO_PREFERENCE + ", ", "");
                btvBikeType.showContent(keyNamesString, false);
            }
        }
    }

    private void initSortByOption() {//数据始终用filterbean里面的，然后，更新UI的时候，用mMustacheManager.getSortby()的数据

        int sortBySelectValue = filterBean.getSort_by();
        // The int sort_by value is passed to the shared sort filter as a string key for lookup.
        mMustacheManager.getSortby().selected = sortBySelectValue + "";
        String resultStr = mMustacheManager.getSortby().getMustacheData(sortBySelectValue + "", ",", DEFAULT_NO_PREFERENCE);
        btvSortBy.showContent(resultStr, false);
    }

    @OnClickEvent(ids = {"btnSearch", "btnFilterUpgrade", "rlUpgradeLayout", "tvCancel", "tvSave", "clearAll"})
    public void onButtonClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        // Cancel writes the snapshot back to the cache and resets the shared selections for body
        // type, ethnicity, smoking, income, living with and distance to the snapshot values before
        // closing.
        if (id == R.id.tvCancel) {
            //still save background to filteBean
            CacheUtils.getInstance().putFilterBean(tempFilterBean);

            mMustacheManager.getFilterBodyType().selected = tempFilterBean.getBodyType();
            mMustacheManager.getFilterEthnicity().selected = tempFilterBean.getEthnicity();
            mMustacheManager.getFilterSmoking().selected = tempFilterBean.getSmoking();
            MustacheBase filterIncome = ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getFilterIncomeNew() : mMustacheManager.getFilterIncome();
            filterIncome.selected = tempFilterBean.getIncome();
            mMustacheManager.getFilterDisability().selected = tempFilterBean.getLivingWithSelectedValue() + "";
            mMustacheManager.getDistanceFilter().selected = tempFilterBean.getDistance();
            finish();
        } else if (id == R.id.tvSave) {
            filterOption();
        } else if (id == R.id.btnSearch) {
            filterOption();
        } else if (id == R.id.btnFilterUpgrade || id == R.id.rlUpgradeLayout) {
            showUpgradeDialog(null);
        } else if (id == R.id.clearAll) {
            if (getUser_2().isGolden()) {
                clearAllSelect();
            } else {
                showUpgradeDialog(null);
            }
        }
    }

    /**
     * One handler for every filter row and switch; it drops rapid repeat taps and builds the
     * user-state map used by the analytics events of several branches.
     */
    @OnClickEvent(ids = {"btvBikeType", "btvBodyType", "btvHeight", "btvReligion", "btvLookingFor", "btvAge", "btvRegion",
            "bsbPhotoOnly", "btvLivingWith", "btvEthnicity", "btvSmoking", "btvIncome", "bsbCertifiedMillionaire", "btvSortBy", "btvPersonality", "btvDistancePreference", "btvKinks", "btvRole", "btv_region", "btv_distance_preference", "rl_current_location"})
    public void onViewClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("User State", getUser_2().isGolden() ? "Premium" : "Standard");
        int viewId = view.getId();

        if (viewId == R.id.btvLookingFor) {
            pickLookingFor();
        } else if (viewId == R.id.btvAge) {
            pickAge();
        } else if (viewId == R.id.btvRegion || viewId == R.id.btv_region) {
            showLocationDialog();
            rgLocationCheck(R.id.rb_region);
            AnalyticsHelper.logEvent("Discover_Filters_For_Religion", map);

        } else if (viewId == R.id.bsbPhotoOnly) {
            if (!getUser_2().isGolden()) {
                showUpgradeDialog("Filter_Photo_Only");
            }
        } else if (viewId == R.id.bsbCertifiedMillionaire) {
            if (!getUser_2().isGolden()) {
                showUpgradeDialog(null);
            }
        } else if (viewId == R.id.btvLivingWith) {
            pickDisability();
            AnalyticsHelper.logEvent("Discover_Filters_For_LivingWith", map);
        } else if (viewId == R.id.btvEthnicity) {
            pickEthnicity();
            AnalyticsHelper.logEvent("Discover_Filters_For_Ethnicity", map);
        } else if (viewId == R.id.btvSmoking) {
            pickSmoking();
            AnalyticsHelper.logEvent("Discover_Filters_For_Smoking", map);
        } else if (viewId == R.id.btvIncome) {
            pickIncome();
            AnalyticsHelper.logEvent("Discover_Filters_For_Income", map);
        } else if (viewId == R.id.btvBodyType) {
            pickBodyType();
        } else if (viewId == R.id.btvHeight) {
            pickHeight();
            AnalyticsHelper.logEvent("Discover_Filters_For_Height", map);
        } else if (viewId == R.id.btvReligion) {
            pickReligion();
        } else if (viewId == R.id.btvBikeType) {
            pickBikeType();
        } else if (viewId == R.id.btvPersonality) {
            pickPersonality();
        } else if (viewId == R.id.btvDistancePreference || viewId == R.id.btv_distance_preference) {
            pickDistance();
        } else if (viewId == R.id.btvRole) {
            pickRole();
        } else if (viewId == R.id.btvSortBy) {
            pickSortBy();
        } else if (viewId == R.id.rl_current_location) {
            ChooseCurrentLocation();
        }
    }

    /**
     * The picker always opens, but a non-golden user's choice is discarded in favour of the
     * upgrade screen. A golden pick stores the key both as the shared selection and, parsed to an
     * int, as sort_by.
     */
    private void pickSortBy() {
        mMustacheManager.getSortby().showDataPickDialog(getSupportFragmentManager(), R.string.label_sort_by, false, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKey, String selectedValue, int position) {
                if (!getUser_2().isGolden()) {
                    showUpgradeDialog(null);
                } else {
                    mMustacheManager.getSortby().selected = selectedKey;
                    btvSortBy.showContent(selectedValue, false);
                    filterBean.setSort_by(Integer.parseInt(selectedKey));
                }
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * Not limited to gold users here; distanceNeedGoldKeys goes to the picker as its last
     * argument. The picked key updates both distance rows and filterBean, but filterOption drops
     * it unless location type is 2.
     */
    private void pickDistance() {

        mMustacheManager.getDistanceFilter().showDataPickDialog(getSupportFragmentManager(), ViewUtils.getString(R.string.label_distance), true, false, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKey, String selectedValue, int position) {

                mMustacheManager.getDistanceFilter().selected = selectedKey;
                btvDistancePreference.showContent(selectedValue, false);
                if (btv_distance_preference != null) {
                    btv_distance_preference.showContent(selectedValue, false);
                }
                filterBean.setDistance(selectedKey);
            }

            @Override
            public void back() {

            }
        }, 0, false, false, false, false, false, distanceNeedGoldKeys);

    }

    /**
     * Opens a new location dialog seeded from filterBean each time. The result is read in the
     * cancel listener and applied only when the dialog reports isFinished; it switches to region
     * type 1 and turns the anywhere switch off.
     */
    private void showLocationDialog() {
        boolean show_location_txt = ViewUtils.getBoolean(R.bool.show_distance_in_filter_of_browse);
        locationChooseDialog = new LocationChooseDialog(this, getLocationBean(), true, show_location_txt);
        locationChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (locationChooseDialog.isFinished) {
                    LocationBean locationChooseBean = locationChooseDialog.getmLocationBean();
                    filterBean.setCountry(locationChooseBean.getCountry());
                    filterBean.setCountryItem(locationChooseBean.getCountry_name());
                    filterBean.setState(locationChooseBean.getState());
                    filterBean.setStateItem(locationChooseBean.getState_name());
                    filterBean.setCityItem(locationChooseBean.getCity_name());
                    filterBean.setLocationType(1);//清空anywhere的选项
                    bsiAnywhere.updateSwichState(false);
                    String resultShowContent = "";
                    if (!TextUtils.isEmpty(locationChooseBean.getCountry_name())) {
                        // The All_states label counts as no state: "CityA, StateB" when both are
                        // real, "StateB" alone without a real city, and the country name when
                        // there is no real state.
                        if (!TextUtils.isEmpty(locationChooseBean.getState_name()) && !locationChooseBean.getState_name().equals(ViewUtils.getString(R.string.All_states))) {
                            resultShowContent = locationChooseBean.getState_name();
                            if (!TextUtils.isEmpty(locationChooseBean.getCity_name()) && !locationChooseBean.getCity_name().equals(ViewUtils.getString(R.string.All_cities))) {
                                resultShowContent = locationChooseBean.getCity_name() + ", " + locationChooseBean.getState_name();
                            }
                        } else {
                            resultShowContent = locationChooseBean.getCountry_name();
                        }
                    }

                    btvRegion.showContent(resultShowContent, false, true);
                    if (btv_region != null) {
                        btv_region.showContent(resultShowContent, false, true);
                    }
                }
            }
        });
        locationChooseDialog.show();
    }


    /**
     * Builds the dialog's starting location from filterBean. The country name is looked up through
     * LocationDao only when a country is set; the lookup result is used without a null check.
     */
    private LocationBean getLocationBean() {
        LocationBean locationBean = new LocationBean();
        locationBean.setCity_name(filterBean.getCityItem());
        locationBean.setState(filterBean.getState());
        String state = MustacheData.getState(filterBean.getCountry(), mContext);
        String stateName = MustacheData.getStateItem(state, filterBean.getState());
        locationBean.setState_name(stateName);
        locationBean.setCountry(filterBean.getCountry());
        if (!TextUtils.isEmpty(filterBean.getCountry())) {
            Map.Entry<String, String> entry = new LocationDao(this).queryCountryByID(filterBean.getCountry());
            locationBean.setCountry_name(entry.getValue());
        }
        return locationBean;
    }


    /**
     * Not limited to gold users. The picker's key goes into the shared gender selection, while
     * filterBean gets the picked position as a string.
     */
    private void pickLookingFor() {
        MustacheBase filterMutiMustacheMatchGender = mMustacheManager.getMatchGender();
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            filterMutiMustacheMatchGender = mMustacheManager.getNewMatchGender();
        }
        filterMutiMustacheMatchGender.showDataPickDialog(getSupportFragmentManager(), R.string.label_seeking, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKey, String selectedValue, int position) {
                MustacheBase filterMutiMustacheMatchGender = mMustacheManager.getMatchGender();
                if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                    filterMutiMustacheMatchGender = mMustacheManager.getNewMatchGender();
                }
                filterMutiMustacheMatchGender.selected = selectedKey;
                btvLookingFor.showContent(selectedValue, false);
                filterBean.setLookingfor(position + "");
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * The picker's bounds come from age resources. An empty stored age starts the picker at the
     * default start or end age, and the chosen ages are written to filterBean and the row without
     * any gold check.
     */
    private void pickAge() {
        AgePickerDialog picker = new AgePickerDialog(this, R.style.Theme_Dialog_AgePicker);
        picker.mAgePicker.setStartAge(ViewUtils.getInteger(R.integer.age_picker_min_age));
        picker.mAgePicker.setEndAge(ViewUtils.getInteger(R.integer.age_picker_max_age));
        picker.mAgePicker.setCurrentLowAgeValue(Integer.parseInt("".equals(filterBean.getMinage()) ? ViewUtils.getInteger(R.integer.default_age_picker_start_age) + "" : filterBean.getMinage()));
        picker.mAgePicker.setCurrentHighAgeValue(Integer.parseInt("".equals(filterBean.getMaxage()) ? ViewUtils.getInteger(R.integer.default_age_picker_end_age) + "" : filterBean.getMaxage()));
        picker.setOnAgeSetListener(new AgePickerDialog.onAgeSetListner() {
            @Override
            public void onAgeSet(CustomAgePicker view, int startAge, int endAge) {
                //保存filterBean 显示数据
                btvAge.showContent(startAge + "-" + endAge, false);
                filterBean.setMinage(startAge + "");
                filterBean.setMaxage(endAge + "");
            }
        });
        picker.show();
    }

    /**
     * Both modes apply a pick only for golden users. In multi-state mode the callback's int is the
     * combined selected value; in single mode it is the position, and the shared selection is set
     * and filterBean cached right away. Each mode then redraws the row.
     */
    private void pickDisability() {
        if (ViewUtils.getBoolean(R.bool.profile_living_with_has_multi_state)) {
            mMustacheManager.getFilterDisability().showDataPickDialog(getSupportFragmentManager(), R.string.label_living_with, true, new OnMustacheDataPickedListener() {
                @Override
                public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int selectedValue) {
                    if (getUser_2().isGolden()) {
                        filterBean.setLivingWithSelectedValue(selectedValue);
                        initLivingWithFilterOption();
                    } else {
                        showUpgradeDialog("Filter_Living_With");
                    }
                }

                @Override
                public void back() {
                }
            }, true, false, true);
        } else {
            mMustacheManager.getFilterDisability().showDataPickDialog(getSupportFragmentManager(), R.string.label_living_with, true, new OnMustacheDataPickedListener() {
                @Override
                public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKey, String selectedValue, int position) {
                    if (getUser_2().isGolden()) {
                        mMustacheManager.getFilterDisability().selected = selectedKey;
                        filterBean.setLivingWithSelectedValue(position);
                        CacheUtils.getInstance().putFilterBean(filterBean);
                        initLivingWithFilterOption();
                    } else {
                        showUpgradeDialog("Filter_Living_With");
                    }
                }

                @Override
                public void back() {
                }
            }, true, false, true);
        }
    }

    /**
     * A golden pick is cached at once; cancel and back still overwrite the cache with the snapshot
     * afterwards.
     */
    private void pickEthnicity() {
        mMustacheManager.getFilterEthnicity().showDataPickDialog(getSupportFragmentManager(), R.string.label_ethnicity, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position) {
                if (!getUser_2().isGolden()) {
                    showUpgradeDialog("Filter_Ethnicity");
                    return;
                }
                mMustacheManager.getFilterEthnicity().selected = selectedKeys;
                filterBean.setEthnicity(selectedKeys);
                CacheUtils.getInstance().putFilterBean(filterBean);
                initEthnicityOption();
            }

            @Override
            public void back() {
            }
        });
    }

    /**
     * The shared smoking selection is not set here; initSmokeOption sets it when the picked key is
     * not empty.
     */
    private void pickSmoking() {
        mMustacheManager.getFilterSmoking().showDataPickDialog(getSupportFragmentManager(), R.string.label_smoking, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKey, String selectedValue, int position) {
                if (getUser_2().isGolden()) {
                    filterBean.setSmoking(selectedKey + "");
                    CacheUtils.getInstance().putFilterBean(filterBean);
                    initSmokeOption();
                } else {
                    showUpgradeDialog("Filter_Smoking");
                }
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * The list is chosen once from both_old_and_new_income and reused in the callback. A golden
     * pick whose value is "-" clears income to null and resets the row; unlike most pickers, the
     * result is not cached until save.
     */
    private void pickIncome() {
        boolean both_old_and_new_income = ViewUtils.getBoolean(R.bool.both_old_and_new_income);
        MustacheBase filterIncome = both_old_and_new_income ? mMustacheManager.getFilterIncomeNew() : mMustacheManager.getFilterIncome();
        filterIncome.showDataPickDialog(getSupportFragmentManager(), R.string.label_income, false, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectKeys, String selectValues, int position) {
                Flog.d(TAG, "pickIncome onMustacheDataPicked selectKeys:" + selectKeys + " selectValues:" + selectValues);
                if (getUser_2().isGolden()) {
                    (both_old_and_new_income
                        ? mMustacheManager.getFilterIncomeNew()
                        : mMustacheManager.getFilterIncome())
                        .selected = selectKeys;
                    if ("-".equals(selectValues)) {
                        filterBean.setIncome(null);
                        btvIncome.resetContent();
                    } else {
                        filterBean.setIncome(selectKeys);
                        btvIncome.showContent(selectValues, false);
                    }
                } else {
                    showUpgradeDialog("Filter_Income");
                }
            }

            @Override
            public void back() {

            }
        });
    }

    private void pickBodyType() {
        mMustacheManager.getFilterBodyType().showDataPickDialog(getSupportFragmentManager(), R.string.label_body_type, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position) {
                if (getUser_2().isGolden()) {
                    mMustacheManager.getFilterBodyType().selected = selectedKeys;
                    filterBean.setBodyType(selectedKeys);
                    CacheUtils.getInstance().putFilterBean(filterBean);
                    initBodyOption();
                } else {
                    showUpgradeDialog(null);
                }
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * Builds fresh key and value lists and opens the picker at the indexes of the stored min and
     * max keys. A golden pick maps the indexes back to keys and redraws through initHeightOption;
     * a non-golden pick opens the upgrade screen.
     */
    private void pickHeight() {
        List<Map.Entry<String, String>> entries = MustacheManager.getInstance().getHeightFilter().getCacheDataList();

        List<String> valueList = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            valueList.add(entries.get(i).getValue());
        }
        List<String> keyList = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            keyList.add(entries.get(i).getKey());
        }
        MinAndMaxDataPicker instance = MinAndMaxDataPicker.getInstance(valueList, keyList.indexOf(filterBean.getMatch_height_min_all()), keyList.indexOf(filterBean.getMatch_height_max_all()));
        instance.setListener(new MinAndMaxDataPicker.OnDataPickedListener() {
            @Override
            public void onDataPicked(int startIndex, int endIndex) {
                if (getUser_2().isGolden()) {
                    filterBean.setMatch_height_min_all(keyList.get(startIndex));
                    filterBean.setMatch_height_max_all(keyList.get(endIndex));
                    initHeightOption();
                } else {
                    showUpgradeDialog("Filter_Height");
                }
            }
        });
        instance.show(getSupportFragmentManager(), "manager");
    }

    /**
     * Golden picks set the shared religion selection and filterBean, cache right away and redraw
     * the row; other users get the upgrade screen.
     */
    private void pickReligion() {
        mMustacheManager.getFilterReligion().showDataPickDialog(getSupportFragmentManager(), R.string.label_religion, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position) {
                if (getUser_2().isGolden()) {
                    mMustacheManager.getFilterReligion().selected = selectedKeys;
                    filterBean.setReligion(selectedKeys);
                    CacheUtils.getInstance().putFilterBean(filterBean);
                    initReligionOption();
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
     * Same flow as religion for role; initRoleOption may then hide the row and empty the shared
     * role selection if have_role is false.
     */
    private void pickRole() {
        mMustacheManager.getFilterRole().showDataPickDialog(getSupportFragmentManager(), R.string.lable_role, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position) {
                if (getUser_2().isGolden()) {
                    mMustacheManager.getFilterRole().selected = selectedKeys;
                    filterBean.setRole(selectedKeys);
                    CacheUtils.getInstance().putFilterBean(filterBean);
                    initRoleOption();
                } else {
                    showUpgradeDialog(null);
                }
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * Same flow as religion for personality.
     */
    private void pickPersonality() {
        mMustacheManager.getFilterPersonality().showDataPickDialog(getSupportFragmentManager(), R.string.label_personality, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position) {
                if (getUser_2().isGolden()) {
                    mMustacheManager.getFilterPersonality().selected = selectedKeys;
                    filterBean.setPersonality(selectedKeys);
                    CacheUtils.getInstance().putFilterBean(filterBean);
                    initPersonalityOption();
                } else {
                    showUpgradeDialog(null);
                }
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * The shared selection gets the picked key, but filterBean's m_type stores the picked position
     * as a string, which initBikeOption then passes to getData.
     */
    private void pickBikeType() {
        mMustacheManager.getFilterBikeType().showDataPickDialog(getSupportFragmentManager(), ViewUtils.getString(R.string.label_bike_type), true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKey, String selectedValue, int position) {
                if (getUser_2().isGolden()) {
                    mMustacheManager.getFilterBikeType().selected = selectedKey;
                    filterBean.setM_type(position + "");
                    CacheUtils.getInstance().putFilterBean(filterBean);
                    initBikeOption();
                } else {
                    showUpgradeDialog(null);
                }
            }

            @Override
            public void back() {

            }
        });
    }


    /**
     * A change in gold status only re-runs initGoldOptions; other rows and the clear-all
     * visibility stay as they were drawn.
     */
    @Subscribe
    public void updateGoldStatus(UserGoldServiceEvent event) {
        initGoldOptions();
    }


    @Override
    public void onBackPressed() {
        //还原background to filteBean
        CacheUtils.getInstance().putFilterBean(tempFilterBean);

        // Only the cache is restored here; unlike cancel, the shared MustacheManager selections
        // keep whatever the pickers set.
        super.onBackPressed();
    }

    /**
     * 功能描述：清除当前所有已选选项
     */
    private void clearAllSelect() {
        //income
        MustacheBase income = ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getFilterIncomeNew() : mMustacheManager.getFilterIncome();
        // Each cleared option takes the first cached entry of its list, so every list read here
        // needs at least one entry. The shared selection, filterBean and row text are all set from
        // that entry.
        Map.Entry<String, String> incomeEntry = income.getCacheDataList().get(0);
        (ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getFilterIncomeNew() : mMustacheManager.getFilterIncome()).selected = incomeEntry.getKey();
        filterBean.setIncome(incomeEntry.getKey());
        btvIncome.showContent(incomeEntry.getValue(), false);
        //religion
        Map.Entry<String, String> religionEntry = mMustacheManager.getFilterReligion().getCacheDataList().get(0);
        mMustacheManager.getFilterReligion().selected = religionEntry.getKey();
        filterBean.setReligion(religionEntry.getKey());
        btvReligion.showContent(religionEntry.getValue(), false);
        //ethnicity
        Map.Entry<String, String> ethnicityEntry = mMustacheManager.getFilterEthnicity().getCacheDataList().get(0);
        mMustacheManager.getFilterEthnicity().selected = ethnicityEntry.getKey();
        filterBean.setEthnicity(ethnicityEntry.getKey());
        btvEthnicity.showContent(ethnicityEntry.getValue(), false);
        //smoking
        Map.Entry<String, String> smokingEntry = mMustacheManager.getFilterSmoking().getCacheDataList().get(0);
        mMustacheManager.getFilterSmoking().selected = smokingEntry.getKey();
        filterBean.setSmoking(smokingEntry.getKey());
        btvSmoking.showContent(smokingEntry.getValue(), false);
        //height
        String minKey = heightKeyList.get(0), maxKey = heightKeyList.get(heightKeyList.size() - 1);
        // Height goes back to the full range, using the lists filled by initHeightOption.
        filterBean.setMatch_height_min_all(minKey);
        filterBean.setMatch_height_max_all(maxKey);
        String min = heightValueList.get(heightKeyList.indexOf(minKey)), max = heightValueList.get(heightKeyList.indexOf(maxKey));
        btvHeight.showContent(min + " - " + max, false);

        //photoOnly
        filterBean.setPhotoOnlyTrue(false);
        bsbPhotoOnly.updateSwichState(false);

        //living with
        if (btvLivingWith.getVisibility() == View.VISIBLE) {
            filterBean.setLivingWithSelectedValue(0);
            initLivingWithFilterOption();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does nothing while the group is hidden. When it is visible and the id differs from the
     * current one, RadioGroup.check fires the onCheckedChanged listener set in initView.
     */
    private void rgLocationCheck(int id) {
        if (rg_location.getVisibility() == View.VISIBLE) {
            rg_location.check(id);
        }
    }

    /**
     * Kept so onDestroy can cancel a pending update.
     */
    private Call<UserProfileBean> updateProfileCall;

    /**
     * Shows a progress dialog, sends the changed profile fields, and runs the save runnable only
     * on success. An error shows the server's errmsg in a toast and leaves the screen open, and
     * onFinish dismisses the progress dialog.
     */
    private void submitProfileEdit(Map<String, Object> params, final Runnable runnable) {
        final CustomProgressDialog customProgressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        customProgressDialog.show();
        updateProfileCall = RestClient.updateProfile(params);
        updateProfileCall.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                runnable.run();
            }

            @Override
            public void onFinish(Call<UserProfileBean> call) {
                super.onFinish(call);
                customProgressDialog.dismiss();
            }

            @Override
            public void onError(BaseBean baseBean) {
                ToastUtils.textToast(baseBean.getErrmsg());
            }
        });
    }

}
