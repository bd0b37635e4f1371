/*
 * Holds one profile label for display: a title, a value, an icon resource id and a flag saying
 * whether the value matches the viewer's own. The four static strings are shared keys, and
 * LABELICONRESOURCEEMPTY is the value that marks a label with no icon.
 */
package com.norrovel.dating.basic.profile.bean;

import com.norrovel.dating.lib.bean.BaseBean;

public class ProfileLabelBean extends BaseBean {
    /**
     * These key constants are plain public statics, not final, so assigning one changes it for
     * every class that reads it.
     */
    public static String LANGUAGE_TITLE = "LANGUAGE_TITLE";
    public static String LIVING_WITH_TITLE = "LIVING_WITH_TITLE";
    public static String GENDERTITLE = "genderTitle";
    public static String AGERANGETITLE = "AgeRangeTitle";
    private String labelTitle; //标签的title
    private String labelValue; //标签的内容
    private int labelIconResource; //标签的图标
    private boolean sameWithMe; //标签的内容是否和用户一样
    public static int LABELICONRESOURCEEMPTY = -1; //标签的图标为空时候，用-1表示

    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public int getLabelIconResource() {
        return labelIconResource;
    }

    public void setLabelIconResource(int labelIconResource) {
        this.labelIconResource = labelIconResource;
    }

    public boolean isSameWithMe() {
        return sameWithMe;
    }

    public void setSameWithMe(boolean sameWithMe) {
        this.sameWithMe = sameWithMe;
    }
}
