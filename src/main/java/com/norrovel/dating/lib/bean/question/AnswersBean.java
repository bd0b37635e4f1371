package com.norrovel.dating.lib.bean.question;

import java.io.Serializable;

/** One answer of a profile question. */
public class AnswersBean implements Serializable {
    public String answer_id;
    public String text;
}
