package com.norrovel.dating.lib.event;

public class ProfileRequestPrivateAlbumEvent implements BaseEvent {
}

