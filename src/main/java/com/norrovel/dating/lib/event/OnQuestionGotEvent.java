package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.question.QuestionResBean;

/** The next unanswered profile question, or null when all are answered. */
public class OnQuestionGotEvent implements BaseEvent {
    public QuestionResBean mQuestionResBean;

    public OnQuestionGotEvent(QuestionResBean mQuestionResBean) {
        this.mQuestionResBean = mQuestionResBean;
    }
}
