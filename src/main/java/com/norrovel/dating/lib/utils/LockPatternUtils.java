/*
 * Tracks whether an app-lock pattern is stored for a user and can remove it. It uses the
 * "lock_pattern" preferences under the key "pattern_" plus the user name. Only presence is checked
 * here.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrovel.dating.lib.app.App;

/** The app lock pattern saved for a user (the signed-in one unless named). */
public class LockPatternUtils {
    private final SharedPreferences prefs;
    private final String key;

    public LockPatternUtils(Context context) {
        // With no signed-in user, the key has no user name part.
        this(context, App.getUser_2() == null ? "" : App.getUser_2().getUsername());
    }

    public LockPatternUtils(Context context, String username) {
        prefs = context.getApplicationContext().getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
        key = "pattern_" + username;
    }

    public boolean savedPatternExists() {
        return prefs.contains(key);
    }

    public void clearLock() {
        prefs.edit().remove(key).apply();
    }
}
