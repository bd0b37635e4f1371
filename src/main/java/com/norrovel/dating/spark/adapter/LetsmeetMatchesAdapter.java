package com.norrovel.dating.spark.adapter;

import java.util.HashSet;
import java.util.Set;

/** The day labels the matches list has shown; a freshly loaded list starts with none. */
public class LetsmeetMatchesAdapter {
    static final Set<String> shownTimes = new HashSet<>();

    public static void initShowTime() {
        shownTimes.clear();
    }
}
