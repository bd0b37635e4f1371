/*
 * Wraps one private SharedPreferences file with typed put, get and remove. Each call first swaps
 * the USER_KEY token in the key for the current user's id, so one key template addresses a
 * separate entry per user. In put the value's runtime type picks the editor method, and in get the
 * default's type picks the getter. Other types are stored and read as their toString text.
 */
package com.ralrofen.common.util

import android.content.Context
import android.content.SharedPreferences
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.R

object SharedPreferenceUtil {

    /**
     * Changing the app_name string points every call at a different, empty file.
     */
    internal val FILE_NAME: String = BaseApplication.gContext.getString(R.string.app_name)

    private val prefs: SharedPreferences by lazy {
        BaseApplication.gContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * userID + 得到某个用户下的key
     */
    private val USER_KEY by lazy {
        "(user_id)"
    }

    @JvmStatic
    fun put(k: String, value: Any?, commit: Boolean = true) {
        var k = k
        if (k.contains(USER_KEY)) {
            // With no logged-in user the token becomes empty, so "(user_id)_count" maps to
            // "_count" for every signed-out state.
            k = k.replace(USER_KEY, UserManager.getInstance().user?.userId.orEmpty())
        }

        val editor = prefs.edit()
        when (value) {
            is Int -> {
                editor.putInt(k, value)
            }

            is String -> {
                editor.putString(k, value)
            }

            is Long -> {
                editor.putLong(k, value)
            }

            is Boolean -> {
                editor.putBoolean(k, value)
            }

            is Float -> {
                editor.putFloat(k, value)
            }

            is Set<*> -> {
                editor.putStringSet(k, value as Set<String>)
            }

            else -> {
                editor.putString(k, value.toString())
            }
        }

        // commit writes synchronously; apply queues the write in the background.
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    fun remove(k: String) {
        var k = k
        if (k.contains(USER_KEY)) {
            k = k.replace(USER_KEY, UserManager.getInstance().user?.userId.orEmpty())
        }

        val editor = prefs.edit()
        editor.remove(k)
        editor.commit()
    }

    @JvmStatic
    operator fun <T> get(k: String, defaultValue: T): T {
        var k = k
        if (k.contains(USER_KEY)) {
            k = k.replace(USER_KEY, UserManager.getInstance().user?.userId.orEmpty())
        }

        val any: Any? = when (defaultValue) {
            is Int -> {
                prefs.getInt(k, defaultValue)
            }

            is String -> {
                prefs.getString(k, defaultValue)
            }

            is Long -> {
                prefs.getLong(k, defaultValue)
            }

            is Boolean -> {
                prefs.getBoolean(k, defaultValue)
            }

            is Float -> {
                prefs.getFloat(k, defaultValue)
            }

            is Set<*> -> {
                prefs.getStringSet(k, defaultValue as Set<String>)
            }

            else -> {
                prefs.getString(k, defaultValue.toString())
            }
        }

        // A default outside the listed types is looked up as its toString text and comes back as a
        // String, so T must accept a String there.
        return any as T
    }
}
