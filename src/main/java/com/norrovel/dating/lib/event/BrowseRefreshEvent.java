package com.norrovel.dating.lib.event;

public class BrowseRefreshEvent implements BaseEvent {
}

