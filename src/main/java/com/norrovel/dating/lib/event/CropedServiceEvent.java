package com.norrovel.dating.lib.event;

public class CropedServiceEvent implements BaseEvent {
}

