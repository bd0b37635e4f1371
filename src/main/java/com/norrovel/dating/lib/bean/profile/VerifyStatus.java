/*
 * Holds a profile's verification flags as strings. Each flag starts at "0", so getters return "0"
 * rather than null before any set. Setters accept any string, including null. The only derived
 * check is isVerifyPhoto, which reads photo_verify through its getter.
 */
package com.norrovel.dating.lib.bean.profile;

import android.text.TextUtils;

import java.io.Serializable;

public class VerifyStatus implements Serializable {
    private static final long serialVersionUID = -1532088147891752726L;
    /**
     * The inline note treats empty as not verified, but the field starts at "0". Nothing in this
     * class interprets the value.
     */
    private String income_verify = "0"; //高薪认证，1已认证、空未认证

    private String photo_verify = "0"; //  "photo_verify":0 头像认证：1已认证，0未认证

    /**
     * A date kept as a string that starts at "0". No parsing or formatting happens here.
     */
    private String income_verify_date = "0"; //"income_verify_date":0,//高薪认证的日期

    private String driving_licence_verify = "0";//"driving_licence_verify":0,//行驶证认证：1已认证，0未认证

    private String occupation_verify = "0"; //"occupation_verify":0//职业信息认证：1已认证，0未认证

    private String education_verify = "0";//教育状况认证：1已认证，0未认证

    private String age_verify = "0";//年龄认证：1已认证，0未认证
    private String phone_verify = "0";//手机认证：1已认证，0未认证

    public String getPhone_verify() {
        return phone_verify;
    }

    public void setPhone_verify(String phone_verify) {
        this.phone_verify = phone_verify;
    }

    public String getIncome_verify() {
        return income_verify;
    }

    public void setIncome_verify(String income_verify) {
        this.income_verify = income_verify;
    }

    public String getPhoto_verify() {
        return photo_verify;
    }

    public void setPhoto_verify(String photo_verify) {
        this.photo_verify = photo_verify;
    }

    public String getIncome_verify_date() {
        return income_verify_date;
    }

    public void setIncome_verify_date(String income_verify_date) {
        this.income_verify_date = income_verify_date;
    }

    public String getDriving_licence_verify() {
        return driving_licence_verify;
    }

    public void setDriving_licence_verify(String driving_licence_verify) {
        this.driving_licence_verify = driving_licence_verify;
    }

    public String getOccupation_verify() {
        return occupation_verify;
    }

    public void setOccupation_verify(String occupation_verify) {
        this.occupation_verify = occupation_verify;
    }

    public String getEducation_verify() {
        return education_verify;
    }

    public void setEducation_verify(String education_verify) {
        this.education_verify = education_verify;
    }

    public String getAge_verify() {
        return age_verify;
    }

    public void setAge_verify(String age_verify) {
        this.age_verify = age_verify;
    }

    public boolean isVerifyPhoto() {
        // TextUtils.isEmpty rules out null and "", and equals("1") then needs the exact string. So
        // "0", "true" or " 1" all give false.
        return !TextUtils.isEmpty(getPhoto_verify()) && "1".equals(getPhoto_verify()) ;
    }
}
