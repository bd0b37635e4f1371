package com.norrovel.dating.lib.bean;

/** One refused field of a form: its errcode and errmsg. */
public class ErrorBean extends BaseBean {
}
