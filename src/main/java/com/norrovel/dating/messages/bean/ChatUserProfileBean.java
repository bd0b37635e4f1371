/*
 * Plain holder for one cell's data: every field has a getter and setter that only store and
 * return. All text fields start as null and head starts as false until a setter is called.
 */
package com.norrovel.dating.messages.bean;

/** One cell of the chat's profile strip: a picture of the partner, or (head) their name and place. */
public class ChatUserProfileBean {
    private String url;
    private String iconurl;
    private String userid;
    /**
     * Kept as text, so callers that need a number must parse it themselves.
     */
    private String photoCount;
    private String userName;
    private String address;
    /**
     * When true, the cell shows userName and address. When false, it is a picture cell.
     */
    private boolean head;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }
}
