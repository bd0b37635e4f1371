package com.norrovel.dating.lib.event;

/** The browse list should reload; isFilterChanged when the filter was changed. */
public class BrowseRefreshEvent implements BaseEvent {
    public boolean isFilterChanged;

    public BrowseRefreshEvent(boolean isFilterChanged) {
        this.isFilterChanged = isFilterChanged;
    }
}
