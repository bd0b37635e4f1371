/*
 * Backs a RecyclerView grid of profiles that liked the current user, with a full-width upgrade
 * header in front when the viewer is not golden, which shifts every data index by one. Each bind
 * picks one of two card styles from the viewer's status and the profile's unlocked flag: a
 * blurred, masked card with a coin-reveal button, or a full card with name, info line, badges and
 * like/dislike buttons. Like and dislike taps flip the avatar away and reveal a result icon, set a
 * flag on the profile bean so later binds keep that state, and then send the request. Spending
 * coins to reveal a profile calls the server, marks the bean unlocked, lowers the cached coin
 * balance and redraws the whole list.
 */
package com.norrovel.dating.connection.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.http.HttpApiClient;
import com.norrovel.dating.connection.model.LetsMeetLikesBean;
import com.norrovel.dating.connection.model.UseCoinsBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.CoinsCompletionStatusBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.bean.spark.MatchBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CoinsTopTipPopupWindow;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.FreeCoinsConsumePopupWindow;
import com.norrovel.dating.lib.dialog.SparkMatchDialog;
import com.norrovel.dating.lib.event.CoinsRevealEvent;
import com.norrovel.dating.lib.event.LetsMeetMatchEvent;
import com.norrovel.dating.lib.event.LikeMeRefreshCoinsRevealEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.service.UpdateNoticeJobIntentService;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CoinsTaskUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ConnectionLikesMeAdapter extends BaseAdapter {

    /**
     * View types returned by getItemViewType; TYPE_HEADER only occurs at position 0, and only
     * while golden is false.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;
    private Context mContext;
    /**
     * Width of one grid cell: screen width less 30dp of margins, halved for two columns; e.g. a
     * 1080px screen at density 3 gives (1080 - 90) / 2 = 495px. Computed once at class load and
     * used as the slide distance of the match banner.
     */
    private static final int PHOTO_WIDTH = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30)) / 2;
    /**
     * Stored by setOnMessageClickListener; public, so callers can also assign it directly.
     */
    public OnMessageClickListener onMessageClickListener;
    /**
     * Chooses between the Contacts_ and Spark_ analytics event names for like and dislike taps.
     */
    private boolean isOpenFromMain;
    /**
     * Snapshot of the viewer's golden status taken at construction; it drives the header, the item
     * count and the index shift, and only changes through setGolden. The locked or unlocked choice
     * in onBindViewHolder reads the user's status directly instead.
     */
    private boolean golden = App.getUser_2().isGolden();
    /**
     * Progress dialog shown while a coin reveal request runs; null when none is open.
     */
    private CustomProgressDialog mLoadingDialog = null;

    /**
     * Holder for one profile card; its views are bound by field name through MasonViewUtils in the
     * constructor, and click handlers act on the bean set by the last bind.
     */
    public class ViewHolder extends com.norrovel.dating.lib.adapter.BaseAdapter.BaseViewHolder {
        @BindViewById
        public SimpleDraweeView sdvAvatar;

        @BindViewById
        public TextView tvUsername;

        @BindViewById
        public TextView tvAgeAndRegion;

        @BindViewById
        public TextView tvLiveWith;

        @BindViewById
        private ImageView item_operate;

        @BindViewById
        public RelativeLayout rlyout_match;

        @BindViewById
        public ImageButton item_delete;

        @BindViewById
        public ImageButton item_like_operate;

        @BindViewById
        private LinearLayout llyout_hide_profile;

        @BindViewById
        private LinearLayout llyout_basic_info;

        @BindViewById
        public LinearLayout lnlAgeAndRegion;

        @BindViewById
        private View llyout_winkandmsg;

        @BindViewById
        private View mask_one;

        @BindViewById
        private View mask_two;

        @BindViewById
        private ImageView iv_layer;

        @BindViewById
        public ImageView ivVerify;

        @BindViewById
        public ImageView ivVerify_standard;

        @BindViewById
        public ImageView ivPhoto;

        @BindViewById
        public ImageView ivPhoto_standard;

        @BindViewById
        public ImageView ivGold;

        @BindViewById
        public ImageView ivGold_standard;

        @BindViewById
        private View view_match;

        @BindViewById
        private View online;

        @BindViewById
        private ConstraintLayout rlayout_avatar;

        @BindViewById
        public TextView tvRevealCoinsLikeMe;

        /**
         * Set only in onBindViewHolder; null until the holder is first bound.
         */
        public UserProfileItemBean mUserProfileItemBean;

        /**
         * Injection reads mContext, so holders can only be built after the adapter constructor has
         * stored it.
         */
        public ViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }

        /**
         * One handler for the annotated buttons; isFastClick drops rapid repeat taps so a single
         * tap cannot start two flips or two requests.
         */
        @OnClickEvent(ids = {"item_delete", "item_like_operate", "tvRevealCoinsLikeMe"})
        public void onClickEvent(View view) {
            if (ViewUtils.isFastClick()) {
                return;
            }

            if (view.getId() == R.id.item_delete) {
                // Captured before the 500ms flip so the flag and request go to the tapped profile
                // even if the holder is rebound before onAnimationEnd.
                final UserProfileItemBean bean = mUserProfileItemBean;
                // Dislike flip: the avatar turns edge-on (0 to 90 degrees), then item_operate
                // turns in from -90 with an overshoot, reading as one card turning over.
                final ObjectAnimator rotateOut = ObjectAnimator.ofFloat(rlayout_avatar, "rotationY", 0.0f, 90f);
                final ObjectAnimator rotateIn = ObjectAnimator.ofFloat(item_operate, "rotationY", -90, 0f);
                rotateIn.setInterpolator(new OvershootInterpolator(2));
                rotateOut.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Delete styling is swapped in while the avatar is edge-on, so the change
                        // is hidden by the flip.
                        item_operate.setBackgroundResource(R.drawable.contacts_delete_shape);
                        item_operate.setImageResource(R.drawable.conn_delete);
                        llyout_winkandmsg.setVisibility(View.GONE);
                        item_operate.setVisibility(View.VISIBLE);
                        // Keeping deleteFlag on the bean lets showDeleteOrWinkLayout redraw the
                        // delete state on later binds, since each bind resets rotation and hides
                        // item_operate.
                        bean.setDeleteFlag(true);
                        rotateIn.setDuration(500).start();
                        // The dislike is sent from onAnimationEnd, about 500ms after the tap, not
                        // at tap time.
                        meetDeleteMatch(bean.getUsr_id());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                rotateOut.setDuration(500).start();
                // Analytics name depends on which screen opened the list.
                if(isOpenFromMain) {
                    AnalyticsHelper.logEvent("Contacts_Likes_Me_Dislike");
                }else{
                    AnalyticsHelper.logEvent("Spark_Likes_Me_Dislike");
                }
            } else if (view.getId() == R.id.item_like_operate) {
                // 如果自己和对方已经match，不能再次点击
                if (mUserProfileItemBean.getMutually_like() == 1) {
                    return;
                }
                //如果是hide profile to all
                //需要弹框给用户
                if (LockSharedpreferences.getHideToAll(App.getInstance())) {
                    // The like only goes ahead from the dialog's confirm callback; the maybe-later
                    // button just logs, leaving the profile unliked.
                    CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsHelper.logEvent("Setting_hide all_unlock");
                            likeUser();
                        }
                    }).setNegativeButton(com.norrovel.dating.basic.R.string.title_MAYBE_LATER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.logEvent("Setting_hide all_next time");
                        }
                    }).setMsg(com.norrovel.dating.basic.R.string.boost_hide_profile_dialog_message).setTitle(com.norrovel.dating.basic.R.string.boost_hide_profile_dialog_title).show();
                } else {
                    likeUser();
                }
            }
        }

        /**
         * Like flip, same timing as the dislike flip but with the like icon and likeFlag;
         * meetAction is sent once the avatar is edge-on.
         */
        private void likeUser() {
            // The tapped profile is captured, as the holder may be rebound before the flip ends.
            final UserProfileItemBean bean = mUserProfileItemBean;
            final ObjectAnimator rotateOut = ObjectAnimator.ofFloat(rlayout_avatar, "rotationY", 0.0f, 90f);
            final ObjectAnimator rotateIn = ObjectAnimator.ofFloat(item_operate, "rotationY", -90, 0f);
            rotateIn.setInterpolator(new OvershootInterpolator(2));
            rotateOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    item_operate.setBackgroundResource(R.drawable.contacts_likeme_shape);
                    item_operate.setImageResource(R.drawable.icon_contacts_big_like_sel);
                    llyout_winkandmsg.setVisibility(View.GONE);
                    item_operate.setVisibility(View.VISIBLE);
                    // likeFlag makes showDeleteOrWinkLayout show the big like icon on later binds.
                    bean.setLikeFlag(true);
                    rotateIn.setDuration(500).start();
                    meetAction(bean.getUsr_id());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            rotateOut.setDuration(500).start();
            if(isOpenFromMain) {
                AnalyticsHelper.logEvent("Contacts_Likes_Me_Like");
            }else{
                AnalyticsHelper.logEvent("Spark_Likes_Me_Like");
            }
        }

        /**
         * Sends the like; a resulting match comes back in matched_list, and its last entry, when
         * it has both an id and a username, triggers the notice refresh, the match event and the
         * match dialog.
         */
        private void meetAction(String usrId) {
            Call<MatchBean> call = RestClient.meetAction(usrId, null);
            call.enqueue(new CustomCallBack<MatchBean>() {
                @Override
                public void onSuccess(Call<MatchBean> call, MatchBean bean) {
                    if (bean.getMatched_list() != null) {
                        int size = bean.getMatched_list().size();
                        if (size > 0) {
                            // Only the last entry is used; e.g. with two matches this reads index
                            // 1.
                            LetsMeetGameBean userBean = bean.getMatched_list().get(size - 1);
                            if (!TextUtils.isEmpty(userBean.getUsr_id()) && !TextUtils.isEmpty(userBean.getUsername())) {

                                Intent updateIntent = new Intent(mContext, UpdateNoticeJobIntentService.class);

                                // Android 8.0 limits starting services from the background, so
                                // newer versions queue the work through the JobIntentService
                                // rather than calling startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    UpdateNoticeJobIntentService.enqueueWork(mContext, updateIntent);
                                } else {
                                    mContext.startService(updateIntent);
                                }
                                EventBus.getDefault().post(new LetsMeetMatchEvent(userBean.getUsr_id()));

                                // The dialog needs a live Activity; with any other context or a
                                // finishing Activity the event is still posted but no dialog
                                // opens.
                                if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                                    SparkMatchDialog mSparkMatchDialog = new SparkMatchDialog(mContext, userBean, "Likes Me");
                                    mSparkMatchDialog.show();
                                }
                            }
                        }
                    }
                    Log.d("msg", "meetAction onSuccess.");
                }

                @Override
                public void onError(BaseBean bean) {
                    // Errors only show a generic toast; the likeFlag set during the flip stays
                    // set.
                    ToastUtils.textToast(mContext, ViewUtils.getString(R.string.Something_went_wrong_please_try_again));
                }
            });
        }

        /**
         * Reads the holder's bean at call time, so it targets whatever profile is bound at that
         * moment.
         */
        private void meetDeleteMatch() {
            meetDeleteMatch(mUserProfileItemBean.getUsr_id());
        }

        /**
         * Sends the dislike; success only logs, because the card already shows the delete state.
         */
        private void meetDeleteMatch(String usrId) {
            Call<LetsMeetLikesBean> likesCall = HttpApiClient.meetDeleteMatch(usrId);
            likesCall.enqueue(new CustomCallBack<LetsMeetLikesBean>() {
                @Override
                public void onSuccess(Call<LetsMeetLikesBean> call, LetsMeetLikesBean bean) {

                    Log.d("msg", "meetDeleteMatch onSuccess.");
                }

                @Override
                public void onError(BaseBean bean) {
                    ToastUtils.textToast(mContext, ViewUtils.getString(R.string.Something_went_wrong_please_try_again));
                }

                @Override
                public void onFailure(Call<LetsMeetLikesBean> call, Throwable e) {
                    super.onFailure(call, e);
                }
            });
        }
    }

    /**
     * The list is handed to BaseAdapter as mDataList; isOpenFromMain only affects analytics names.
     */
    public ConnectionLikesMeAdapter(Context context, List<UserProfileItemBean> list, boolean isOpenFromMain) {
        super(list);
        mContext = context;
        this.isOpenFromMain = isOpenFromMain;
    }

    @Override
    public com.norrovel.dating.lib.adapter.BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on each call and one is discarded; the header holder is
        // returned only for TYPE_HEADER, any other type gets a profile card.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contacts_likes_me, parent, false);
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_upgrade_like_you, parent, false);
        switch (viewType) {
            case TYPE_HEADER:
                return new UpgradeHeaderViewHolder(headerView);
            default:
                return new ViewHolder(view);
        }
    }

    /**
     * Rebinds everything, because item count, view types and the index shift all depend on golden.
     */
    public void setGolden(boolean golden) {
        this.golden = golden;
        notifyDataSetChanged();
    }

    /**
     * Span sizes are installed only when the list uses a GridLayoutManager; other layout managers
     * keep their defaults.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 spans the full row, and so does the item right after a header.
                    // Not golden with 2 columns: position 0 (header) and position 1 (first
                    // profile) each take a full row, then positions 2 and 3 share one. Golden:
                    // position 0 is the first profile at full width, and the short-circuit keeps
                    // getItemViewType(-1) from being called.
                    return (position == 0 ||
                            position == (getItemCount() + 1) ||
                            getItemViewType(position - 1) == TYPE_HEADER)
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Maps adapter position to data index: without golden, position 0 is the header and
        // position n shows mDataList[n - 1], e.g. position 3 shows index 2. Position 0 is left
        // unchanged so the header falls through to the base call only.
        if (!golden && position > 0) {
            position--;
        }

        // BaseAdapter receives the data index, not the adapter position.
        super.onBindViewHolder(holder, position);


        // The header holder gets nothing beyond the base bind.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = ((ViewHolder) holder);
            final UserProfileItemBean userBean = mDataList.get(position);
            viewHolder.mUserProfileItemBean = userBean;
            // Recycled holders may still be rotated or showing a result icon, so rotation and
            // item_operate are reset; showDeleteOrWinkLayout later restores the icon from the
            // bean's flags.
            viewHolder.rlayout_avatar.setRotationY(0.0f);
            viewHolder.item_operate.setRotationY(0.0f);
            viewHolder.item_operate.setVisibility(View.GONE);

            // The card is locked unless the viewer is golden or this profile was unlocked with
            // coins (unlocked == 1).
            if (!App.getUser_2().isGolden() && userBean.getUnlocked() != 1) {
                showStandardUserInfo(viewHolder, userBean);
            } else {
                showGoldOrUnlockUserInfo(viewHolder, userBean);
            }

            //online状态
            if ("1".equals(userBean.getOnline())) {
                // Online wins over recently online when both are "1"; any other values hide the
                // dot.
                viewHolder.online.setVisibility(View.VISIBLE);
                viewHolder.online.setBackground(ViewUtils.getDrawable(R.drawable.shape_online));
            } else if ("1".equals(userBean.getOnline_recently())) {
                viewHolder.online.setVisibility(View.VISIBLE);
                viewHolder.online.setBackground(ViewUtils.getDrawable(R.drawable.shape_online_recent));
            } else {
                viewHolder.online.setVisibility(View.GONE);
            }

            // The reveal listener is replaced on every bind so it captures the bean now shown; on
            // unlocked cards the button is hidden anyway.
            revealCoinsClick(userBean, position, viewHolder);
        }
    }

    // Used when the current user is not golden and this profile has not been unlocked
    private void showStandardUserInfo(ViewHolder viewHolder, UserProfileItemBean userBean) {
        // Locked cards get the blurred avatar, with masks over it and the name, info line, match
        // banner and action row hidden.
        showPic(viewHolder.sdvAvatar, userBean.getGender(), userBean.getPicture(), true, userBean.getProfileHidden());
        //coins入口
        viewHolder.tvRevealCoinsLikeMe.setVisibility(ViewUtils.getBoolean(R.bool.app_has_coins) ? View.VISIBLE : View.GONE);
        viewHolder.mask_one.setVisibility(View.VISIBLE);
        viewHolder.mask_two.setVisibility(View.VISIBLE);
        viewHolder.llyout_winkandmsg.setVisibility(View.GONE);
        viewHolder.llyout_basic_info.setVisibility(View.GONE);
        viewHolder.lnlAgeAndRegion.setVisibility(View.GONE);
        viewHolder.iv_layer.setVisibility(View.GONE);
        viewHolder.rlyout_match.setVisibility(View.GONE);

        //普通用户icon
        standardShowIcon(viewHolder, userBean);
    }

    // Used when the current user is golden or this profile has been unlocked
    private void showGoldOrUnlockUserInfo(ViewHolder viewHolder, UserProfileItemBean userBean) {
        // INVISIBLE rather than GONE keeps the masks' space in the layout while letting the photo
        // show.
        viewHolder.mask_one.setVisibility(View.INVISIBLE);
        viewHolder.mask_two.setVisibility(View.INVISIBLE);
        //coins入口:此时golden
        viewHolder.tvRevealCoinsLikeMe.setVisibility(View.GONE);
        viewHolder.llyout_winkandmsg.setVisibility(View.VISIBLE);
        viewHolder.llyout_basic_info.setVisibility(View.VISIBLE);
        viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
        viewHolder.iv_layer.setVisibility(View.VISIBLE);
        viewHolder.rlyout_match.setVisibility(View.VISIBLE);
        viewHolder.tvUsername.setText(userBean.getUsername());
        // Unblurred avatar; the hidden flag is passed on to PhotoLoader.
        showPic(viewHolder.sdvAvatar, userBean.getGender(), userBean.getPicture(), false, userBean.getProfileHidden());

        // Hidden profiles show the hidden label in place of the info line.
        if (userBean.getProfileHidden()) {
            //如果是Hide Profile，就要屏蔽age，country信息
            viewHolder.lnlAgeAndRegion.setVisibility(View.GONE);
            viewHolder.llyout_hide_profile.setVisibility(View.VISIBLE);
        } else {
            showAgeAndRegion(viewHolder, userBean);
        }

        viewHolder.sdvAvatar.setClickable(false);
        // Mutual likes show the match marker and run the slide-in banner on each bind, so
        // scrolling back replays it; otherwise the banner made visible above is hidden again.
        if (userBean.getMutually_like() == 1) {
            viewHolder.view_match.setVisibility(View.VISIBLE);
            doMatchAnimation(viewHolder.rlyout_match);
            viewHolder.item_like_operate.setImageResource(R.drawable.icon_contacts_like_sel);
        } else {
            viewHolder.view_match.setVisibility(View.GONE);
            viewHolder.rlyout_match.setVisibility(View.GONE);
            viewHolder.item_like_operate.setImageResource(R.drawable.icon_contacts_like_nor);
        }

        // Runs last so a like or delete result overrides the action row set up above.
        showDeleteOrWinkLayout(viewHolder, userBean);
    }

    /**
     * Builds the info line: a leading space, then age, gender label and location joined by " · ",
     * skipping empty parts. E.g. age 25, gender Female, location Lyon gives " 25 · Female · Lyon";
     * with no age it gives " Female · Lyon", since the trim check drops the first separator.
     */
    private void showAgeAndRegion(ViewHolder viewHolder, UserProfileItemBean userBean) {
        viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
        String coverInfo = TextUtils.isEmpty(userBean.getAge()) ? " " : " " + userBean.getAge();
        String gender = MustacheManager.getInstance().getGender().getData(userBean.getGender(), "");
        if (!TextUtils.isEmpty(gender)) {
            coverInfo += (TextUtils.isEmpty(coverInfo.trim()) ? "" : " · ") + gender;
        }
        String country = StringUtils.getAddressString(userBean.getCountry(), userBean.getState(), userBean.getCity());
        if (!TextUtils.isEmpty(country)) {
            coverInfo += (TextUtils.isEmpty(coverInfo.trim()) ? "" : " · ") + country;
        }
        String livingWith = MustacheManager.getInstance().getDisability().getAllMustacheDataSingleLine(userBean.getDisability(), ",", "");
        //remove ()
        livingWith = StringUtils.liveWithNoParenthese(livingWith);
        // With the profile_living_with resource on and non-empty disability text, that text
        // replaces the whole line.
        if (ViewUtils.getBoolean(R.bool.profile_living_with) && !TextUtils.isEmpty(livingWith)) {
            viewHolder.tvAgeAndRegion.setText(livingWith);
        } else {
            viewHolder.tvAgeAndRegion.setText(coverInfo);
        }
        // Clears the hidden label that a recycled holder may still show.
        viewHolder.llyout_hide_profile.setVisibility(View.GONE);
    }

    //普通用户展示
    private void standardShowIcon(ViewHolder viewHolder, UserProfileItemBean userBean) {
        // Badges on the locked card; a hidden profile shows none, and the income badge also needs
        // the is_my_profile_verify_income resource.
        if (userBean.isGolden() && !userBean.getProfileHidden()) {
            viewHolder.ivGold_standard.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivGold_standard.setVisibility(View.GONE);
        }

        if ("1".equals(userBean.getIncome_verify()) && ViewUtils.getBoolean(R.bool.is_my_profile_verify_income) && !userBean.getProfileHidden()) {
            viewHolder.ivVerify_standard.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivVerify_standard.setVisibility(View.GONE);
        }

        if ("1".equals(userBean.getPhoto_verify()) && !userBean.getProfileHidden()) {
            viewHolder.ivPhoto_standard.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPhoto_standard.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the action area by precedence: delete flag, then like flag, then hidden profile, then
     * normal; e.g. a bean with both flags set shows the delete icon. A hidden profile keeps the
     * row but loses the like button, and item_operate is INVISIBLE so the row keeps its size.
     */
    private void showDeleteOrWinkLayout(ViewHolder viewHolder, UserProfileItemBean userBean) {
        if (userBean.isDeleteFlag()) {
            viewHolder.item_operate.setBackgroundResource(R.drawable.contacts_delete_shape);
            viewHolder.item_operate.setImageResource(R.drawable.conn_delete);
            viewHolder.llyout_winkandmsg.setVisibility(View.GONE);
            viewHolder.item_operate.setVisibility(View.VISIBLE);
        } else if (userBean.isLikeFlag()) {
            viewHolder.item_operate.setBackgroundResource(R.drawable.contacts_likeme_shape);
            viewHolder.item_operate.setImageResource(R.drawable.icon_contacts_big_like_sel);
            viewHolder.llyout_winkandmsg.setVisibility(View.GONE);
            viewHolder.item_operate.setVisibility(View.VISIBLE);
        } else if (userBean.getProfileHidden()) {
            viewHolder.llyout_winkandmsg.setVisibility(View.VISIBLE);
            viewHolder.item_like_operate.setVisibility(View.GONE);
            viewHolder.item_operate.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llyout_winkandmsg.setVisibility(View.VISIBLE);
            viewHolder.item_like_operate.setVisibility(View.VISIBLE);
            viewHolder.item_operate.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces mLoadingDialog with a new dialog and shows it; closed from the reveal request's
     * onFinish.
     */
    private void openLoadingDialog() {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    /**
     * Cancels only a showing dialog and clears the field, so a second call does nothing.
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Shown when the balance is below the reveal cost or unknown; the positive button opens
     * MyCoinsActivity through CorePageManager and tags the event with the Liked me source.
     */
    private void insufficientCoinsDialog() {
        AnalyticsHelper.logEvent("Me_My_Coins_Lack of_Coins_Show");
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
        customAlertDialog.builder()
                .setTitle(ViewUtils.getString(R.string.insufficient_coins))
                .setMsg(ViewUtils.getString(R.string.earn_free_coins))
                .setNegativeButton(ViewUtils.getString(R.string.maybe_later_coins), ViewUtils.getColor(R.color.tool_bar_tab_text_normal_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.logEvent("Me_My_Coins_Lack of_Coins_Next Time_Touch");
                        customAlertDialog.dismiss();
                    }
                })
                .setPositiveButton(ViewUtils.getString(R.string.check_out), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("Key_Open_Popup_From", "Liked me");
                        AnalyticsHelper.logEvent("me_my_coins_lack of_Coins_Touch", params);
                        CorePageManager.getInstance().openPage(mContext, "MyCoinsActivity", null);
                    }
                });
        customAlertDialog.show();
    }

    /**
     * Wires the coin-reveal button for one card; the balance is checked at tap time against the
     * cached profile status, not at bind time.
     */
    private void revealCoinsClick(UserProfileItemBean userBean, int position, ViewHolder viewHolder) {
        final UserProfileItemBean item = userBean;
        viewHolder.tvRevealCoinsLikeMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Contacts_Likes_Me_coins_Touch");
                final CoinsCompletionStatusBean statusBean = App.getUser_2().getComplete_profile_info().getTaskCompletionStatus();
                int coinsCost = CoinsTaskUtils.getInstance().getSingleLikeMeConsumptionCount();
                // A null status counts as not enough coins. E.g. total 30 and cost 10 opens the
                // confirm dialog; total 8 opens insufficientCoinsDialog.
                if (statusBean != null && statusBean.getTotal_coins() >= coinsCost) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("From", "Liked me");
                    AnalyticsHelper.logEvent("Contacts_Coins Confirm_SHOW", params);
                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.builder()
                            .setTitle(ViewUtils.getString(R.string.unlock_with_coins))
                            .setMsg(ViewUtils.getString(R.string.unlock_view_me_tip, statusBean.getTotal_coins(), CoinsTaskUtils.getInstance().getSingleLikeMeConsumptionCount()))
                            .setNegativeButton(ViewUtils.getString(R.string.maybe_later_coins), ViewUtils.getColor(R.color.tool_bar_tab_text_normal_color), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customAlertDialog.dismiss();
                                }
                            })
                            .setPositiveButton(ViewUtils.getString(R.string.spend_coins), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("From", "Liked me");
                                    AnalyticsHelper.logEvent("Contacts_Coins Spend_Touch", params);
                                    revealDialog();
                                }

                                // Spends the coins on the server for this profile; the loading
                                // dialog opens before enqueue and closes in onFinish.
                                private void revealDialog() {
                                    AnalyticsHelper.logEvent("Contacts_Likes_Me_coins_Touch");
                                    Call<UseCoinsBean> useCoinsBeanCall = HttpApiClient.useCoins(4, item.getUsr_id());
                                    openLoadingDialog();
                                    useCoinsBeanCall.enqueue(new CustomCallBack<UseCoinsBean>() {
                                        @Override
                                        public void onFinish(Call<UseCoinsBean> call) {
                                            super.onFinish(call);
                                            closeLoadingDialog();
                                        }

                                        @Override
                                        public void onSuccess(Call<UseCoinsBean> call, UseCoinsBean bean) {
                                            if (bean != null) {
                                                // Only results == 1 counts as unlocked; any other
                                                // value shows the fixed failure tip, and a null body
                                                // shows nothing.
                                                if (bean.getResults() == 1) {
                                                    // Marking the bean unlocked sends the next bind to
                                                    // showGoldOrUnlockUserInfo; notifyDataSetChanged
                                                    // redraws every card, not just this one.
                                                    item.setSeen(true);
                                                    item.setUnlocked(1);
                                                    notifyDataSetChanged();

                                                    // The local balance is lowered from the value read
                                                    // at tap time rather than refetched; e.g. 30 - 10 =
                                                    // 20 is written back to the cached status.
                                                    int result = statusBean.getTotal_coins() - CoinsTaskUtils.getInstance().getSingleLikeMeConsumptionCount();
                                                    App.getUser_2().getComplete_profile_info().getTaskCompletionStatus().setTotal_coins(result);

                                                    // The popups cast mContext to Activity, so reveals
                                                    // need the adapter to be built with an Activity
                                                    // context.
                                                    FreeCoinsConsumePopupWindow consumePopupWindow = new FreeCoinsConsumePopupWindow((Activity) mContext, "-" + CoinsTaskUtils.getInstance().getSingleLikeMeConsumptionCount());
                                                    consumePopupWindow.show();

                                                    // Other screens learn about the spent coins and the
                                                    // revealed user through these events.
                                                    EventUtils.post(new CoinsRevealEvent(CoinsTaskUtils.getInstance().getSingleLikeMeConsumptionCount()));
                                                    EventUtils.post(new LikeMeRefreshCoinsRevealEvent(item.getUsr_id()));
                                                } else {
                                                    String tipString = ViewUtils.getString(R.string.coins_unlock_failed);
                                                    Drawable drawable = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                                                    CoinsTopTipPopupWindow topTipPopupWindow = new CoinsTopTipPopupWindow((Activity) mContext, tipString, drawable, 20);
                                                    topTipPopupWindow.show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(BaseBean bean) {
                                            // Errors show the server's errmsg instead of the fixed
                                            // text.
                                            String tipString = bean.getErrmsg();
                                            Drawable drawable = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                                            CoinsTopTipPopupWindow topTipPopupWindow = new CoinsTopTipPopupWindow((Activity) mContext, tipString, drawable, 20);
                                            topTipPopupWindow.show();
                                        }
                                    });
                                }
                            });
                    customAlertDialog.show();
                } else {
                    //余额不足
                    insufficientCoinsDialog();
                }
            }
        });
    }

    /**
     * Slides the match banner up from one cell width below into place in 500ms, holds it 1000ms,
     * then slides it back down in 500ms and hides it, about 2 seconds in all. The offset is set
     * first so the banner starts out of its slot.
     */
    private void doMatchAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(PHOTO_WIDTH);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, PHOTO_WIDTH);
        hideAnimator.setDuration(500);
        final ObjectAnimator disAppear = hideAnimator;
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "translationY", PHOTO_WIDTH, 0);
        showAnimator.setDuration(500);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The delayed hide goes through runOnUiThread on mContext, which again requires an
                // Activity.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disAppear.start();
                            }
                        });
                    }
                }, 1000);
            }
        });
        showAnimator.start();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when not golden, so an empty list still shows the header
        // alone (count 1); golden with an empty or null list gives 0.
        int itemCount = CollectionUtils.isEmpty(mDataList) ? 0 : mDataList.size();
        if (!golden) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount and the index shift in onBindViewHolder: the header sits at
        // 0 only when not golden.
        if (golden) {
            return TYPE_NORMAL;
        } else {
            return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
        }
    }

    /**
     * Header card offering an upgrade; its click handler is set once here, as it depends on no
     * profile data.
     */
    public class UpgradeHeaderViewHolder extends com.norrovel.dating.lib.adapter.BaseAdapter.BaseViewHolder {

        public UpgradeHeaderViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.head_upgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("Contacts_Viewed me_Card_Touch");
                    IntentUtils.goToUpgrade(mContext, "Contacts_Viewed me_Card_Touch");
                }
            });
        }
    }

    /**
     * Same rule as the locked card's gold badge, applied to ivGold on the unlocked card.
     */
    public void showGoldIcon(ViewHolder viewHolder, UserProfileItemBean bean) {
        if (bean.isGolden() && !bean.getProfileHidden()) {
            viewHolder.ivGold.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivGold.setVisibility(View.GONE);
        }

    }


    /**
     * Income badge on the unlocked card: needs income_verify "1", the resource flag and a visible
     * profile.
     */
    public void showIncomeIcon(ViewHolder viewHolder, UserProfileItemBean bean) {
        if ("1".equals(bean.getIncome_verify()) && ViewUtils.getBoolean(R.bool.is_my_profile_verify_income) && !bean.getProfileHidden()) {
            viewHolder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivVerify.setVisibility(View.GONE);
        }
    }

    /**
     * Photo badge on the unlocked card when photo_verify is "1" and the profile is visible.
     */
    public void showPhotoIcon(ViewHolder viewHolder, UserProfileItemBean bean) {
        if ("1".equals(bean.getPhoto_verify()) && !bean.getProfileHidden()) {
            viewHolder.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPhoto.setVisibility(View.GONE);
        }
    }

    public void hidelnlOperate(View view) {
        view.setVisibility(View.GONE);
    }

    public void showlnlOperate(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the open-profile dialog with a custom message; okCallBack is handed over as the
     * confirm action, as in onClickEvent.
     */
    private void showOpenProfile(String msg, Runnable okCallBack) {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, okCallBack).setMsg(msg).show();
    }

    /**
     * Callback for onMessageClickListener; it takes no arguments, so the handler receives no
     * profile.
     */
    public interface OnMessageClickListener {
        void onMessageClick();
    }

    /**
     * Lazily attaches a BadgeView kept in the view's tag, created once at 10dp square; a zero
     * count hides it, any other count, negatives included, shows it.
     */
    private void showRedPoint(View view, int unCount) {
        BadgeView mQrBadgeView = (BadgeView) view.getTag();
        if (mQrBadgeView == null) {
            mQrBadgeView = new BadgeView(mContext, view);
            view.setTag(mQrBadgeView);
            mQrBadgeView.setBadgePosition(1);
            mQrBadgeView.setBadgeMargin(0);
            int widthAndHeight = (int) ViewUtil.dip2px(mContext, 10);
            mQrBadgeView.setWidth(widthAndHeight);
            mQrBadgeView.setHeight(widthAndHeight);
        }
        if (unCount == 0) {
            mQrBadgeView.hide();
        } else {
            mQrBadgeView.show();
        }
    }

    private void showPic(SimpleDraweeView simpleDraweeView, String gender, PictureBean picture, boolean isNeedBlur, boolean hideProfile) {

        String url = null;
        // Uses picture, falling back to icon; with neither, url stays null.
        if (picture != null && !TextUtils.isEmpty(picture.getPicture())) {
            url = picture.getPicture();
        } else if (picture != null && !TextUtils.isEmpty(picture.getIcon())) {
            url = picture.getIcon();
        }

        // Blurred avatars load PhotoLoader's 100-size url through a Fresco box-blur postprocessor;
        // a null or invalid url shows the failed-avatar drawable.
        if (isNeedBlur) {
            if (URLUtil.isValidUrl(url)) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, 100)))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                        .build();
                // Passing the old controller lets Fresco reuse it when the holder is recycled;
                // tap-to-retry reloads after a failed fetch.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setTapToRetryEnabled(true)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                simpleDraweeView.setController(controller);
            } else {
                simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.main_avartar_failed));
            }
        } else {
            // Unblurred avatars go through PhotoLoader at size 300 with the gender and hidden
            // flag.
            PhotoLoader.setUserAvatar(simpleDraweeView, gender, picture, 300, false, false, hideProfile);
        }

    }

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }
}
