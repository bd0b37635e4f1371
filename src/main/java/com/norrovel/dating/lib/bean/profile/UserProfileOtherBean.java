/*
 * Holds three profile answers as plain Strings in a serializable bean. No defaults or validation
 * are applied, so any value never set returns null.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileOtherBean implements Serializable {
	/**
	 * Fixed serial id. Changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -4542788305697361796L;
	private String i_interested_in;
	private String car_owner;
	private String learned_from_experience;

	public String getI_interested_in() {
		return i_interested_in;
	}

	public void setI_interested_in(String i_interested_in) {
		this.i_interested_in = i_interested_in;
	}

	public String getCar_owner() {
		return car_owner;
	}

	public void setCar_owner(String car_owner) {
		this.car_owner = car_owner;
	}

	public String getLearned_from_experience() {
		return learned_from_experience;
	}

	public void setLearned_from_experience(String learned_from_experience) {
		this.learned_from_experience = learned_from_experience;
	}
}
