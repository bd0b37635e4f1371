package com.norrovel.dating.lib.bean.facebook;

/**
 * One album and its photos.
 */
public class FbAlbumDataBean {
    private FbPhotosBean photos;

    public FbPhotosBean getPhotos() {
        return photos;
    }
}
