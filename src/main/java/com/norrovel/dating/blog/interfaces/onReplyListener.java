package com.norrovel.dating.blog.interfaces;

import com.norrovel.dating.blog.model.BlogMessageBean;

/** Answer to a comment on the details page. */
public interface onReplyListener {
    void replyMessage(BlogMessageBean bean);
}
