package com.norrovel.dating.lib.bean.facebook;

import java.util.List;

/**
 * A page of an album's photos.
 */
public class FbPhotosBean {
    private List<FbPictureInfoBean> data;

    public List<FbPictureInfoBean> getData() {
        return data;
    }
}
