/*
 * Keeps one shared set of lookup tables, each an inner MustacheBase subclass tied by
 * @BindMustacheByName to a .mustache data path, that turn stored option keys into display labels
 * and answer yes/no questions about single keys. Callers get the singleton through getInstance()
 * and hand it a Context with init(). A getter then builds its table on first use, passes it that
 * Context, and returns the same object on later calls; getPositiveSince is the exception. Many
 * keys are powers of two, and some tables test them bitwise, either to list every label whose flag
 * is in a key or to shrink such a list to a count. setNull() drops the singleton so later calls
 * start from fresh tables.
 */
package com.norrovel.dating.lib.mustache.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.MustacheCountry;
import com.norrovel.dating.lib.mustache.MustachePositiveSince;
import com.norrovel.dating.lib.mustache.annotation.BindMustacheByName;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MustacheManager {
    public static final String MUTEX_KEY_ONE_TO_ALL = "one_to_all";
    /**
     * Mode value that MustacheDisability passes to getKeysByTotal; the comma-separated string it
     * gets back is then split and counted. MUTI_KEY_TYPE_OTHER is the other mode value.
     */
    public static final int MUTI_KEY_TYPE_SUM = 1;
    public static final int MUTI_KEY_TYPE_OTHER = 2;
    /**
     * Allowed values for the public saveButtonGravity field, which starts at
     * SAVE_BUTTON_GRAVITY_TOP_RIGHT.
     */
    public static final int SAVE_BUTTON_GRAVITY_TOP_RIGHT = 1;
    public static final int SAVE_BUTTON_GRAVITY_BOTTOM = 2;
    /**
     * Volatile so that the double-checked locking in getInstance() gives other threads a fully
     * constructed manager, not a reference written before construction finished.
     */
    private static volatile MustacheManager mInstance;
    /**
     * Public, mutable settings that other code reads and writes directly; hasCustomHeadLayout
     * starts true.
     */
    public boolean hasCustomHeadLayout = true;
    public int saveButtonGravity = SAVE_BUTTON_GRAVITY_TOP_RIGHT;
    /**
     * Context handed to each table when its getter first builds it. It is set only by init(). A
     * getter that runs before init() gives its table a null context, and because the field is then
     * no longer null, that table is not initialised again until setNull() clears the whole
     * manager.
     */
    private Context mContext;
    /**
     * Starts false and changes only through setHasCustomerStyle.
     */
    private boolean hasCustomerStyle = false;
    /**
     * Cached tables, one per getter, each null until its getter first runs. positiveSince differs:
     * every call to getPositiveSince replaces it.
     */
    private MustacheCountry country;
    private MustachePositiveSince positiveSince;
    private MustacheBikeType bikeType;

    private MustacheMyRole myRole;
    private MustacheAstrologicalSign astrologicalSign;
    private MustacheTransgender transgender;

    private MustacheEyeColor eyeColor;
    private MustacheHairColor hairColor;
    private MustacheReligion religion;

    private MustacheDisability disability;
    private MustacheDisableAccount disableAccount;
    private MustacheDrinking drinking;
    private MustacheSmoking smoking;
    private MustacheEducation education;
    private MustacheEthnicity ethnicity;
    private MustacheOccupation occupation;

    private MustacheGender gender;
    private MustacheNewGender newGender;
    private MustacheInterestIn interestIn;
    private MustacheLastOnline lastOnline;
    private MustacheLookingFor lookingFor;
    private MustacheMatchGender matchGender;
    private MustacheNewMatchGender newMatchGender;
    private MustacheHeight height;
    private MustacheWeight weight;
    private MustacheMyHobbies myHobbies;
    private MustacheHavePets havePets;
    private MustacheHaveChildren haveChildren;
    private MustacheWink wink;
    private MustacheWantChildren wantChildren;
    private MustacheRelationshipStatus relationshipStatus;
    private MustacheIncome income;
    private MustacheIncomeNew incomeNew;
    private MustacheNetWorth netWorth;
    private MustacheActivityPickCategory activityPickCategory;
    private MustacheActivityUploadType activityUploadType;
    private MustacheBeenPositiveFor beenPositiveFor;
    private MustachePersonality personality;
    private MustachePolitical political;
    private MustacheOnOffline onOffline;
    private MustacheDistanceFilter distanceFilter;
    private MustacheDistanceFilterWithoutAnyDistance distanceFilterWithoutAnyDistance;
    private MustacheHeightFilter heightFilter;
    private MustacheFilterReligion filterReligion;
    private MustacheFilterSmoking filterSmoking;
    private MustacheFilterEthnicity filterEthnicity;
    private MustacheFilterBodyType filterBodyType;
    private MustacheFilterRole filterRole;
    private MustacheFilterPersonality filterPersonality;
    private MustacheFilterDisability filterDisability;
    private MustacheFilterBikeType filterBikeType;
    private MustacheFilterIncome filterIncome;
    private MustacheFilterIncomeNew filterIncomeNew;
    private MustacheDistance distance;
    private MustacheCarBrand carBrand;
    private MustacheMusic music;
    private MustacheSortby sortby;
    private MustacheRidingHabits ridingHabits;
    private MustacheBodyType bodyType;
    private MustacheWinkSpecial winkSpecial;
    private MustacheEnvironment environment;
    private MustacheLanguage language;
    private MustacheMomentsFilterSortBy momentsFilterSortBy;

    /**
     * Private, so getInstance() is the only way to get a manager; setNull() is the only way to
     * replace it.
     */
    private MustacheManager() {
    }

    /**
     * Double-checked locking. The unsynchronised first test keeps the common path free of locking.
     * The second test, inside the lock, stops two threads that both saw null from each building a
     * manager.
     */
    public static MustacheManager getInstance() {
        if (mInstance == null) {
            synchronized (MustacheManager.class) {
                if (mInstance == null) {
                    mInstance = new MustacheManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops the shared manager and every table it cached. The next getInstance() builds a fresh
     * manager whose tables are created again on demand. The App hook then runs. Tables that
     * callers still hold keep pointing at the old manager, because instances of inner classes
     * carry a reference to the manager that created them.
     */
    public static void setNull() {
        mInstance = null;
        App.getInstance().initMustacheManager();
    }

    public void setHasCustomerStyle(boolean hasCustomerStyle) {
        this.hasCustomerStyle = hasCustomerStyle;
    }

    public boolean getHasCustomerStyle() {
        return hasCustomerStyle;
    }

    /**
     * Stores the context only. Tables that are already built are not initialised again, so this
     * must run before the first getter call for each table to receive a real context.
     */
    public void init(final Context pContext) {
        mContext = pContext;
    }

    /**
     * Lazy getter pattern used by most getters below: create the inner table once, call init with
     * the stored context, and return that same instance on every later call. init runs only on the
     * call that finds the field null.
     */
    public MustacheActivityPickCategory getActivityPickCategory() {
        if (activityPickCategory == null) {
            activityPickCategory = new MustacheActivityPickCategory();
            activityPickCategory.init(mContext);
        }
        return activityPickCategory;
    }

    /**
     * Same create-once pattern; the table stays cached until setNull() replaces the manager.
     */
    public MustacheActivityUploadType getActivityUploadType() {
        if (activityUploadType == null) {
            activityUploadType = new MustacheActivityUploadType();
            activityUploadType.init(mContext);
        }
        return activityUploadType;
    }

    /**
     * Same create-once pattern as the getters above.
     */
    public MustacheBeenPositiveFor getBeenPositiveFor() {
        if (beenPositiveFor == null) {
            beenPositiveFor = new MustacheBeenPositiveFor();
            beenPositiveFor.init(mContext);
        }
        return beenPositiveFor;
    }

    /**
     * Unlike the cached getters, this builds a new object on every call, overwrites the field with
     * it, and makes no init call here.
     */
    public MustachePositiveSince getPositiveSince() {
        positiveSince = new MustachePositiveSince();
        return positiveSince;
    }

    /**
     * Same as the overload above, but passes positiveFor to the constructor; any earlier instance
     * in the field is replaced.
     */
    public MustachePositiveSince getPositiveSince(int positiveFor) {
        positiveSince = new MustachePositiveSince(positiveFor);
        return positiveSince;
    }

    public MustacheBikeType getBikeType() {
        if (bikeType == null) {
            bikeType = new MustacheBikeType();
            bikeType.init(mContext);
        }
        return bikeType;
    }

    public MustacheRidingHabits getRidingHabits() {
        if (ridingHabits == null) {
            ridingHabits = new MustacheRidingHabits();
            ridingHabits.init(mContext);
        }
        return ridingHabits;
    }

    public MustacheBodyType getBodyType() {
        if (bodyType == null) {
            bodyType = new MustacheBodyType();
            bodyType.init(mContext);
        }
        return bodyType;
    }

    /**
     * Filter tables get setFilterNormalKey(false) right after init, while the two height tables
     * get true. The setting is applied once, when the table is created, and is not reapplied on
     * later calls.
     */
    public MustacheFilterBodyType getFilterBodyType() {
        if (filterBodyType == null) {
            filterBodyType = new MustacheFilterBodyType();
            filterBodyType.init(mContext);
            filterBodyType.setFilterNormalKey(false);
        }
        return filterBodyType;
    }

    /**
     * Same filter setup as getFilterBodyType: init first, then setFilterNormalKey(false), both
     * only on first use.
     */
    public MustacheFilterReligion getFilterReligion() {
        if (filterReligion == null) {
            filterReligion = new MustacheFilterReligion();
            filterReligion.init(mContext);
            filterReligion.setFilterNormalKey(false);
        }
        return filterReligion;
    }

    public MustacheFilterRole getFilterRole() {
        if (filterRole == null) {
            filterRole = new MustacheFilterRole();
            filterRole.init(mContext);
            filterRole.setFilterNormalKey(false);
        }
        return filterRole;
    }

    public MustacheFilterPersonality getFilterPersonality() {
        if (filterPersonality == null) {
            filterPersonality = new MustacheFilterPersonality();
            filterPersonality.init(mContext);
            filterPersonality.setFilterNormalKey(false);
        }
        return filterPersonality;
    }

    public MustacheCarBrand getCarBrand() {
        if (carBrand == null) {
            carBrand = new MustacheCarBrand();
            carBrand.init(mContext);
        }
        return carBrand;
    }

    public MustacheMyHobbies getMyHobbies() {
        if (myHobbies == null) {
            myHobbies = new MustacheMyHobbies();
            myHobbies.init(mContext);
        }
        return myHobbies;
    }

    public MustacheAstrologicalSign getAstrologicalSign() {
        if (astrologicalSign == null) {
            astrologicalSign = new MustacheAstrologicalSign();
            astrologicalSign.init(mContext);
        }
        return astrologicalSign;
    }

    /**
     * Country table, cached like the others; it is the only table type in this file that is
     * imported instead of nested.
     */
    public MustacheCountry getCountry() {
        if (country == null) {
            country = new MustacheCountry();
            country.init(mContext);
        }
        return country;
    }

    public MustacheDisability getDisability() {
        if (disability == null) {
            disability = new MustacheDisability();
            disability.init(mContext);
        }
        return disability;
    }

    public MustacheDisableAccount getDisableAccount() {
        if (disableAccount == null) {
            disableAccount = new MustacheDisableAccount();
            disableAccount.init(mContext);
        }
        return disableAccount;
    }

    public MustacheEnvironment getEnvironment() {
        if (environment == null) {
            environment = new MustacheEnvironment();
            environment.init(mContext);
        }
        return environment;
    }

    /**
     * Filter setup as above, with setFilterNormalKey(false) applied on creation.
     */
    public MustacheFilterDisability getFilterDisability() {
        if (filterDisability == null) {
            filterDisability = new MustacheFilterDisability();
            filterDisability.init(mContext);
            filterDisability.setFilterNormalKey(false);
        }
        return filterDisability;
    }

    public MustacheDistance getDistance() {
        if (distance == null) {
            distance = new MustacheDistance();
            distance.init(mContext);
        }
        return distance;
    }

    /**
     * This table and the one below both read distance_filter.mustache but are cached as separate
     * objects, each created and initialised on its own first use.
     */
    public MustacheDistanceFilter getDistanceFilter() {
        if (distanceFilter == null) {
            distanceFilter = new MustacheDistanceFilter();
            distanceFilter.init(mContext);
        }
        return distanceFilter;
    }

    public MustacheDistanceFilterWithoutAnyDistance getDistanceFilterWithoutAnyDistance() {
        if (distanceFilterWithoutAnyDistance == null) {
            distanceFilterWithoutAnyDistance = new MustacheDistanceFilterWithoutAnyDistance();
            distanceFilterWithoutAnyDistance.init(mContext);
        }
        return distanceFilterWithoutAnyDistance;
    }

    public MustacheDrinking getDrinking() {
        if (drinking == null) {
            drinking = new MustacheDrinking();
            drinking.init(mContext);
        }
        return drinking;
    }

    public MustacheEducation getEducation() {
        if (education == null) {
            education = new MustacheEducation();
            education.init(mContext);
        }
        return education;
    }

    public MustacheEthnicity getEthnicity() {
        if (ethnicity == null) {
            ethnicity = new MustacheEthnicity();
            ethnicity.init(mContext);
        }
        return ethnicity;
    }

    /**
     * Filter setup as above, with setFilterNormalKey(false) applied on creation.
     */
    public MustacheFilterEthnicity getFilterEthnicity() {
        if (filterEthnicity == null) {
            filterEthnicity = new MustacheFilterEthnicity();
            filterEthnicity.init(mContext);
            filterEthnicity.setFilterNormalKey(false);
        }
        return filterEthnicity;
    }

    /**
     * Unlike the other filter getters, this one makes no setFilterNormalKey call after init.
     */
    public MustacheFilterBikeType getFilterBikeType() {
        if (filterBikeType == null) {
            filterBikeType = new MustacheFilterBikeType();
            filterBikeType.init(mContext);
        }
        return filterBikeType;
    }

    public MustacheEyeColor getEyeColor() {
        if (eyeColor == null) {
            eyeColor = new MustacheEyeColor();
            eyeColor.init(mContext);
        }
        return eyeColor;
    }

    public MustacheTransgender getTransgender() {
        if (transgender == null) {
            transgender = new MustacheTransgender();
            transgender.init(mContext);
        }
        return transgender;
    }

    public MustacheMyRole getMyRole() {
        if (myRole == null) {
            myRole = new MustacheMyRole();
            myRole.init(mContext);
        }
        return myRole;
    }

    public MustacheGender getGender() {
        if (gender == null) {
            gender = new MustacheGender();
            gender.init(mContext);
        }
        return gender;
    }

    public MustacheMatchGender getMatchGender() {
        if (matchGender == null) {
            matchGender = new MustacheMatchGender();
            matchGender.init(mContext);
        }
        return matchGender;
    }

    public MustacheNewGender getNewGender() {
        if (newGender == null) {
            newGender = new MustacheNewGender();
            newGender.init(mContext);
        }
        return newGender;
    }

    public MustacheNewMatchGender getNewMatchGender() {
        if (newMatchGender == null) {
            newMatchGender = new MustacheNewMatchGender();
            newMatchGender.init(mContext);
        }
        return newMatchGender;
    }

    public MustacheMomentsFilterSortBy getMomentsFilterSortBy() {
        if (momentsFilterSortBy == null) {
            momentsFilterSortBy = new MustacheMomentsFilterSortBy();
            momentsFilterSortBy.init(mContext);
        }

        return momentsFilterSortBy;
    }

    public MustacheHairColor getHairColor() {
        if (hairColor == null) {
            hairColor = new MustacheHairColor();
            hairColor.init(mContext);
        }
        return hairColor;
    }

    public MustacheHaveChildren getHaveChildren() {
        if (haveChildren == null) {
            haveChildren = new MustacheHaveChildren();
            haveChildren.init(mContext);
        }
        return haveChildren;
    }

    public MustacheMusic getMusic() {
        if (music == null) {
            music = new MustacheMusic();
            music.init(mContext);
        }
        return music;
    }

    /**
     * Height and its filter call setFilterNormalKey(true), the opposite of the filter getters.
     */
    public MustacheHeight getHeight() {
        if (height == null) {
            height = new MustacheHeight();
            height.init(mContext);
            height.setFilterNormalKey(true);
        }
        return height;
    }

    public MustacheHeightFilter getHeightFilter() {
        if (heightFilter == null) {
            heightFilter = new MustacheHeightFilter();
            heightFilter.init(mContext);
            heightFilter.setFilterNormalKey(true);
        }
        return heightFilter;
    }

    public MustacheIncome getIncome() {
        if (income == null) {
            income = new MustacheIncome();
            income.init(mContext);
        }
        return income;
    }

    /**
     * Both income filter tables, old and new, get setFilterNormalKey(false) on creation.
     */
    public MustacheFilterIncome getFilterIncome() {
        if (filterIncome == null) {
            filterIncome = new MustacheFilterIncome();
            filterIncome.init(mContext);
            filterIncome.setFilterNormalKey(false);
        }
        return filterIncome;
    }

    public MustacheIncomeNew getIncomeNew() {
        if (incomeNew == null) {
            incomeNew = new MustacheIncomeNew();
            incomeNew.init(mContext);
        }
        return incomeNew;
    }

    public MustacheFilterIncomeNew getFilterIncomeNew() {
        if (filterIncomeNew == null) {
            filterIncomeNew = new MustacheFilterIncomeNew();
            filterIncomeNew.init(mContext);
            filterIncomeNew.setFilterNormalKey(false);
        }
        return filterIncomeNew;
    }

    public MustacheLanguage getLanguage() {
        if (language == null) {
            language = new MustacheLanguage();
            language.init(mContext);
        }
        return language;
    }

    public MustacheLookingFor getLookingFor() {
        if (lookingFor == null) {
            lookingFor = new MustacheLookingFor();
            lookingFor.init(mContext);
        }
        return lookingFor;
    }

    public MustacheNetWorth getNetWorth() {
        if (netWorth == null) {
            netWorth = new MustacheNetWorth();
            netWorth.init(mContext);
        }
        return netWorth;
    }

    public MustacheHavePets getHavePets() {
        if (havePets == null) {
            havePets = new MustacheHavePets();
            havePets.init(mContext);
        }
        return havePets;
    }

    public MustacheOccupation getOccupation() {
        if (occupation == null) {
            occupation = new MustacheOccupation();
            occupation.init(mContext);
        }
        return occupation;
    }

    public MustacheOnOffline getOnOffline() {
        if (onOffline == null) {
            onOffline = new MustacheOnOffline();
            onOffline.init(mContext);
        }
        return onOffline;
    }

    public MustachePersonality getPersonality() {
        if (personality == null) {
            personality = new MustachePersonality();
            personality.init(mContext);
        }
        return personality;
    }

    public MustachePolitical getPolitical() {
        if (political == null) {
            political = new MustachePolitical();
            political.init(mContext);
        }
        return political;
    }

    public MustacheRelationshipStatus getRelationshipStatus() {
        if (relationshipStatus == null) {
            relationshipStatus = new MustacheRelationshipStatus();
            relationshipStatus.init(mContext);
        }
        return relationshipStatus;
    }

    public MustacheReligion getReligion() {
        if (religion == null) {
            religion = new MustacheReligion();
            religion.init(mContext);
        }
        return religion;
    }

    public MustacheSmoking getSmoking() {
        if (smoking == null) {
            smoking = new MustacheSmoking();
            smoking.init(mContext);
        }
        return smoking;
    }

    /**
     * Filter setup as above, with setFilterNormalKey(false) applied on creation.
     */
    public MustacheFilterSmoking getFilterSmoking() {
        if (filterSmoking == null) {
            filterSmoking = new MustacheFilterSmoking();
            filterSmoking.init(mContext);
            filterSmoking.setFilterNormalKey(false);
        }
        return filterSmoking;
    }

    public MustacheWantChildren getWantChildren() {
        if (wantChildren == null) {
            wantChildren = new MustacheWantChildren();
            wantChildren.init(mContext);
        }
        return wantChildren;
    }

    public MustacheWeight getWeight() {
        if (weight == null) {
            weight = new MustacheWeight();
            weight.init(mContext);
        }
        return weight;
    }

    public MustacheSortby getSortby() {
        if (sortby == null) {
            sortby = new MustacheSortby();
            sortby.init(mContext);
        }
        return sortby;
    }

    public MustacheWink getWink() {
        if (wink == null) {
            wink = new MustacheWink();
            wink.init(mContext);
        }
        return wink;
    }

    public MustacheWinkSpecial getWinkSpecial() {
        if (winkSpecial == null) {
            winkSpecial = new MustacheWinkSpecial();
            winkSpecial.init(mContext);
        }
        return winkSpecial;
    }

    public MustacheLastOnline getLastOnline() {
        if (lastOnline == null) {
            lastOnline = new MustacheLastOnline();
            lastOnline.init(mContext);
        }
        return lastOnline;
    }

    public MustacheInterestIn getInterestIn() {
        if (interestIn == null) {
            interestIn = new MustacheInterestIn();
            interestIn.init(mContext);
        }
        return interestIn;
    }

    /**
     * Wink message table. The three constants are raw keys for callers to compare against; no
     * method here reads them.
     */
    @BindMustacheByName(dataPath = "wink_special.mustache")
    public class MustacheWinkSpecial extends MustacheBase {
        public static final String WINK_MSG_FOR_PHOTO_VERIFY = "105";
        public static final String WINK_MSG_FOR_INCOME_VERIFY = "109";
        public static final String WINK_MSG_FOR_QUESTION = "108";

        public MustacheWinkSpecial() {
        }

    }

    /**
     * Adds nothing to MustacheBase; every lookup comes from the base class and the data bound to
     * wink.mustache.
     */
    @BindMustacheByName(dataPath = "wink.mustache")
    public class MustacheWink extends MustacheBase {

        public MustacheWink() {
        }

    }

    @BindMustacheByName(dataPath = "weight.mustache")
    public class MustacheWeight extends MustacheBase {

        public MustacheWeight() {
        }

    }

    /**
     * Predicates compare the raw key string for an exact match, with the literal first, so a null
     * key returns false instead of throwing. The same literal-first form is used by the predicates
     * in the tables below.
     */
    @BindMustacheByName(dataPath = "want_children.mustache")
    public class MustacheWantChildren extends MustacheBase {

        public MustacheWantChildren() {
        }

        public boolean isUndecided(String key) {
            return ("1").equals(key);// 1
        }

        public boolean isYes(String key) {
            return ("2").equals(key);// 2
        }

        public boolean isNo(String key) {
            return ("4").equals(key);// 4
        }

        public boolean isNoButParerHave(String key) {
            return ("16").equals(key);// 16
        }

        /**
         * Blank is "8" in this table; each table below picks its own blank key, so the checks
         * cannot be swapped between tables.
         */
        public boolean isBlank(String key) {
            return ("8").equals(key);// 8
        }
    }

    @BindMustacheByName(dataPath = "smoking_filter.mustache")
    public class MustacheFilterSmoking extends MustacheBase {

        public MustacheFilterSmoking() {
        }

    }

    /**
     * Shares the keys "1", "2", "4" and "16" with MustacheDrinking, but its blank key is "64"
     * where Drinking uses "8".
     */
    @BindMustacheByName(dataPath = "smoking.mustache")
    public class MustacheSmoking extends MustacheBase {

        public MustacheSmoking() {
        }

        public boolean isTryToQuit(String key) {
            return ("16").equals(key);// 16
        }

        public boolean isDontSmoke(String key) {
            return ("1").equals(key);// 1
        }

        public boolean isSmokeSocially(String key) {
            return ("2").equals(key);// 2
        }

        public boolean isSmokeRegularly(String key) {
            return ("4").equals(key);// 4
        }

        public boolean isBlank(String key) {
            return ("64").equals(key);// 64
        }
    }

    /**
     * Each check is an exact string match. A combined value such as "513" is neither other nor
     * blank, even though it includes 512.
     */
    @BindMustacheByName(dataPath = "religion.mustache")
    public class MustacheReligion extends MustacheBase {

        public MustacheReligion() {
        }

        public boolean isOther(String key) {
            return ("512").equals(key);
        }

        public boolean isBlank(String key) {
            return ("16384").equals(key);
        }
    }

    /**
     * Only one check, for the blank key "64"; all labels come from the base class.
     */
    @BindMustacheByName(dataPath = "relationship_status.mustache")
    public class MustacheRelationshipStatus extends MustacheBase {

        public MustacheRelationshipStatus() {
        }

        public boolean isBlank(String key) {
            return ("64").equals(key);
        }
    }

    /**
     * Here blank is the key "0", not a flag value, and other is "32".
     */
    @BindMustacheByName(dataPath = "political.mustache")
    public class MustachePolitical extends MustacheBase {

        public MustachePolitical() {
        }

        public boolean isOther(String key) {
            return ("32").equals(key);
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }
    }

    /**
     * Personality keys are bit flags. getAllMustacheDataSingleLine lists every label whose flag is
     * set in a long key, and isBlank treats "0" as nothing chosen.
     */
    @BindMustacheByName(dataPath = "personality.mustache")
    public class MustachePersonality extends MustacheBase {

        public MustachePersonality() {
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }

        /**
         * Returns defaultResult for a null key. An exact cache hit is returned as stored, with any
         * newlines left in it. Otherwise the labels of all matching flags are joined and then
         * reformatted with commas.
         */
        public String getAllMustacheDataSingleLine(Long key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            // The exact match is tried first, so a key that is itself a table entry skips the bit
            // scan.
            String keyStr = "" + key;
            if (mCacheDataMap.containsKey(keyStr)) {
                return mCacheDataMap.get(keyStr);
            }
            // Collect the labels of every flag contained in the key
            String valueStr = "";
            // Labels are joined in the map's key iteration order. Example: key 5, entries
            // "1"->"Shy" and "4"->"Calm", separator ";". This gives "Shy; Calm; " before trimming.
            for (String keyString : mCacheDataMap.keySet()) {
                // Blank keys are skipped. Every other key must parse as an int, or
                // Integer.parseInt throws NumberFormatException and the whole call fails.
                if (TextUtils.isEmpty(keyString.trim())) {
                    continue;
                }
                int flagKey = Integer.parseInt(keyString);
                // A key of 0 sets no bit, so nothing matches, valueStr stays empty, and
                // defaultResult is what goes through the formatting below.
                if (isContains(key, flagKey)) {
                    valueStr += mCacheDataMap.get(keyString) + keySeparator + " ";
                }
            }
            String result = defaultResult;
            if (!TextUtils.isEmpty(valueStr)) {
                // Cutting two characters removes the separator and the space appended after it,
                // which holds for a one-character separator. In the example this gives "Shy;
                // Calm".
                if (valueStr.endsWith(keySeparator + " ")) {
                    result = valueStr.substring(0, valueStr.length() - 2);
                } else {
                    result = valueStr;
                }
            }
            // Newlines are stripped and every separator becomes a comma, so "Shy; Calm" becomes
            // "Shy, Calm". A non-empty defaultResult passes through this step too.
            if (!TextUtils.isEmpty(result)) {
                result = result.replace("\n", "");
                result = result.replace("" + keySeparator, ",");
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 2);
                }
            }
            return result;
        }

        /**
         * True when lhs and rhs share at least one set bit. For example, 5 and 4 give 4, which is
         * greater than 0, while 5 and 2 give 0.
         */
        public boolean isContains(long lhs, int rhs) {
            return (lhs & rhs) > 0;
        }
    }

    /**
     * ONLINE and OFFLINE are raw keys for callers to compare against; this class adds no logic of
     * its own.
     */
    @BindMustacheByName(dataPath = "on_offline.mustache")
    public class MustacheOnOffline extends MustacheBase {

        public static final String ONLINE = "1";
        public static final String OFFLINE = "2";

        public MustacheOnOffline() {
        }

    }

    /**
     * Each check matches exactly one key; in this table blank is "1048576" and other is "16384".
     */
    @BindMustacheByName(dataPath = "occupation.mustache")
    public class MustacheOccupation extends MustacheBase {

        public MustacheOccupation() {
        }

        public boolean isOther(String key) {
            return ("16384").equals(key);
        }

        public boolean isStudent(String key) {
            return ("4").equals(key);
        }

        public boolean isModel(String key) {
            return ("8388608").equals(key);
        }

        public boolean isRetired(String key) {
            return ("1024").equals(key);
        }

        public boolean isSelfEmployed(String key) {
            return ("65536").equals(key);
        }

        public boolean isTeacher(String key) {
            return ("32").equals(key);
        }

        public boolean isBlank(String key) {
            return ("1048576").equals(key);
        }
    }

    /**
     * An empty or null key is rejected before the comparison, so it never counts as
     * prefer-not-to-disclose.
     */
    @BindMustacheByName(dataPath = "net_worth.mustache")
    public class MustacheNetWorth extends MustacheBase {

        public MustacheNetWorth() {
        }

        public boolean isPreferNotToDisclose(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("1").equals(key);
        }
    }

    /**
     * Adds nothing to MustacheBase; lookups come from looking_for.mustache through the base class.
     */
    @BindMustacheByName(dataPath = "looking_for.mustache")
    public class MustacheLookingFor extends MustacheBase {

        public MustacheLookingFor() {
        }

    }

    /**
     * No explicit constructor. DEFAULT_SELECTED holds the key "0" for callers to compare against.
     */
    @BindMustacheByName(dataPath = "moments_filter_sort_by.mustache")
    public class MustacheMomentsFilterSortBy extends MustacheBase {
        public static final String DEFAULT_SELECTED = "0";
    }

    @BindMustacheByName(dataPath = "new_match_gender.mustache")
    public class MustacheNewMatchGender extends MustacheBase {

        public MustacheNewMatchGender() {
        }

    }

    @BindMustacheByName(dataPath = "match_gender.mustache")
    public class MustacheMatchGender extends MustacheBase {

        public MustacheMatchGender() {
        }

    }

    @BindMustacheByName(dataPath = "new_gender.mustache")
    public class MustacheNewGender extends MustacheBase {

        public MustacheNewGender() {
        }

    }

    /**
     * Gender table with three comma-listed key groups and optional shortening of labels. MALE and
     * FEMALE are the keys 2 and 1, and ANY is a value outside every group.
     */
    @BindMustacheByName(dataPath = "gender.mustache")
    public class MustacheGender extends MustacheBase {

        public static final int ANY = -10000;

        public static final int MALE = 2;
        public static final int FEMALE = 1;
        /**
         * Public and mutable. matchGenderForMaleFromFB holds the same value as FEMALE, and
         * matchGenderForFemaleFromFB holds the same value as MALE.
         */
        public int matchGenderForMaleFromFB = 1;
        public int matchGenderForFemaleFromFB = 2;
        /**
         * Comma-separated key groups read by isMale, isFemale and isCouple. They are public and
         * mutable, so changing them changes those checks.
         */
        public String keysOfMale = "2,8,32,128,1024";
        public String keysOfFemale = "1,4,256,512";
        public String keysOfCouple = "16,64,4096";

        public MustacheGender() {
        }

        /**
         * Wrapping both sides in commas makes this a whole-item match: "2" finds ",2," but "12"
         * does not match ",128,". A null key becomes ",null," and matches nothing.
         */
        public boolean isMale(String key) {
            return ("," + keysOfMale + ",").contains("," + key + ",");
        }

        public boolean isFemale(String key) {
            return ("," + keysOfFemale + ",").contains("," + key + ",");
        }

        public boolean isCouple(String key) {
            return ("," + keysOfCouple + ",").contains("," + key + ",");
        }

        /**
         * Shortens only when the gender_need_abbr boolean resource is true and the label is
         * non-empty. The tests run in order and are case-sensitive, so "Female" skips the Male
         * test and ends as F, while a label holding both "Man" and "Couple" becomes M. A label
         * that matches none comes back unchanged.
         */
        private String handleResult(String result) {
            if (ViewUtils.getBoolean(R.bool.gender_need_abbr) && !TextUtils.isEmpty(result)) {

                if (result.contains("Man") || result.contains("Men") || result.contains("Male")) {
                    result = "M";
                } else if (result.contains("Woman") || result.contains("Women")) {
                    result = "W";
                } else if (result.contains("Couple")) {
                    result = "C";
                } else if (result.contains("Female")) {
                    result = "F";
                }
            }
            return result;
        }

        /**
         * Gives the unshortened label by calling the base lookup directly, around the override
         * below.
         */
        public String getSourceData(String key, String defaultResult) {
            return super.getData(key, defaultResult);
        }

        /**
         * Every label fetched through this overload goes through handleResult, including
         * defaultResult when the base returns it.
         */
        @Override
        public String getData(String key, String defaultResult) {
            return handleResult(super.getData(key, defaultResult));
        }
    }

    @BindMustacheByName(dataPath = "language.mustache")
    public class MustacheLanguage extends MustacheBase {
        /**
         * Read from the application resources once, when the table object is constructed.
         */
        private String languagesUnit = App.getInstance().getApplicationContext().getResources()
                .getString(R.string.label_languages);

        public MustacheLanguage() {
        }

        /**
         * Several languages shrink to a count. "English,French,Spanish" with separator "," has 3
         * parts and becomes "3 " plus the label_languages text. split treats keySeparator as a
         * regular expression.
         */
        @Override
        public String getMustacheData(Integer key, String keySeparator, String defaultResult) {
            String result = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(result) && result.split(keySeparator).length > 1) {
                result = result.split(keySeparator).length + " " + languagesUnit;
            }

            return result;
        }

        /**
         * Full list without the count, because it calls the base method directly.
         */
        public String getMustacheDataStrAll(Integer key, String keySeparator, String defaultResult) {
            return super.getMustacheData(key, keySeparator, defaultResult);
        }

        /**
         * Calls the base method, so the count override does not apply. Newlines are removed,
         * separators are turned into commas, and one trailing comma is dropped.
         */
        public String getAllMustacheDataSingleLine(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", "");
                valueStr = valueStr.replace("" + keySeparator, ",");
                if (valueStr.endsWith(",")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 1);
                }
            }
            return valueStr;
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }
    }

    @BindMustacheByName(dataPath = "my_role.mustache")
    public class MustacheMyRole extends MustacheBase {

        public MustacheMyRole() {
        }

    }

    @BindMustacheByName(dataPath = "filter_income_new.mustache")
    public class MustacheFilterIncomeNew extends MustacheBase {

        public MustacheFilterIncomeNew() {
        }

    }

    @BindMustacheByName(dataPath = "income_new.mustache")
    public class MustacheIncomeNew extends MustacheBase {

        public MustacheIncomeNew() {
        }

    }

    @BindMustacheByName(dataPath = "filter_income.mustache")
    public class MustacheFilterIncome extends MustacheBase {

        public MustacheFilterIncome() {
        }

    }

    /**
     * The key codes are not in range order: "14" sits between "3" and "4", and the lowest band
     * uses "-4".
     */
    @BindMustacheByName(dataPath = "income.mustache")
    public class MustacheIncome extends MustacheBase {
        public static final String INCOME_250000_200000 = "2";
        public static final String INCOME_250000_350000 = "3";
        public static final String INCOME_350000_500000 = "14";
        public static final String INCOME_500000_750000 = "4";
        public static final String INCOME_750000_1MILLION = "15";
        public static final String INCOME_1MILLION_5MILLION = "5";
        public static final String INCOME_5MILLION_10MILLION = "6";
        public static final String INCOME_10MILLION_50MILLION = "7";
        public static final String INCOME_50MILLION_100MILLION = "8";
        public static final String INCOME_OVER_100MILLION = "9";
        public static final String INCOME_PREFER_NOT_TO_DISCLOSE = "11";
        public static final String INCOME_AN_HEIR_TO_A_LARGE_FORTUNE = "12";
        public static final String INCOME_NET_ASSETS_ARE_1_MILLION = "13";
        public static final String INCOME_LESS_THAN_200000 = "-4";

        public MustacheIncome() {
        }

        public boolean isAverage(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("10").equals(key);
        }

        /**
         * Empty or null keys are rejected first; this and the next two checks follow the same
         * form.
         */
        public boolean isNotToDisclose(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("11").equals(key);
        }

        public boolean isAnHeir(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("12").equals(key);
        }

        public boolean isNetAssests(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("13").equals(key);
        }

        /**
         * Matches "11", the same key as INCOME_PREFER_NOT_TO_DISCLOSE and isNotToDisclose, so a
         * blank check also catches that choice. There is no empty test here, but the literal-first
         * equals already returns false on null.
         */
        public boolean isBlank(String key) {
            return ("11").equals(key);
        }

    }

    /**
     * Filter counterpart of MustacheHeight. Its getter gives it setFilterNormalKey(true).
     */
    @BindMustacheByName(dataPath = "height_filter.mustache")
    public class MustacheHeightFilter extends MustacheBase {

        public MustacheHeightFilter() {
        }

    }

    @BindMustacheByName(dataPath = "height.mustache")
    public class MustacheHeight extends MustacheBase {

        public MustacheHeight() {
        }

        /**
         * Two keys count as blank in this table: "0" and "-47".
         */
        public boolean isBlank(String key) {
            return ("0").equals(key) || ("-47").equals(key);
        }
    }

    /**
     * Every check except isBlank rejects a null or empty key before the exact comparison.
     */
    @BindMustacheByName(dataPath = "have_pets.mustache")
    public class MustacheHavePets extends MustacheBase {

        public MustacheHavePets() {
        }

        public boolean isNo(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("1").equals(key);
        }

        public boolean isNoButWant(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("4").equals(key);
        }

        public boolean isNoAndDontWant(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("8").equals(key);
        }

        public boolean isNoAllergic(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("16").equals(key);
        }

        public boolean isHaveOne(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("32").equals(key);
        }

        public boolean isHaveFew(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("64").equals(key);
        }

        public boolean isYesWantMore(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("128").equals(key);
        }

        /**
         * Matches only the exact string "224", not a key that merely shares bits with it.
         */
        public boolean isYesHavePets(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return ("224").equals(key);
        }

        public boolean isBlank(String key) {
            return ("256").equals(key);
        }
    }

    /**
     * Exact-match checks; blank is "64" here, while the at-home and away-from-home answers use
     * "2", "4" and "8".
     */
    @BindMustacheByName(dataPath = "have_children.mustache")
    public class MustacheHaveChildren extends MustacheBase {

        public MustacheHaveChildren() {
        }

        public boolean isNo(String key) {
            return ("1").equals(key);
        }

        public boolean isNoButPartenerHave(String key) {
            return ("1024").equals(key);
        }

        public boolean isHaveOne(String key) {
            return ("512").equals(key);
        }

        public boolean isHaveAdult(String key) {
            return ("128").equals(key);
        }

        public boolean isWantMore(String key) {
            return ("256").equals(key);
        }

        public boolean isYesLiveAtHome(String key) {
            return ("2").equals(key);
        }

        public boolean isYesLiveAwayHome(String key) {
            return ("8").equals(key);
        }

        public boolean isYesLiveAtHomeSomeTimes(String key) {
            return ("4").equals(key);
        }

        public boolean isBlank(String key) {
            return ("64").equals(key);
        }
    }

    /**
     * Other is "256" and blank is "4096" in this table.
     */
    @BindMustacheByName(dataPath = "hair_color.mustache")
    public class MustacheHairColor extends MustacheBase {
        public MustacheHairColor() {
        }

        public boolean isOther(String key) {
            return ("256").equals(key);
        }

        public boolean isBlank(String key) {
            return ("4096").equals(key);
        }
    }

    /**
     * Other is "128" and blank is "64" here, a different order from MustacheHairColor.
     */
    @BindMustacheByName(dataPath = "eye_color.mustache")
    public class MustacheEyeColor extends MustacheBase {

        public MustacheEyeColor() {
        }

        public boolean isOther(String key) {
            return ("128").equals(key);
        }

        public boolean isBlank(String key) {
            return ("64").equals(key);
        }
    }

    @BindMustacheByName(dataPath = "transgender.mustache")
    public class MustacheTransgender extends MustacheBase {

        public MustacheTransgender() {
        }

    }

    @BindMustacheByName(dataPath = "ethnicity_filter.mustache")
    public class MustacheFilterEthnicity extends MustacheBase {

        public MustacheFilterEthnicity() {
        }

    }

    /**
     * Two keys get their labels from string resources instead of the mustache data; every other
     * key uses the base lookup.
     */
    @BindMustacheByName(dataPath = "ethnicity.mustache")
    public class MustacheEthnicity extends MustacheBase {
        private static final String KEY_ETHNICITY_CARIBBEAN = "4096";
        private static final String KEY_ETHNICITY_EAST_INDIAN = "2048";
        private static final String KEY_ETHNICITY_OTHER = "32";

        public MustacheEthnicity() {
        }

        /**
         * Works from the inherited selected key. selected must be non-null here, because equals is
         * called on it directly, unlike getData(String) below, which puts the constant first.
         */
        @Override
        public String getData() {
            if (selected.equals(KEY_ETHNICITY_CARIBBEAN)) {
                return ViewUtils.getString(R.string.label_ethnicity_Caribbean);
            } else if (selected.equals(KEY_ETHNICITY_EAST_INDIAN)) {
                return ViewUtils.getString(R.string.label_ethnicity_EastIndian);
            }

            return super.getData();
        }

        /**
         * A null key or any other key falls through to the base lookup.
         */
        @Override
        public String getData(String key) {
            if (KEY_ETHNICITY_CARIBBEAN.equals(key)) {
                return ViewUtils.getString(R.string.label_ethnicity_Caribbean);
            } else if (KEY_ETHNICITY_EAST_INDIAN.equals(key)) {
                return ViewUtils.getString(R.string.label_ethnicity_EastIndian);
            }

            return super.getData(key);
        }

        /**
         * Other is "32" and blank is "64" in this table.
         */
        public boolean isOther(String key) {
            return KEY_ETHNICITY_OTHER.equals(key);
        }

        public boolean isBlank(String key) {
            return ("64").equals(key);
        }
    }

    /**
     * Other is "64" and blank is "128" here.
     */
    @BindMustacheByName(dataPath = "education.mustache")
    public class MustacheEducation extends MustacheBase {

        public MustacheEducation() {
        }

        public boolean isOther(String key) {
            return ("64").equals(key);
        }

        public boolean isBlank(String key) {
            return ("128").equals(key);
        }
    }

    /**
     * Uses the same keys "1", "2", "4" and "16" as MustacheSmoking, but its blank key is "8".
     */
    @BindMustacheByName(dataPath = "drinking.mustache")
    public class MustacheDrinking extends MustacheBase {

        public MustacheDrinking() {
        }

        public boolean isTryToQuit(String key) {
            return ("16").equals(key);
        }

        public boolean isDontDrink(String key) {
            return ("1").equals(key);
        }

        public boolean isDrinkSocially(String key) {
            return ("2").equals(key);
        }

        public boolean isDrinkRegularly(String key) {
            return ("4").equals(key);
        }

        public boolean isBlank(String key) {
            return ("8").equals(key);
        }
    }

    /**
     * Bit-flag table like MustachePersonality, with "0" as the blank key.
     */
    @BindMustacheByName(dataPath = "interest_in.mustache")
    public class MustacheInterestIn extends MustacheBase {

        public MustacheInterestIn() {
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }

        /**
         * Only forwards to the base method, so unlike Language and Music no count is produced
         * here.
         */
        @Override
        public String getMustacheData(Integer key, String keySeparator, String defaultResult) {
            return super.getMustacheData(key, keySeparator, defaultResult);
        }

        /**
         * Gives the same result as getMustacheData above, since both call the base method
         * unchanged.
         */
        public String getMustacheDataStrAll(Integer key, String keySeparator, String defaultResult) {
            return super.getMustacheData(key, keySeparator, defaultResult);
        }

        /**
         * Same bit scan as MustachePersonality. A null key gives defaultResult and an exact key
         * returns its stored label. Otherwise matching labels are joined and separators turned
         * into commas.
         */
        public String getAllMustacheDataSingleLine(Long key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String keyStr = "" + key;
            if (mCacheDataMap.containsKey(keyStr)) {
                return mCacheDataMap.get(keyStr);
            }
            // Collect the labels of every flag contained in the key
            String valueStr = "";
            // Example: key 6, entries "2"->"Hiking" and "4"->"Art", separator "|". This gives
            // "Hiking| Art| ", then "Hiking| Art" after the cut, then "Hiking, Art", in the map's
            // iteration order.
            for (String keyString : mCacheDataMap.keySet()) {
                if (TextUtils.isEmpty(keyString.trim())) {
                    continue;
                }
                // Every key that is not blank must parse as an int, or the call throws
                // NumberFormatException.
                int flagKey = Integer.parseInt(keyString);
                if (isContains(key, flagKey)) {
                    valueStr += mCacheDataMap.get(keyString) + keySeparator + " ";
                }
            }
            String result = defaultResult;
            if (!TextUtils.isEmpty(valueStr)) {
                if (valueStr.endsWith(keySeparator + " ")) {
                    result = valueStr.substring(0, valueStr.length() - 2);
                } else {
                    result = valueStr;
                }
            }
            if (!TextUtils.isEmpty(result)) {
                result = result.replace("\n", "");
                result = result.replace("" + keySeparator, ",");
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 2);
                }
            }
            return result;
        }

        /**
         * True when the two values share a set bit; a key of 0 therefore matches no flag.
         */
        public boolean isContains(long lhs, int rhs) {
            return (lhs & rhs) > 0;
        }
    }

    @BindMustacheByName(dataPath = "music.mustache")
    public class MustacheMusic extends MustacheBase {

        public MustacheMusic() {
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }

        /**
         * Counts comma-separated parts, not keySeparator parts, and uses the fixed English text "
         * Music type": "Rock,Jazz" becomes "2 Music type". With a separator other than a comma,
         * the count stays 1, unless a label itself holds a comma, and the list comes back as the
         * base built it.
         */
        @Override
        public String getMustacheData(Integer key, String keySeparator, String defaultResult) {
            String result = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(result) && result.split(",").length > 1) {
                result = result.split(",").length + " Music type";
            }

            return result;
        }

        /**
         * Full list without the count, by calling the base method directly.
         */
        public String getMustacheDataStrAll(Integer key, String keySeparator, String defaultResult) {
            return super.getMustacheData(key, keySeparator, defaultResult);
        }

        /**
         * Single-line form built from the base result, so the count above does not apply. Newlines
         * are removed, separators become commas, and one trailing comma is cut.
         */
        public String getAllMustacheDataSingleLine(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", "");
                valueStr = valueStr.replace("" + keySeparator, ",");
                if (valueStr.endsWith(",")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 1);
                }
            }
            return valueStr;
        }

    }

    /**
     * Reads the same distance_filter.mustache data as MustacheDistanceFilter, but hides the
     * any-distance entry from the list it hands out.
     */
    @BindMustacheByName(dataPath = "distance_filter.mustache")
    public class MustacheDistanceFilterWithoutAnyDistance extends MustacheDistance {
        public static final String ANY_DISTANCE = "-1";

        public MustacheDistanceFilterWithoutAnyDistance() {
        }

        /**
         * Null and empty keys are never any-distance; only the exact key "-1" is.
         */
        @Override
        public boolean isAnyDistance(String key) {
            return TextUtils.isEmpty(key) ? false : ANY_DISTANCE.equals(key);
        }

        /**
         * Builds a new list on each call, holding "-7" and "-10".
         */
        @Override
        public List<String> milesGoldKeys() {
            List<String> keys = new ArrayList<>();
            keys.add("-7");
            keys.add("-10");
            return keys;
        }

        /**
         * Removes the first entry keyed "-1" from the base list and returns that same list.
         * Breaking right after remove ends the for-each loop, which for the standard list types
         * would otherwise throw ConcurrentModificationException on its next step.
         */
        @Override
        public List<Map.Entry<String, String>> getCacheDataList() {
            List<Map.Entry<String, String>> list = super.getCacheDataList();
            for (Map.Entry<String, String> entry : list) {
                if (ANY_DISTANCE.equals(entry.getKey())) {
                    list.remove(entry);
                    break;
                }
            }
            return list;
        }

    }

    /**
     * Same data path as the class above, but keeps the "-1" entry. The key constants are raw keys
     * for comparisons.
     */
    @BindMustacheByName(dataPath = "distance_filter.mustache")
    public class MustacheDistanceFilter extends MustacheDistance {
        public static final String ANY_DISTANCE = "-1";
        public static final String KEY_DISTANCE_120MILES = "-11";
        public static final String KEY_DISTANCE_1000MILES = "-4";
        public static final String KEY_DISTANCE_100MILES = "-2";
        public static final String KEY_DISTANCE_200MILES = "-8";

        public MustacheDistanceFilter() {
        }

        /**
         * Same test as the base class: empty and null keys are not any-distance.
         */
        @Override
        public boolean isAnyDistance(String key) {
            return TextUtils.isEmpty(key) ? false : ANY_DISTANCE.equals(key);
        }

        @Override
        public List<String> milesGoldKeys() {
            List<String> keys = new ArrayList<>();
            keys.add("-7");
            keys.add("-10");
            return keys;
        }

    }

    /**
     * Base for both distance filter tables, which replace isAnyDistance and milesGoldKeys with the
     * same logic.
     */
    @BindMustacheByName(dataPath = "distance.mustache")
    public class MustacheDistance extends MustacheBase {
        public static final String ANY_DISTANCE = "-1";

        public MustacheDistance() {
        }

        public boolean isAnyDistance(String key) {
            return TextUtils.isEmpty(key) ? false : ANY_DISTANCE.equals(key);
        }

        /**
         * Each call returns a newly built list holding "-7" and "-10".
         */
        public List<String> milesGoldKeys() {
            List<String> keys = new ArrayList<>();
            keys.add("-7");
            keys.add("-10");
            return keys;
        }
    }

    /**
     * Disability filter whose count lookup falls back to "Other" regardless of what the caller
     * passes.
     */
    @BindMustacheByName(dataPath = "disability_filter.mustache")
    public class MustacheFilterDisability extends MustacheBase {

        public MustacheFilterDisability() {
        }

        /**
         * Ignores the caller's default and always passes "Other" to the base method.
         */
        @Override
        protected String getMustacheData(Integer key, String keySeparator, String defaultResult) {
            return super.getMustacheData(key, keySeparator, "Other");
        }

        /**
         * Calls MustacheBase's method through super, so the "Other" default above does not apply
         * and the caller's defaultResult is used.
         */
        public String getAllMustacheDataSingleLine(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", "");
                valueStr = valueStr.replace("" + keySeparator, ",");
                if (valueStr.endsWith(",")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 1);
                }
            }
            return valueStr;
        }
    }

    /**
     * No explicit constructor. KEY_DISABLE and KEY_DELETE are the two keys this table's checks and
     * callers compare against.
     */
    @BindMustacheByName(dataPath = "disable_account.mustache")
    public class MustacheDisableAccount extends MustacheBase {
        public static final String KEY_DISABLE = "0";
        public static final String KEY_DELETE = "1";

        /**
         * A null or empty key is never a delete.
         */
        public boolean isDelete(String key) {
            if (TextUtils.isEmpty(key))
                return false;

            return key.equals(KEY_DELETE);
        }
    }

    /**
     * Disability labels may span several lines. The methods here choose between a count, the first
     * line, or every label on one line or one per line.
     */
    @BindMustacheByName(dataPath = "disability.mustache")
    public class MustacheDisability extends MustacheBase {
        public static final String DISABILITY = "1003";

        public MustacheDisability() {
        }

        /**
         * Returns a count plus the STDs string when the key splits into several keys, and the
         * first line of the label when it is exactly one key. With no keys it returns an empty
         * string, not defaultResult; defaultResult only reaches the base call.
         */
        @Override
        public String getMustacheData(Integer key, String keySeparator, String defaultResult) {

            String result = "";
            // Several keys are shown as a count, a single key as the first line of its label
            int keysSum = 0;
            // getKeysByTotal is called in MUTI_KEY_TYPE_SUM mode and its comma-separated answer is
            // counted. For example, three parts give "3 " plus the STDs text.
            String keys = getKeysByTotal("" + key, MUTI_KEY_TYPE_SUM);
            if (TextUtils.isEmpty(keys)) {
                keysSum = 0;
            } else {
                keysSum = keys.split(",").length;
            }
            if (keysSum > 1) {
                result = keysSum + " " + App.getInstance().getResources().getString(R.string.STDs);
            } else if (keysSum == 1) {
                String mustacheData = super.getMustacheData(key, keySeparator, defaultResult);
                if (!TextUtils.isEmpty(mustacheData)) {
                    // In the single-key case, only the text before the first newline is kept.
                    int enterIndex = mustacheData.indexOf("\n");
                    result = enterIndex > -1 ? mustacheData.substring(0, enterIndex) : mustacheData;
                }
            }
            return result;
        }

        /**
         * One label per line. Newlines inside labels are removed first, then each
         * separator-plus-space becomes a newline, so "A, B" with separator "," becomes "A" and "B"
         * on separate lines.
         */
        public String getMustacheDataAll(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", "");
                valueStr = valueStr.replace(keySeparator + " ", "\n");
            }
            return valueStr;
        }

        /**
         * Single-line form: newlines are removed, separators become commas, and one trailing comma
         * is cut.
         */
        public String getAllMustacheDataSingleLine(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", "");
                valueStr = valueStr.replace("" + keySeparator, ",");
                if (valueStr.endsWith(",")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 1);
                }
            }
            return valueStr;
        }

        /**
         * Uses the shortened form below and turns its newlines into spaces. It falls back to
         * defaultResult when that result is empty.
         */
        public String getMustacheDataAllAbbr(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = getMustacheDataAbbr(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", " ");
            }
            if (TextUtils.isEmpty(valueStr)) {
                return defaultResult;
            }
            return valueStr;
        }

        /**
         * An exact key returns the text before the first newline of its label, the same way in
         * every branch. Otherwise each matching flag adds the trimmed first line of its label plus
         * separator and space, and the last two characters are cut. With no match, defaultResult
         * comes back unchanged.
         */
        @Override
        protected String getMustacheDataAbbr(int key, String keySeparator, String defaultResult) {
            String valueStr = "";
            String keyInt = "" + key;
            String valueStrTemp;
            if (mCacheDataMap.containsKey(keyInt)) {
                if (key == 16) {
                    valueStrTemp = mCacheDataMap.get(keyInt).indexOf("\n") != -1 ? mCacheDataMap.get(keyInt).substring(0,
                        mCacheDataMap.get(keyInt).indexOf("\n")) : mCacheDataMap.get(keyInt);
                } else if (key == 32768) {
                    valueStrTemp = mCacheDataMap.get(keyInt).indexOf("\n") != -1 ? mCacheDataMap.get(keyInt).substring(0,
                        mCacheDataMap.get(keyInt).indexOf("\n")) : mCacheDataMap.get(keyInt);
                } else {
                    valueStrTemp = mCacheDataMap.get(keyInt).indexOf("\n") != -1 ? mCacheDataMap.get(keyInt).substring(0,
                        mCacheDataMap.get(keyInt).indexOf("\n")) : mCacheDataMap.get(keyInt);
                }
                return valueStrTemp;
            }
            for (String keyString : mCacheDataMap.keySet()) {
                if (TextUtils.isEmpty(keyString.trim())) {
                    continue;
                }
                // Every key that is not blank must parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                int keyInteger = Integer.parseInt(keyString);

                if (super.isContains(key, keyInteger)) {
                    if (mCacheDataMap.get(keyString).indexOf("\n") != -1) {
                        valueStrTemp = mCacheDataMap.get(keyString).substring(0,
                            mCacheDataMap.get(keyString).indexOf("\n"));
                    } else {
                        valueStrTemp = mCacheDataMap.get(keyString);
                    }
                    // A label whose first line is empty adds nothing, so a label that starts with
                    // a newline is skipped.
                    if (!TextUtils.isEmpty(valueStrTemp)) {
                        valueStr += valueStrTemp.trim() + keySeparator + " ";
                    }
                }
            }
            if (!TextUtils.isEmpty(valueStr)) {
                if (valueStr.endsWith(keySeparator + " ")) {
                    defaultResult = valueStr.substring(0, valueStr.length() - 2);
                } else {
                    defaultResult = valueStr;
                }
            }
            return defaultResult;

        }
    }

    @BindMustacheByName(dataPath = "sortby.mustache")
    public class MustacheSortby extends MustacheBase {

        public MustacheSortby() {
        }

    }

    /**
     * Blank is the key "1" in this table, not "0" as in several others.
     */
    @BindMustacheByName(dataPath = "astrological_sign.mustache")
    public class MustacheAstrologicalSign extends MustacheBase {

        public MustacheAstrologicalSign() {
        }

        public boolean isBlank(String key) {
            return ("1").equals(key);
        }
    }

    /**
     * Hobby table: "16777216" marks other and "0" marks blank. It offers both a count form and a
     * single-line form of the label list.
     */
    @BindMustacheByName(dataPath = "my_hobbies.mustache")
    public class MustacheMyHobbies extends MustacheBase {

        public MustacheMyHobbies() {
        }

        public boolean isOther(String key) {
            return ("16777216").equals(key);
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }

        /**
         * Several hobbies shrink to the count followed by a space, with no unit text. A single
         * hobby comes back as the full label.
         */
        @Override
        public String getMustacheData(Integer key, String keySeparator, String defaultResult) {
            String result = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(result) && result.split(keySeparator).length > 1) {
                result = result.split(keySeparator).length + " ";
            }

            return result;
        }

        /**
         * Built from the base result, so the count above does not apply. Newlines are removed,
         * separators become commas, and one trailing comma is cut.
         */
        public String getAllMustacheDataSingleLine(Integer key, String keySeparator, String defaultResult) {
            if (key == null) {
                return defaultResult;
            }
            String valueStr = super.getMustacheData(key, keySeparator, defaultResult);
            if (!TextUtils.isEmpty(valueStr)) {
                valueStr = valueStr.replace("\n", "");
                valueStr = valueStr.replace("" + keySeparator, ",");
                if (valueStr.endsWith(",")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 1);
                }
            }
            return valueStr;
        }

        /**
         * Same key that both isOther overloads check, once as a string and once as an int.
         */
        public String getOtherKey() {
            return "16777216";
        }

        public boolean isOther(int key) {
            return key == 16777216;
        }

    }

    /**
     * The other key appears as a string, as an int, and through getOtherKey(); all three use
     * 1048576, and blank is "0".
     */
    @BindMustacheByName(dataPath = "car_brand.mustache")
    public class MustacheCarBrand extends MustacheBase {

        public MustacheCarBrand() {
        }

        public boolean isOther(String key) {
            return ("1048576").equals(key);
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }

        public String getOtherKey() {
            return "1048576";
        }

        public boolean isOther(int key) {
            return key == 1048576;
        }

    }

    @BindMustacheByName(dataPath = "personality_filter.mustache")
    public class MustacheFilterPersonality extends MustacheBase {

        public MustacheFilterPersonality() {
        }

    }

    @BindMustacheByName(dataPath = "role_filter.mustache")
    public class MustacheFilterRole extends MustacheBase {

        public MustacheFilterRole() {
        }

    }

    @BindMustacheByName(dataPath = "religion_filter.mustache")
    public class MustacheFilterReligion extends MustacheBase {

        public MustacheFilterReligion() {
        }

    }

    @BindMustacheByName(dataPath = "body_type_filter.mustache")
    public class MustacheFilterBodyType extends MustacheBase {

        public MustacheFilterBodyType() {
        }

    }

    /**
     * Exact-match checks: average is "2" and blank is "32".
     */
    @BindMustacheByName(dataPath = "body_type.mustache")
    public class MustacheBodyType extends MustacheBase {

        public MustacheBodyType() {
        }

        public boolean isAverage(String key) {
            return ("2").equals(key);
        }

        public boolean isBlank(String key) {
            return ("32").equals(key);
        }

    }

    @BindMustacheByName(dataPath = "last_online.mustache")
    public class MustacheLastOnline extends MustacheBase {

        public MustacheLastOnline() {
        }

    }

    @BindMustacheByName(dataPath = "riding_habits.mustache")
    public class MustacheRidingHabits extends MustacheBase {

        public MustacheRidingHabits() {
        }

    }

    /**
     * keyNoPreference is a public field on each instance, starting at 0.
     */
    @BindMustacheByName(dataPath = "bike_moto_type_filter.mustache")
    public class MustacheFilterBikeType extends MustacheBase {
        public int keyNoPreference = 0;

        public MustacheFilterBikeType() {
        }

    }

    @BindMustacheByName(dataPath = "bike_moto_type.mustache")
    public class MustacheBikeType extends MustacheBase {

        public MustacheBikeType() {
        }

    }

    /**
     * ENV_MT, ENV_MS and ENV_PR are raw keys "1" to "3" for callers to compare against.
     */
    @BindMustacheByName(dataPath = "environment.mustache")
    public class MustacheEnvironment extends MustacheBase {
        public static final String ENV_MT = "1";
        public static final String ENV_MS = "2";
        public static final String ENV_PR = "3";

        public MustacheEnvironment() {
        }

    }

    @BindMustacheByName(dataPath = "been_positive_for.mustache")
    public class MustacheBeenPositiveFor extends MustacheBase {

        public MustacheBeenPositiveFor() {
        }

        /**
         * True for any non-empty key, including "0", which isBlank also accepts.
         */
        public boolean isExactYears(String key) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            return true;
        }

        public boolean isBlank(String key) {
            return ("0").equals(key);
        }
    }

    @BindMustacheByName(dataPath = "activity_upload_type.mustache")
    public class MustacheActivityUploadType extends MustacheBase {

        public MustacheActivityUploadType() {
        }

    }

    /**
     * DEFAULT holds the key "2" for callers to compare against; this class adds no logic of its
     * own.
     */
    @BindMustacheByName(dataPath = "activity_pick_category.mustache")
    public class MustacheActivityPickCategory extends MustacheBase {

        public static final String DEFAULT = "2";

        public MustacheActivityPickCategory() {
        }

    }
}
