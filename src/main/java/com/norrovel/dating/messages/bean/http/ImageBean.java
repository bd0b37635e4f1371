/*
 * Holds the fields of an upload reply, with accessors that only store and return. picture stays
 * null and the three ints stay 0 unless a setter or the parser fills them.
 */
package com.norrovel.dating.messages.bean.http;

import com.norrovel.dating.lib.bean.BaseBean;

/** An uploaded chat picture: its address, size and lifetime. */
public class ImageBean extends BaseBean {
    private String picture;
    /**
     * ix and iy have the same names as MSMsg's ix and iy columns; the code shown does not copy
     * them across.
     */
    private int ix;
    private int iy;
    private int lifetime;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIx() {
        return ix;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }

    public int getIy() {
        return iy;
    }

    public void setIy(int iy) {
        this.iy = iy;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }
}
