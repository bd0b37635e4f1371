package com.norrovel.dating.lib.event;

/** A picture of the Instagram strip was tapped: its index. */
public class InsGalleryClickEvent implements BaseEvent {
    private final int index;

    public InsGalleryClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
