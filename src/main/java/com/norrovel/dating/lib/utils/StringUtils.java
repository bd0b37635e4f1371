package com.norrovel.dating.lib.utils;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;

/** Text helpers: address lines, number checks, name and password rules. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("-?\\d+");
    }

    public static int toInt(String s) {
        return isNumeric(s) ? Integer.parseInt(s) : 0;
    }

    /** "city, state, country" of the parts that are set. */
    public static String getAddressString(String country, String state, String city) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{city, state, country}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String getFullAddressString(String country, String state, String city) {
        return getAddressString(country, state, city);
    }

    /** The signed-in user's "state, country". */
    public static String getMyBaseRegion() {
        UserBean u = App.getUser_2();
        return u == null ? "" : getAddressString(u.getCountry_name(), u.getState_name(), "");
    }

    /** The signed-in user's "name, age". */
    public static String getMyBaseInfoNameAge() {
        UserBean u = App.getUser_2();
        return u == null ? "" : u.getUsername() + ", " + u.getAge();
    }

    /** Drops a "(...)" explanation from an option label. */
    public static String liveWithNoParenthese(String s) {
        return s == null ? null : s.replaceAll("\\s*\\(.*?\\)", "").trim();
    }

    /** "fooBarBaz" becomes "foo_bar_baz" (resource names from field names). */
    public static String splitByUpperCase(String s) {
        return s.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    public static String firstUpperCase(String s) {
        return TextUtils.isEmpty(s) ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String firstLowcase(String s) {
        return TextUtils.isEmpty(s) ? s : s.substring(0, 1).toLowerCase() + s.substring(1);
    }

    /** Collapses runs of blank lines into one line break. */
    public static String deleteUselessEnter(String s) {
        return s == null ? null : s.replaceAll("(\\s*\\n){2,}", "\n");
    }

    public static String StringFilterNameSpace(String s) {
        return s == null ? null : s.replace(" ", "");
    }

    /** Keeps letters, digits, '_' and '-'. */
    public static String stringFilterChar(String s) {
        return s == null ? null : s.replaceAll("[^A-Za-z0-9_\\-]", "");
    }

    /** 6 to 20 characters, no spaces. */
    public static boolean passwordFormat(String s) {
        return s != null && s.matches("\\S{6,20}");
    }

    /** 3 to 20 letters, digits or '_', starting with a letter. */
    public static boolean usernameFormat(String s) {
        return s != null && s.matches("[A-Za-z][A-Za-z0-9_]{2,19}");
    }

    /** Keeps the default-avatar placeholder out: such urls become "". */
    public static String filterDefaultAvatarOfUrl(String url) {
        return url != null && url.contains("default") ? "" : url;
    }

    /** month is 1-based, as the profile stores it; "MM/dd/yyyy". */
    public static String catBirthdayText(int year, int month, int day, String separator) {
        String sep = separator == null ? "/" : separator;
        return String.format(java.util.Locale.US, "%02d%s%02d%s%04d", month, sep, day, sep, year);
    }
}
