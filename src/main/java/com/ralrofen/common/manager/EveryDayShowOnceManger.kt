/*
 * Records or checks a per-key timestamp in shared preferences to tell whether something was shown
 * today.
 */
package com.ralrofen.common.manager

import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil

// 同一个key值每天显示一次
fun showedToday(key: String, showed: Boolean = false): Boolean {
    if (showed) {
        SharedPreferenceUtil.put(key, System.currentTimeMillis())
    }
    val date = SharedPreferenceUtil.get(key, 0L) as Long
    return DateUtils.isToday(date)
}
