/*
 * Renders the top block of a user profile: photo, name, an age/gender/location line, online dots,
 * like/match and verification badges, a favourite toggle and a request-photo button. The host
 * binds data through showProfileBaiscData, which stores the beans, fragment manager, block tip and
 * fave listener that click handling and setExpiredVisible read later, so it must run before
 * either. Taps reach the annotated onClickEvent, which hands fave taps to the host listener, opens
 * a gallery dialog for the photo, or runs the photo-request flow. That flow checks a per-user
 * request cache, the block state and the viewer's own privacy settings before calling the server.
 * While scrolling, the host fades the block through setBasicInfoAlpha, and onFinish cancels any
 * pending request.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.UserProfileGalleryDialog;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.ProfileBlockTip;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;

public class ProfileHeadLayout extends LinearLayout {
    private final MustacheManager mMustacheManager = MustacheManager.getInstance();
    private static final String STRING_ONE = "1";
    private Context mContext;
    @BindViewById
    private ImageView ivFave, iv_profile_matched, iv_profile_liked, iv_profile_verified, iv_millionaire_verified, iv_profile_gold;
    @BindViewById
    private LottieAnimationView lav_message;
    @BindViewById
    private SimpleDraweeView sdvPhoto;
    @BindViewById
    private TextView tvRequestPhoto, tvUserName, tvUserRegion, tvUserHeadLine;
    @BindViewById
    private LinearLayout llBasicInfo;
    private View.OnClickListener faveClickListener;
    private boolean isPreviewMySelf;
    /**
     * Scroll distance in pixels over which the info block fades from fully opaque to fully
     * transparent.
     */
    private int scrollYAlphaRange = ScreenUtils.dpToPx(70);
    @BindViewById
    private View vOnline, vOnlineRecent, viewObscuration;
    @BindViewById
    private FrameLayout flExpired;

    private UserProfileBean userProfileBean;
    private UserProfileItemBean userProfileItemBean;

    public ProfileHeadLayout(Context context) {
        this(context, null);
    }

    public ProfileHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout children of this view; the annotated
        // view fields stay null and the click handler stays unwired until injection runs here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_userprofile_headerinfo, this, true);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
    }

    
    /**
     * The stored references are used later by click handling. Binding is skipped when
     * userProfileItemBean is null, but once it is present userProfileBean and its status are
     * dereferenced without a check, so both beans must be supplied together.
     */
    public void showProfileBaiscData(FragmentManager fragmentManager, UserProfileItemBean userProfileItemBean, UserProfileBean userProfileBean, ProfileBlockTip tip, View.OnClickListener faveClickListener) {
        this.userProfileItemBean = userProfileItemBean;
        this.userProfileBean = userProfileBean;
        this.profileBlockTip = tip;
        this.fragmentManager = fragmentManager;
        this.faveClickListener = faveClickListener;
        if (userProfileItemBean != null) {
            // Recomputed for every profile bound, so a view reused for another user leaves
            // self-preview mode.
            isPreviewMySelf = !TextUtils.isEmpty(userProfileItemBean.getUsr_id()) && !TextUtils.isEmpty(App.getUser_2().getUsr_id()) && userProfileItemBean.getUsr_id().equals(App.getUser_2().getUsr_id());

            // The favourite state changes only when the server sent a flag; an empty flag leaves
            // the current selection on the view.
            if (!TextUtils.isEmpty(userProfileBean.getStatus().getIsFavorite())) {
                ivFave.setSelected("1".equals(userProfileBean.getStatus().getIsFavorite()));
            }

            boolean millionaireVerify = userProfileItemBean.isGolden();

            ivFave.setVisibility(isPreviewMySelf ? GONE : VISIBLE);//me do not need ivFave
            iv_profile_gold.setVisibility(millionaireVerify ? VISIBLE : GONE);
            iv_profile_verified.setVisibility("1".equals(userProfileItemBean.getPhoto_verify()) ? VISIBLE : GONE);
            iv_millionaire_verified.setVisibility("1".equals(userProfileItemBean.getIncome_verify()) ? VISIBLE : GONE);
            setLikeIconVisibility();

//            sdvPhoto 男性或其他性别头像显示
            int male_or_other = R.drawable.icon_male_userprofile;
            MustacheManager plugins = mMustacheManager;
            String gender = userProfileItemBean.getGender();
            // The male placeholder is the default, so a gender string matching none of the three
            // checks also gets it.
            if (plugins.getGender().isMale(gender))
                male_or_other = R.drawable.icon_male_userprofile;
            else if (plugins.getGender().isFemale(gender))
                male_or_other = R.drawable.icon_female_userprofile;
            else if (plugins.getGender().isCouple(gender))
                male_or_other = R.drawable.icon_couple_userprofile;

            String imgUrl = userProfileItemBean.getPicture() != null ? userProfileItemBean.getPicture().getPicture() : "";
            // The tag holds the last loaded URL, so rebinding the same profile does not reload the
            // image, while an empty URL is always passed through so the gender placeholder gets
            // shown.
            if (TextUtils.isEmpty(imgUrl) || sdvPhoto.getTag() == null || !sdvPhoto.getTag().toString().equals(imgUrl)) {
                if (!TextUtils.isEmpty(imgUrl))
                    sdvPhoto.setTag(imgUrl);//before set img url
                PhotoLoader.setOriginPictureForUserProfile(sdvPhoto, imgUrl, male_or_other);

            }

            // Online wins over recently online, so at most one of the two dots is visible.
            if (!TextUtils.isEmpty(userProfileItemBean.getOnline()) && "1".equals(userProfileItemBean.getOnline())) {
                vOnline.setVisibility(VISIBLE);
                vOnlineRecent.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(userProfileItemBean.getOnline_recently()) && "1".equals(userProfileItemBean.getOnline_recently())) {
                vOnline.setVisibility(GONE);
                vOnlineRecent.setVisibility(VISIBLE);
            } else {
                vOnline.setVisibility(GONE);
                vOnlineRecent.setVisibility(GONE);
            }


            // The request button is offered only for other users who have no profile picture.
            if ((userProfileItemBean.getPicture() == null || TextUtils.isEmpty(userProfileItemBean.getPicture().getPicture())) && !isPreviewMySelf) {//me do not need tvRequestPhoto
                this.tvRequestPhoto.setVisibility(VISIBLE);
            } else {
                this.tvRequestPhoto.setVisibility(GONE);
            }

            // Label and enabled state come from the cache of users already asked, so a request
            // made earlier still shows as sent after rebinding.
            if (CacheUtils.getInstance().getIsRequested(userProfileItemBean.getUsr_id())) {
                this.tvRequestPhoto.setText(ViewUtils.getString(R.string.request_send));
                this.tvRequestPhoto.setEnabled(false);
            } else {
                this.tvRequestPhoto.setText(ViewUtils.getString(R.string.btn_request_photo));
                this.tvRequestPhoto.setEnabled(true);
            }

            showUserRegion(userProfileItemBean, userProfileBean);
            if (isPreviewMySelf) {
                // The cast assumes llBasicInfo sits inside a ConstraintLayout in the inflated
                // layout; any other parent would throw ClassCastException.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llBasicInfo.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtils.dip2px(30);
                llBasicInfo.setLayoutParams(layoutParams);
            }
        }
    }

    public void setFaveSelectable(boolean isSelected) {
        ivFave.setSelected(isSelected);
    }


    private void showUserRegion(UserProfileItemBean userProfileItemBean, UserProfileBean userProfileBean) {
        tvUserName.setText(userProfileItemBean.getUsername());
        // Builds "age · gender · location", dropping empty parts with their separators; for
        // example age 28, gender label "Female" and location "Paris" give "28 · Female · Paris".
        String str = userProfileItemBean.getAge() + "";

        String gender = MustacheManager.getInstance().getGender().getData(userProfileItemBean.getGender(), "");
        if (!TextUtils.isEmpty(gender))
            str += " · " + gender;

        String current_location;
        // The user's current location is used unless it is empty or hidden with
        // is_hide_current_location set to "1"; otherwise a string is composed from country, state
        // and city.
        if (userProfileBean != null && !TextUtils.isEmpty(userProfileBean.getAbout().getCurrent_location()) && !STRING_ONE.equals(userProfileBean.getStatus().getIs_hide_current_location())) {
            current_location = userProfileBean.getAbout().getCurrent_location();
        } else {
            current_location = StringUtils.getAddressString(userProfileBean.getAccount().getCountry_name(), userProfileItemBean.getState(), userProfileItemBean.getCity());
        }

        if (!TextUtils.isEmpty(current_location))
            str += " · " + current_location;

        tvUserRegion.setText(str);

    }

    @OnClickEvent(ids = {"tvRequestPhoto", "sdvPhoto", "ivFave"})
    public void onClickEvent(View view) {
        // isFastClick debounces repeated taps, so all three views ignore a tap it reports as too
        // quick.
        if (mContext == null || ViewUtils.isFastClick())
            return;

        int id = view.getId();
        if (id == R.id.ivFave) {
            if (faveClickListener != null)
                faveClickListener.onClick(view);

        } else if (id == R.id.tvRequestPhoto) {
            doRequestPhoto();

            AnalyticsHelper.logEvent("User_Profile_Invite_Photo");

        } else if (id == R.id.sdvPhoto) {
            if (userProfileBean == null || userProfileItemBean == null)
                return;

            // The gallery opens at index 0 and only when a picture exists.
            if (userProfileItemBean.getPicture() == null || TextUtils.isEmpty(userProfileItemBean.getPicture().getPicture()))
                return;

            UserProfileGalleryDialog dialog = new UserProfileGalleryDialog(userProfileBean, 0);
            dialog.show(fragmentManager, "GalleryDialogFragment");
        }
    }

    private Call<BaseBean> callRequestPhoto;
    private FragmentManager fragmentManager;
    private ProfileBlockTip profileBlockTip;

    private void doRequestPhoto() {


        // A user already in the request cache only gets the button refreshed to the sent state,
        // with no server call.
        if (CacheUtils.getInstance().getIsRequested(userProfileItemBean.getUsr_id())) {


            this.tvRequestPhoto.setText(ViewUtils.getString(R.string.request_send));
            this.tvRequestPhoto.setEnabled(false);
        } else if (isBlocked()) {

            // A blocked profile, or one not yet bound, gets an unblock dialog whose confirm button
            // delegates to the ProfileBlockTip passed at binding.
            CustomAlertDialogUtil.getUnblockedDialog(mContext, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileBlockTip.unBlock();
                }
            }).show();
        } else {
            // The viewer's own hide settings come first: hidden to all always stops the request,
            // and show-to-favourites-only stops it unless this profile is a favourite; both show
            // the open-profile dialog with no follow-up action.
            if (LockSharedpreferences.getHideToAll(mContext)) {
                showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);

                return;
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext)) {
                if (!"1".equals(this.userProfileBean.getStatus().getIsFavorite())) {

                    showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);

                    return;
                }
            }
            // When previewing one's own profile, the request is marked as sent locally and the
            // network call is skipped.
            if (isPreviewMySelf) {
                CacheUtils.getInstance().putIsRequested(this.userProfileItemBean.getUsr_id());
                TextView tv = this.tvRequestPhoto;
                if (tv != null) {
                    tv.setEnabled(false);
                    tv.setText(ViewUtils.getString(R.string.profile_request_photo_sent));
                }
                return;
            } else {
                // The call is kept in a field so onFinish can cancel it; each new request replaces
                // the reference.
                callRequestPhoto = RestClient.sendPhotoRequest(this.userProfileItemBean.getUsr_id());

                this.callRequestPhoto.enqueue(new CustomCallBack<BaseBean>() {

                    @Override
                    public void onSuccess(Call call, BaseBean response) {
                        if (mContext == null)
                            return;

                        // The cache is written only after the server succeeds, so a failed request
                        // leaves the button enabled for another try.
                        CacheUtils.getInstance().putIsRequested(userProfileItemBean.getUsr_id());
                        TextView tv = tvRequestPhoto;
                        if (tv != null) {
                            tv.setEnabled(false);
                            tv.setText(ViewUtils.getString(R.string.profile_request_photo_sent));
                        }
                    }

                    @Override
                    public void onError(BaseBean response) {

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);

                        // On a network failure a toast is shown, with the message chosen from
                        // NetworkUtil's connectivity result; onError leaves the button unchanged.
                        showNetWorkTip();
                    }
                });
            }
        }
    }


    private void showOpenProfile(String msg, Runnable runnable) {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, runnable).setMsg(msg).show();

    }

    private void showNetWorkTip() {
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(mContext, R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
        }
    }

    private boolean isBlocked() {
        // A missing bean counts as blocked, so a request tapped before binding opens the unblock
        // dialog.
        return userProfileBean == null || "1".equals(this.userProfileBean.getStatus().getIsBlocked());
    }


    public void onFinish() {
        // Cancelling the pending call keeps its callback from touching this view after the host
        // screen finishes.
        if (callRequestPhoto != null)
            callRequestPhoto.cancel();

    }

    public void setLikeIconVisibility() {

        // i_like 1 together with mutually_like 1 shows the matched icon, i_like 1 alone shows the
        // liked icon, and any other value hides both. This reads userProfileItemBean directly, so
        // call it only after binding a non-null item.
        if (1 == userProfileItemBean.getI_like()) {
            if (1 == userProfileItemBean.getMutually_like()) {


                iv_profile_matched.setVisibility(VISIBLE);
                iv_profile_liked.setVisibility(GONE);
            } else {//显示已喜欢

                iv_profile_matched.setVisibility(GONE);
                iv_profile_liked.setVisibility(VISIBLE);
            }
        } else {

            iv_profile_matched.setVisibility(GONE);
            iv_profile_liked.setVisibility(GONE);
        }

    }

    public void setBasicInfoAlpha(int scrollY) {
        float alpha = 0;
        if (scrollY < scrollYAlphaRange) {
            // Linear fade: if the range works out to 210 px, scrollY 105 gives (210 - 105) / 210 =
            // 0.5, and any scrollY at or beyond the range keeps alpha at 0.
            alpha = (scrollYAlphaRange - scrollY) * 1.0f / scrollYAlphaRange;
        }

        llBasicInfo.setAlpha(alpha);
        viewObscuration.setAlpha(alpha);
        ivFave.setAlpha(alpha);
    }


    public void setExpiredVisible(boolean isExpired) {
        // Expiry hides the matched icon and the fave button. Clearing it shows both again only for
        // a mutual like; otherwise they keep their current visibility, and the liked icon is never
        // touched here.
        if (isExpired) {
            flExpired.setVisibility(VISIBLE);

            iv_profile_matched.setVisibility(GONE);
            ivFave.setVisibility(GONE);
        } else {
            flExpired.setVisibility(GONE);


            if (1 == userProfileItemBean.getI_like() && 1 == userProfileItemBean.getMutually_like()) {
                iv_profile_matched.setVisibility(VISIBLE);
                ivFave.setVisibility(VISIBLE);
            }
        }
    }
}
