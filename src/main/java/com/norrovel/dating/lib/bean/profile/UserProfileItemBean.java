/*
 * Holds one member's profile summary as a serializable bean. Most members are plain getters and
 * setters. A few getters fill in defaults: count and verification strings read as "0" when empty,
 * online is rewritten to "0" in place, and picture and pictures are created on first read so
 * callers never receive null. Derived booleans such as getProfileHidden, isGolden, isWinked and
 * isFavorited combine or test the raw int and String flags rather than storing their own state.
 * Equality and hashing look only at usr_id, so two beans for the same user match in sets and maps
 * even when every other field differs.
 */
package com.norrovel.dating.lib.bean.profile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.spark.LetsMeetMatchBean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Objects;

public class UserProfileItemBean implements Serializable {
	/**
	 * Fixed serial id. Changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String usr_id;
	private String username;
	private String age;
	private String gender;
	private String income;
	/**
	 * Starts as "0". getIncome_verify also returns "0" if the field is later set to null or "",
	 * without changing the stored value.
	 */
	private String income_verify = "0";
	private String country;
	private String state;
	private String city;
	private PictureBean picture;
	/**
	 * Separate from isBlockMe and is_blocked_by_me. Setting one of these never updates the others.
	 */
	private boolean isBlocked = false;
	private String visit_date;
	private String online;
	/**
	 * One of the three inputs to getProfileHidden. Only the exact value 1 counts as hidden.
	 */
	private int profile_hidden = 0;
	private String online_recently;
	private String profile_title;
	private String headline;
	private String isGuest;
	private String recommended;
	private String icon;
	/**
	 * Like numberofpictures and photo_verify, this starts as "0" and is read back as "0" when it
	 * is empty.
	 */
	private String number_of_private_pictures = "0";
	private String numberofpictures = "0";
	private String photo_verify = "0";
	/**
	 * getProfileHidden compares this string exactly against "true". Values such as "TRUE" or "1"
	 * do not count as hidden.
	 */
	private String isProfileHidden = "false";
	private String isProfileApproved = "false";
	private int user_can_access_my_private_ablum;
	private boolean isFavorite;
	private boolean isPhotoHidden;
	private String body;
	private String education;
	private String occupation;
	private String height;
	private int disability;
	private String marital;
	private String drinker;
	private String sent_date;
	private String sent_date_2;
	private String sent_date_timestamp;
	private String sent_date_utc;
	private String hide_by_me;
	private boolean isBlockMe;
	private String is_blocked_by_me;
	private String current_location;
	private String added_date;
	private String added_time;
	private String added_timestamp;
	private String meet_time;
	private String meet_timestamp;
	private String dataType;
	private String timeStr;
	private String not_accepting_flirting;
	private int chatted_me_users_via_boosts;
	private int isFollow;
	private int i_like;
	private String likeType;
	private int rejected_by_owner;
	/**
	 * Public field with a setter but no getter in this class, so code elsewhere must read the
	 * field itself.
	 */
	public int like_me = 0;
	private int mutually_like;
	private String astrological_sign;
	private String number_of_luxury_pictures;
	private boolean hasDivideLine;
	/**
	 * Defaults to true, so a bean whose data never sets it is treated as already seen.
	 */
	private boolean seen = true;
	/**
	 * Independent of isFavorite and isFavorited. Changing one of the three favourite fields leaves
	 * the other two as they were.
	 */
	public int is_favorite;
	private int is_hide_current_location;
	private int is_chatted = 0;
	private int messaged_me = 0;
	/**
	 * Public field with no accessors; it starts at 0.
	 */
	public int status;
	private int latest_message_status = 0;
	/**
	 * Kept separately from distance_miles. Neither field is computed from the other.
	 */
	private String distance;
	private int distance_miles = 0;//miles distance
	private int unanswered_question_cnt; 
	private int viewed_times;
	private int isWinked;
	private int isFavorited;
	private int hide_profile;
	private LetsMeetMatchBean matched_statistic;
	private LinkedList<PictureBean> pictures;
	private String org_date;
	private UserProfileAboutBean about;
	private String log_time;
	
