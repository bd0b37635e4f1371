/*
 * Shows a user's profile details as a headline plus six rows of comma-joined labels (basic info,
 * background, lifestyle, interests, personality, music), and hides each row that has no labels.
 * setProfileData stores the bean and then runs every init method, which read it from the field, so
 * none of them can run before it. UserProfileBeanUtils supplies the label lists. A fill-profile
 * button, shown while the signed-in user's profile is incomplete, opens EditMyProfileActivity with
 * that user's profile info.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.EditMyProfileActivity;
import com.norrovel.dating.basic.profile.bean.ProfileLabelBean;
import com.norrovel.dating.basic.profile.utils.UserProfileBeanUtils;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.ArrayList;

/**
 * 用户个人中心的基本信息View
 */
public class ProfileBasicInfoLayout extends LinearLayout {

    private Context mContext;
    @BindViewById
    private TextView tvHeadLine;

    /**
     * Set only by setProfileData; every init method reads this field rather than taking a
     * parameter.
     */
    private UserProfileBean userProfileBean;
    @BindViewById
    private LinearLayout lnlMusic;
    @BindViewById
    private TextView tvMusic;
    @BindViewById
    private LinearLayout lnlPersonality;
    @BindViewById
    private TextView tvPersonality;
    @BindViewById
    private LinearLayout lnlInterest;
    @BindViewById
    private TextView tvInterested;
    @BindViewById
    private LinearLayout lnlLifeStyle;
    @BindViewById
    private TextView tvLifeStyle;
    @BindViewById
    private LinearLayout lnlBackgroundInfo;
    @BindViewById
    private TextView tvBackgroundInfoTag;
    @BindViewById
    private LinearLayout lnlBasicInfo;
    @BindViewById
    private TextView tvBasicInfo;
    @BindViewById
    private Button btnFillProfile;

    public ProfileBasicInfoLayout(Context context) {
        this(context, null);
    }

