/*
 * Describes one picture: image strings, ids, a description, int values such as ix, iy and active,
 * and boolean flags for small, private, avatar, deleted, placeholder and last-of-album. Fields are
 * declared in several places between the accessors, and some start at non-zero defaults. Identity
 * depends only on the picture string: equals and hashCode both read that one field and nothing
 * else, so two beans with different ids but the same picture count as the same element in sets and
 * maps.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back while it stays the same;
     * changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3L;
    private String icon;
    private String picture;
    private String item_id;
    private String picno;
    private String messageId;
    private String desc;
    private int active;
    private int ix;
    private int iy;
    private int notified_low_quality;
    private boolean isSmallPicture = false;
    /**
     * setValues stores the caller's array reference and getValues returns it, so writes through
     * either side are seen by the other.
     */
    private int[] values;
    /**
     * Defaults to 1, not 0, so a bean built by either constructor reports 1 until it is set.
     */
    private int from_local = 1;
    private boolean isPrivate = false;
    private boolean isPlaceHolder;
    private boolean isLastOfAlbum;

    public PictureBean() {
        super();
    }

    /**
     * Sets only picture and item_id; every other field keeps its declared default, such as
     * viewType 1 and from_local 1.
     */
    public PictureBean(String picture, String item_id) {
        this.picture = picture;
        this.item_id = item_id;
    }

    public boolean isSelfFromMessage() {
        return isSelfFromMessage;
    }

    public void setSelfFromMessage(boolean isSelfFromMessage) {
        this.isSelfFromMessage = isSelfFromMessage;
    }

    private boolean isSelfFromMessage;

    public boolean isAvatar() {
        return isAvatar;
    }

    public void setAvatar(boolean avatar) {
        isAvatar = avatar;
    }

    /**
     * Package-private with no modifier, so classes in the same package can write it directly,
     * apart from setAvatar.
     */
    boolean isAvatar = false;
    private boolean isDeleted;

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    private String picType = null;
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Starts at 1 rather than 0.
     */
    private int viewType = 1;
    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getPicno() {
        return picno;
    }

    public void setPicno(String picno) {
        this.picno = picno;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIx() {
        return ix;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }

    public int getIy() {
        return iy;
    }

    public void setIy(int iy) {
        this.iy = iy;
    }

    /**
     * Writes the same field as setSmallPicture; both setters are interchangeable.
     */
    public void setIsSmallPicture(boolean isSmallPicture) {
        this.isSmallPicture = isSmallPicture;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSmallPicture() {
        return isSmallPicture;
    }

    public void setSmallPicture(boolean isSmallPicture) {
        this.isSmallPicture = isSmallPicture;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public int getFrom_local() {
        return from_local;
    }

    public void setFrom_local(int from_local) {
        this.from_local = from_local;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Public with no accessor, starting at 0, and read or written only by direct field access.
     */
    public int type = 0;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getNotified_low_quality() {
        return notified_low_quality;
    }

    public void setNotified_low_quality(int notified_low_quality) {
        this.notified_low_quality = notified_low_quality;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public boolean isLastOfAlbum() {
        return isLastOfAlbum;
    }

    public void setLastOfAlbum(boolean isLastOfAlbum) {
        this.isLastOfAlbum = isLastOfAlbum;
    }

    /**
     * The getClass() comparison makes a subclass instance unequal to a PictureBean even when both
     * hold the same picture. Two beans that both have a null picture are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PictureBean other = (PictureBean) obj;
        if (picture == null) {
            if (other.picture != null)
                return false;
        } else if (!picture.equals(other.picture))
            return false;
        return true;
    }

    /**
     * Matches equals by hashing only picture, with null giving 0. Changing picture on a bean
     * already inside a HashSet or HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return (picture == null) ? 0 : picture.hashCode();
    }
}
