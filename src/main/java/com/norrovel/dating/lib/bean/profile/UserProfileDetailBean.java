/*
 * Serializable container grouping a profile's detail sections: basics, personal info, lifestyle,
 * other, worth and a custom-property bean. Its getters handle a missing section in three different
 * ways, so check which one a caller is using before writing through its result.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileDetailBean implements Serializable {

	private static final long serialVersionUID = 2828304444361144859L;

	private UserProfileBasicsBean basics;//身体
	private UserProfilePersonalinfoBean personalinfo;
	private UserProfileLifestyleBean lifestyle;//生活方式
	private UserProfileOtherBean other;
	private UserProfileWorthBean worth;
	private UserProfileCustomProperty user_adhoc_property;


	public UserProfileCustomProperty getUser_adhoc_property() {
		return user_adhoc_property;
	}

	public void setUser_adhoc_property(
			UserProfileCustomProperty user_adhoc_property) {
		this.user_adhoc_property = user_adhoc_property;
	}

	public UserProfileBasicsBean getBasics() {
		if (basics == null) {
			basics = new UserProfileBasicsBean();
		}
		return basics;
	}

	public void setBasics(UserProfileBasicsBean basics) {
		this.basics = basics;
	}

	public UserProfilePersonalinfoBean getPersonalinfo() {
		if (personalinfo == null) {
			personalinfo = new UserProfilePersonalinfoBean();
		}
		return personalinfo;
	}

	public void setPersonalinfo(UserProfilePersonalinfoBean personalinfo) {
		this.personalinfo = personalinfo;
	}

	/**
	 * Returns a new bean without storing it when lifestyle is null, so changes to that result are
	 * lost unless passed back through setLifestyle. getBasics and getPersonalinfo instead keep
	 * what they create.
	 */
	public UserProfileLifestyleBean getLifestyle() {
		return lifestyle == null ? new UserProfileLifestyleBean() : lifestyle;
	}

	public void setLifestyle(UserProfileLifestyleBean lifestyle) {
		this.lifestyle = lifestyle;
	}

	/**
	 * Same unstored default as getLifestyle: each call on a null field gives a different empty
	 * bean.
	 */
	public UserProfileWorthBean getWorth() {
		return worth==null?new UserProfileWorthBean():worth;
	}

	public void setWorth(UserProfileWorthBean worth) {
		this.worth = worth;
	}

	/**
	 * No default: returns null until set, as getUser_adhoc_property also does.
	 */
	public UserProfileOtherBean getOther() {
		return other;
	}

	public void setOther(UserProfileOtherBean other) {
		this.other = other;
	}
}
