package com.norrovel.dating.basic.main.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrovel.dating.lib.app.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The complete-your-profile offer on the main page: at most once a day for each member. */
public class ProfileCompletionPreferences {
    private static final String FILE = "profile_completion";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean shouldShow(Context context) {
        return !today().equals(prefs(context).getString(App.getUser_2().getUsr_id(), ""));
    }

    /** Remembers that the offer was made today. */
    public static void store(Context context) {
        prefs(context).edit().putString(App.getUser_2().getUsr_id(), today()).apply();
    }
}
