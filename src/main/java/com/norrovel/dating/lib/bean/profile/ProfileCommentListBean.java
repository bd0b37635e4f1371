/*
 * Extends BaseBean with a single list of ProfileCommentBean entries, res, which starts as an empty
 * ArrayList.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileCommentListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 7302392346002520724L;

	/**
	 * Package-private, so other classes in this package can reach it directly. It starts empty,
	 * but setRes can make it null.
	 */
	List<ProfileCommentBean> res = new ArrayList<ProfileCommentBean>();

	public List<ProfileCommentBean> getRes() {
		return res;
	}

	public void setRes(List<ProfileCommentBean> res) {
		this.res = res;
	}
}
