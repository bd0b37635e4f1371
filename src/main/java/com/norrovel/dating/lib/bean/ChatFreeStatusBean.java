package com.norrovel.dating.lib.bean;

/** Reply of "get_free_chat_per_day_notice_status". */
public class ChatFreeStatusBean extends BaseBean {
}
