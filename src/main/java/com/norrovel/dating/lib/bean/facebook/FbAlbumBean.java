/*
 * Holds one page's album list; getData returns it as stored, null if never set.
 */
package com.norrovel.dating.lib.bean.facebook;

import java.util.List;

/**
 * A page of albums.
 */
public class FbAlbumBean {
    private List<FbAlbumDataBean> data;

    public List<FbAlbumDataBean> getData() {
        return data;
    }
}
