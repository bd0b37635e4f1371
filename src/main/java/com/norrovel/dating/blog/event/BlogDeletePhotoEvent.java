package com.norrovel.dating.blog.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** The picture of the post being written was removed. */
public class BlogDeletePhotoEvent implements BaseEvent {
}
