/*
 * Holds one process-wide blog info object, and notifyAllBlogInfo overwrites its title and
 * description in place, so any holder of getBlogInfo's reference sees the new values.
 */
package com.norrovel.dating.lib.manager;

import com.norrovel.dating.lib.bean.blog.BlogInfoBean;

/**
 * Blog 的基本信息管理类
 *
 */
@Deprecated
public class BlogBaseInfoManager {
    private static BlogInfoBean blogInfo = new BlogInfoBean();

    public static BlogInfoBean getBlogInfo() {
        return blogInfo;
    }

    public static void notifyAllBlogInfo(String title, String descr) {
        blogInfo.setBlog_title(title);
        blogInfo.setBlog_descr(descr);
    }
}
