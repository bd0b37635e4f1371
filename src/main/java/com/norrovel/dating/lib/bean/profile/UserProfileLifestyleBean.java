/*
 * Holds five lifestyle answers as plain Strings in a serializable bean. Each field has only a
 * getter and setter, with no defaults or checks, so an answer that was never set reads back as
 * null.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileLifestyleBean implements Serializable {
	/**
	 * Fixed serial id. Changing it stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = -7944015109534685158L;
	private String smoking;
	private String want_children;
	private String have_children;
	private String drinking;
	private String have_pets;

	public String getSmoking() {
		return smoking;
	}

	public void setSmoking(String smoking) {
		this.smoking = smoking;
	}

	public String getWant_children() {
		return want_children;
	}

	public void setWant_children(String want_children) {
		this.want_children = want_children;
	}

	public String getHave_children() {
		return have_children;
	}

	public void setHave_children(String have_children) {
		this.have_children = have_children;
	}

	public String getDrinking() {
		return drinking;
	}

	public void setDrinking(String drinking) {
		this.drinking = drinking;
	}

	public String getHave_pets() {
		return have_pets;
	}

	public void setHave_pets(String have_pets) {
		this.have_pets = have_pets;
	}
}
