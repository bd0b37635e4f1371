/*
 * A plain mutable holder: its four fields are only stored and returned, with no checks, so the
 * strings stay null and icon stays 0 until they are set.
 */
package com.norrovel.dating.basic.profile.bean;

/** One page of the "Me" upgrade banner: its kind, icon, title and text. */
public class ProfileUpgradeBean {
    /**
     * Free-form text; no value is checked here, so readers must compare it against the kinds they
     * expect.
     */
    private String upgradeType;
    /**
     * A bare int; what it refers to is left to the code that sets and reads it.
     */
    private int icon;
    private String title;
    private String content;

    public String getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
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
