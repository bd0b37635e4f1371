package com.norrovel.dating.lib.event;

public class MainMenuItemClickEvent implements BaseEvent {
}

