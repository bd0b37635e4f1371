/*
 * Carries one user's profile card as a serializable value object. It holds the name, age and
 * location text, two picture lists, and a set of integer status fields. Every member is a plain
 * getter and setter pair with no checks or conversion, so values come out exactly as they were
 * set. The two list fields start out as empty lists. All the other reference fields start as null,
 * and the int fields start at 0.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.PictureBean;

import java.io.Serializable;
import java.util.LinkedList;

public class CardUserProfileBean implements Serializable {

	private static final long serialVersionUID = -2375127638279039176L;

	private String username;
	private int age;
	private String state;

	/**
	 * Starts as an empty list rather than null, so a bean that never had pictures set still
	 * returns an iterable list.
	 */
	private LinkedList<PictureBean> user_picture = new LinkedList<PictureBean>();
	
	/**
	 * Like user_picture, this starts empty. The setter can still replace it with null.
	 */
	private LinkedList<PictureBean> private_picture = new LinkedList<PictureBean>();
	
	/**
	 * Like the other status fields below, this is a raw int that nothing in this class interprets.
	 */
	private int access_of_private_album;

	private String city;
    private String title;
    /**
     * Stored as an int here, unlike the String usr_id in BannerUserProfileInfo and
     * ProfileCommentBean.
     */
    private int usr_id;
    /**
     * This and the flag-like fields that follow are ints rather than booleans. A value that is
     * never set reads as 0.
     */
    private int like_me;
    private int mutually_like;
    private int gender;
    private int block_by_me;
    private int isguest;
    
    private int income_verify;
    private int photo_verify;
    
    private String country;
    private int liked;

    private int requested_private_picture;
    
    private int is_winked;

	private int unanswer_question_cnt;
	private String real_username;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getRequested_private_picture() {
		return requested_private_picture;
	}

	public void setRequested_private_picture(int requested_private_picture) {
		this.requested_private_picture = requested_private_picture;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

    public int getIs_winked() {
        return is_winked;
    }

    public void setIs_winked(int is_winked) {
        this.is_winked = is_winked;
    }

    public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getAccess_of_private_album() {
		return access_of_private_album;
	}

	public void setAccess_of_private_album(int access_of_private_album) {
		this.access_of_private_album = access_of_private_album;
	}

	/**
	 * Returns the bean's own list, so adding or removing pictures through the result changes this
	 * bean.
	 */
	public LinkedList<PictureBean> getUser_picture() {
		return user_picture;
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list are
	 * seen here. Passing null makes getUser_picture return null.
	 */
	public void setUser_picture(LinkedList<PictureBean> user_picture) {
		this.user_picture = user_picture;
	}

	public LinkedList<PictureBean> getPrivate_picture() {
		return private_picture;
	}

	/**
	 * Keeps the caller's list reference in the same way as setUser_picture.
	 */
	public void setPrivate_picture(LinkedList<PictureBean> private_picture) {
		this.private_picture = private_picture;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(int usr_id) {
		this.usr_id = usr_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsguest() {
		return isguest;
	}

	public void setIsguest(int isguest) {
		this.isguest = isguest;
	}

	public int getLike_me() {
		return like_me;
	}

	public void setLike_me(int like_me) {
		this.like_me = like_me;
	}

	public int getMutually_like() {
		return mutually_like;
	}

	public void setMutually_like(int mutually_like) {
		this.mutually_like = mutually_like;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getBlock_by_me() {
		return block_by_me;
	}

	public void setBlock_by_me(int block_by_me) {
		this.block_by_me = block_by_me;
	}
	
	public int getIncome_verify() {
		return income_verify;
	}

	public void setIncome_verify(int income_verify) {
		this.income_verify = income_verify;
	}
	
	public int getPhoto_verify() {
		return photo_verify;
	}

	public void setPhoto_verify(int photo_verify) {
		this.photo_verify = photo_verify;
	}

	public int getUnanswer_question_cnt() {
		return unanswer_question_cnt;
	}

	public void setUnanswer_question_cnt(int unanswer_question_cnt) {
		this.unanswer_question_cnt = unanswer_question_cnt;
	}

	public String getReal_username() {
		return real_username;
	}

	public void setReal_username(String real_username) {
		this.real_username = real_username;
	}
}
