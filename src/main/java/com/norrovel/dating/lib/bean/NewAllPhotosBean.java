/*
 * Wraps the returned PictureBean list over BaseBean's fields; the getter returns it as stored,
 * null if never set.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

/** The photos added from URLs. */
public class NewAllPhotosBean extends BaseBean implements Serializable {
    private List<PictureBean> picture;

    public List<PictureBean> getPicture() {
        return picture;
    }
}
