/*
 * Shows a profile's answered question with the user's chosen answer and how many questions they
 * answered, and opens the question page when tapped. setQuestionData hides the whole block when
 * the question, its id or the selected answer id is empty. The click handler reads the stored
 * profile, so setQuestionData must have run with a non-null profile before the block is tapped.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.question.AnswersBean;
import com.norrovel.dating.lib.bean.question.QuestionResBean;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class ProfileQuestionLayout extends LinearLayout {
    @BindViewById
    private LinearLayout lnlQuestions;
    @BindViewById
    private TextView tvQuestion;
    @BindViewById
    private TextView tvUserAnswer;
    @BindViewById
    private TextView textViewAnswerCount;

    private UserProfileBean userProfileBean;
    private Context mContext;

    public ProfileQuestionLayout(Context context) {
        this(context, null);
    }

    public ProfileQuestionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_userprofile_question, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
    }

    public void setQuestionData(UserProfileBean profile) {
        // A null profile leaves the views and the stored profile exactly as they were.
        if (profile == null) return;
        userProfileBean = profile;
        QuestionResBean question = profile.question;
        if (question == null || TextUtils.isEmpty(question.question_id) || TextUtils.isEmpty(question.selectedAnswerId)) {
            lnlQuestions.setVisibility(GONE);
            return;
        }

        lnlQuestions.setVisibility(VISIBLE);
        tvQuestion.setText(question.question);
        // Uses the first answer whose id matches the selected id; if none matches, tvUserAnswer
        // keeps its earlier text.
        for (AnswersBean bean : question.answers) {
            if (bean.answer_id.equals(question.selectedAnswerId)) {
                tvUserAnswer.setText(bean.text);
                break;
            }
        }

        // Writes e.g. "12 Answered" only for a non-empty, non-"0" count; otherwise the count view
        // keeps its previous text.
        if (!TextUtils.isEmpty(profile.getAnswer_question_cnt()) && !"0".equals(profile.getAnswer_question_cnt()) && mContext != null) {
            textViewAnswerCount.setText(profile.getAnswer_question_cnt() + " Answered");
        }
    }

    @OnClickEvent(ids = {"lnlQuestions"})
    public void onClickEvent(View view) {
        // Drops rapid repeat taps through ViewUtils.isFastClick, so the page is not opened twice.
        if (mContext == null || ViewUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.lnlQuestions) {
            Bundle bundle = new Bundle();
            // The opened page receives the viewed user's id under the key "user_profile_id".
            bundle.putString("user_profile_id", userProfileBean.getAccount().getUsr_id());
            ActivityUtils.getInstance().openPage(mContext, "ProfileQuestion", bundle);
            AnalyticsHelper.logEvent("User profile_Fun questions");
        }
    }
}
