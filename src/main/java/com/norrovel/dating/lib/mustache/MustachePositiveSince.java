package com.norrovel.dating.lib.mustache;

import java.util.Calendar;

/** The years one may have been positive since: this year back to the birth year (100 years when unknown), newest first. */
public class MustachePositiveSince extends MustacheBase {

    public MustachePositiveSince() {
        this(0);
    }

    public MustachePositiveSince(int birthYear) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int first = birthYear > 0 && birthYear <= year ? birthYear : year - 100;
        for (int y = year; y >= first; y--) {
            mCacheDataMap.put(String.valueOf(y), String.valueOf(y));
        }
    }
}
