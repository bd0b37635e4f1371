package com.norrovel.dating.lib.event;

/** The member's blog title and description were saved. */
public class MyBlogHeadEvent implements BaseEvent {
}