	/**
	 * These public flags have no accessors and start false. They can only be changed by assigning
	 * the fields directly.
	 */
	public boolean isFirstFewweeks,isFirstToday,isFirstLastweek;
	public boolean isFirstMon,isFirstTue,isFirstWed,isFirstThu,isFirstFri,isFirstYesterday;
	
	private String log_timestamp;
	private int user_is_winked;
	/**
	 * Public field with no accessors; it stays false until assigned directly.
	 */
	public boolean showAnim;
	private long last_date_timestamp;
	private boolean hasBrowsed;
	private String real_username;
	
	//profile comments 	the user has hidden other items of profile.
	@JSONField(name = "is_profile_hidden")
	private int isProfileHiddenInProfileComments;
	private boolean likeFlag;	//Whether you have liked the user or not
	private boolean deleteFlag;	//whether the user is deleted
	/**
	 * Only the stored int is kept here; nothing in this class checks that it is 0 or 1.
	 */
	private int unlocked;//1:already unlocked 0:not unlocked
	
	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isLikeFlag() {
		return likeFlag;
	}

	public void setLikeFlag(boolean likeFlag) {
		this.likeFlag = likeFlag;
	}

	public int getViewed_times() {
		return viewed_times;
	}

	public void setViewed_times(int viewed_times) {
		this.viewed_times = viewed_times;
	}

	public long getLast_date_timestamp() {
		return last_date_timestamp;
	}

	public void setLast_date_timestamp(long last_date_timestamp) {
		this.last_date_timestamp = last_date_timestamp;
	}

	public void setLike_me(int like_me) {
		this.like_me = like_me;
	}

	public int getChatted_me_users_via_boosts() {
		return chatted_me_users_via_boosts;
	}

