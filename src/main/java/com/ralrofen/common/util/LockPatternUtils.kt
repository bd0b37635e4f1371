package com.ralrofen.common.util

import android.content.Context
import com.ralrofen.common.widget.LockPatternView

/** The user's unlock pattern, kept as cell indexes (row * 3 + column) under the user's key. */
class LockPatternUtils(context: Context?) {

    fun saveLockPattern(pattern: List<LockPatternView.Cell>?) {
        if (pattern.isNullOrEmpty()) SharedPreferenceUtil.remove(KEY)
        else SharedPreferenceUtil.put(KEY, pattern.joinToString("") { (it.row * 3 + it.column).toString() })
    }

    fun savedPatternExists(): Boolean = (SharedPreferenceUtil.get(KEY, "") as String).isNotEmpty()

    /** Whether pattern is the saved one, cell for cell in order. */
    fun checkPattern(pattern: List<LockPatternView.Cell>): Boolean =
        savedPatternExists() && SharedPreferenceUtil.get(KEY, "") == pattern.joinToString("") { (it.row * 3 + it.column).toString() }

    private companion object {
        const val KEY = "key_lock_pattern_(user_id)"
    }
}
