/*
 * Keeps per-user and device-wide settings and one-time flags in ACache, a key-value store opened
 * by name. Most entries go in a cache named by the signed-in user's id, so each account keeps its
 * own values. Permission, device-id and payment flags go in caches named from the app name, so
 * every account on the device shares them. The three filter beans are also held in memory fields
 * and written through as JSON with fastjson; when nothing is stored, the getters build defaults
 * from the user profile and resource config. init must run before any other call so that mContext
 * is set.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.LocationHistoryBean;
import com.norrovel.dating.lib.bean.MomentsFilterBean;
import com.norrovel.dating.lib.bean.OutOfWinkTipBean;
import com.norrovel.dating.lib.bean.VerifyTipBean;
import com.norrovel.dating.lib.bean.intstagram.InsPhotoInfoBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;

import java.util.Calendar;
import java.util.List;

/**
 * cache工具类 缓存各种数据
 */
public class CacheUtils {

    /**
     * Log tag used only by init's failure message.
     */
    private static String TAG = "CacheUtils";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private volatile static CacheUtils mInstance;
    /**
     * Null until init runs; nearly every ACache.get call below passes it, so calls made before
     * init reach the cache with a null context.
     */
    private Context mContext;
    /**
     * In-memory copy of the main filter; getFilterBean loads it lazily and clearFilterBean resets
     * it so the next read goes back to disk.
     */
    private FilterBean filterBean;
    /**
     * In-memory copy of the hobby filter; unlike the moments filter, it is read from disk only
     * while this field is null.
     */
    private FilterBean hobbyFilterBean;
    /**
     * Last moments filter read or written; getMomentsFilterBean overwrites it from disk on every
     * call while a user is signed in.
     */
    private MomentsFilterBean momentsFilterBean;

