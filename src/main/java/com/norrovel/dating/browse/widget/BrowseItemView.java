/*
 * Renders one browse card for a user profile. The constructor inflates the card layout and then
 * fills the @BindViewById fields. bindView fills photo, online state, name line, photo count and
 * living-with text, and rearranges the name line's constraints to fit. Clicking opens the profile
 * of whichever item was bound last. A pair of flags records whether the card has been marked for
 * animation. Those flags are reset when the view is attached again or when an animation ends.
 */
package com.norrovel.dating.browse.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class BrowseItemView extends FrameLayout implements Animation.AnimationListener {
    @BindViewById
    private SimpleDraweeView sdvPhoto;
    @BindViewById
    private TextView tv_age;
    @BindViewById
    private TextView tv_username;
    @BindViewById
    private TextView tv_photo;

    @BindViewById
    private View vOnline;
    @BindViewById
    private View vOnlineRecent;
    @BindViewById
    private ConstraintLayout cl_root;
    @BindViewById
    private Group gp_photo;
    @BindViewById
    private TextView tv_living_with;

    @BindViewById
    private ImageView iv_gold;
    @BindViewById
    private ImageView iv_money_verify;
    @BindViewById
    private ImageView iv_photo_verify;
    /**
     * Stored by bindView but not read in this class.
     */
    private BrowseItemView otherView;
    /**
     * Starts as an empty list and is replaced only by a non-empty list from setStatisticsData.
     */
    private List<UserProfileItemBean> bindStatisticsDataList = Collections.emptyList();

    /**
     * The item bound most recently. It is null before any bind, or after bindView is called with
     * null.
     */
    private UserProfileItemBean mUserProfileItemBeann = null;

    /**
     * Set when the card is marked, and cleared when the view is attached to a window again.
     */
    private boolean isAnimation = false;
    /**
     * Set together with isAnimation, and cleared only by onAnimationEnd.
     */
    private boolean isActualAni = false;
    private final Context mContext;

    public BrowseItemView(Context context) {
        this(context, null, 0);
    }

    public BrowseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_user_profile, this, true);
        // Injection has to follow inflation so the annotated fields can find their views in the
        // inflated layout.
        MasonViewUtils.getInstance(context).inject(BrowseItemView.this, this);
    }

    public void bindView(UserProfileItemBean item, BrowseItemView otherView) {
        // A null item only clears the stored bean. Views and the click listener keep whatever the
        // previous bind set.
        if (item == null) {
            mUserProfileItemBeann = null;
            return;
        }
        // The listener reads the field at click time, so it always opens the latest bound profile.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toUserProfile(mContext, mUserProfileItemBeann, "OPEN_FROM_BROWSE");
            }
        });

        mUserProfileItemBeann = item;

        this.otherView = otherView;
        PhotoLoader.setUserAvatar(sdvPhoto, item.getGender(), item.getPicture(), 300, false, ViewUtils.getBoolean(R.bool.app_need_black_white_main_photo));
        // Both indicators are hidden first because a reused card may still show them from an
        // earlier item.
        vOnline.setVisibility(View.GONE);
        vOnlineRecent.setVisibility(GONE);
        if ("1".equals(item.getOnline())) {
            vOnline.setVisibility(View.VISIBLE);
        } else {
            if (ViewUtils.getBoolean(R.bool.show_online_recent)) {
                // Recently-online is shown only when the user is not online now and the resource
                // flag allows it.
                if (!TextUtils.isEmpty(item.getOnline_recently()) && "1".equals(item.getOnline_recently())) {
                    vOnlineRecent.setVisibility(VISIBLE);
                }
            }
        }
        tv_username.setText(item.getUsername());

        String dot = " " + ViewUtils.getString(R.string.dot) + " ";
        // Builds text like "28 · Female · Austin". The gender and location parts are skipped when
        // empty.
        String show = item.getAge();

        String gender = MustacheManager.getInstance().getGender().getData(item.getGender(), "");
        if (!TextUtils.isEmpty(gender)) {
            show = show + dot + gender;
        }
        String countryProvinceCity = StringUtils.getAddressString(item.getCountry(), item.getState(), item.getCity());

        String currentCityState = mUserProfileItemBeann.getCurrent_location();
        // With filter location type 2, a non-empty current location that the user has not hidden
        // (flag 0) replaces the profile address.
        if (CacheUtils.getInstance().getFilterBean().getLocationType() == 2
                && !TextUtils.isEmpty(currentCityState)
                && mUserProfileItemBeann.getIs_hide_current_location() == 0) {
            countryProvinceCity = currentCityState;
        }

        if (!TextUtils.isEmpty(countryProvinceCity)) {
            show = show + dot + countryProvinceCity;
        }

        tv_age.setText(show);

        // Public and private pictures are added together. For example, 1 + 2 shows "3". The count
        // group appears only when the total is above 1.
        int photoCount = StringUtils.toInt(mUserProfileItemBeann.getNumberofpictures())
                + StringUtils.toInt(mUserProfileItemBeann.getNumber_of_private_pictures());
        tv_photo.setText(photoCount + "");
        gp_photo.setVisibility(photoCount > 1 ? View.VISIBLE : GONE);

        String liveWithStr = MustacheManager.getInstance().getDisability().getAllMustacheDataSingleLine(mUserProfileItemBeann.getDisability(), ",", "");
        liveWithStr = StringUtils.liveWithNoParenthese(liveWithStr);
        if (ViewUtils.getBoolean(R.bool.profile_living_with) && !TextUtils.isEmpty(liveWithStr)) {
            tv_living_with.setVisibility(View.VISIBLE);
            tv_living_with.setText(liveWithStr);
        } else {
            tv_living_with.setVisibility(View.GONE);
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl_root);
        // Without the living-with line, the age text stops at the photo icon and may wrap.
        // Otherwise it spans to the parent end on one line.
        if (tv_living_with.getVisibility() == GONE) {
            constraintSet.connect(tv_age.getId(), ConstraintSet.END, R.id.iv_photo, ConstraintSet.START);
            tv_age.setSingleLine(false);
        } else {
            constraintSet.connect(tv_age.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            tv_age.setSingleLine(true);
        }
        // The set was cloned from the current layout, so only the tv_age end constraint changes.
        constraintSet.applyTo(cl_root);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAnimation = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isActualAni = false;
    }

    /**
     * 满足条件时标记动画状态
     */
    public void startAnimation() {
        // Each guard leaves the flags as they are. Marking happens only once per attach, only with
        // a bound item, and not while the previous animation is still unfinished.
        if (isAnimation) {
            return;
        }
        if (mUserProfileItemBeann == null) {
            return;
        }
        if (isActualAni) {
            return;
        }
        App.getUser_2();
        // Only a user who messaged, mutually liked or liked the viewer gets marked.
        if (mUserProfileItemBeann.getMessaged_me() == 0
                && mUserProfileItemBeann.getMutually_like() == 0
                && mUserProfileItemBeann.like_me == 0) {
            return;
        }
        isAnimation = true;
        isActualAni = true;
    }

    public void setStatisticsData(List<UserProfileItemBean> dataList) {
        // An empty list is ignored and the previous list is kept.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        bindStatisticsDataList = dataList;
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
