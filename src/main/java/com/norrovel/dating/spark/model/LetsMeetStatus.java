/*
 * Serializable card-game state stored through LetsMeetPreference; when the countdown ends,
 * LetsMeetCoolingView zeroes both counters and stamps lastPlayTime.
 */
package com.norrovel.dating.spark.model;

import java.io.Serializable;

public class LetsMeetStatus implements Serializable {
    private static final long serialVersionUID = -1606830396826348048L;

    public boolean isNeedOpenProfile = false;
    public boolean isFirstDislike = true;
    public boolean hasUndoTipShowed = true;
    public long lastPlayTime = 0;
    public int playedCardNum = 0;
    public int likedCardNum = 0;
}
