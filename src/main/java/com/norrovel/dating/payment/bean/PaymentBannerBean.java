/*
 * Mutable holder whose fields are set one by one by whoever builds the banner. It checks nothing,
 * so any field left unset stays null, or 0 for bannerIcon.
 */
package com.norrovel.dating.payment.bean;

/**
 * One page of the upgrade banner: a feature (icon, title, text) or, by upgrade type, a page about
 * likes, visitors or another member (avatar and gender).
 */
public class PaymentBannerBean {
    private int bannerIcon;
    private String title;
    private String content;
    /**
     * memberCount has a setter but no getter, so it can be stored but not read back through this
     * class.
     */
    private String memberCount;
    /**
     * bannerType and upgradeType are kept as plain strings, with no check of their values.
     */
    private String bannerType;
    private String upgradeType;
    /**
     * userAvatar and userGender are stored as given; gender is not limited to a fixed set here.
     */
    private String userAvatar;
    private String userGender;

    public int getBannerIcon() {
        return bannerIcon;
    }

    public void setBannerIcon(int bannerIcon) {
        this.bannerIcon = bannerIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }
}