	public void setChatted_me_users_via_boosts(int chatted_me_users_via_boosts) {
		this.chatted_me_users_via_boosts = chatted_me_users_via_boosts;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getSent_date_timestamp() {
		return sent_date_timestamp;
	}

	public void setSent_date_timestamp(String sent_date_timestamp) {
		this.sent_date_timestamp = sent_date_timestamp;
	}

	public String getAdded_timestamp() {
		return added_timestamp;
	}

	public void setAdded_timestamp(String added_timestamp) {
		this.added_timestamp = added_timestamp;
	}

	public String getMeet_timestamp() {
		return meet_timestamp;
	}

	public void setMeet_timestamp(String meet_timestamp) {
		this.meet_timestamp = meet_timestamp;
	}

	public boolean isHasBrowsed() {
		return hasBrowsed;
	}

	public void setHasBrowsed(boolean hasBrowsed) {
		this.hasBrowsed = hasBrowsed;
	}

	public int getIsProfileHiddenInProfileComments() {
		return isProfileHiddenInProfileComments;
	}

	public void setIsProfileHiddenInProfileComments(int isProfileHiddenInProfileComments) {
		this.isProfileHiddenInProfileComments = isProfileHiddenInProfileComments;
	}

	public int getRejected_by_owner() {
		return rejected_by_owner;
	}

	public void setRejected_by_owner(int rejected_by_owner) {
		this.rejected_by_owner = rejected_by_owner;
	}

	public String getLikeType() {
		return likeType;
	}

	public void setLikeType(String likeType) {
		this.likeType = likeType;
	}

	public int getI_like() {
		return i_like;
	}

	public void setI_like(int i_like) {
		this.i_like = i_like;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getUser_can_access_my_private_ablum() {
		return user_can_access_my_private_ablum;
	}

	public void setUser_can_access_my_private_ablum(
			int user_can_access_my_private_ablum) {
		this.user_can_access_my_private_ablum = user_can_access_my_private_ablum;
	}

	public int getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}

	public int getIs_chatted() {
		return is_chatted;
	}

	public void setIs_chatted(int is_chatted) {
		this.is_chatted = is_chatted;
	}

	public int getMessaged_me() {
		return messaged_me;
	}

	public void setMessaged_me(int messaged_me) {
		this.messaged_me = messaged_me;
	}

	public int getLatest_message_status() {
		return latest_message_status;
	}

	public void setLatest_message_status(int latest_message_status) {
		this.latest_message_status = latest_message_status;
	}

	public boolean isHasDivideLine() {
		return hasDivideLine;
	}

	public void setHasDivideLine(boolean hasDivideLine) {
		this.hasDivideLine = hasDivideLine;
	}

	public String getSent_date() {
		return sent_date;
	}

	public void setSent_date(String sent_date) {
		this.sent_date = sent_date;
	}

	public String getHide_by_me() {
		return hide_by_me;
	}

	public void setHide_by_me(String hide_by_me) {
		this.hide_by_me = hide_by_me;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

	public int getHide_profile() {
		return hide_profile;
	}

	public void setHide_profile(int hide_profile) {
		this.hide_profile = hide_profile;
	}

	/**
	 * Shortcut that stores 1. isFavorited() treats any nonzero value as true, so setIsFavorited(2)
	 * also reads back as favorited.
	 */
	public void setIsFavorited() {
		this.isFavorited = 1;
	}

	/**
	 * Stores 0, the only value that isFavorited() reports as false.
	 */
	public void setIsUnFavorited() {
		this.isFavorited = 0;
	}

	public int getIsFavorited() {
		return isFavorited;
	}

	public void setIsFavorited(int isFavorited) {
		this.isFavorited = isFavorited;
	}

	public int getIsWinked() {
		return isWinked;
	}

	/**
	 * Any nonzero isWinked counts as winked. For example, a stored -1 returns true.
	 */
	public boolean isWinked() {
		return getIsWinked() != 0;
	}

	public String getAdded_date() {
		return added_date;
	}

	public void setAdded_date(String added_date) {
		this.added_date = added_date;
	}

	public String getAdded_time() {
		return added_time;
	}

	public void setAdded_time(String added_time) {
		this.added_time = added_time;
	}

	/**
	 * The no-argument form stores 1 and setUnWinked stores 0. The setIsWinked(int) overload
	 * accepts any value.
	 */
	public void setIsWinked() {
		this.isWinked = 1;
	}

	public void setUnWinked() {
		this.isWinked = 0;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

	/**
	 * Reads the isShowBtn field declared at the end of the class. It defaults to false.
	 */
	public boolean isShowBtn() {
		return isShowBtn;
	}

	public void setShowBtn(boolean isShowBtn) {
		this.isShowBtn = isShowBtn;
	}

	public void setIsWinked(int isWinked) {
		this.isWinked = isWinked;
	}

	public int getDisability() {
		return disability;
	}

	public void setDisability(int disability) {
		this.disability = disability;
	}

	public String getIsProfileHidden() {
		return isProfileHidden;
	}

	/**
	 * Returns true if any one of three sources marks the profile hidden. Example: isProfileHidden
	 * "false", hide_profile 0 and profile_hidden 1 gives true. With hide_profile 2 and the other
	 * two unset, the result is false because only exactly 1 counts. The literal is placed first so
	 * that a null isProfileHidden yields false instead of throwing.
	 */
	public boolean getProfileHidden() {
		return "true".equals(isProfileHidden) || 1 == hide_profile
				|| 1 == profile_hidden;
	}

	public void setIsProfileHidden(String isProfileHidden) {
		this.isProfileHidden = isProfileHidden;
	}

	public String getIsProfileApproved() {
		return isProfileApproved;
	}

	public void setIsProfileApproved(String isProfileApproved) {
		this.isProfileApproved = isProfileApproved;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getIncome_verify() {
		// TextUtils.isEmpty is true for both null and "". Either case returns "0" while the field
		// itself is left unchanged.
		return TextUtils.isEmpty(this.income_verify) ? "0" : income_verify;
	}

	public void setIncome_verify(String income_verify) {
		this.income_verify = income_verify;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public PictureBean getPicture() {
		// Creates an empty PictureBean and stores it in the field. Later calls return that same
		// instance, so changes a caller makes to it stay in this bean.
		if (picture == null) {
			picture = new PictureBean();
		}
		return picture;
	}

	public void setPicture(PictureBean picture) {
		this.picture = picture;
	}

	public String getVisit_date() {
		return visit_date;
	}

	public void setVisit_date(String visit_date) {
		this.visit_date = visit_date;
	}

	public String getOnline() {
		// Unlike the other "0" fallbacks, this one writes "0" back into the field. A null or empty
		// value is therefore replaced permanently on the first read.
		if (TextUtils.isEmpty(online)) {
			online = "0";
		}
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getOnline_recently() {
		return online_recently;
	}

	public void setOnline_recently(String online_recently) {
		this.online_recently = online_recently;
	}

	public String getProfile_title() {
		return profile_title;
	}

	public void setProfile_title(String profile_title) {
		this.profile_title = profile_title;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getIsGuest() {
		return isGuest;
	}

	public void setIsGuest(String isGuest) {
		this.isGuest = isGuest;
	}

	public String getRecommended() {
		return recommended;
	}

	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	public String getIcon() {

		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns false when isGuest is null, "" or "1", and true for any other non-empty value. For
	 * example, "0" or "2" both give true.
	 */
	public boolean isGolden() {
		if (TextUtils.isEmpty(getIsGuest()))
			return false;
		return ("1".equals(getIsGuest()) || getIsGuest() == null) ? false : true;

	}

	public boolean isFavorited() {
		return getIsFavorited() != 0;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isPhotoHidden() {
		return isPhotoHidden;
	}

	public void setPhotoHidden(boolean isPhotoHidden) {
		this.isPhotoHidden = isPhotoHidden;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDrinker() {
		return drinker;
	}

	public void setDrinker(String drinker) {
		this.drinker = drinker;
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}

	public boolean isBlockMe() {
		return isBlockMe;
	}

	public void setBlockMe(boolean isBlockMe) {
		this.isBlockMe = isBlockMe;
	}

	public String getIs_blocked_by_me() {
		return is_blocked_by_me;
	}

	public void setIs_blocked_by_me(String is_blocked_by_me) {
		this.is_blocked_by_me = is_blocked_by_me;
	}

	/**
	 * Reads the approved field declared near the end of the class. It defaults to 0.
	 */
	public int getApproved() {
		return approved;
	}

	public void setApproved(int approved) {
		this.approved = approved;
	}

	/**
	 * Returns "0" for a null or empty photo_verify. The field itself is not modified.
	 */
	public String getPhoto_verify() {
		return TextUtils.isEmpty(this.photo_verify) ? "0" : photo_verify;
	}

	public void setPhoto_verify(String photo_verify) {
		this.photo_verify = photo_verify;
	}

	public LetsMeetMatchBean getMatched_statistic() {
		return matched_statistic;
	}

	public void setMatched_statistic(LetsMeetMatchBean matched_statistic) {
		this.matched_statistic = matched_statistic;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public LinkedList<PictureBean> getPictures() {
		// Creates and stores an empty list on first access. Callers can add pictures straight to
		// the returned list and they stay in this bean.
		if (pictures == null) {
			pictures = new LinkedList<PictureBean>();
		}

		return pictures;

	}

	public void setPictures(LinkedList<PictureBean> pictures) {
		this.pictures = pictures;
	}

	public int getProfile_hidden() {
		return profile_hidden;
	}

	public void setProfile_hidden(int profile_hidden) {
		this.profile_hidden = profile_hidden;
	}

	public String getOrg_date() {
		return org_date;
	}

	public void setOrg_date(String org_date) {
		this.org_date = org_date;
	}

	public String getMeet_time() {
		return meet_time;
	}

	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}

	public String getSent_date_utc() {
		return sent_date_utc;
	}

	public void setSent_date_utc(String sent_date_utc) {
		this.sent_date_utc = sent_date_utc;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getSent_date_2() {
		return sent_date_2;
	}

	public void setSent_date_2(String sent_date_2) {
		this.sent_date_2 = sent_date_2;
	}

	public int getMutually_like() {
		return mutually_like;
	}

	public void setMutually_like(int mutually_like) {
		this.mutually_like = mutually_like;
	}

	public String getAstrological_sign() {
		return astrological_sign;
	}

	public void setAstrological_sign(String astrological_sign) {
		this.astrological_sign = astrological_sign;
	}

	public String getNumber_of_luxury_pictures() {
		return number_of_luxury_pictures;
	}

	public void setNumber_of_luxury_pictures(String number_of_luxury_pictures) {
		this.number_of_luxury_pictures = number_of_luxury_pictures;
	}

	public String getNumber_of_private_pictures() {
		// Empty or null values read as "0", so callers parsing this string as a number never see
		// null or "".
		return TextUtils.isEmpty(this.number_of_private_pictures) ? "0"
				: number_of_private_pictures;
	}

	public void setNumber_of_private_pictures(String number_of_private_pictures) {
		this.number_of_private_pictures = number_of_private_pictures;
	}

	public void setNumberofpictures(String numberofpictures) {
		this.numberofpictures = numberofpictures;
	}

	public String getNumberofpictures() {
		// Same fallback as the private picture count: null or "" reads as "0".
		return TextUtils.isEmpty(this.numberofpictures) ? "0" : numberofpictures;
	}

	public String getNot_accepting_flirting() {
		return not_accepting_flirting;
	}

	public void setNot_accepting_flirting(String not_accepting_flirting) {
		this.not_accepting_flirting = not_accepting_flirting;
	}

	public int getDistance_miles() {
		return distance_miles;
	}

	public void setDistance_miles(int distance_miles) {
		this.distance_miles = distance_miles;
	}

	public int getUnanswered_question_cnt() {
		return unanswered_question_cnt;
	}

	public void setUnanswered_question_cnt(int unanswered_question_cnt) {
		this.unanswered_question_cnt = unanswered_question_cnt;
	}

	public UserProfileAboutBean getAbout() {
		return about;
	}

	public void setAbout(UserProfileAboutBean about) {
		this.about = about;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getLog_timestamp() {
		return log_timestamp;
	}

	public void setLog_timestamp(String log_timestamp) {
		this.log_timestamp = log_timestamp;
	}

	public int getUser_is_winked() {
		return user_is_winked;
	}

	public void setUser_is_winked(int user_is_winked) {
		this.user_is_winked = user_is_winked;
	}

	public String getReal_username() {
		return real_username;
	}

	public void setReal_username(String real_username) {
		this.real_username = real_username;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		UserProfileItemBean that = (UserProfileItemBean) o;
		return Objects.equals(usr_id, that.usr_id);
	}
	
	@Override
	public int hashCode() {
		// Matches equals by hashing usr_id alone. Changing usr_id after the bean is placed in a
		// HashSet or used as a HashMap key leaves it filed under its old hash.
		return Objects.hash(usr_id);
	}

	public int getUnlocked() {
		return unlocked;
	}

	public void setUnlocked(int unlocked) {
		this.unlocked = unlocked;
	}

	public String getCurrent_location() {
		return current_location;
	}

	public void setCurrent_location(String current_location) {
		this.current_location = current_location;
	}

	public int getIs_hide_current_location() {
		return is_hide_current_location;
	}

	public void setIs_hide_current_location(int is_hide_current_location) {
		this.is_hide_current_location = is_hide_current_location;
	}
	/**
	 * Static access to the fixed serial id, which is always 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * Declared after the methods. Java allows this, and the field still defaults to 0 before any
	 * setter runs.
	 */
	private int approved;

	/**
	 * Defaults to false. Its only accessors are isShowBtn() and setShowBtn().
	 */
	private boolean isShowBtn;
}
