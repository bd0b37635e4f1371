/*
 * Each @Column field maps to a column of "msg" through xUtils annotations, with id as the
 * generated row key. DbDao fills contactId when saving and matches stored copies by appmessageId
 * or messageId. It orders a conversation by time, then id, and counts unread rows by the read
 * column. The accessors only store and return; senderRealUserName has a setter but no getter.
 */
package com.norrovel.dating.messages.bean.db;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A chat message in the user's chat database (table "msg"), filed under the other member of the
 * conversation (contactId). status is an MSMessageStatus value; read is false for a received
 * message not yet seen.
 */
@Table(name = "msg")
public class MSMsg {
    /**
     * Stays 0 on a new object until it is saved. DbDao copies a stored row's id onto an incoming
     * copy so that update rewrites that row instead of inserting another.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "messageId")
    private String messageId;
    /**
     * DbDao looks up a stored copy by this id when it is non-empty, and by messageId otherwise. A
     * row matching either column counts as the same message.
     */
    @Column(name = "appmessageId")
    private String appmessageId;
    /**
     * Set by DbDao on save: receiverId when senderId is the signed-in user, senderId otherwise. A
     * new message left without a contactId is not stored.
     */
    @Column(name = "contactId")
    private String contactId;
    @Column(name = "senderId")
    private String senderId;
    @Column(name = "receiverId")
    private String receiverId;
    @Column(name = "senderRealUserName")
    private String senderRealUserName;
    @Column(name = "body")
    private String body;
    /**
     * Compared case-insensitively with MSMessageType values. Rows whose type matches IMAGE supply
     * their url to the conversation's picture gallery.
     */
    @Column(name = "type")
    private String type;
    @Column(name = "status")
    private int status;
    /**
     * Orders a conversation, earliest first. Rows with equal time fall back to id order.
     */
    @Column(name = "time")
    private Date time;
    @Column(name = "url")
    private String url;
    @Column(name = "ix")
    private int ix;
    @Column(name = "iy")
    private int iy;
    @Column(name = "lifeTime")
    private int lifeTime;
    @Column(name = "emailId")
    private String emailId;
    @Column(name = "emailTitle")
    private String emailTitle;
    @Column(name = "read")
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppmessageId() {
        return appmessageId;
    }

    public void setAppmessageId(String appmessageId) {
        this.appmessageId = appmessageId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderRealUserName(String senderRealUserName) {
        this.senderRealUserName = senderRealUserName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
