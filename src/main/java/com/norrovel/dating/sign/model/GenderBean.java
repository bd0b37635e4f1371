package com.norrovel.dating.sign.model;

/**
 * The checked state of one gender row.
 */
public class GenderBean {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
