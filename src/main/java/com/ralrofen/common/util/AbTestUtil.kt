package com.ralrofen.common.util

import com.ralrofen.common.KEY_IS_AB_TEST

/**
 * The A/B switch. Its remote source (Firebase Remote Config) is not part of this build, so the
 * switch keeps its stored value, off until set.
 */
object AbTestUtil {

    fun initFirebaseConfig() {}

    fun isOnAbTest(): Boolean = SharedPreferenceUtil.get(KEY_IS_AB_TEST, false) as Boolean
}
