package com.norrovel.dating.basic.profile.bean;

/** A country calling code (assets/phone_code.json): the code, the country's English name and its locale. */
public class PhoneCodeBean {
    private int code;
    private String en;
    private String locale;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
