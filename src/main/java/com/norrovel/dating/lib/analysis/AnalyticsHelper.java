/*
 * Sends analytics events, timed-event ends and errors to Flurry, or to DebugInit.log when
 * isDebug() is true. Most event calls attach a set of user attributes (gender, gold status, base
 * region and an age bucket) taken from App.getUser_2(). Calls without a caller map send the shared
 * generalMap, which getGeneralMap() refreshes; calls with a caller map have the same keys written
 * into that map by addGeneralAttributes(). When there is no current user, events go out with only
 * the caller's parameters, or with none.
 */
package com.norrovel.dating.lib.analysis;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.DebugInit;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.StringUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    private static final String TAG = "FLURRY_LOG";
    /**
     * A compile-time constant, so isDebug() returns false and every method here takes the Flurry
     * branch. Set to true, each call sends only a text line to DebugInit.log.
     */
    private static final boolean DEBUG = false;

    /**
     * One map shared by all callers and refilled on each getGeneralMap() call, so its contents
     * reflect the user as of the last refresh.
     */
    private static Map<String, String> generalMap = new HashMap<>();

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * log事件，不需要参数
     * 若有总参数，则一并加上
     *
     * @param eventId
     */
    public static void logEvent(String eventId) {
        if (!isDebug()) {
            // The null check stands for whether there is a current user; with one, the refreshed
            // shared map becomes the event's parameters.
            if (getGeneralMap() != null) {
                FlurryAgent.logEvent(eventId, getGeneralMap());
            } else {
                FlurryAgent.logEvent(eventId);
            }
        } else {
            DebugInit.log(TAG, eventId);
        }
    }


    /**
     * log事件，需要参数，是否需要计算时间
     * 若有总参数，则添加
     *
     * @param eventId    log事件名称Id
     * @param parameters 事件参数
     * @param timed      是否需要计算时间
     * @param isddAll    是否需要添加参数
     */
    public static void logEvent(String eventId, Map<String, String> parameters,
                                boolean timed, boolean isddAll) {
        // Both branches add the user attributes the same way. The timed flag only picks the Flurry
        // overload, and the timed one starts a duration that endTimedEvent closes.
        if (!timed) {
            if (!isDebug()) {
                // The attributes are written straight into the caller's parameters map,
                // overwriting any Gender, key_gold, key_state or key_age it already had; isddAll
                // false sends the map untouched.
                if (getGeneralMap() != null && isddAll) {
                    addGeneralAttributes(parameters);
                }
                FlurryAgent.logEvent(eventId, parameters);
            } else {
                DebugInit.log(TAG, eventId + parameters);
            }
        } else {
            if (!isDebug()) {
                if (getGeneralMap() != null && isddAll) {
                    addGeneralAttributes(parameters);
                }
                FlurryAgent.logEvent(eventId, parameters, timed);
            } else {
                DebugInit.log(TAG, eventId + parameters + "\n" + timed);
            }
        }

    }

    /**
     * log事件，需要参数，不需计算时间
     *
     * @param eventId
     * @param parameters
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Defaults to an untimed event with attributes added, so the caller's map is changed in
        // place whenever a user exists.
        logEvent(eventId, parameters, false, true);
    }

    /**
     * 不传参数，只一个标志
     *
     * @param eventId
     * @param timed
     */
    public static void logEvent(String eventId, boolean timed) {
        if (!isDebug()) {
            if (getGeneralMap() != null) {
                FlurryAgent.logEvent(eventId, getGeneralMap(), timed);
            } else {
                FlurryAgent.logEvent(eventId, timed);
            }
        } else {
            DebugInit.log(TAG, eventId + "\n" + timed);
        }

    }

    /**
     * log事件，需要参数，并且计算时间
     *
     * @param eventId
     * @param parameters
     * @param timed
     */
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        logEvent(eventId, parameters, timed, true);
    }

    /**
     * 结束log一个计时事件
     *
     * @param eventId
     */
    public static void endTimedEvent(String eventId) {
        if (!isDebug()) {
            FlurryAgent.endTimedEvent(eventId);
        } else {
            DebugInit.log(TAG, "endTime" + "\n" + eventId);
        }

    }

    /**
     * 结束log一个计时时间，若有总参数，则一并添加
     *
     * @param eventId
     * @param parameters
     */
    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
        if (!isDebug()) {
            if (getGeneralMap() != null) {
                // There is no flag to skip the attributes here: with a current user they are
                // always written into parameters before the event is closed.
                addGeneralAttributes(parameters);
            }
            FlurryAgent.endTimedEvent(eventId, parameters);
        } else {
            DebugInit.log(TAG, "endTime" + "\n" + eventId + parameters);
        }
    }

    /**
     * log错误事件
     *
     * @param errorId
     * @param message
     * @param e
     */
    public static void logError(String errorId, String message, Throwable e) {
        if (!isDebug()) {
            // Errors carry no user attributes, and in debug mode only the id and message are
            // logged, not the Throwable.
            FlurryAgent.onError(errorId, message, e);
        } else {
            DebugInit.log(TAG, errorId + "\n" + message);
        }
    }

    /**
     * 初始化总参数
     *
     * @return
     */
    private static Map<String, String> getGeneralMap() {
        // Each call rewrites the one shared static map from the current user and never removes
        // entries except key_age, which is removed when the age is not numeric. With
        // no user the method returns null and callers fall back to plain Flurry calls.
        UserBean user = App.getUser_2();

        if (user == null) {
            return null;
        }

        generalMap.put("Gender", MustacheManager.getInstance().getGender().getSourceData(user.getGender(), ""));
        //golden:true/false
        generalMap.put("key_gold", String.valueOf(user.isGolden()));

        generalMap.put("key_state",  StringUtils.getMyBaseRegion());

        String rawAge = user.getAge();
        // Buckets are upper bounds checked in order. Age "30" fails <= 24, passes <= 34 and gets
        // age_range_25_34; "60" passes none and gets age_range_55+. Values under 18 still land in
        // the first bucket.
        if (StringUtils.isNumeric(rawAge)) {
            int ageInt = Integer.parseInt(rawAge);
            if (ageInt <= 24) {
                generalMap.put("key_age", "age_range_18_24");
            } else if (ageInt <= 34) {
                generalMap.put("key_age", "age_range_25_34");
            } else if (ageInt <= 44) {
                generalMap.put("key_age", "age_range_35_44");
            } else if (ageInt <= 54) {
                generalMap.put("key_age", "age_range_44_54");
            } else {
                generalMap.put("key_age", "age_range_55+");
            }
        } else {
            generalMap.remove("key_age");
        }

        return generalMap;
    }

    /**
     * 添加总参数
     */
    private static void addGeneralAttributes(Map<String, String> parameters) {
        // Same values as getGeneralMap(), but written into the caller's map instead of the shared
        // one, and read from the user afresh on each call.
        UserBean b = App.getUser_2();

        if (b == null) {
            return;
        }

        parameters.put("Gender", MustacheManager.getInstance().getGender().getSourceData(b.getGender(), ""));
        //golden:true/false
        parameters.put("key_gold", String.valueOf(b.isGolden()));

        parameters.put("key_state",  StringUtils.getMyBaseRegion());

        // When the age is not numeric, key_age is simply not written, so a key_age the caller
        // already put in the map is kept.
        String rawAge = b.getAge();
        if (StringUtils.isNumeric(rawAge)) {
            int ageInt = Integer.parseInt(rawAge);
            if (ageInt <= 24) {
                parameters.put("key_age", "age_range_18_24");
            } else if (ageInt <= 34) {
                parameters.put("key_age", "age_range_25_34");
            } else if (ageInt <= 44) {
                parameters.put("key_age", "age_range_35_44");
            } else if (ageInt <= 54) {
                parameters.put("key_age", "age_range_44_54");
            } else {
                parameters.put("key_age", "age_range_55+");
            }
        }
    }

}
