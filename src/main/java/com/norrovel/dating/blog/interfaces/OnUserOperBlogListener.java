package com.norrovel.dating.blog.interfaces;

/** Told when the member deletes one of their posts in the list. */
public interface OnUserOperBlogListener {
    void onDeleteBlogListener(int adapterPos);
}
