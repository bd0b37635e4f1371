package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;

/** Switches the main page to the sub page of a top (toolbar) tab. */
public class TopTabChangeEvent implements BaseEvent {
    public MainMenuItemEnum menuItem;

    public TopTabChangeEvent(MainMenuItemEnum menuItem) {
        this.menuItem = menuItem;
    }
}
