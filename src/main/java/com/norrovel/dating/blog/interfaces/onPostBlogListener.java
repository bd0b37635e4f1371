package com.norrovel.dating.blog.interfaces;

/** The empty list's "post a blog" action. */
public interface onPostBlogListener {
    void onClickPost();
}
