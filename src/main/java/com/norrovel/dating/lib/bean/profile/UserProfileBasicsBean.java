/*
 * Serializable value holder for one profile's body attributes, role and kink types, and
 * boost-related counts and times. Each field has a getter and a setter that store and return the
 * value unchanged, with no checks, so null strings and any numbers pass straight through. Weight
 * and height are kept as strings rather than numbers, so any unit or format is left to the code
 * that reads them.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileBasicsBean implements Serializable {

    /**
     * An explicit serial version keeps previously serialized instances readable across recompiles,
     * as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 798332802852267259L;
    private String weight;//体重
    private String height;//身高
    private String eyes_color;//眼睛颜色
    private String hair_color;//头发颜色
    private String body_type;//身材
    private String ethnicity;//种族
    private String transgender_type;//变性人
    /**
     * Plain int that reads as 0 until something sets it.
     */
    private int boosts;//升级次数
    /**
     * Held as a long; this class fixes no unit or epoch for it.
     */
    private long boosts_time;//升级到期时间
    private String role_type;//角色
    private String kink_type;//性癖
    /**
     * Stored as an int rather than a boolean, so whatever number is supplied is kept as is; it
     * defaults to 0.
     */
    private int need_pop_up_boosts_window;
    /**
     * Long value with no checks in its setter; it reads as 0 when never set.
     */
    private long spark_gold_time;

    public int getNeed_pop_up_boosts_window() {
        return need_pop_up_boosts_window;
    }

    public void setNeed_pop_up_boosts_window(int need_pop_up_boosts_window) {
        this.need_pop_up_boosts_window = need_pop_up_boosts_window;
    }

    public int getBoosts() {
        return boosts;
    }

    public void setBoosts(int boosts) {
        this.boosts = boosts;
    }

    public long getBoosts_time() {
        return boosts_time;
    }

    public void setBoosts_time(long boosts_time) {
        this.boosts_time = boosts_time;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public String getKink_type() {
        return kink_type;
    }

    public void setKink_type(String kink_type) {
        this.kink_type = kink_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEyes_color() {
        return eyes_color;
    }

    public void setEyes_color(String eyes_color) {
        this.eyes_color = eyes_color;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getHair_color() {
        return hair_color;
    }

    public void setHair_color(String hair_color) {
        this.hair_color = hair_color;
    }

    public String getBody_type() {
        return body_type;
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
    }

    public String getTransgender_type() {
        return transgender_type;
    }

    public void setTransgender_type(String transgender_type) {
        this.transgender_type = transgender_type;
    }

    public long getSpark_gold_time() {
        return spark_gold_time;
    }

    public void setSpark_gold_time(long spark_gold_time) {
        this.spark_gold_time = spark_gold_time;
    }

}