    private CacheUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static CacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (CacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new CacheUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The context argument is not stored; the application instance from App is kept instead, so
     * the cache context lives as long as the app.
     */
    public void init(Context context) {
        try {
            this.mContext = App.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Serials error,CacheUtils init failed!");
        }
    }

    /**
     * Drops only the memory copy; the stored "filter" JSON stays, so the next getFilterBean
     * reloads it.
     */
    public void clearFilterBean() {
        filterBean = null;
    }

    /**
     * Returns the memory copy, loading it from the user's "filter" entry or building defaults on
     * first use. On every call with a signed-in user, the age range and looking-for fields are
     * then recomputed from the profile, so stored age values never survive a read.
     */
    public FilterBean getFilterBean() {
        if (filterBean == null) {
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
                ACache mCache = ACache.get(mContext, App.getUser_2().getUsr_id());
                if (mCache != null) {
                    // fastjson returns null for missing text, so an absent entry leaves filterBean
                    // null and falls through to the defaults block.
                    filterBean = JSON.parseObject(mCache.getAsString("filter"), FilterBean.class);
                    // check if default distance is set !!
                    if (filterBean != null
                            && ViewUtils.getBoolean(R.bool.filter_need_default_distance)
                            && !isSetDefaultDistance()) {
                        // Runs once per user because putDefaultDistance sets the flag that
                        // isSetDefaultDistance checks; location type 2 gets "-4" and any other
                        // type gets "-1".
                        if (filterBean.getLocationType() == 2) {
                            filterBean.setDistance("-4");
                        } else {
                            filterBean.setDistance("-1");
                        }
                        putDefaultDistance();
                    }
                }
            }
            // Also reached when no user is signed in, which gives a bean with only the
            // profile-free defaults.
            if (filterBean == null) {
                filterBean = new FilterBean();
                filterBean.setLocationType(1);
                if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getCountry())) {

                    String countryId = App.getUser_2().getCountry();
                    // For these three listed country ids only, the city label starts as the All
                    // cities string.
                    if ("0".equals((countryId)) || "31".equals((countryId)) || "180".equals((countryId))) {
                        filterBean.setCityItem(ViewUtils.getString(R.string.All_cities));
                    }
                }

                if (App.getUser_2() != null) {
                    filterBean.setCountry(App.getUser_2().getCountry());
                    filterBean.setCountryItem(App.getUser_2().getCountry_name());
                    filterBean.setState(App.getUser_2().getState());
                    filterBean.setStateItem(App.getUser_2().getState_name());
                }

                // Main filter default sort is 6, while the hobby filter uses 0.
                filterBean.setSort_by(6);

                filterBean.setMatch_height_min_all(ViewUtils.getString(R.string.Key_Height_Min));
                filterBean.setMatch_height_max_all(ViewUtils.getString(R.string.Key_Height_Max));

                // Defaults last-online to "30" only when the resource flag enables it.
                if (ViewUtils.getBoolean(R.bool.filter_need_last_online)) {
                    filterBean.setLastOnline("30");
                }

                if (ViewUtils.getBoolean(R.bool.filter_need_default_distance)) {
                    filterBean.setDistance("-1");
                    // putDefaultDistance reads the user id without a null check, so it is called
                    // only when a user exists.
                    if (App.getUser_2() != null) {
                        putDefaultDistance();
                    }
                }
            }
        }

        // set min,max age new
        if (App.getUser_2() != null) {
            // Clamps the profile's age range into the picker range. For example, with a picker
            // range of 18 to 99, an interval of 5 and a profile range of 16 to 19, minage becomes
            // 18, maxage stays 19, and the widening step below raises it to 23.
            int minage = 0;
            int maxage = 0;
            if (App.getUser_2().getMatch_age_min() < ViewUtils.getInteger(R.integer.age_picker_min_age)) {
                minage = ViewUtils.getInteger(R.integer.age_picker_min_age);
            } else {
                minage = App.getUser_2().getMatch_age_min();
            }
            if (App.getUser_2().getMatch_age_max() > ViewUtils.getInteger(R.integer.age_picker_max_age)) {
                maxage = ViewUtils.getInteger(R.integer.age_picker_max_age);
            } else {
                maxage = App.getUser_2().getMatch_age_max();
            }

            // Keeps the range at least interval_age wide by raising the maximum, which can push
            // maxage above the picker maximum; for example, minage 97 with interval 5 gives 102.
            if (maxage < minage + ViewUtils.getInteger(R.integer.interval_age)) {
                maxage = minage + ViewUtils.getInteger(R.integer.interval_age);
            }

            filterBean.setMinage("" + minage);
            filterBean.setMaxage("" + maxage);

            /**
             * init filter gender
             */
            String regFrom = App.getUser_2().getMatch_gender();
            if (!TextUtils.isEmpty(regFrom)) {
                // Converts the profile's match gender into the looking-for key sum from the
                // mustache gender config.
                String keySum = MustacheManager.getInstance().getMatchGender().getKeySum(regFrom);
                filterBean.setLookingfor(keySum);
            }

        }
        return filterBean;
    }

    /**
     * Returns the memory copy or the stored "hobby_filter" JSON. Only when both are missing does
     * it build defaults from the profile, and that path calls App.getUser_2() unguarded, so a
     * signed-in user with complete profile info and detail is required.
     */
    public FilterBean getHobbyFilterBean() {
        if (hobbyFilterBean == null) {
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
                ACache mCache = ACache.get(mContext, App.getUser_2().getUsr_id());
                if (mCache != null) {
                    hobbyFilterBean = JSON.parseObject(mCache.getAsString("hobby_filter"), FilterBean.class);
                }
            }
            if (hobbyFilterBean == null) {
                hobbyFilterBean = new FilterBean();

                String regFrom = App.getUser_2().getMatch_gender();
                if (!TextUtils.isEmpty(regFrom)) {
                    String keySum = MustacheManager.getInstance().getMatchGender().getKeySum(regFrom);
                    hobbyFilterBean.setLookingfor(keySum);
                }

                // Same clamping and interval widening as getFilterBean, but done only when the
                // bean is created, not on every read.
                int minage, maxage;
                if (App.getUser_2().getMatch_age_min() < ViewUtils.getInteger(R.integer.age_picker_min_age)) {
                    minage = ViewUtils.getInteger(R.integer.age_picker_min_age);
                } else {
                    minage = App.getUser_2().getMatch_age_min();
                }
                if (App.getUser_2().getMatch_age_max() > ViewUtils.getInteger(R.integer.age_picker_max_age)) {
                    maxage = ViewUtils.getInteger(R.integer.age_picker_max_age);
                } else {
                    maxage = App.getUser_2().getMatch_age_max();
                }

                if (maxage < minage + ViewUtils.getInteger(R.integer.interval_age)) {
                    maxage = minage + ViewUtils.getInteger(R.integer.interval_age);
                }

                hobbyFilterBean.setMinage("" + minage);
                hobbyFilterBean.setMaxage("" + maxage);

                hobbyFilterBean.setLocationType(1);
                if (!TextUtils.isEmpty(App.getUser_2().getCountry())) {

                    String countryId = App.getUser_2().getCountry();
                    if ("0".equals((countryId)) || "31".equals((countryId)) || "180".equals((countryId))) {
                        hobbyFilterBean.setCityItem(ViewUtils.getString(R.string.All_cities));
                    }
                }

                hobbyFilterBean.setCountry(App.getUser_2().getCountry());
                hobbyFilterBean.setCountryItem(App.getUser_2().getCountry_name());
                hobbyFilterBean.setState(App.getUser_2().getState());
                hobbyFilterBean.setStateItem(App.getUser_2().getState_name());
                hobbyFilterBean.setSort_by(0);
                // The hobby is preset from the profile's kink type when the basics section exists;
                // otherwise it stays unset.
                if (App.getUser_2().getComplete_profile_info().getDetail().getBasics() != null) {
                    hobbyFilterBean.setHobby(App.getUser_2().getComplete_profile_info().getDetail().getBasics().getKink_type());
                }
            }
        }

        return hobbyFilterBean;
    }

    /**
     * Replaces the memory copy and persists it; it needs a signed-in user because the user id is
     * read without a check.
     */
    public void putHobbyFilterBean(FilterBean filterBean) {
        this.hobbyFilterBean = filterBean;
        ACache mCache = ACache.get(mContext, App.getUser_2().getUsr_id());
        mCache.put("hobby_filter", JSON.toJSONString(filterBean));
    }

    /**
     * Always updates the memory copy, but writes it to disk only when a user is signed in, so
     * without a user the change is lost on restart.
     */
    public void putFilterBean(FilterBean filterBean) {
        this.filterBean = filterBean;
        if (App.getUser_2() != null && ACache.get(mContext, App.getUser_2().getUsr_id()) != null) {
            ACache.get(mContext, App.getUser_2().getUsr_id()).put("filter", JSON.toJSONString(filterBean));
        }
    }

    /**
     * Returns the stored nearby sort, or 1 when the entry is missing, empty or not an integer.
     */
    public int getNearBySort() {
        String key = "nearby_sort";
        int nearbySort = 1;
        ACache cache = ACache.get(mContext, App.getUser_2().getUsr_id());
        String asString = cache.getAsString(key);
        if (!TextUtils.isEmpty(asString)) {
            try {
                nearbySort = Integer.parseInt(asString);
            } catch (NumberFormatException ignored) {
            }
        }
        return nearbySort;
    }

    public void setNearBySort(int nearbySort) {
        ACache cache = ACache.get(mContext, App.getUser_2().getUsr_id());
        cache.put("nearby_sort", "" + nearbySort);
    }

    /**
     * Stores the reported id under its own cache name for 86400 seconds (one day).
     */
    public void putReportState(String usr_id) {
        ACache mCache = ACache.get(mContext, usr_id);
        mCache.put("REPORT", usr_id, 60 * 60 * 24);
    }

    /**
     * Returns false only while a report marker for this id is stored, so true means it may be
     * reported again.
     */
    public boolean getReportState(String usr_id) {
        ACache mCache = ACache.get(mContext, usr_id);
        String reported = mCache.getAsString("REPORT");
        if (reported != null) {
            return !reported.equals(usr_id);
        } else {
            return true;
        }

    }

    /**
     * The key joins the current user id, a fixed tag and the photo id, so each photo request is
     * tracked per viewer.
     */
    public boolean getIsRequested(String photo_id) {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString(App.getUser_2().getUsr_id() + "_request_photo_" + photo_id));
    }

    /**
     * The marker lasts 604800 seconds (seven days), after which getIsRequested returns false
     * again.
     */
    public void putIsRequested(String photo_id) {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put(App.getUser_2().getUsr_id() + "_request_photo_" + photo_id, "1", 60 * 60 * 24 * 7);
    }

    /**
     * Returns the stored system version, or the fixed fallback literal when none has been saved.
     */
    public String getVersion() {
        String version = "MASONSOFT";
        ACache mCache = ACache.get(mContext, "MASONSOFT");
        String versionCache = mCache.getAsString("APP_USERDATA_SYSTEM_VERSION_DATA");
        if (versionCache != null) {
            version = versionCache;
        }
        return version;
    }

    public void setVersion(String version) {
        ACache mCache = ACache.get(mContext, "MASONSOFT");
        mCache.put("APP_USERDATA_SYSTEM_VERSION_DATA", version);
    }

    /**
     * Returns the stored pay type as an int, or 0 when absent or empty; any other non-numeric text
     * makes parseInt throw NumberFormatException.
     */
    public int getWebPay() {
        int upgrade = 0;
        ACache mCache = ACache.get(mContext, "");
        String versionCache = mCache.getAsString("APP_USERDATA_SYSTEM_PAYTYPE");
        if (versionCache != null && !"".equals(versionCache)) {
            upgrade = Integer.parseInt(versionCache);
        }
        return upgrade;
    }

    public void setWebPay(String upgrade) {
        ACache mCache = ACache.get(mContext, "");
        mCache.put("APP_USERDATA_SYSTEM_PAYTYPE", upgrade);
    }

    /**
     * Reads the previous value and then marks "1", so the first call ever returns "0" and every
     * later call returns "1".
     */
    public String getAndSetSendPhoto() {
        String type = "SendPhoto";
        ACache mCache = ACache.get(mContext, type);
        String sendPhoto = mCache.getAsString(type);

        ACache.get(mContext, type).put(type, "1");
        if (sendPhoto == null) {
            sendPhoto = "0";
        }
        return sendPhoto;
    }

    /**
     * Any non-empty stored text makes isFirstLoginToastShown return true.
     */
    public void putFirstLoginToast(String toast) {
        ACache.get(mContext, App.getUser_2().getUsr_id()).put("first_login_toast", toast);
    }

    public boolean isFirstLoginToastShown() {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("first_login_toast"));
    }

    /**
     * Unlike getIMLoginState, this maps an empty stored value to null and returns null when no
     * user is signed in.
     */
    public String isIMLoginState() {
        UserBean user = App.getUser_2();
        String key = "acache_key_is_im_state";
        if (user != null && App.getUser_2().getUsr_id() != null) {
            ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
            String string = mAcache.getAsString(key);
            if ("".equals(string) || string == null) {
                return null;
            }
            return string;
        }
        return null;
    }

    public void setIMLoginState(String state) {
        String key = "acache_key_is_im_state";

        if (App.getUser_2() != null && App.getUser_2().getUsr_id() != null) {
            ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
            mAcache.put(key, state);
        }
    }

    /**
     * Returns the raw stored value, which may be null, or an empty string when no user is signed
     * in.
     */
    public String getIMLoginState() {
        String key = "acache_key_is_im_state";
        if (App.getUser_2() != null && App.getUser_2().getUsr_id() != null) {
            ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
            return mAcache.getAsString(key);
        }
        return "";
    }

    /**
     * @return true 今日未提醒
     */
    public boolean getTodaySpeciaState() {
        // The first call each day returns true and writes a flag that expires at the next local
        // midnight; later calls that day return false.
        String key = "acache_key_is_todays_state";
        if (App.getUser_2() == null || App.getUser_2().getUsr_id() == null) {
            return false;
        }
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
        String is_today_shown = mAcache.getAsString(key);
        if (TextUtils.isEmpty(is_today_shown)) {
            // set flag until midnight
            Calendar tomorrow_0 = Calendar.getInstance();
            tomorrow_0.add(Calendar.DATE, 1);
            tomorrow_0.set(Calendar.HOUR_OF_DAY, 0);
            tomorrow_0.set(Calendar.SECOND, 0);
            tomorrow_0.set(Calendar.MINUTE, 0);
            tomorrow_0.set(Calendar.MILLISECOND, 0);

            int _temp = (int) System.currentTimeMillis();
            // Seconds left until that midnight; for example, at 22:00 this gives 7200, so the flag
            // expires after two hours.
            int interval = ((int) tomorrow_0.getTimeInMillis() - _temp) / 1000;
            ACache.get(mContext, App.getUser_2().getUsr_id()).put(key, "true", interval);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true 当前用户没有提示过 Guide
     */
    public boolean getTodaySpeciaGuide() {
        // The flag is written with no expiry by setTodaySpeciaGuide, so once set this returns
        // false on every later call, not just for the rest of the day.
        String key = "acache_key_is_todays_guide";
        if (App.getUser_2() == null || App.getUser_2().getUsr_id() == null) {
            return false;
        }
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
        String is_today_shown = mAcache.getAsString(key);
        if (TextUtils.isEmpty(is_today_shown)) {
            return true;
        } else {
            return false;
        }
    }

    public void setTodaySpeciaGuide() {
        String key = "acache_key_is_todays_guide";
        if (App.getUser_2() == null || App.getUser_2().getUsr_id() == null) {
            return;
        }
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
        mAcache.put(key, "true");
    }

    /**
     * A null bean is ignored; otherwise it is kept in memory and written as JSON, which needs a
     * signed-in user.
     */
    public void cacheMomentsFilter(MomentsFilterBean momentsFilterBean) {
        if (momentsFilterBean != null) {
            this.momentsFilterBean = momentsFilterBean;
            ACache.get(mContext, App.getUser_2().getUsr_id()).put("moments_filter", JSON.toJSONString(momentsFilterBean));
        }
    }

    /**
     * With a signed-in user, the stored JSON replaces the field on every call, and an empty entry
     * clears it to force defaults. With no user, the field is used as is, and the default path
     * then calls App.getUser_2() unguarded.
     */
    public MomentsFilterBean getMomentsFilterBean() {
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            ACache mCache = ACache.get(mContext, App.getUser_2().getUsr_id());
            String momentsFilterBeanJson = mCache.getAsString("moments_filter");
            if (TextUtils.isEmpty(momentsFilterBeanJson)) {
                momentsFilterBean = null;
            } else {
                momentsFilterBean = JSON.parseObject(momentsFilterBeanJson, MomentsFilterBean.class);
            }
        }
        if (momentsFilterBean == null) {
            momentsFilterBean = new MomentsFilterBean();
            String gender = App.getUser_2().getMatch_gender();
            if (!TextUtils.isEmpty(gender)) {
                momentsFilterBean.setGender(gender);
            }

            // Clamped to the picker range like the other filters, but without the interval
            // widening, so the minimum can end up above the maximum.
            int minage = App.getUser_2().getMatch_age_min() < ViewUtils.getInteger(R.integer.age_picker_min_age) ?
                    ViewUtils.getInteger(R.integer.age_picker_min_age) : App.getUser_2().getMatch_age_min();

            int maxage = App.getUser_2().getMatch_age_max() > ViewUtils.getInteger(R.integer.age_picker_max_age) ?
                    ViewUtils.getInteger(R.integer.age_picker_max_age) : App.getUser_2().getMatch_age_max();
            momentsFilterBean.setMinAge(minage + "");
            momentsFilterBean.setMaxAge(maxage + "");
            // New moments filters start with the photo-only option off ("0").
            momentsFilterBean.setPhotoOnly("0");
        }
        return momentsFilterBean;
    }

    public void putIsVerifyPhoto(String photo_id) {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put(App.getUser_2().getUsr_id() + "_verify_photo_" + photo_id, "1", 60 * 60 * 24 * 7);
    }

    /**
     * Returns false before init or when the user id is empty; the user itself must still be
     * non-null.
     */
    public boolean getIsVerifyPhoto(String photo_id) {
        if (mContext == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return false;
        }
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString(App.getUser_2().getUsr_id() + "_verify_photo_" + photo_id));
    }

    /**
     * Any non-empty marker counts, so getIsFirstVerifyEmail is true for one day after this call.
     */
    public void putIsFirstVerifyEmail(String email) {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put(App.getUser_2().getUsr_id() + "_verify_email_" + email, "first", 60 * 60 * 24);
    }

    public boolean getIsFirstVerifyEmail(String email) {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString(App.getUser_2().getUsr_id() + "_verify_email_" + email));
    }

    public void putIsVerifyIncome(String name) {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put(App.getUser_2().getUsr_id() + "_verify_income_" + name, "1", 60 * 60 * 24);
    }

    public boolean getIsVerifyIncome(String name) {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString(App.getUser_2().getUsr_id() + "_verify_income_" + name));
    }

    //是否 上传了首页照片
    public void putIsUpLoadProfilePicture(String name) {
        ACache.get(mContext, App.getUser_2().getUsr_id()).put(App.getUser_2().getUsr_id() + "_upLoad_picture_" + name, "1", 60 * 60 * 24);
    }

    public boolean getIsUpLoadProfilePicture(String name) {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString(App.getUser_2().getUsr_id() + "_upLoad_picture_" + name));
    }

    /**
     * Uses the default cache rather than one named by the user; the key is separated per user by
     * the id prefix and the step suffix flage.
     */
    public String getVerifyIncomeBitmap(String flage) {
        return ACache.get(mContext).getAsString(App.getUser_2().getUsr_id() + "_verify_income_bitmap_step1" + flage);
    }

    public void putVerifyIncomeBitmap(String filePath, String flage) {
        ACache.get(mContext).put(App.getUser_2().getUsr_id() + "_verify_income_bitmap_step1" + flage, filePath, 60 * 60 * 24);
    }

    /**
     * Overwrites the entry with an empty string for a day instead of deleting it.
     */
    public void clearVerifyIncomeBitmap(String flage) {
        ACache.get(mContext).put(App.getUser_2().getUsr_id() + "_verify_income_bitmap_step1" + flage, "", 60 * 60 * 24);
    }

    /**
     * Permission flags use caches named by type plus the app name, not the user, so they are
     * shared by every account on the device.
     */
    public void putFirstStorageRequestPermission() {
        ACache.get(mContext, "Storage" + ViewUtils.getString(R.string.app_name))
                .put("acache_key_first_request_storage_permission", "true");
    }

    /**
     * True until putFirstStorageRequestPermission has been called; the flag has no expiry.
     */
    public boolean getIsFirstStorageRequestPermission() {
        return TextUtils.isEmpty(ACache.get(mContext, "Storage" + ViewUtils.getString(R.string.app_name))
                .getAsString("acache_key_first_request_storage_permission"));
    }

    public void putFirstCameraRequestPermission() {
        ACache.get(mContext, "Camera" + ViewUtils.getString(R.string.app_name))
                .put("acache_key_first_request_camera_permission", "true");
    }

    public boolean getIsFirstCameraRequestPermission() {
        return TextUtils.isEmpty(ACache.get(mContext, "Camera" + ViewUtils.getString(R.string.app_name))
                .getAsString("acache_key_first_request_camera_permission"));
    }

    public void putFirstLocationRequestPermission() {
        ACache.get(mContext, "Location" + ViewUtils.getString(R.string.app_name))
                .put("acache_key_first_request_location_permission", "true");
    }

    public boolean getIsFirstLocationRequestPermission() {
        return TextUtils.isEmpty(ACache.get(mContext, "Location" + ViewUtils.getString(R.string.app_name))
                .getAsString("acache_key_first_request_location_permission"));
    }

    /**
     * Per-user tip flag with no expiry: the getter returns true until this has been called once.
     */
    public void putShowChatWithOneTip() {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put("ACACHE_CHAT_WITH_ONE_TIP", "true");
    }

    public boolean getShowChatWithOneTip() {
        return TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("ACACHE_CHAT_WITH_ONE_TIP"));
    }

    public void putShowMutualFollowTip() {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put("ACACHE_MUTUAL_FOLLOW_TIP", "true");
    }

    public boolean getShowMutualFollowTip() {
        return TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("ACACHE_MUTUAL_FOLLOW_TIP"));
    }

    /**
     * Writes a one-hour token into a separate cache that getInstagramAccessToken does not read;
     * the getter reads only the per-user cache written by the two-argument overload.
     */
    public void putInstagramAccessToken(String token) {
        ACache.get(mContext, "InstagramAccessToken").put("InstagramAccessToken", token, 60 * 60);
    }

    /**
     * The cache name joins the user id and a fixed suffix, so tokens are kept per account with the
     * caller's expiry in seconds.
     */
    public void putInstagramAccessToken(String token, int exprieTime) {
        ACache.get(mContext, App.getUser_2().getUsr_id() + "InsAccessToken")
                .put("InstagramAccessToken", token, exprieTime);
    }

    public String getInstagramAccessToken() {
        // Nobody signed in (the register page's photo picker): no token kept.
        if (App.getUser_2() == null) return null;
        return ACache.get(mContext, App.getUser_2().getUsr_id() + "InsAccessToken")
                .getAsString("InstagramAccessToken");
    }

    /**
     * Stores the whole list as one JSON array under the user's cache; needs a signed-in user.
     */
    public void putLocationHistory(List<LocationHistoryBean> beans) {
        String locationHistory = JSON.toJSONString(beans);
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put("acache_key_location_history", locationHistory);
    }

    public void putFirstUsePeopleNearBy() {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put("ACACHE_FIRST_USER_PEOPLE_NEARBY", "true");
    }

    /**
     * True until putFirstUsePeopleNearBy has stored its marker for this user.
     */
    public boolean isFirstUsePeopleNearBy() {
        return TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("ACACHE_FIRST_USER_PEOPLE_NEARBY"));
    }

    /**
     * Returns null, not an empty list, when nothing is stored.
     */
    public List<LocationHistoryBean> getLocationHistory() {
        String locationHistory = ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("acache_key_location_history");
        if (!TextUtils.isEmpty(locationHistory)) {
            return JSONArray.parseArray(locationHistory, LocationHistoryBean.class);
        }
        return null;
    }

    /**
     * One-time marker that stops getFilterBean from resetting the distance again for this user.
     */
    public void putDefaultDistance() {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put("ACACHE_SET_DEFAULT_DISTANCE", "true");
    }

    public boolean isSetDefaultDistance() {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("ACACHE_SET_DEFAULT_DISTANCE"));
    }


    /**
     * The device id shares a cache named from the app name with the first-start and payment flags
     * below, so they are kept per device rather than per user.
     */
    public void putDeviceUUID(String deviceUUID) {
        ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .put("acache_device_uuid", deviceUUID);
    }

    public String getDeviceUUID() {
        return ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .getAsString("acache_device_uuid");
    }

    public void putFirstStartApp() {
        ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .put("ACACHE_KEY_FIRST_START_APP", "true");
    }

    /**
     * True until putFirstStartApp has stored its marker on this device.
     */
    public boolean getFirstStartApp() {
        return TextUtils.isEmpty(ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .getAsString("ACACHE_KEY_FIRST_START_APP"));
    }

    /**
     * 缓存支付中半价优惠活动
     */
    public void putPayHalfPriceCache() {
        ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .put("ACACHE_KEY_PAY_HALF_PRICE", "true");
    }

    /**
     * True once putPayHalfPriceCache has run; the marker has no expiry.
     */
    public boolean getPayHalfPriceCache() {
        return !TextUtils.isEmpty(ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .getAsString("ACACHE_KEY_PAY_HALF_PRICE"));
    }

    /**
     * 缓存支付中PromoCode优惠活动
     */
    public void putPayPromoCodeCache() {
        ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .put("ACACHE_KEY_PAY_PROMO_CACHE", "true");
    }

    public boolean getPayPromoCodeCache() {
        return !TextUtils.isEmpty(ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .getAsString("ACACHE_KEY_PAY_PROMO_CACHE"));
    }

    /**
     * 缓存扣除金币的标记
     */
    public void putDeductGoldCache() {
        ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .put("ACACHE_KEY_DEDUCT_PAYMENT", "true");
    }

    /**
     * True once putDeductGoldCache has run on this device.
     */
    public boolean getDeductGoldCaChe() {
        return !TextUtils.isEmpty(ACache.get(mContext, "DeviceUUID" + ViewUtils.getString(R.string.app_name))
                .getAsString("ACACHE_KEY_DEDUCT_PAYMENT"));
    }

    /**
     * Stored as a boxed Long object rather than text, so it must be read back with getAsObject.
     */
    public void putCountDownTime(long time) {
        ACache.get(mContext, App.getUser_2().getUsr_id())
                .put("ACACHE_KEY_COUNTDOWN_TIME", Long.valueOf(time));
    }

    /**
     * Returns 0 when nothing is stored or the stored object is not a Long.
     */
    public long getCountDownTime() {
        Object countDownTime = ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsObject("ACACHE_KEY_COUNTDOWN_TIME");
        if (!(countDownTime instanceof Long)) {
            return 0;
        }
        return (Long) countDownTime;
    }

    // 重置筛选条件中 Gold 的选中状态
    public void resetGoldFilterSelectStatus() {
        // Goes through the singleton's own get and put, so the change lands in both the memory
        // copy and the stored JSON.
        FilterBean bean = CacheUtils.getInstance().getFilterBean();
        if (bean == null)
            return;
        bean.resetGoldSelectStatus();
        CacheUtils.getInstance().putFilterBean(bean);
    }

    /**
     * 缓存 firebase 获取到的  token  ...
     */
    public void putFireBaseToken(String token) {
        // Device-wide entry that expires after 604800 seconds (seven days).
        ACache.get(mContext, "FireBaseToken").put("FireBaseToken", token, 60 * 60 * 24 * 7);
    }

    public String getFireBaseToken() {
        return ACache.get(mContext, "FireBaseToken").getAsString("FireBaseToken");
    }

    /**
     * A non-numeric argument falls back to 86400 seconds; for example, "3600" keeps the dialog
     * flag for one hour.
     */
    public void putVerifyPhotoGetCoinsShowDialog(String second) {
        second = StringUtils.isNumeric(second) ? second : "86400";
        int cacheTime = Integer.parseInt(second);
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id() + "VerifyPhotoGetCoinsShowDialog");
        mAcache.put("ACACHE_KEY_VERIFY_PHOTO_GET_COINS", "true", cacheTime);
    }

    public boolean getVerifyPhotoGetCoinsShowDialog() {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id() + "VerifyPhotoGetCoinsShowDialog").getAsString("ACACHE_KEY_VERIFY_PHOTO_GET_COINS"));
    }

    /**
     * Same numeric fallback as the verify-photo dialog, with its own per-user cache name.
     */
    public void putCoinsTaskCompleteShowDialog(String second) {
        second = StringUtils.isNumeric(second) ? second : "86400";
        int seconds = Integer.parseInt(second);
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id() + "CoinsTaskComplete");
        mAcache.put("ACACHE_KEY_COINS_TASK_COMPLETE", "true", seconds);
    }

    public boolean getCoinsTaskCompleteShowDialog() {
        return !TextUtils.isEmpty(ACache.get(mContext, App.getUser_2().getUsr_id() + "CoinsTaskComplete").getAsString("ACACHE_KEY_COINS_TASK_COMPLETE"));
    }


    /**
     * Counts are kept as text in their own per-user caches, with no expiry.
     */
    public void putLikeTaskCount(String count) {
        ACache.get(mContext, App.getUser_2().getUsr_id() + "LikeTaskCount").put("ACACHE_KEY_LIKE_TASK_COUNT", count);
    }

    public String getLikeTaskCount() {
        return ACache.get(mContext, App.getUser_2().getUsr_id() + "LikeTaskCount").getAsString("ACACHE_KEY_LIKE_TASK_COUNT");
    }

    public void putWinkTaskCount(String count) {
        ACache.get(mContext, App.getUser_2().getUsr_id() + "WinkTaskCount").put("ACACHE_KEY_WINK_TASK_COUNT", count);
    }

    public String getWinkTaskCount() {
        return ACache.get(mContext, App.getUser_2().getUsr_id() + "WinkTaskCount").getAsString("ACACHE_KEY_WINK_TASK_COUNT");
    }

    /**
     * @param mVerifyBeans 接口加载类型数据
     */
    public void putVerifyBean(VerifyTipBean mVerifyBeans) {
        // Null beans are ignored; this and the other tip-bean methods use App.getContext() rather
        // than mContext.
        if (mVerifyBeans == null)
            return;
        ACache.get(App.getContext(), App.getUser_2().getUsr_id()).put("acache_key_verify_tip", mVerifyBeans);
    }

    /**
     * Returns the stored object cast to VerifyTipBean, or null when none is stored.
     */
    public VerifyTipBean getVerifyBean() {
        return (VerifyTipBean) ACache.get(App.getContext(), App.getUser_2().getUsr_id()).getAsObject("acache_key_verify_tip");
    }

    /**
     * @param mOutOfWinkBean 接口加载类型数据
     */
    public void putOutOfWinkBean(OutOfWinkTipBean mOutOfWinkBean) {
        if (mOutOfWinkBean == null)
            return;
        ACache.get(App.getContext(), App.getUser_2().getUsr_id()).put("acache_key_out_of_wink_tip", mOutOfWinkBean);
    }

    /**
     * Returns the stored object cast to OutOfWinkTipBean, or null when none is stored.
     */
    public OutOfWinkTipBean getOutOfWinkBean() {
        return (OutOfWinkTipBean) ACache.get(App.getContext(), App.getUser_2().getUsr_id()).getAsObject("acache_key_out_of_wink_tip");
    }

    /**
     * Does nothing without a signed-in user; otherwise stores the JSON for 432000 seconds (five
     * days).
     */
    public void putInsPhotosData(InsPhotoInfoBean insPhotosInfoBeans) {
        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
        mAcache.put("acache_key_ins_photos_data", JSON.toJSONString(insPhotosInfoBeans), 60 * 60 * 24 * 5);
    }

    /**
     * Returns null when no user is signed in, nothing is stored, or the entry has expired.
     */
    public InsPhotoInfoBean getInsPhotosData() {
        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return null;
        }
        ACache mAcache = ACache.get(mContext, App.getUser_2().getUsr_id());
        if (mAcache != null) {
            String mInsPhotosStr = mAcache.getAsString("acache_key_ins_photos_data");
            if (!TextUtils.isEmpty(mInsPhotosStr)) {
                return JSON.parseObject(mInsPhotosStr, InsPhotoInfoBean.class);
            }
        }

        return null;
    }

    /**
     * false : 今日 未弹出过
     */
    public boolean showedLocationPermissionTipToday() {
        // Returns true only when a numeric timestamp is stored and DateUtils.isToday accepts it,
        // so the flag resets on each new day without any expiry.
        if (TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return false;
        }
        String flag = ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("_LOCATION_PERMISSION_TIP_SHOW_TIME_");
        if (!TextUtils.isEmpty(flag) && StringUtils.isNumeric(flag)) {
            long lastShowTime = Long.parseLong(flag);
            return DateUtils.isToday(lastShowTime);
        }

        return false;
    }

    /**
     * Stores the current time in milliseconds, which showedLocationPermissionTipToday compares
     * against today.
     */
    public void haveShowedLocationPermissionTipToday() {
        ACache ache = ACache.get(mContext, App.getUser_2().getUsr_id());
        ache.put("_LOCATION_PERMISSION_TIP_SHOW_TIME_", "" + System.currentTimeMillis());
    }


    /**
     * True while no marker is stored; putCheckNotify's marker lasts 259200 seconds (72 hours),
     * after which this returns true again.
     */
    public boolean needCheckNotify() {
        if (TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return false;
        }
        String flag = ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("_Notify_PERMISSION_TIME_");
        return TextUtils.isEmpty(flag);
    }

    // 设置提示
    public void putCheckNotify() {
        if (TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }
        ACache ache = ACache.get(mContext, App.getUser_2().getUsr_id());
        ache.put("_Notify_PERMISSION_TIME_", "_Notify_PERMISSION_TIME_", 60 * 60 * 72);
    }

    // 发送后台用户操作
    public boolean sendCheckNotify() {
        // True until putSendCheckNotify runs; that marker has no expiry, so it returns true only
        // once per user.
        if (TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return false;
        }
        String flag = ACache.get(mContext, App.getUser_2().getUsr_id())
                .getAsString("_Notify_PERMISSION_TIME_SEND");
        return TextUtils.isEmpty(flag);
    }

    // 发送用户操作
    public void putSendCheckNotify() {
        if (TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }
        ACache ache = ACache.get(mContext, App.getUser_2().getUsr_id());
        ache.put("_Notify_PERMISSION_TIME_SEND", "_Notify_PERMISSION_TIME_SEND");
    }

    // 第一次登录，是否显示协议
    public void putFirstLoginProtocol() {
        // Marks the protocol as handled for this user; getFirstLoginProtocol returns null until
        // then.
        ACache ache = ACache.get(mContext, App.getUser_2().getUsr_id());
        ache.put("acache_key_sdm_protocol", "1");
    }

    public String getFirstLoginProtocol() {
        ACache ache = ACache.get(mContext, App.getUser_2().getUsr_id());
        return ache.getAsString("acache_key_sdm_protocol");
    }

}
