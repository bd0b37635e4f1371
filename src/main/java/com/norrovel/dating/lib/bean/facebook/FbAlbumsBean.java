/*
 * Top-level wrapper whose albums field holds the page of albums; getter only.
 */
package com.norrovel.dating.lib.bean.facebook;

/**
 * Graph reply of me?fields=albums{name,photos{picture,source}}.
 */
public class FbAlbumsBean {
    private FbAlbumBean albums;

    public FbAlbumBean getAlbums() {
        return albums;
    }
}
