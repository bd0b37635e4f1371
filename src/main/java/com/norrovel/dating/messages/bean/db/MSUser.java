/*
 * Each @Column field maps to a column of "user" through xUtils annotations. Rows are looked up by
 * userid, while id is only the generated key. When a message arrives from an unknown member, DbDao
 * first stores a row with only userid set. A later profile save overwrites the whole row after
 * copying the stored id onto the new object, so the member keeps a single row. getCheckMUser fills
 * newMsgCount from unread messages each time a member is read. Server flags are kept as ints or
 * strings as received, and code here tests them against 1 or a code.
 */
package com.norrovel.dating.messages.bean.db;

import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.messages.db.DbDao;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A chat partner as kept in the user's chat database (table "user"), with what the server's IM user
 * info said about them. Pictures, the refresh time, the unread count and the contact list's last
 * message are kept in memory only.
 */
@Table(name = "user")
public class MSUser {
    /**
     * 0 on a fresh object. saveOrUpdateMSUserProfileInfo sets it from any stored row with the same
     * userid, so saveOrUpdate replaces that row rather than adding a duplicate.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Links this member to MSMsg.contactId and MSMatch.userId, and every DbDao lookup of a member
     * goes through this column.
     */
    @Column(name = "userid")
    private String userid;
    @Column(name = "username")
    private String username;
    @Column(name = "realusername")
    private String realusername;
    @Column(name = "photo")
    private String photo;
    @Column(name = "gender")
    private String gender;
    @Column(name = "age")
    private String age;
    @Column(name = "country")
    private String country;
    @Column(name = "state")
    private String state;
    @Column(name = "city")
    private String city;
    @Column(name = "online")
    private String online;
    @Column(name = "hide_by_me")
    private String hide_by_me;
    @Column(name = "hide_from_me")
    private String hide_from_me;
    @Column(name = "block_by_me")
    private String block_by_me;
    @Column(name = "openProfile")
    private boolean openProfile;
    @Column(name = "isGold")
    private int isGold;
    @Column(name = "messaged_from_me")
    private int messaged_from_me;
    @Column(name = "messaged_me")
    private int messaged_me;
    @Column(name = "is_chatted")
    private int is_chatted;
    @Column(name = "relationship_status")
    private String relationship_status;
    @Column(name = "photocount")
    private String photocount;
    @Column(name = "photosumcount")
    private int photosumcount;
    @Column(name = "isSharePrivatePhotos")
    private int isSharePrivatePhotos;
    /**
     * showMatchCard tests for exactly 1, so 0 or any other value means no match card.
     */
    @Column(name = "mutually_like")
    private int mutually_like;
    @Column(name = "user_winked_me")
    private int user_winked_me;
    @Column(name = "like_me")
    private int like_me;
    @Column(name = "i_like")
    private int i_like;
    @Column(name = "my_faved")
    private int my_faved;
    @Column(name = "privatealbumUrl")
    private String privatealbumUrl;
    /**
     * Holds a server code as text, which isDeleted compares with "125".
     */
    @Column(name = "userstatus")
    private String userstatus;
    @Column(name = "isFaved")
    private int isFaved;
    @Column(name = "chatted_me_users_via_boosts")
    private int chatted_me_users_via_boosts;
    @Column(name = "isVerifyPhoto")
    private int isVerifyPhoto;
    @Column(name = "viewed_me")
    private int viewed_me;
    /** Whether I may message them without a premium membership (1 = yes). */
    @Column(name = "can_reply")
    public int can_reply;

    /**
     * Not a column, so an instance loaded from the database has null here until something sets it.
     */
    private List<PictureBean> pictures;
    /**
     * Not a column: starts at 0 on every new or loaded instance.
     */
    private long lastUpdateTime;
    /**
     * Set by DbDao.getCheckMUser to the number of rows whose contactId is this userid and whose
     * read is false. For example, three unseen messages from this member give 3. It stays 0 on
     * instances obtained any other way.
     */
    private int newMsgCount;
    /**
     * Held on the object until replaced, unlike getChild, which queries the database on every
     * call.
     */
    private MSMsg lastServiceMsg;
    private boolean firstLoad;

