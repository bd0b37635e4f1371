/*
 * One page of getBlogs results. res holds the posts, page_record_count the count the server sends
 * with the page, and BaseBean supplies the common answer fields.
 */
package com.norrovel.dating.blog.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.blog.BlogInfoBean;

import java.util.List;

/** A page of the blog list; blog_info is the caller's own blog header. */
public class BlogListBean extends BaseBean {
    private List<BlogBean> res;
    private int page_record_count;
    private BlogInfoBean blog_info;

    public List<BlogBean> getRes() {
        return res;
    }

    public void setRes(List<BlogBean> res) {
        this.res = res;
    }

    public int getPage_record_count() {
        return page_record_count;
    }

    public void setPage_record_count(int page_record_count) {
        this.page_record_count = page_record_count;
    }

    public BlogInfoBean getBlog_info() {
        return blog_info;
    }

    public void setBlog_info(BlogInfoBean blog_info) {
        this.blog_info = blog_info;
    }
}