    public ProfileBasicInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileBasicInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_userprofile_basic_info, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
    }

    /**
     * True when the shown profile's account id equals the signed-in user's id; both ids must be
     * non-empty to compare.
     */
    private boolean isPreviewMySelf;

    public void setProfileData(UserProfileBean userProfileBean) {
        // A null bean is ignored and the previously shown data stays.
        if (userProfileBean == null) {
            return;
        }
        this.userProfileBean = userProfileBean;
        if (!TextUtils.isEmpty(userProfileBean.getAccount().getUsr_id()) && !TextUtils.isEmpty(App.getUser_2().getUsr_id()) && userProfileBean.getAccount().getUsr_id().equals(App.getUser_2().getUsr_id())) {
            isPreviewMySelf = true;
        }
        tvBasicInfo.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.mm_avenirnext_medium));
        initHeadLine();
        initBasicView();
        initBackgroundInfoView();
        initLifeStyle();
        initInterest();
        initPersonality();
        initMusic();
        // Visibility depends on the signed-in user's completeness, not on the profile being shown.
        btnFillProfile.setVisibility(UserProfileBeanUtils.isFullProfileInfo(App.getUser_2().getComplete_profile_info()) ? GONE : VISIBLE);
    }

    /**
     * 加载HeadLine数据
     */
    private void initHeadLine() {
        // getAbout() is dereferenced without a check, so the bean must carry an about section.
        UserProfileAboutBean about = userProfileBean.getAbout();
        if (!TextUtils.isEmpty(about.getHeadline())) {
            tvHeadLine.setText(about.getHeadline());
            tvHeadLine.setVisibility(View.VISIBLE);
        } else {
            tvHeadLine.setVisibility(View.GONE);
        }
    }

    /**
     * 加载music数据
     */
    private void initMusic() {
        ArrayList<ProfileLabelBean> labelBeanArrayList = UserProfileBeanUtils.getMusicFromUserProfileBean(userProfileBean);
        if (labelBeanArrayList.size() == 0) {
            lnlMusic.setVisibility(View.GONE);
        } else {
            String tag = "";
            // Each label is followed by ", ": ["Rock", "Jazz"] builds "Rock, Jazz, ".
            for (int i = 0; i < labelBeanArrayList.size(); i++) {
                tag = tag + labelBeanArrayList.get(i).getLabelValue() + ", ";
            }
            if (TextUtils.isEmpty(tag)) {
                lnlMusic.setVisibility(View.GONE);
            } else {
                // Strips the final ", ", so "Rock, Jazz, " becomes "Rock, Jazz".
                if (tag.length() > 2) {
                    tag = tag.substring(0, tag.length() - 2);
                }
                tvMusic.setText(tag);
                lnlMusic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载个性
     */
    private void initPersonality() {
        // Same join and trim as the music row, applied to personality labels.
        ArrayList<ProfileLabelBean> labelBeanArrayList = UserProfileBeanUtils.getPersonalityFromUserProfileBean(userProfileBean);
        if (labelBeanArrayList.size() == 0) {
            lnlPersonality.setVisibility(View.GONE);
        } else {
            String tag = "";
            for (int i = 0; i < labelBeanArrayList.size(); i++) {
                tag = tag + labelBeanArrayList.get(i).getLabelValue() + ", ";
            }
            if (TextUtils.isEmpty(tag)) {
                lnlPersonality.setVisibility(View.GONE);
            } else {
                if (tag.length() > 2) {
                    tag = tag.substring(0, tag.length() - 2);
                }
                tvPersonality.setText(tag);
                lnlPersonality.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载兴趣
     */
    private void initInterest() {
        // Same join and trim as the music row, applied to hobby and interest labels.
        ArrayList<ProfileLabelBean> labelBeanArrayList = UserProfileBeanUtils.getHobbiesInterestFromUserProfileBean(userProfileBean);
        if (labelBeanArrayList.size() == 0) {
            lnlInterest.setVisibility(View.GONE);
        } else {
            String tag = "";
            for (int i = 0; i < labelBeanArrayList.size(); i++) {
                tag = tag + labelBeanArrayList.get(i).getLabelValue() + ", ";
            }
            if (TextUtils.isEmpty(tag)) {
                lnlInterest.setVisibility(View.GONE);
            } else {
                if (tag.length() > 2) {
                    tag = tag.substring(0, tag.length() - 2);
                }
                tvInterested.setText(tag);
                lnlInterest.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载生活风格
     */
    private void initLifeStyle() {
        // Same join and trim as the music row, applied to lifestyle labels.
        ArrayList<ProfileLabelBean> labelBeanArrayList = UserProfileBeanUtils.getLifeStyleFromUserProfileBean(userProfileBean);
        if (labelBeanArrayList.size() == 0) {
            lnlLifeStyle.setVisibility(View.GONE);
        } else {
            String tag = "";
            for (int i = 0; i < labelBeanArrayList.size(); i++) {
                tag = tag + labelBeanArrayList.get(i).getLabelValue() + ", ";
            }
            if (TextUtils.isEmpty(tag)) {
                lnlLifeStyle.setVisibility(View.GONE);
            } else {
                if (tag.length() > 2) {
                    tag = tag.substring(0, tag.length() - 2);
                }
                tvLifeStyle.setText(tag);
                lnlLifeStyle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载背景数据
     */
    private void initBackgroundInfoView() {
        ArrayList<ProfileLabelBean> labelBeanArrayList = UserProfileBeanUtils.getBackgroundInfoFromUserProfileBean(userProfileBean);
        if (labelBeanArrayList.size() == 0) {
            lnlBackgroundInfo.setVisibility(View.GONE);
        } else {
            String tag = "";
            for (int i = 0; i < labelBeanArrayList.size(); i++) {
                ProfileLabelBean bean = labelBeanArrayList.get(i);
                // Only the first language in a consecutive run gets the "Speaks " prefix; for
                // example, labels [Graduate, English (language), French (language)] read
                // "Graduate, Speaks English, French".
                if (ProfileLabelBean.LANGUAGE_TITLE.equals(bean.getLabelTitle())) {
                    //如果前一个不是language 需要添加 Speaks 字眼
                    int preIndex = i - 1;
                    // The upper bound always holds here, so in effect this tests only whether an
                    // earlier label exists.
                    if (preIndex >= 0 && preIndex < labelBeanArrayList.size()) {
                        ProfileLabelBean preBean = labelBeanArrayList.get(preIndex);
                        if (!ProfileLabelBean.LANGUAGE_TITLE.equals(preBean.getLabelTitle())) {
                            tag = tag + "Speaks " + bean.getLabelValue() + ", ";
                        } else {
                            tag = tag + bean.getLabelValue() + ", ";
                        }
                    } else {
                        // A language label in first position has no predecessor, so it always gets
                        // the prefix.
                        tag = tag + "Speaks " + bean.getLabelValue() + ", ";
                    }
                } else {
                    tag = tag + bean.getLabelValue() + ", ";
                }
            }
            if (TextUtils.isEmpty(tag)) {
                lnlBackgroundInfo.setVisibility(View.GONE);
            } else {
                if (tag.length() > 2) {
                    tag = tag.substring(0, tag.length() - 2);
                }
                tvBackgroundInfoTag.setText(tag);
                lnlBackgroundInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载基本信息
     */
    private void initBasicView() {
        ArrayList<ProfileLabelBean> labelBeanArrayList = UserProfileBeanUtils.getBasicInfoTagFromUserProfileBean(userProfileBean);
        if (labelBeanArrayList.size() == 0) {
            lnlBasicInfo.setVisibility(View.GONE);
        } else {
            String tag = "";
            for (int i = 0; i < labelBeanArrayList.size(); i++) {
                ProfileLabelBean bean = labelBeanArrayList.get(i);
                // Same grouping as languages: only the first of a consecutive run of living-with
                // labels gets "Living with "; for example [A, B (living with), C (living with)]
                // reads "A, Living with B, C".
                if (ProfileLabelBean.LIVING_WITH_TITLE.equals(bean.getLabelTitle())) {
                    //如果前一个不是living with 需要添加 Living with 字眼
                    int preIndex = i - 1;
                    if (preIndex >= 0 && preIndex < labelBeanArrayList.size()) {
                        ProfileLabelBean preBean = labelBeanArrayList.get(preIndex);
                        if (!ProfileLabelBean.LIVING_WITH_TITLE.equals(preBean.getLabelTitle())) {
                            tag = tag + "Living with " + bean.getLabelValue() + ", ";
                        } else {
                            tag = tag + bean.getLabelValue() + ", ";
                        }
                    } else {
                        // A living-with label in first position always gets the prefix.
                        tag = tag + "Living with " + bean.getLabelValue() + ", ";
                    }
                } else {
                    tag = tag + bean.getLabelValue() + ", ";
                }
            }
            if (TextUtils.isEmpty(tag)) {
                lnlBasicInfo.setVisibility(View.GONE);
            } else {
                if (tag.length() > 2) {
                    tag = tag.substring(0, tag.length() - 2);
                }
                tvBasicInfo.setText(tag);
                lnlBasicInfo.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClickEvent(ids = "btnFillProfile")
    public void onClickEvent(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btnFillProfile) {
            Intent intent = new Intent(mContext, EditMyProfileActivity.class);
            Bundle bundle = new Bundle();
            // Passes the signed-in user's complete profile info under the "user_profile" key, not
            // the profile shown in this view.
            bundle.putSerializable("user_profile", App.getUser_2().getComplete_profile_info());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
