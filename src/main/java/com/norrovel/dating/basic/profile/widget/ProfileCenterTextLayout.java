/*
 * Inflates the text part of a user profile and fills it from a UserProfileBean: about me, about my
 * match with one row per match tag, first idea, and what was learned from experience. Each text is
 * hidden when empty, except about-match, which is cleared but left visible. showProfileTextData
 * does nothing for a null bean.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.utils.UserProfileBeanUtils;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.List;

public class ProfileCenterTextLayout extends LinearLayout {
    @BindViewById
    private ProfileAboutView paAboutMe;
    @BindViewById
    private ProfileAboutView paAboutMatch;
    @BindViewById
    private ProfileAboutView paFirstIdea;
    @BindViewById
    private ProfileAboutView paExperience;
    @BindViewById
    private LinearLayout llMatchContent;
    /**
     * Context used to inflate the match tag rows.
     */
    private Context mContext;

    public ProfileCenterTextLayout(Context context) {
        this(context, null);
    }

    public ProfileCenterTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and binds the views; initData has an empty body.
     */
    public ProfileCenterTextLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_userprofile_center_text_info, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
    }

    /**
     * The bean's about section is read without a null check, and the match tag rows are rebuilt on
     * every call.
     */
    public void showProfileTextData(UserProfileBean data) {
        if (data != null) {
            UserProfileAboutBean about = data.getAbout();
            if (!TextUtils.isEmpty(about.getAbout_me())) {
                paAboutMe.setText(about.getAbout_me());
                paAboutMe.setVisibility(VISIBLE);
            } else {
                paAboutMe.setVisibility(View.GONE);
            }
            // Unlike the other texts, about-match is set to an empty string rather than hidden.
            if (!TextUtils.isEmpty(about.getAbout_my_match())) {
                paAboutMatch.setText(about.getAbout_my_match());
            } else {
                paAboutMatch.setText("");
            }
            addMatchContentView(data);
            if (!TextUtils.isEmpty(about.getFirstidea())) {
                paFirstIdea.setText(about.getFirstidea());
                paFirstIdea.setVisibility(VISIBLE);
            } else {
                paFirstIdea.setVisibility(View.GONE);
            }
            // The experience text comes from the detail's other section; a null section or an
            // empty text hides the view.
            if (data.getDetail().getOther() != null && !TextUtils.isEmpty(data.getDetail().getOther().getLearned_from_experience())) {
                paExperience.setText(data.getDetail().getOther().getLearned_from_experience());
                paExperience.setVisibility(VISIBLE);
            } else {
                paExperience.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears earlier rows first, so binding again does not duplicate them, then inflates one row
     * per tag; three tags from UserProfileBeanUtils give three rows, and an empty list leaves the
     * container empty.
     */
    private void addMatchContentView(UserProfileBean userProfileBean){
        llMatchContent.removeAllViews();
        List<String> list = UserProfileBeanUtils.getAboutMatchTagFromUserProfileBean(userProfileBean);
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_profile_match_content, null);
            TextView tv = view.findViewById(R.id.tvContent);
            tv.setText(list.get(i));
            llMatchContent.addView(view);
        }
    }
}
