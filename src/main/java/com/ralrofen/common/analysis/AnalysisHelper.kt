/*
 * Sends analytics events to Flurry only in non-debug builds, optionally merging a set of user
 * attributes into each event's parameters. logEvent builds its parameter map by adding
 * getGeneralMap's user attributes to the caller's map, then picks the Flurry overload with or
 * without parameters. stopTimerEvent ends a timed event that logEvent started with startTimerEvent
 * = true. Every call is also passed to DebugInit.log under one tag, in debug and release builds
 * alike.
 */
package com.ralrofen.common.analysis

import com.flurry.android.FlurryAgent
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.libs.utils.AppUtil
import unnamed.DebugInit

/**
 * Flurry 事件统计，非 debug 包才上报，可附带用户通用参数
 */
class AnalysisHelper {
    companion object {
        private const val TAG = "FLURRY_LOG"

        fun logEvent(
            event: String,
            map: Map<String, String> = mapOf(),
            startTimerEvent: Boolean = false,
            withGeneralMap: Boolean = true,
        ) {
            if (!AppUtil.isDebug()) {
                val generalMap = getGeneralMap()
                val allMap = when {
                    !withGeneralMap || generalMap == null -> {
                        map
                    }
                    else -> {
                        // On a duplicate key the general value wins, because the right-hand map of
                        // + overrides the left; for example, a caller's "gold" entry is replaced
                        // by the user's.
                        map + generalMap
                    }
                }
                // The map is empty when the caller passes no parameters and either general
                // parameters are off or no user is logged in; then the overload without a map is
                // used.
                if (allMap.isEmpty()) {
                    FlurryAgent.logEvent(event, startTimerEvent)
                } else {
                    FlurryAgent.logEvent(event, allMap, startTimerEvent)
                }
            }
            // Only the caller's map is logged here, not the merged one, and this runs in debug
            // builds too.
            DebugInit.log(TAG, event + map)
        }

        fun stopTimerEvent(event: String) {
            if (!AppUtil.isDebug()) {
                // Pairs with a logEvent call made with startTimerEvent = true under the same event
                // name.
                FlurryAgent.endTimedEvent(event)
            }
            DebugInit.log(TAG, "stopTimerEvent\n$event")
        }

        private fun getGeneralMap(): Map<String, String>? {
            // With no logged-in user there are no general parameters, and logEvent sends the
            // caller's map alone.
            val user = UserManager.getInstance().getUser() ?: return null
            val configEntity = TypeConfig.getInstance()

            return mutableMapOf<String, String>().apply {
                // Gender is sent as the value TypeConfig maps the user's gender key to, not as the
                // raw key.
                put("gender", configEntity.typeGender.getValueByKey(user.gender))
                put("gold", user.isGold.toString())
                // The ranges are inclusive: age 30 gives age_range_25_34, and any age outside
                // 0..54 falls to age_range_55+.
                put("age_range",
                    when (user.age) {
                        in 0..24 -> {
                            "age_range_18_24"
                        }
                        in 25..34 -> {
                            "age_range_25_34"
                        }
                        in 35..44 -> {
                            "age_range_35_44"
                        }
                        in 45..54 -> {
                            "age_range_45_54"
                        }
                        else -> {
                            "age_range_55+"
                        }
                    })
                run {
                    val registerTime = user.created
                    // A created value of zero or less adds no register_time key.
                    if (registerTime > 0) {
                        //0-8小时
                        //1-3天
                        //4-14天
                        //15-30天
                        //30-60天
                        //60-100天
                        //100天以上
                        // 秒级时间戳转为毫秒
                        var timeDiff = System.currentTimeMillis() - if (registerTime < 10000000000L)
                            // Values below 10,000,000,000 are treated as seconds. For example,
                            // 1,700,000,000 becomes 1,700,000,000,000 ms, while a millisecond
                            // timestamp is used unchanged.
                            registerTime * 1000
                        else
                            registerTime
                        // The bounds are tested in ascending order, so each branch covers the span
                        // from the previous bound up to its own. Ten hours fails the 8-hour test
                        // and lands in 24_Hour. A zero or negative difference fails every test and
                        // falls to 100d+.
                        if (timeDiff > 0L && timeDiff < DateUtils.ONE_HOUR_TIME * 8) {
                            put("register_time", "0_8Hour")
                        } else if (timeDiff > 0L && timeDiff < DateUtils.ONE_HOUR_TIME * 24) {
                            put("register_time", "24_Hour")
                        } else if (timeDiff > 0L && timeDiff < DateUtils.ONE_DAY_TIME * 3) {
                            put("register_time", "1-3d")
                        } else if (timeDiff > 0L && timeDiff < DateUtils.ONE_DAY_TIME * 14) {
                            put("register_time", "4-14d")
                        } else if (timeDiff > 0L && timeDiff < DateUtils.ONE_DAY_TIME * 30) {
                            put("register_time", "15-30d")
                        } else if (timeDiff > 0L && timeDiff < DateUtils.ONE_DAY_TIME * 60) {
                            put("register_time", "30-60d")
                        } else if (timeDiff > 0L && timeDiff < DateUtils.ONE_DAY_TIME * 100) {
                            put("register_time", "60-100d")
                        } else {
                            put("register_time", "100d+")
                        }
                    }
                }
            }
        }
    }
}
