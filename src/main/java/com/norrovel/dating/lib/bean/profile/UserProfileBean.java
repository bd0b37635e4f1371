/*
 * Serializable, cloneable model of a whole user profile. It combines nested beans (status, photo,
 * about, account, detail, privacy, verification, task completion) with picture lists,
 * private-album counters and assorted flags and counts. Many getters create and store an empty
 * nested object or list on their first call, so callers can chain into them without null checks;
 * the remaining getters return whatever was set, including null. Picture insertion skips nulls and
 * duplicates. clone falls back to a field-by-field copy that shares nested objects with the
 * source.
 */
package com.norrovel.dating.lib.bean.profile;

import com.alibaba.fastjson.annotation.JSONField;
import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.question.QuestionResBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserProfileBean extends BaseBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 151848910148140490L;

	/**
	 * Public static strings that are not final, so they are shared by every instance and are not
	 * part of an instance's serialized state.
	 */
	public static String PROFILEHIDDEN = "121";
	public static String PROFILENOTAVAILABLE = "125";
	public static String PROFILEPENDING="137";

	/**
	 * Public field that also has accessors; both routes read and write the same int.
	 */
	public int task_enabled;
	private String bill_stop_date;
	private String bill_start_date;
	private UserProfileStatusBean status;
	private PictureBean photo;
	private LinkedList<PictureBean> pictures;
	private int number_of_pending_pictures;
	private int number_of_private_pictures;
	private int number_of_pending_private_pics;
	private UserProfileAboutBean about;
	private UserProfileAccountBean account;
	/**
	 * fastjson reads and writes this field under the JSON name task_completion_status instead of
	 * the Java field name.
	 */
	@JSONField(name = "task_completion_status")
	private CoinsCompletionStatusBean taskCompletionStatus;
	private UserCommonBean userCommonBean;
	private UserProfileDetailBean detail;
	private String errorStatus;
	public int profile_approved;
	private ActivityBean latest_activity;


	private int numberofpictures;
	/**
	 * Starts as an empty list, and getPrivate_pictures recreates one if the setter stored null.
	 */
	private LinkedList<PictureBean> private_pictures = new LinkedList<PictureBean>();
	private UserProfilePrivacyBean privacy;
	/**
	 * Counts kept as numeric strings that start at "0". Only the approved-album and request-number
	 * getters turn a later null back into "0".
	 */
	private String requested_private_album_count = "0";
	private String last_request_private_album_time = "";
	private String approved_private_album_count = "0";
	private String private_album_request_num = "0";
	private String private_album_access_shared_num = "0";
	private String public_photo_request_num;
	/**
	 * Public flag with no accessors; cloneObject copies it by direct field access.
	 */
	public int can_trial_subscription= 0;
	
	/**
	 * String-keyed groups of pictures; getExtra_pictures adds a default entry whenever it is read.
	 */
	private Map<String, LinkedList<PictureBean>> extra_pictures;
	private String new_request_my_photo_num;
	private VerifyStatus verify_status;

	private List<ProfileCommentBean> profile_comments;
	private int profile_comments_cnt;
	private int profile_comments_cnt_new;

	private int has_blog;

	/**
	 * friend_status has no accessors and is read and written directly, as cloneObject does.
	 */
	public int friend_status;
	public int verified_email;
	public QuestionResBean question;

	private LinkedList<PictureBean> latest_pictures;

	/**
	 * Like latest_pictures, this stays null until it is set; no getter supplies an empty list.
	 */
	private LinkedList<PictureBean> deleted_pictures;
	private GpsDataBean gps_data;
	/**
	 * Day count kept as a string, defaulting to "0".
	 */
	private String expireDays = "0";
	private String answer_question_cnt = "0";
	private int unanswer_question_cnt;
	private int coins;
	private int rate;
	private int rate_by_me;
	private int user_suspended;//是否被封
	private int user_suspended_verify_process;// 是否审核
	
	private float distance_from_me;
	private String log_time;
	
	/**
	 * fastjson maps the JSON key named in the annotation onto this list.
	 */
	@JSONField(name ="instagram_pictures")
	private List<ImportPhotoBean> insPhotoUrls;

	public float getDistance_from_me() {
		return distance_from_me;
	}

	public void setDistance_from_me(float distance_from_me) {
		this.distance_from_me = distance_from_me;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

	public int getProfile_approved() {
		return profile_approved;
	}

	public void setProfile_approved(int profile_approved) {
		this.profile_approved = profile_approved;
	}

	public int getTask_enabled() {
		return task_enabled;
	}

	public void setTask_enabled(int task_enabled) {
		this.task_enabled = task_enabled;
	}

	public String getBill_stop_date() {
		return bill_stop_date;
	}

	public void setBill_stop_date(String bill_stop_date) {
		this.bill_stop_date = bill_stop_date;
	}

	/**
	 * Lazy getter: creates and stores an empty privacy bean on the first call, so later calls, and
	 * writes made through the result, reach the same object. If the setter puts null back, the
	 * next get replaces it again.
	 */
	public UserProfilePrivacyBean getPrivacy() {
		if (privacy == null) {
			privacy = new UserProfilePrivacyBean();
		}
		return privacy;
	}

	public void setPrivacy(UserProfilePrivacyBean privacy) {
		this.privacy = privacy;
	}

	/**
	 * Unlike pictures, this list has no lazy default and returns null until set.
	 */
	public LinkedList<PictureBean> getLatest_pictures() {
		return latest_pictures;
	}

	public void setLatest_pictures(LinkedList<PictureBean> latest_pictures) {
		this.latest_pictures = latest_pictures;
	}

	public String getRequested_private_album_count() {
		return requested_private_album_count;
	}

	public void setRequested_private_album_count(
			String requested_private_album_count) {
		this.requested_private_album_count = requested_private_album_count;
	}

	public ActivityBean getLatest_activity() {
		return latest_activity;
	}

	public void setLatest_activity(ActivityBean latest_activity) {
		this.latest_activity = latest_activity;
	}

	/**
	 * Same lazy pattern. A fresh profile therefore yields a detail bean whose own getBasics and
	 * getPersonalinfo also build defaults on demand.
	 */
	public UserProfileDetailBean getDetail() {
		if (detail == null) {
			detail = new UserProfileDetailBean();
		}
		return detail;
	}

	public void setDetail(UserProfileDetailBean detail) {
		this.detail = detail;
	}

	public UserProfileStatusBean getStatus() {
		if (status == null) {
			status = new UserProfileStatusBean();
		}
		return status;
	}

	public void setStatus(UserProfileStatusBean status) {
		this.status = status;
	}

	/**
	 * Stores an empty PictureBean when none was set, so the main photo is never null.
	 */
	public PictureBean getPhoto() {
		if (photo == null) {
			photo = new PictureBean();
		}
		return photo;
	}

	public void setPhoto(PictureBean photo) {
		this.photo = photo;
	}

	/**
	 * Returns the stored list itself, so edits made by callers change this profile directly.
	 */
	public LinkedList<PictureBean> getPictures() {
		if (pictures == null) {
			pictures = new LinkedList<PictureBean>();
		}
		return pictures;
	}

	public void setPictures(LinkedList<PictureBean> pictures) {
		this.pictures = pictures;
	}

	/**
	 * Inserts pic at index unless pic is null or already present. contains relies on
	 * PictureBean.equals, so what counts as a duplicate depends on that class. index must lie
	 * between 0 and the current size, or LinkedList.add throws IndexOutOfBoundsException; on an
	 * empty list only 0 is accepted.
	 */
	public void addPictures(int index, PictureBean pic) {
		if (pic == null) {
			return;
		}
		if (pictures == null) {
			pictures = new LinkedList<PictureBean>();
		}
		if (pictures.contains(pic)) {
			return;
		}
		pictures.add(index, pic);

	}

	/**
	 * Inserts the picture right after the first (main) picture.
	 *
	 * @param pic
	 */
	public void addPicturesStackFromMain(PictureBean pic) {
		// A null picture is dropped before the list is created or touched.
		if (pic == null) {
			return;
		}

		if (pictures == null) {
			pictures = new LinkedList<PictureBean>();
		}
		if (pictures.contains(pic)) {
			return;
		}

		// With at least one picture, inserting at index 1 keeps the head in place: [A, B] plus C
		// becomes [A, C, B]. On an empty list the picture is appended and becomes the head itself.
		if (pictures.size() >= 1) {
			pictures.add(1, pic);
		} else {
			pictures.add(pic);
		}
	}

	public UserProfileAboutBean getAbout() {
		if (about == null) {
			about = new UserProfileAboutBean();
		}
		return about;
	}

	public void setAbout(UserProfileAboutBean about) {
		this.about = about;
	}

	public UserProfileAccountBean getAccount() {
		if (account == null) {
			account = new UserProfileAccountBean();
		}
		return account;
	}

	public void setAccount(UserProfileAccountBean account) {
		this.account = account;
	}

	/**
	 * Lazy default as above; the setter stores its argument as given, including null.
	 */
	public UserCommonBean getUserCommonBean() {
		if (userCommonBean == null) {
			userCommonBean = new UserCommonBean();
		}
		return userCommonBean;
	}

	public void setUserCommonBean(UserCommonBean commonModle) {
		this.userCommonBean = commonModle;
	}

	/**
	 * Rebuilds an empty list if the setter stored null, so this getter never returns null.
	 */
	public LinkedList<PictureBean> getPrivate_pictures() {
		if (private_pictures == null) {
			private_pictures = new LinkedList<PictureBean>();
		}
		return private_pictures;
	}


	public void setPrivate_pictures(LinkedList<PictureBean> private_pictures) {
		this.private_pictures = private_pictures;
	}

	/**
	 * Replaces a stored null with "0" and keeps it, so callers get a string without a null check.
	 */
	public String getApproved_private_album_count() {
		if (approved_private_album_count == null) {
			approved_private_album_count = "0";
		}
		return approved_private_album_count;
	}

	public void setApproved_private_album_count(
			String approved_private_album_count) {
		this.approved_private_album_count = approved_private_album_count;
	}

	/**
	 * No null fallback here, unlike the getters on either side; a null passed to the setter comes
	 * back as null.
	 */
	public String getPrivate_album_access_shared_num() {
		return private_album_access_shared_num;
	}

	public void setPrivate_album_access_shared_num(
			String private_album_access_shared_num) {
		this.private_album_access_shared_num = private_album_access_shared_num;
	}

	/**
	 * Same null-to-"0" rule as getApproved_private_album_count.
	 */
	public String getPrivate_album_request_num() {
		if (private_album_request_num == null) {
			private_album_request_num = "0";
		}
		return private_album_request_num;
	}

	public void setPrivate_album_request_num(String private_album_request_num) {
		this.private_album_request_num = private_album_request_num;
	}

	public String getLast_request_private_album_time() {
		return last_request_private_album_time;
	}

	public void setLast_request_private_album_time(
			String last_request_private_album_time) {
		this.last_request_private_album_time = last_request_private_album_time;
	}

	/**
	 * Creates the map if absent, then makes sure key "9" maps to a list, inserting an empty one
	 * when the key is missing or mapped to null. Reading therefore changes the map: a map set with
	 * only key "1" gains a "9" entry the first time it is read.
	 */
	public Map<String, LinkedList<PictureBean>> getExtra_pictures() {
		if (extra_pictures == null) {
			extra_pictures = new HashMap<String, LinkedList<PictureBean>>();
		}
		if (extra_pictures.get("9") == null) {
			LinkedList<PictureBean> list = new LinkedList<PictureBean>();
			extra_pictures.put("9", list);
		}
		return extra_pictures;
	}

	public void setExtra_pictures(
			Map<String, LinkedList<PictureBean>> extra_pictures) {
		this.extra_pictures = extra_pictures;
	}

	public String getPublic_photo_request_num() {
		return public_photo_request_num;
	}

	public void setPublic_photo_request_num(String public_photo_request_num) {
		this.public_photo_request_num = public_photo_request_num;
	}

	public String getNew_request_my_photo_num() {
		return new_request_my_photo_num;
	}

	public void setNew_request_my_photo_num(String new_request_my_photo_num) {
		this.new_request_my_photo_num = new_request_my_photo_num;
	}

	public VerifyStatus getVerify_status() {
		if (verify_status == null) {
			verify_status = new VerifyStatus();
		}
		return verify_status;
	}

	public void setVerify_status(VerifyStatus verify_status) {
		this.verify_status = verify_status;
	}

	public QuestionResBean getQuestion() {
		return question;
	}

	public void setQuestion(QuestionResBean question) {
		this.question = question;
	}

	public String getAnswer_question_cnt() {
		return answer_question_cnt;
	}

	public void setAnswer_question_cnt(String answer_question_cnt) {
		this.answer_question_cnt = answer_question_cnt;
	}

	public List<ProfileCommentBean> getProfile_comments() {
		return profile_comments;
	}

	public void setProfile_comments(List<ProfileCommentBean> profile_comments) {
		this.profile_comments = profile_comments;
	}

	public int getProfile_comments_cnt() {
		return profile_comments_cnt;
	}

	public void setProfile_comments_cnt(int profile_comments_cnt) {
		this.profile_comments_cnt = profile_comments_cnt;
	}

	public int getProfile_comments_cnt_new() {
		return profile_comments_cnt_new;
	}

	public void setProfile_comments_cnt_new(int profile_comments_cnt_new) {
		this.profile_comments_cnt_new = profile_comments_cnt_new;
	}

	public int getHas_blog() {
		return has_blog;
	}

	public void setHas_blog(int has_blog) {
		this.has_blog = has_blog;
	}

	public int getVerified_email() {
		return verified_email;
	}

	public void setVerified_email(int verified_email) {
		this.verified_email = verified_email;
	}

	public LinkedList<PictureBean> getDeleted_pictures() {
		return deleted_pictures;
	}

	public void setDeleted_pictures(LinkedList<PictureBean> deleted_pictures) {
		this.deleted_pictures = deleted_pictures;
	}

	/**
	 * No lazy default: returns null until set.
	 */
	public GpsDataBean getGps_data() {

		return gps_data;
	}

	public void setGps_data(GpsDataBean gps_data) {
		this.gps_data = gps_data;
	}

	/**
	 * Copies through super.clone(). If that throws CloneNotSupportedException, cloneObject builds
	 * the copy by hand instead, so callers never see the checked exception.
	 */
	@Override
	public UserProfileBean clone() {
		UserProfileBean profileBean = null;
		try {
			profileBean = (UserProfileBean) super.clone();
		} catch (CloneNotSupportedException e) {
			profileBean = cloneObject(this);
		}
		return profileBean;
	}

	/**
	 * Builds a new profile and copies selected fields by reference, so nested beans and lists are
	 * shared: adding to the copy's pictures also adds to the source's. It reads through the
	 * getters, so the lazy ones also create empty status, photo, privacy, extra-picture and
	 * similar objects inside the source bean. Fields not set here, such as detail,
	 * taskCompletionStatus, log_time, distance_from_me and insPhotoUrls, keep the defaults of a
	 * new instance.
	 */
	private UserProfileBean cloneObject(UserProfileBean bean) {
		UserProfileBean profileBean = new UserProfileBean();
		profileBean.setStatus(bean.getStatus());
		profileBean.setPhoto(bean.getPhoto());
		profileBean.setPictures(bean.getPictures());
		profileBean.setPrivate_pictures(bean.getPrivate_pictures());
		profileBean.setAbout(bean.getAbout());
		profileBean.setAccount(bean.getAccount());
		profileBean.setUserCommonBean(bean.getUserCommonBean());
		profileBean
				.setApproved_private_album_count(bean
						.getApproved_private_album_count());
		profileBean.setPrivate_album_request_num(bean
				.getPrivate_album_request_num());
		profileBean.setLast_request_private_album_time(bean
				.getLast_request_private_album_time());
		profileBean.setPrivate_album_access_shared_num(bean.getPrivate_album_access_shared_num());
		profileBean.setRequested_private_album_count(bean.getRequested_private_album_count());
		// Reading through getExtra_pictures adds the "9" entry to the source map before that map
		// is shared.
		profileBean.setExtra_pictures(bean.getExtra_pictures());
		profileBean.setLatest_pictures(bean.getLatest_pictures());
		profileBean.setLatest_activity(bean.getLatest_activity());
		profileBean.setPublic_photo_request_num(bean.getPublic_photo_request_num());
		profileBean.setNew_request_my_photo_num(bean.getNew_request_my_photo_num());
		profileBean.setPrivacy(bean.getPrivacy());
		profileBean.setVerify_status(bean.getVerify_status());
		profileBean.setGps_data(bean.getGps_data());
		// Public fields without accessors are copied by direct assignment.
		profileBean.can_trial_subscription=bean.can_trial_subscription;
		profileBean.setQuestion(bean.getQuestion());
		profileBean.setAnswer_question_cnt(bean.getAnswer_question_cnt());
		profileBean.setProfile_comments_cnt(bean.getProfile_comments_cnt());
		profileBean.setProfile_comments(bean.getProfile_comments());
		profileBean.setProfile_comments_cnt_new(bean.getProfile_comments_cnt_new());
		profileBean.setHas_blog(bean.getHas_blog());
		profileBean.friend_status = bean.friend_status;
		profileBean.setVerified_email(bean.getVerified_email());
		profileBean.setDeleted_pictures(bean.getDeleted_pictures());
		profileBean.setExpireDays(bean.getExpireDays());
		profileBean.setBill_stop_date(bean.getBill_stop_date());
		profileBean.setUnanswer_question_cnt(bean.getUnanswer_question_cnt());
		profileBean.setCoins(bean.getCoins());
		profileBean.setRate(bean.getRate());
		profileBean.setRate_by_me(bean.getRate_by_me());
		profileBean.setUser_suspended(bean.getUser_suspended());
		profileBean.setUser_suspended_verify_process(bean.getUser_suspended_verify_process());
		return profileBean;
	}

	public String getExpireDays() {
		return expireDays;
	}

	public void setExpireDays(String expireDays) {
		this.expireDays = expireDays;
	}

	public int getUnanswer_question_cnt() {
		return unanswer_question_cnt;
	}

	public void setUnanswer_question_cnt(int unanswer_question_cnt) {
		this.unanswer_question_cnt = unanswer_question_cnt;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getRate_by_me() {
		return rate_by_me;
	}

	public void setRate_by_me(int rate_by_me) {
		this.rate_by_me = rate_by_me;
	}

	public int getUser_suspended() {
		return user_suspended;
	}

	public void setUser_suspended(int user_suspended) {
		this.user_suspended = user_suspended;
	}

	public int getUser_suspended_verify_process() {
		return user_suspended_verify_process;
	}

	public void setUser_suspended_verify_process(int user_suspended_verify_process) {
		this.user_suspended_verify_process = user_suspended_verify_process;
	}

	public int getNumberofpictures() {
		return numberofpictures;
	}

	public void setNumberofpictures(int numberofpictures) {
		this.numberofpictures = numberofpictures;
	}

	/**
	 * Lazy like the other nested beans, creating and storing an empty status bean when none is
	 * set.
	 */
	public CoinsCompletionStatusBean getTaskCompletionStatus() {
		if (taskCompletionStatus == null) {
			taskCompletionStatus = new CoinsCompletionStatusBean();
		}
		return taskCompletionStatus;
	}

	public void setTaskCompletionStatus(CoinsCompletionStatusBean taskCompletionStatusBean) {
		this.taskCompletionStatus = taskCompletionStatusBean;
	}

	public String getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(String errorStatus) {
		this.errorStatus = errorStatus;
	}

	/**
	 * May return null; no empty list is created here.
	 */
	public List<ImportPhotoBean> getInsPhotoUrls() {
		return insPhotoUrls;
	}

	public void setInsPhotoUrls(List<ImportPhotoBean> insPhotoUrls) {
		this.insPhotoUrls = insPhotoUrls;
	}

	public String getBill_start_date() {
		return bill_start_date;
	}

	public void setBill_start_date(String bill_start_date) {
		this.bill_start_date = bill_start_date;
	}

	/**
	 * These picture counts are plain ints held apart from the picture lists and are never derived
	 * from them in this class.
	 */
	public int getNumber_of_pending_pictures() {
		return number_of_pending_pictures;
	}

	public void setNumber_of_pending_pictures(int number_of_pending_pictures) {
		this.number_of_pending_pictures = number_of_pending_pictures;
	}

	public int getNumber_of_private_pictures() {
		return number_of_private_pictures;
	}

	public void setNumber_of_private_pictures(int number_of_private_pictures) {
		this.number_of_private_pictures = number_of_private_pictures;
	}

	public int getNumber_of_pending_private_pics() {
		return number_of_pending_private_pics;
	}

	public void setNumber_of_pending_private_pics(int number_of_pending_private_pics) {
		this.number_of_pending_private_pics = number_of_pending_private_pics;
	}
}
