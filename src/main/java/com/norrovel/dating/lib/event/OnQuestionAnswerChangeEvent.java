package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.question.QuestionResBean;

/** A profile question was answered, or its answer taken back; the next question to show. */
public class OnQuestionAnswerChangeEvent implements BaseEvent {
    public boolean isAnswered;
    private final QuestionResBean mQuestionResBean;

    public OnQuestionAnswerChangeEvent(boolean isAnswered, QuestionResBean mQuestionResBean) {
        this.isAnswered = isAnswered;
        this.mQuestionResBean = mQuestionResBean;
    }

    public QuestionResBean getmQuestionResBean() {
        return mQuestionResBean;
    }
}
