/*
 * Response model shared by the like-list endpoints, adding a list of profile items, an unsee list
 * and a like count to BaseBean. Both lists start as empty ArrayLists, so they are non-null until a
 * setter replaces them.
 */
package com.norrovel.dating.spark.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.UnseeUserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.ArrayList;
import java.util.List;

public class LetsMeetLikesBean extends BaseBean {

	private List<UserProfileItemBean> res = new ArrayList<>();

	private List<UnseeUserBean> unsee_list = new ArrayList<>();

	private int meet_likes_me_count;


	public List<UserProfileItemBean> getRes() {
		return res;
	}

	public void setRes(List<UserProfileItemBean> res) {
		this.res = res;
	}

	public List<UnseeUserBean> getUnsee_list() {
		return unsee_list;
	}

	public void setUnsee_list(List<UnseeUserBean> unsee_list) {
		this.unsee_list = unsee_list;
	}

	public int getMeet_likes_me_count() {
		return meet_likes_me_count;
	}

	public void setMeet_likes_me_count(int meet_likes_me_count) {
		this.meet_likes_me_count = meet_likes_me_count;
	}
}
