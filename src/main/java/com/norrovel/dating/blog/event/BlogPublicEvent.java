/*
 * Event carrying a BlogBean and an updateBlog flag, which starts false and can only be set through
 * its setter after construction.
 */
package com.norrovel.dating.blog.event;

import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.lib.event.BaseEvent;

public class BlogPublicEvent implements BaseEvent {
    public BlogBean mBlogBean;
    public boolean updateBlog;

    public boolean isUpdateBlog() {
        return updateBlog;
    }

    public void setUpdateBlog(boolean updateBlog) {
        this.updateBlog = updateBlog;
    }

    public BlogPublicEvent(BlogBean blogBean) {
        mBlogBean = blogBean;
    }
}
