package com.norrovel.dating.browse.Event;

import com.norrovel.dating.lib.event.BaseEvent;

/** Asks the browse list to sort by another FilterBean sort_by value. */
public class ChangeSortByEvent implements BaseEvent {
    private final int sortBy;

    public ChangeSortByEvent(int sortBy) {
        this.sortBy = sortBy;
    }

    public int getSortBy() {
        return sortBy;
    }
}
