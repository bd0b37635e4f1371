package com.norrovel.dating.lib.bean.question;

import com.norrovel.dating.lib.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** The question on a profile, its answers and the one the user chose. */
public class QuestionResBean extends BaseBean implements Serializable {
    public String question_id;
    public String question;
    public String selectedAnswerId;
    public List<AnswersBean> answers;
}
