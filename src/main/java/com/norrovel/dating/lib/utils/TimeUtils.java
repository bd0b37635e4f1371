package com.norrovel.dating.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date texts; the IM server's time format is yyyy-MM-dd'T'HH:mm:ss'Z' in UTC. */
public class TimeUtils {
    private static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The IM server's text for a date. */
    public static String dateToString(Date date) {
        return utc().format(date);
    }

    public static String getServiceIMTime(long millis) {
        return dateToString(new Date(millis));
    }

    public static String dateToYearMonthDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String getCurrentDay() {
        return dateToYearMonthDay(new Date());
    }

    public static String getDateFormatEN(Date date) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(date);
    }

    /** A "yyyy-MM-dd..." text as "MMM d, yyyy"; unchanged when it is not a date. */
    public static String getDateFormatEN(String date) {
        try {
            return getDateFormatEN(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** A request date ("yyyy-MM-dd...") as "MMM d, yyyy". */
    public static String getDateFormat8(String date) {
        return getDateFormatEN(date);
    }

    public static String getDateFormatYMD(String date) {
        try {
            return dateToYearMonthDay(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** Seconds until the next midnight. */
    public static long getSecondsNextEarlyMorning() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return (c.getTimeInMillis() - System.currentTimeMillis()) / 1000;
    }

    /** "HH:mm:ss" of a number of seconds. */
    public static String secToTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Conversation list: the time today, the date otherwise. */
    public static String transformTimeOutSide(Date date) {
        return android.text.format.DateUtils.isToday(date.getTime())
                ? new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(date)
                : new SimpleDateFormat("MM/dd/yy", Locale.US).format(date);
    }

    /** Inside a chat: the time today, date and time otherwise. */
    public static String transformTimeInside(Date date) {
        return android.text.format.DateUtils.isToday(date.getTime())
                ? new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(date)
                : new SimpleDateFormat("MMM d, h:mm a", Locale.ENGLISH).format(date);
    }
}
