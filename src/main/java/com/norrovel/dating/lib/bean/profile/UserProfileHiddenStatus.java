package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

/**
 * Holds profile visibility settings as plain int flags. Setters store any int as given, so the
 * class itself does not limit them to 0 and 1.
 */
public class UserProfileHiddenStatus implements Serializable {
	/**
	 * Java serialization checks this value, so changing it stops previously serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = -2974783326332196183L;
	private int hidden_from_all; // Hide from all members 
	private int hidden_from_gay; // Hide from same-sex members
	private int hide_by_std; // Hide from Standard membership members
	private int hide_from_straight_members; // Hide from Straight members
	private int only_same_country_can_see; // Only people from the same country can
											// see me
	private int hide_from_same_city; // Hide from people from my city
	private int hidden_by_gender; // Hide from other gender
	private int only_same_state_can_see; // Only people from the same state can
											// see me
	private int only_favorite_can_see; // Only people in my Favorites List can
										// see me
	private int hidden_account_from_guest; // Hide from "Guest" members

	public int getHidden_from_all() {
		return hidden_from_all;
	}

	public void setHidden_from_all(int hidden_from_all) {
		this.hidden_from_all = hidden_from_all;
	}

	public int getHidden_from_gay() {
		return hidden_from_gay;
	}

	public void setHidden_from_gay(int hidden_from_gay) {
		this.hidden_from_gay = hidden_from_gay;
	}

	public int getHide_by_std() {
		return hide_by_std;
	}

	public void setHide_by_std(int hide_by_std) {
		this.hide_by_std = hide_by_std;
	}

	public int getHide_from_straight_members() {
		return hide_from_straight_members;
	}

	public void setHide_from_straight_members(int hide_from_straight_members) {
		this.hide_from_straight_members = hide_from_straight_members;
	}

	public int getOnly_same_country_can_see() {
		return only_same_country_can_see;
	}

	public void setOnly_same_country_can_see(int only_same_country_can_see) {
		this.only_same_country_can_see = only_same_country_can_see;
	}

	public int getHide_from_same_city() {
		return hide_from_same_city;
	}

	public void setHide_from_same_city(int hide_from_same_city) {
		this.hide_from_same_city = hide_from_same_city;
	}

	public int getHidden_by_gender() {
		return hidden_by_gender;
	}

	public void setHidden_by_gender(int hidden_by_gender) {
		this.hidden_by_gender = hidden_by_gender;
	}

	public int getOnly_same_state_can_see() {
		return only_same_state_can_see;
	}

	public void setOnly_same_state_can_see(int only_same_state_can_see) {
		this.only_same_state_can_see = only_same_state_can_see;
	}

	public int getOnly_favorite_can_see() {
		return only_favorite_can_see;
	}

	public void setOnly_favorite_can_see(int only_favorite_can_see) {
		this.only_favorite_can_see = only_favorite_can_see;
	}

	public int getHidden_account_from_guest() {
		return hidden_account_from_guest;
	}

	public void setHidden_account_from_guest(int hidden_account_from_guest) {
		this.hidden_account_from_guest = hidden_account_from_guest;
	}
}
