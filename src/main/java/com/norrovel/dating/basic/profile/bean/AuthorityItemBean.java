/*
 * A plain mutable holder whose three fields are only stored and returned through getter and setter
 * pairs, with no checks, so each one stays null until it is set.
 */
package com.norrovel.dating.basic.profile.bean;

import android.graphics.drawable.Drawable;

/** One privilege of a membership: icon, title and text. */
public class AuthorityItemBean {
    /**
     * Holds a Drawable object ready to show, where ProfileUpgradeBean keeps an int for its icon.
     */
    private Drawable iconDrawable;
    private String title;
    private String content;

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
