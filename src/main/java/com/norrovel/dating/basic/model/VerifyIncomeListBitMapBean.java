/*
 * Holds a start Bitmap and an end Bitmap, with getters and setters that store and return the same
 * references without copying.
 */
package com.norrovel.dating.basic.model;

import android.graphics.Bitmap;

public class VerifyIncomeListBitMapBean {

    private Bitmap bitMapStart;
    private Bitmap bitMapEnd;

    public Bitmap getBitMapStart() {
        return bitMapStart;
    }

    public void setBitMapStart(Bitmap bitMapStart) {
        this.bitMapStart = bitMapStart;
    }

    public Bitmap getBitMapEnd() {
        return bitMapEnd;
    }

    public void setBitMapEnd(Bitmap bitMapEnd) {
        this.bitMapEnd = bitMapEnd;
    }
}
