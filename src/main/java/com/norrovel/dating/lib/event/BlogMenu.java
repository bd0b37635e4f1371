package com.norrovel.dating.lib.event;

/** A blog menu item was chosen: pages opened over the blog close. */
public class BlogMenu implements BaseEvent {
}
