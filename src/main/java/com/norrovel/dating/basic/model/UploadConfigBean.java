package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

import java.util.Map;

/** get_upload_config reply: where to post the video (url, with fields as form parts) and where it is seen afterwards. */
public class UploadConfigBean extends BaseBean {
    private String url;
    private String view_url;
    private Map<String, Object> fields;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public void setFields(Map<String, Object> fields) {
        this.fields = fields;
    }
}
