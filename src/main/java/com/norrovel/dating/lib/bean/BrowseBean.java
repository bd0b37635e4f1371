package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import java.io.Serializable;
import java.util.List;

/** One page of a member search: the members, the search id to page on with, and how many are within 100 miles. */
public class BrowseBean extends BaseBean implements Serializable {
    private List<UserProfileItemBean> list;
    private int hst_id;
    private int page_record_count;
    private int less_hundred_mile_cnt;
    private int min_mile;

    public List<UserProfileItemBean> getList() {
        return list;
    }

    public int getHst_id() {
        return hst_id;
    }

    public int getPage_record_count() {
        return page_record_count;
    }

    public int getLess_hundred_mile_cnt() {
        return less_hundred_mile_cnt;
    }

    public int getMin_mile() {
        return min_mile;
    }
}
