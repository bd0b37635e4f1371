package com.norrovel.dating.blog.model;

/** A page of one member's blog posts, with the member's blog header. */
public class BlogUserListBean extends BlogListBean {
}
