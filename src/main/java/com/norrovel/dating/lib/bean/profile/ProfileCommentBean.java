/*
 * Holds one profile comment: ids for the comment, its subject, its poster and its reply target,
 * text, status strings, an embedded UserProfileItemBean, and vote counts. Most getters return the
 * stored value, which may be null. Only getReplyToId and getText replace a missing value with an
 * empty string, so callers can use those two without null checks.
 */
package com.norrovel.dating.lib.bean.profile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProfileCommentBean implements Serializable {

	private static final long serialVersionUID = 3198562131193811759L;

	private String comment_id;
	/**
	 * id and comment_id are separate fields. Neither is filled in from the other.
	 */
	private String id;
	private String about_id;
	private String author_active;
	private String poster_id;
	/**
	 * reply_to and replyToId are separate fields with no link between them here. Only replyToId is
	 * mapped to a JSON key through an annotation.
	 */
	private String reply_to;
	private String text;
	private String active;
	private String usr_id;
	private UserProfileItemBean user_item;

	/**
	 * This and voted are ints, so comments without vote data read as 0.
	 */
	private int vote_count;
	private int voted;
	/**
	 * Binds this field to the JSON key reply_to_id through the fastjson annotation, so JSON
	 * handled by fastjson uses that key name.
	 */
	@JSONField(name = "reply_to_id")
    private String replyToId;

	public String getReplyToId() {
		// Returns "" when replyToId is null, and otherwise the stored string unchanged.
		return replyToId == null ? "" : replyToId;
	}

	public void setReplyToId(String replyToId) {
		this.replyToId = replyToId;
	}

	public int getVote_count() {
		return vote_count;
	}

	public void setVote_count(int vote_count) {
		this.vote_count = vote_count;
	}

	public UserProfileItemBean getUser_item() {
		return user_item;
	}

	public void setUser_item(UserProfileItemBean user_item) {
		this.user_item = user_item;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAbout_id() {
		return about_id;
	}

	public void setAbout_id(String about_id) {
		this.about_id = about_id;
	}

	public String getAuthor_active() {
		return author_active;
	}

	public void setAuthor_active(String author_active) {
		this.author_active = author_active;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

	/**
	 * TextUtils.isEmpty is true for both null and a zero-length string, so either case returns "".
	 * The getter never yields null, while setText still stores whatever it is given.
	 */
	public String getText() {
		return TextUtils.isEmpty(text) ? "" : text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPoster_id() {
		return poster_id;
	}

	public void setPoster_id(String poster_id) {
		this.poster_id = poster_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getReply_to() {
		return reply_to;
	}

	public void setReply_to(String reply_to) {
		this.reply_to = reply_to;
	}

	public int getVoted() {
		return voted;
	}

	public void setVoted(int voted) {
		this.voted = voted;
	}
}
