/*
 * Holds the text sections of a profile and the partner preferences as serializable String fields.
 * These cover match gender, age and weight ranges, relationship status, looking-for, about-me,
 * headline, health and disability fields, passenger type, distance, current location, hobbies and
 * dislikes. Each accessor only stores or returns its field, with no defaults, trimming or parsing.
 * Any numeric use of the age, weight or distance values is left to the caller.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileAboutBean implements Serializable {

	private static final long serialVersionUID = 3523540007351938158L;

	/**
	 * match_gender and match_gender_value are independent strings. Setting one does not update the
	 * other.
	 */
	private String match_gender;
	private String match_gender_value;
	/**
	 * Age bounds are Strings. Nothing here parses them or compares minimum with maximum.
	 */
	private String match_age_min;
	private String match_age_max;

	private String relationship_status;
	private String looking_for;
	private String about_me;
	private String headline;

	private String firstidea;
	private String about_my_match;
	private String positive_for;
	private String positive_since;
	private String disability;
	private String m_type;
	/**
	 * The weight bounds are also unvalidated Strings. The minimum can be set above the maximum
	 * without any error.
	 */
	private String match_weight_max;

	private String match_weight_min;

	private String passenger_type;
	/**
	 * Distance is kept as text, like the distance field in MyProfileEditBean.
	 */
	private String distance;
	private String current_location;
	private String my_hobby;
	private String my_dislike;

	/**
	 * This and every other getter in the class return null for a field that was never set. Unlike
	 * ProfileCommentBean, no getter here falls back to an empty string.
	 */
	public String getCurrent_location() {
		return current_location;
	}

	public void setCurrent_location(String current_location) {
		this.current_location = current_location;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPassenger_type() {
		return passenger_type;
	}

	public void setPassenger_type(String passenger_type) {
		this.passenger_type = passenger_type;
	}

	public String getM_type() {
		return m_type;
	}

	public void setM_type(String m_type) {
		this.m_type = m_type;
	}

	public String getMatch_weight_max() {
		return match_weight_max;
	}

	public String getMatch_weight_min() {
		return match_weight_min;
	}

	public void setMatch_weight_max(String match_weight_max) {
		this.match_weight_max = match_weight_max;
	}

	public void setMatch_weight_min(String match_weight_min) {
		this.match_weight_min = match_weight_min;
	}

	public String getMatch_gender() {
		return match_gender;
	}

	public void setMatch_gender(String match_gender) {
		this.match_gender = match_gender;
	}

	public String getMatch_gender_value() {
		return match_gender_value;
	}

	public void setMatch_gender_value(String match_gender_value) {
		this.match_gender_value = match_gender_value;
	}

	public String getMatch_age_min() {
		return match_age_min;
	}

	public void setMatch_age_min(String match_age_min) {
		this.match_age_min = match_age_min;
	}

	public String getMatch_age_max() {
		return match_age_max;
	}

	public void setMatch_age_max(String match_age_max) {
		this.match_age_max = match_age_max;
	}

	public String getPositive_for() {
		return positive_for;
	}

	public void setPositive_for(String positive_for) {
		this.positive_for = positive_for;
	}

	public String getPositive_since() {
		return positive_since;
	}

	public void setPositive_since(String positive_since) {
		this.positive_since = positive_since;
	}

	public String getDisability() {
		return disability;
	}

	public void setDisability(String disability) {
		this.disability = disability;
	}

	public String getAbout_my_match() {
		return about_my_match;
	}

	public void setAbout_my_match(String about_my_match) {
		this.about_my_match = about_my_match;
	}

	public String getFirstidea() {
		return firstidea;
	}

	public void setFirstidea(String firstidea) {
		this.firstidea = firstidea;
	}

	public String getRelationship_status() {
		return relationship_status;
	}

	public void setRelationship_status(String relationship_status) {
		this.relationship_status = relationship_status;
	}

	public String getLooking_for() {
		return looking_for;
	}

	public void setLooking_for(String looking_for) {
		this.looking_for = looking_for;
	}

	public String getAbout_me() {
		return about_me;
	}

	public void setAbout_me(String about_me) {
		this.about_me = about_me;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	/**
	 * Hobby and dislike text are stored exactly as given, with no length or emptiness checks.
	 */
	public String getMy_dislike() {
		return my_dislike;
	}

	public void setMy_dislike(String my_dislike) {
		this.my_dislike = my_dislike;
	}

	public String getMy_hobby() {
		return my_hobby;
	}

	public void setMy_hobby(String my_hobby) {
		this.my_hobby = my_hobby;
	}

}
