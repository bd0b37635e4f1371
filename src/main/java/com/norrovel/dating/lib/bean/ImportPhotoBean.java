package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** A photo offered for import (Instagram, Facebook): its url and the Instagram id. */
public class ImportPhotoBean implements Serializable {
    private String url;
    private String ins_picture_id;
    private String permalink;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIns_picture_id() {
        return ins_picture_id;
    }

    public void setIns_picture_id(String ins_picture_id) {
        this.ins_picture_id = ins_picture_id;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }
}