    /** A match card is shown for members who like each other. */
    public boolean showMatchCard() {
        return mutually_like == 1;
    }

    /** The latest message of this conversation in the database, or null. */
    public MSMsg getChild(DbDao dbDao) {
        // Nothing is cached, so each call runs a query. It returns null when there is no database
        // or no message with this member.
        return dbDao.getLastMsg(userid);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The server no longer has this profile (errcode 125). */
    public boolean isDeleted() {
        // The constant is on the left, so a null userstatus gives false instead of throwing.
        return "125".equals(userstatus);
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    public void setCan_reply(Integer can_reply) {
        this.can_reply = can_reply;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealusername() {
        return realusername;
    }

    public void setRealusername(String realusername) {
        this.realusername = realusername;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setHide_by_me(String hide_by_me) {
        this.hide_by_me = hide_by_me;
    }

    public void setHide_from_me(String hide_from_me) {
        this.hide_from_me = hide_from_me;
    }

    public String getBlock_by_me() {
        return block_by_me;
    }

    public void setBlock_by_me(String block_by_me) {
        this.block_by_me = block_by_me;
    }

    public boolean isOpenProfile() {
        return openProfile;
    }

    public void setOpenProfile(boolean openProfile) {
        this.openProfile = openProfile;
    }

    public int getIsGold() {
        return isGold;
    }

    public void setIsGold(int isGold) {
        this.isGold = isGold;
    }

    public int getMessaged_from_me() {
        return messaged_from_me;
    }

    public void setMessaged_from_me(int messaged_from_me) {
        this.messaged_from_me = messaged_from_me;
    }

    public int getMessaged_me() {
        return messaged_me;
    }

    public void setMessaged_me(int messaged_me) {
        this.messaged_me = messaged_me;
    }

    public int getIs_chatted() {
        return is_chatted;
    }

    public void setIs_chatted(int is_chatted) {
        this.is_chatted = is_chatted;
    }

    public void setRelationship_status(String relationship_status) {
        this.relationship_status = relationship_status;
    }

    public String getPhotocount() {
        return photocount;
    }

    public void setPhotocount(String photocount) {
        this.photocount = photocount;
    }

    public int getPhotosumcount() {
        return photosumcount;
    }

    public void setPhotosumcount(int photosumcount) {
        this.photosumcount = photosumcount;
    }

    public int getIsSharePrivatePhotos() {
        return isSharePrivatePhotos;
    }

    public void setIsSharePrivatePhotos(int isSharePrivatePhotos) {
        this.isSharePrivatePhotos = isSharePrivatePhotos;
    }

    public int getMutually_like() {
        return mutually_like;
    }

    public void setMutually_like(int mutually_like) {
        this.mutually_like = mutually_like;
    }

    public int getUser_winked_me() {
        return user_winked_me;
    }

    public void setUser_winked_me(int user_winked_me) {
        this.user_winked_me = user_winked_me;
    }

    public int getLike_me() {
        return like_me;
    }

    public void setLike_me(int like_me) {
        this.like_me = like_me;
    }

    public int getI_like() {
        return i_like;
    }

    public void setI_like(int i_like) {
        this.i_like = i_like;
    }

    public int getMy_faved() {
        return my_faved;
    }

    public void setMy_faved(int my_faved) {
        this.my_faved = my_faved;
    }

    public void setPrivatealbumUrl(String privatealbumUrl) {
        this.privatealbumUrl = privatealbumUrl;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public int getIsFaved() {
        return isFaved;
    }

    public int getChatted_me_users_via_boosts() {
        return chatted_me_users_via_boosts;
    }

    public int getViewed_me() {
        return viewed_me;
    }

    public int getIsVerifyPhoto() {
        return isVerifyPhoto;
    }

    public List<PictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureBean> pictures) {
        this.pictures = pictures;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public MSMsg getLastServiceMsg() {
        return lastServiceMsg;
    }

    public void setLastServiceMsg(MSMsg lastServiceMsg) {
        this.lastServiceMsg = lastServiceMsg;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
