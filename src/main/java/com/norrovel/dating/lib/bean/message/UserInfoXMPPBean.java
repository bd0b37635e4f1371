/*
 * Carries one user's profile as text and numbers: an int id, names, login time strings, age,
 * gender, location, verification and status strings, a main PictureBean, public and private
 * picture lists, and many int relation flags between that user and the current one. Fields are
 * declared in several blocks interleaved with their accessors, so check the whole class when
 * adding one. Apart from getIsOpenProfile, which substitutes "1" for an empty value, every
 * accessor simply stores or returns its field.
 */
package com.norrovel.dating.lib.bean.message;

import android.text.TextUtils;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;

import java.util.LinkedList;
import java.util.List;

public class UserInfoXMPPBean extends BaseBean {

    /**
     * The id is an int, while counts such as photos_count and age are Strings that callers must
     * parse themselves.
     */
    private int usr_id;
    private String real_username;
    private String log_timestamp;
    private String log_time;
    private String relationship_status;
    private String photos_count;
    private String gender;
    private String age;
    private PictureBean picture;
    private String country;
    private String city;
    private String state;
    /**
     * Stored exactly as set, but read through getIsOpenProfile, which never returns null or an
     * empty string.
     */
    private String isOpenProfile;
    private String photo_verify;
    private String income_verify;
    /**
     * These yes/no style values are Strings, while isFavorited and the later relation fields are
     * ints, so compare each one by its own type.
     */
    private String isWinked;
    private String block_by_user;
    private String block_by_me;
    private String hide_from_me;
    private String hide_by_me;
    private String online;
    private String isGuest;
    private String username;
    /**
     * Declared as List, unlike private_pictures, which is a LinkedList; the two setters accept
     * different types.
     */
    private List<PictureBean> pictures;
    private int isFavorited;
    public int getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(int usr_id) {
        this.usr_id = usr_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public String getBlock_by_me() {
        return block_by_me;
    }

    public void setBlock_by_me(String block_by_me) {
        this.block_by_me = block_by_me;
    }

    /**
     * Boxed Integer that stays null until set, so unboxing it into an int before a value arrives
     * throws NullPointerException.
     */
    public Integer getCan_reply() {
        return can_reply;
    }

    public void setCan_reply(Integer can_reply) {
        this.can_reply = can_reply;
    }

    private Integer can_reply;

    public String getHide_by_me() {
        return hide_by_me;
    }

    public void setHide_by_me(String hide_by_me) {
        this.hide_by_me = hide_by_me;
    }

    public String getHide_from_me() {
        return hide_from_me;
    }

    public void setHide_from_me(String hide_from_me) {
        this.hide_from_me = hide_from_me;
    }
    public int getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(int isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhoto_verify() {
        return photo_verify;
    }

    public void setPhoto_verify(String photo_verify) {
        this.photo_verify = photo_verify;
    }

    /**
     * Returns the stored LinkedList itself, so changes made by callers alter this bean's list.
     */
    public LinkedList<PictureBean> getPrivate_pictures() {
        return private_pictures;
    }

    public void setPrivate_pictures(LinkedList<PictureBean> private_pictures) {
        this.private_pictures = private_pictures;
    }

    private LinkedList<PictureBean> private_pictures;

    public String getBlock_by_user() {
        return block_by_user;
    }

    public void setBlock_by_user(String block_by_user) {
        this.block_by_user = block_by_user;
    }

    public String getPhotos_count() {
        return photos_count;
    }

    public void setPhotos_count(String photos_count) {
        this.photos_count = photos_count;
    }

    public String getRelationship_status() {
        return relationship_status;
    }

    public void setRelationship_status(String relationship_status) {
        this.relationship_status = relationship_status;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public String getLog_timestamp() {
        return log_timestamp;
    }

    public void setLog_timestamp(String log_timestamp) {
        this.log_timestamp = log_timestamp;
    }

    public String getReal_username() {
        return real_username;
    }

    public void setReal_username(String real_username) {
        this.real_username = real_username;
    }

    /**
     * Stored apart from private_pictures; nothing in this class keeps the count equal to the list
     * size.
     */
    public int getPrivate_pic_num() {
        return private_pic_num;
    }

    public void setPrivate_pic_num(int private_pic_num) {
        this.private_pic_num = private_pic_num;
    }

    public int getUser_winked_me() {
        return user_winked_me;
    }

    public void setUser_winked_me(int user_winked_me) {
        this.user_winked_me = user_winked_me;
    }

    public int getMessaged_me() {
        return messaged_me;
    }

    public void setMessaged_me(int messaged_me) {
        this.messaged_me = messaged_me;
    }

    public int getIs_favorited_me() {
        return is_favorited_me;
    }

    public void setIs_favorited_me(int is_favorited_me) {
        this.is_favorited_me = is_favorited_me;
    }

    public int getLikeme() {
        return likeme;
    }

    public void setLikeme(int likeme) {
        this.likeme = likeme;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getMessaged_from_me() {
        return messaged_from_me;
    }

    public void setMessaged_from_me(int messaged_from_me) {
        this.messaged_from_me = messaged_from_me;
    }

    public int getUser_can_access_my_private_ablum() {
        return user_can_access_my_private_ablum;
    }

    public void setUser_can_access_my_private_ablum(int user_can_access_my_private_ablum) {
        this.user_can_access_my_private_ablum = user_can_access_my_private_ablum;
    }

    public int getIs_chatted() {
        return is_chatted;
    }

    public void setIs_chatted(int is_chatted) {
        this.is_chatted = is_chatted;
    }

    /**
     * These int fields default to 0 when no value has been set, so 0 cannot be told apart from an
     * unset value.
     */
    private int private_pic_num;
    private int user_winked_me;
    private int messaged_me;
    private int is_favorited_me;
    private int likeme;
    private int like;
    private int messaged_from_me;
    private int user_can_access_my_private_ablum;
    private int is_chatted;

    public String getIncome_verify() {
        return income_verify;
    }

    public void setIncome_verify(String income_verify) {
        this.income_verify = income_verify;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * A null or "" value reads back as "1", and any other value is returned unchanged; for
     * example, "0" stays "0", while setIsOpenProfile("") makes this return "1".
     */
    public String getIsOpenProfile() {
        if(TextUtils.isEmpty(isOpenProfile)){
            return "1";
        }
        return isOpenProfile;
    }

    public void setIsOpenProfile(String isOpenProfile) {
        this.isOpenProfile = isOpenProfile;
    }

    public String getIsWinked() {
        return isWinked;
    }

    public void setIsWinked(String isWinked) {
        this.isWinked = isWinked;
    }

    /**
     * Returns the stored list reference, which may be null if setPictures was never called.
     */
    public List<PictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureBean> pictures) {
        this.pictures = pictures;
    }
}
