package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** The question the server asks the user now (question). */
public class QuestionBean extends BaseBean implements Serializable {
    private String action;
    private String description;

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }
}
