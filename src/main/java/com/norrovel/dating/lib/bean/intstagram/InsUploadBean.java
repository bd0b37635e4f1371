/*
 * Wraps a list of ImportPhotoBean in one data field; the setter keeps the caller's list reference
 * as it is.
 */
package com.norrovel.dating.lib.bean.intstagram;

import com.norrovel.dating.lib.bean.ImportPhotoBean;

import java.util.List;

public class InsUploadBean {
    private List<ImportPhotoBean> data;

    public List<ImportPhotoBean> getData() {
        return data;
    }

    public void setData(List<ImportPhotoBean> data) {
        this.data = data;
    }
}
