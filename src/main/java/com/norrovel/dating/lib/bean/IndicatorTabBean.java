/*
 * Holds the three values one indicator-pager tab needs. Every field is final and set once in the
 * constructor, so the getters always return the same title, icon and fragment instance.
 */
package com.norrovel.dating.lib.bean;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * One tab of an indicator pager: its title, icon and page.
 */
public class IndicatorTabBean {
    private final String title;
    private final Drawable titleIcon;
    private final Fragment pageFragment;

    public IndicatorTabBean(String title, Drawable titleIcon, Fragment pageFragment) {
        this.title = title;
        this.titleIcon = titleIcon;
        this.pageFragment = pageFragment;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getTitleIcon() {
        return titleIcon;
    }

    public Fragment getPageFragment() {
        return pageFragment;
    }
}
