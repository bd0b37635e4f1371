/*
 * Describes one profile tab: a title, a content string, an icon resource id with a selected flag,
 * and the list of ProfileLabelBean entries shown under the tab. It only stores values, and each
 * getter returns what was last set.
 */
package com.norrovel.dating.basic.profile.bean;

import com.norrovel.dating.lib.bean.BaseBean;

import java.util.ArrayList;

public class ProfileTabBean extends BaseBean {
    private String labelTitle; // 标签的title
    private String labelContent; //标签的内容
    private ArrayList<ProfileLabelBean> profileLabelBeans; //标签列表
    private int labelResource; //标签的图标
    private boolean labelResourceSeleted; //图标是否选中

    /**
     * Returns the stored list itself, not a copy, and returns null until setProfileLabelBeans has
     * been called.
     */
    public ArrayList<ProfileLabelBean> getProfileLabelBeans() {
        return profileLabelBeans;
    }

    public boolean isLabelResourceSeleted() {
        return labelResourceSeleted;
    }

    public void setLabelResourceSeleted(boolean labelResourceSeleted) {
        this.labelResourceSeleted = labelResourceSeleted;
    }

    public void setProfileLabelBeans(ArrayList<ProfileLabelBean> profileLabelBeans) {
        this.profileLabelBeans = profileLabelBeans;
    }

    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public void setLabelResource(int labelResource) {
        this.labelResource = labelResource;
    }
}
