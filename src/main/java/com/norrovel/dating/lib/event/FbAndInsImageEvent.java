package com.norrovel.dating.lib.event;

/** A photo chosen from Facebook or Instagram, by its url. */
public class FbAndInsImageEvent implements BaseEvent {
    public String mUrl;

    public FbAndInsImageEvent(String url) {
        this.mUrl = url;
    }
}
