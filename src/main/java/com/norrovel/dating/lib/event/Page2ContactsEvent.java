/*
 * Carries a tab key string; the two constants hold the known keys, but the constructor and the
 * setter accept any string, null included, without checking.
 */
package com.norrovel.dating.lib.event;

public class Page2ContactsEvent {

    public static final String page2LikeMe = "tab_like_me";
    public static final String page2ViewMe = "tab_view_me";

    private String tabStr;

    public Page2ContactsEvent(String tabStr) {
        this.tabStr = tabStr;
    }

    public String getTabStr() {
        return tabStr;
    }

    public void setTabStr(String tabStr) {
        this.tabStr = tabStr;
    }
}
