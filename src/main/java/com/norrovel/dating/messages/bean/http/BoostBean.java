/*
 * Response bean for a paged user list parsed with fastjson: counters and limits from the server
 * plus the user profiles, with a getter and setter for each field.
 */
package com.norrovel.dating.messages.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.List;

public class BoostBean  extends BaseBean {

    /**
     * These are plain ints, so they stay 0 when the response leaves them out.
     */
    private int count;
    private int hst_id;
    private int page_record_count;
    private int search_expired;
    private int min_mile;
    private int less_hundred_mile_cnt;
    /**
     * fastjson fills res from the JSON key "list", not from a key named res.
     */
    @JSONField(name = "list")
    private List<UserProfileItemBean> res;

    public List<UserProfileItemBean> getRes() {
        return res;
    }

    public void setRes(List<UserProfileItemBean> res) {
        this.res = res;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getHst_id() {
        return hst_id;
    }

    public void setHst_id(int hst_id) {
        this.hst_id = hst_id;
    }

    public int getLess_hundred_mile_cnt() {
        return less_hundred_mile_cnt;
    }

    public void setLess_hundred_mile_cnt(int less_hundred_mile_cnt) {
        this.less_hundred_mile_cnt = less_hundred_mile_cnt;
    }

    public int getPage_record_count() {
        return page_record_count;
    }

    public void setPage_record_count(int page_record_count) {
        this.page_record_count = page_record_count;
    }

    public int getSearch_expired() {
        return search_expired;
    }

    public void setSearch_expired(int search_expired) {
        this.search_expired = search_expired;
    }

    public int getMin_mile() {
        return min_mile;
    }

    public void setMin_mile(int min_mile) {
        this.min_mile = min_mile;
    }

    /**
     * Nested wrapper holding one user_item; BoostBean's own list holds UserProfileItemBean
     * directly rather than this wrapper.
     */
    public static class ResBean {

        private UserItemBean user_item;

        public UserItemBean getUser_item() {
            return user_item;
        }

        public void setUser_item(UserItemBean user_item) {
            this.user_item = user_item;
        }

        /**
         * Adds nothing to UserProfileItemBean and only gives the nested field its own type name.
         */
        public static class UserItemBean extends UserProfileItemBean{

        }
    }
}
