package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

/** A page of moments (get_moments): the items, how many there are, and the comment states by comment id (a JSON object as text). */
public class ActivityBean extends BaseBean implements Serializable {
    private List<ActivityItemBean> res;
    private int page_record_count;
    private String activity_comment_status;

    public List<ActivityItemBean> getRes() {
        return res;
    }

    public int getPage_record_count() {
        return page_record_count;
    }

    public String getActivity_comment_status() {
        return activity_comment_status;
    }
}
