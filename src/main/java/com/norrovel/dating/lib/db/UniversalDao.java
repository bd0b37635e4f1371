/*
 * Keeps one signed-in user in private preferences as a fastjson string under a single key.
 * saveUser overwrites it, queryUser parses it back or returns null when nothing is stored, and
 * deleteAllUser removes it. Each write uses commit, so it has finished before the call returns.
 */
package com.norrovel.dating.lib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.lib.bean.profile.UserBean;

/** The saved signed-in user (as JSON in the app's preferences). */
public class UniversalDao {
    private static final String KEY = "user";
    private final SharedPreferences prefs;

    public UniversalDao(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("universal_dao", Context.MODE_PRIVATE);
    }

    public void saveUser(UserBean user) {
        prefs.edit().putString(KEY, JSON.toJSONString(user)).commit();
    }

    public UserBean queryUser() {
        String json = prefs.getString(KEY, null);
        return json == null ? null : JSON.parseObject(json, UserBean.class);
    }

    public void deleteAllUser() {
        prefs.edit().remove(KEY).commit();
    }
}
