/*
 * Holds a coin balance and exchange and progress counters for a user, along with an int array of
 * settings and a countdown kept as text. Apart from isVerifyPhoto, every method only reads or
 * writes one field.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class CoinsCompletionStatusBean implements Serializable {
    private static final long serialVersionUID = 578021760943311610L;

    /**
     * A static accessor that exposes the class's serialization version constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


	private int total_coins;
	private String exchanged_membership;
	private int exchanged_verify_photo;
	private int photo_verify;
	private int like_cnt;
	private int wink_cnt;
	private int exchanged_like_wink;
	private String countdown;

	/**
	 * Public, so callers can read or replace the array without the accessors. The getter and
	 * setter pass the same array reference through without copying it.
	 */
	public int[] setting;

	public int[] getSetting() {
		return setting;
	}

	public void setSetting(int[] setting) {
		this.setting = setting;
	}


	public int getTotal_coins() {
		return total_coins;
	}

	public void setTotal_coins(int total_coins) {
		this.total_coins = total_coins;
	}

	/**
	 * Derived from photo_verify: it is true only when that value is exactly 1, so 0, 2 or -1 all
	 * give false.
	 */
	public boolean isVerifyPhoto(){
		return getPhoto_verify()==1;
	}
	public String getExchanged_membership() {
		return exchanged_membership;
	}

	public void setExchanged_membership(String exchanged_membership) {
		this.exchanged_membership = exchanged_membership;
	}

	public int getExchanged_verify_photo() {
		return exchanged_verify_photo;
	}

	public void setExchanged_verify_photo(int exchanged_verify_photo) {
		this.exchanged_verify_photo = exchanged_verify_photo;
	}

	public int getWink_cnt() {
		return wink_cnt;
	}

	public void setWink_cnt(int wink_cnt) {
		this.wink_cnt = wink_cnt;
	}

	public int getExchanged_like_wink() {
		return exchanged_like_wink;
	}

	public void setExchanged_like_wink(int exchanged_like_wink) {
		this.exchanged_like_wink = exchanged_like_wink;
	}

	public String getCountdown() {
		return countdown;
	}

	/**
	 * The countdown is kept as given. No time parsing happens here.
	 */
	public void setCountdown(String countdown) {
		this.countdown = countdown;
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
}
