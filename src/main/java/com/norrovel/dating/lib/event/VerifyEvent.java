package com.norrovel.dating.lib.event;

/** A verification was sent: type 0 photo (or video), 1 income; what else went with it. */
public class VerifyEvent implements BaseEvent {
    public int type;
    public boolean isVerifyPhoto;
    public boolean isAlsoVerifyPhoto;
    public boolean isComeFromVerifyIncomeStep2;
    public String fullName;
}
