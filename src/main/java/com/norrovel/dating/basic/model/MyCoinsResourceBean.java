/*
 * Carries the coin balance together with related counts and exchange values as public int fields.
 * Each field also has a getter and setter that read and write it directly, so it can be set either
 * way. The setting values arrive as a plain int array. A nested CoinsSettingBean offers four int
 * slots that this class's own fields do not use.
 */
package com.norrovel.dating.basic.model;

/**
 * Description：我的金币相关信息bean
 */

public class MyCoinsResourceBean {

    public int total_coins;
    public int wink_cnt;
    /**
     * The array is stored and returned as the same reference, so a caller's changes to it show up
     * here; it is null until set.
     */
    public int[] setting;
    public int photo_verify;
    public int like_cnt;
    public int exchanged_membership;
    public int exchanged_verify_photo;
    public int exchanged_like_wink;
    public int countdown;

    /**
     * Every int field here reads 0 until it is set.
     */
    public int getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(int total_coins) {
        this.total_coins = total_coins;
    }

    public int getWink_cnt() {
        return wink_cnt;
    }

    public void setWink_cnt(int wink_cnt) {
        this.wink_cnt = wink_cnt;
    }

    public int[] getSetting() {
        return setting;
    }

    public void setSetting(int[] setting) {
        this.setting = setting;
    }

    public int getPhoto_verify() {
        return photo_verify;
    }

    public void setPhoto_verify(int photo_verify) {
        this.photo_verify = photo_verify;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public int getExchanged_membership() {
        return exchanged_membership;
    }

    public void setExchanged_membership(int exchanged_membership) {
        this.exchanged_membership = exchanged_membership;
    }

    public int getExchanged_verify_photo() {
        return exchanged_verify_photo;
    }

    public void setExchanged_verify_photo(int exchanged_verify_photo) {
        this.exchanged_verify_photo = exchanged_verify_photo;
    }

    public int getExchanged_like_wink() {
        return exchanged_like_wink;
    }

    public void setExchanged_like_wink(int exchanged_like_wink) {
        this.exchanged_like_wink = exchanged_like_wink;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /**
     * A non-static inner class, so creating one outside this class needs an enclosing
     * MyCoinsResourceBean instance.
     */
    public class CoinsSettingBean {

        public int type1;
        public int type2;
        public int type3;
        public int type4;

        public int getType1() {
            return type1;
        }

        public void setType1(int type1) {
            this.type1 = type1;
        }

        public int getType2() {
            return type2;
        }

        public void setType2(int type2) {
            this.type2 = type2;
        }

        public int getType3() {
            return type3;
        }

        public void setType3(int type3) {
            this.type3 = type3;
        }

        public int getType4() {
            return type4;
        }

        public void setType4(int type4) {
            this.type4 = type4;
        }
    }
}
