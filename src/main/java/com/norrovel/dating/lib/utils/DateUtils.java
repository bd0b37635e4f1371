package com.norrovel.dating.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day arithmetic and "how long ago" texts. */
public class DateUtils {
    public static boolean isToday(long millis) {
        return android.text.format.DateUtils.isToday(millis);
    }

    /** Whether millis is at least days days ago. */
    public static boolean isXDaysAgo(int days, long millis) {
        return System.currentTimeMillis() - millis >= days * 24L * 60 * 60 * 1000;
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** This moment, years years ago. */
    public static long getTimeMillisBeforeYear(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        return c.getTimeInMillis();
    }

    /** "HH:mm:ss" of a number of seconds. */
    public static String convertSecToTimeString(long seconds) {
        return TimeUtils.secToTime((int) seconds);
    }

    /** A unix time (seconds) as "just now", "5 minutes", "3 hours" or "2 days". */
    public static String getPastTimeForViewMe(long unixSeconds) {
        long minutes = Math.max(0, System.currentTimeMillis() / 1000 - unixSeconds) / 60;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + (minutes == 1 ? " minute" : " minutes");
        if (minutes < 24 * 60) return minutes / 60 + (minutes / 60 == 1 ? " hour" : " hours");
        return minutes / 1440 + (minutes / 1440 == 1 ? " day" : " days");
    }

    public static String getPastTimeForStandardViewMe(long unixSeconds) {
        return getPastTimeForViewMe(unixSeconds);
    }

    /** The weekday name of a unix time in seconds (as text). */
    public static String getWeekDay(String unixSeconds) {
        try {
            return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(Long.parseLong(unixSeconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) age--;
        return age;
    }
}
