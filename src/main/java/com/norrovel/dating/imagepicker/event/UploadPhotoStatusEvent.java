/*
 * Carries upload progress for a batch of photos as a current index, a total count and a failure
 * flag, all zero or false until set.
 */
package com.norrovel.dating.imagepicker.event;

public class UploadPhotoStatusEvent {

    private int currentIndex = 0;
    private int totalNum = 0;
    private boolean isFailed = false;

    public UploadPhotoStatusEvent(int currentIndex, int totalNum) {
        this.currentIndex = currentIndex;
        this.totalNum = totalNum;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * Returns this, so a new event can be marked failed in the same expression that creates it.
     */
    public UploadPhotoStatusEvent setFailed(boolean failed) {
        isFailed = failed;
        return this;
    }
}
