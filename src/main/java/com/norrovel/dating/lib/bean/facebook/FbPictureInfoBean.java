package com.norrovel.dating.lib.bean.facebook;

/**
 * One photo; source is the full-size image.
 */
public class FbPictureInfoBean {
    private String source;

    public String getSource() {
        return source;
    }
}
