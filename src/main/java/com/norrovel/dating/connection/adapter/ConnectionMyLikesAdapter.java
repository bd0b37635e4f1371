/*
 * Shows the viewer's liked profiles in a RecyclerView, with one header row at adapter position 0
 * and each profile at its list index plus one. getItemViewType and onCreateViewHolder separate the
 * header from profile cards. onBindViewHolder fills a card from a UserProfileItemBean, and the
 * card's own ViewHolder handles wink and message taps. Item clicks go out through
 * OnRecyclerViewListener with the list index, not the adapter position. The Context given to the
 * constructor is cast to FragmentActivity when winking and to Activity during the match animation,
 * so it must be an activity.
 */
package com.norrovel.dating.connection.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.connection.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.callback.CancelListener;
import com.norrovel.dating.lib.callback.WinkCallback;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.MatchListBoostHaveSeeEvent;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.manager.WinkManager;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.norrovel.dating.lib.widget.DrawableCenterTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConnectionMyLikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String BOOST_USER_ID = "-1";
    public static final int POSITION_BOOST = 2;
    /**
     * View types returned by getItemViewType: TYPE_HEADER for position 0 only, TYPE_NORMAL for
     * every other position.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * The caller's list itself is kept, not a copy; getItemCount and onBindViewHolder read it with
     * data index = adapter position - 1.
     */
    protected List<UserProfileItemBean> mDataList;
    public OnMessageClickListener onMessageClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Read at bind time, so a card bound while this is null gets no click or long-click listener
     * from that bind.
     */
    protected OnRecyclerViewListener onRecyclerViewListener;

    /**
     * The context is also used for view injection, dialogs, toasts and the activity casts. The
     * LayoutInflater built from it inflates the profile card layout.
     */
    public ConnectionMyLikesAdapter(Context context, List<UserProfileItemBean> dataList) {
        mDataList = dataList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both the card layout and the header layout are inflated on each call, and viewType picks
        // which one backs the returned holder.
        View rootView = mLayoutInflater.inflate(R.layout.item_contacts_my_likes, parent, false);
        View headView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_like_header_view, parent, false);
        if (viewType == TYPE_HEADER) {
            return new ConnectionMyLikesAdapter.MyLikeHeadViewHolder(headView);
        } else {
            return new ViewHolder(rootView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other layout managers keep their own
        // sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions 0 and 1 span the whole row: 0 directly, and 1 because position 0
                    // is the header type. With a span count of 2, the header and the first profile
                    // each take a full row, and later profiles sit two per row.
                    return (position == 0 || (position == getItemCount() + 1)
                            || (getItemViewType(position - 1) == TYPE_HEADER)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        // Header holders get nothing bound; only profile cards are filled.
        if (viewHolder instanceof ViewHolder) {
            // Position 0 is the header, so adapter position 3 reads mDataList index 2. This index
            // is also what the click listeners report.
            int dataPosition = position - 1;
            final ViewHolder holder = (ViewHolder) viewHolder;
            final UserProfileItemBean item = mDataList.get(dataPosition);
            holder.mUserProfileItemBean = item;
            // translationY is half the assumed card width. On a 1080 px screen where dpToPx(30)
            // gives 90 px, faceSize is 990 and the match banner starts 495 px down.
            int screenWidth = ScreenUtils.getScreenWidth();
            int faceSize = screenWidth - ScreenUtils.dpToPx(30);
            int translationY = faceSize / 2;
            // Holders are recycled, so each view that a branch below may hide is first reset to
            // its default visibility here.
            holder.view_mask.setVisibility(View.GONE);
            holder.llyout_winkandmsg.setVisibility(View.VISIBLE);
            holder.llyout_basic_info.setVisibility(View.VISIBLE);
            holder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
            holder.iv_layer.setVisibility(View.VISIBLE);
            holder.rlyout_match.setVisibility(View.VISIBLE);

            holder.tvUsername.setText(item.getUsername());
            // isInnerAd is false here, so the avatar always goes through
            // PhotoLoader.setUserAvatar, which also gets the hidden flag.
            showPic(holder.sdvAvatar, item.getGender(), item.getPicture(), false, item.getProfileHidden());

            // A hidden profile drops the age line and shows the hidden-profile block instead.
            if (item.getProfileHidden()) {
                holder.lnlAgeAndRegion.setVisibility(View.GONE);
                holder.llyout_hide_profile.setVisibility(View.VISIBLE);
            } else {
                holder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
                // For a visible profile this builds " <age> <dot> <gender> <dot> <region>", for
                // example " 25 · Male · Paris". With no age the text starts with a single space.
                // A missing part is left out together with its dot.
                String age = "";
                if (!TextUtils.isEmpty(item.getAge())) {
                    age = " " + item.getAge();
                } else {
                    age = " ";
                }
                // The gender label comes from MustacheManager's gender data, with an empty default
                // when the gender code has no entry.
                String gender = MustacheManager.getInstance().getGender().getData(item.getGender(), "");
                if (!TextUtils.isEmpty(gender)) {
                    age = age + (TextUtils.isEmpty(age.trim()) ? "" : " " + ViewUtils.getString(R.string.dot) + " ") + gender;
                }
                // StringUtils joins country, state and city into one region string.
                String region = StringUtils.getAddressString(item.getCountry(), item.getState(), item.getCity());
                if (!TextUtils.isEmpty(region)) {
                    age = age + (TextUtils.isEmpty(age.trim()) ? "" : " " + ViewUtils.getString(R.string.dot) + " ") + region;
                }
                holder.tvAgeAndRegion.setText(age);
                holder.llyout_hide_profile.setVisibility(View.GONE);
            }

            holder.sdvAvatar.setClickable(false);
            // Selection drives the wink button's look; doWink later flips it optimistically and
            // sets it back on failure.
            holder.tvWink.setSelected(item.isWinked());

            // Only a mutual like (value 1) shows the match marker and plays the banner animation.
            // This runs on every bind, so a matched card scrolled back into view plays it again.
            if (item.getMutually_like() == 1) {
                holder.view_match.setVisibility(View.VISIBLE);
                doMatchAnimation(holder.rlyout_match, translationY);
            } else {
                holder.view_match.setVisibility(View.GONE);
                holder.rlyout_match.setVisibility(View.GONE);
            }

            // An is_chatted value of 1 marks the message button selected.
            holder.tvMessage.setSelected(item.getIs_chatted() == 1);

            // set the listener
            if (onRecyclerViewListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // dataPosition is captured when the card is bound, so this check guards
                        // against a list that has shrunk since then.
                        if (CollectionUtils.isNotEmpty(mDataList) && dataPosition < mDataList.size()) {
                            onRecyclerViewListener.onItemLongClick(dataPosition);
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CollectionUtils.isNotEmpty(mDataList) && dataPosition < mDataList.size()) {
                            onRecyclerViewListener.onItemClick(dataPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Wires the Next button of a boost card. A tap logs an analytics event and posts
     * MatchListBoostHaveSeeEvent on the default EventBus for whichever subscribers are registered.
     */
    private void bindBoostHolder(BoostHolder holder, int position) {
        holder.bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Discover_Spark_My_likes_Next time");
                EventBus.getDefault().post(new MatchListBoostHaveSeeEvent());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when there is data. When CollectionUtils reports the list
        // empty, the count is 0 and no header shows either. For 5 likes the count is 6.
        return CollectionUtils.isEmpty(mDataList) ? 0 : mDataList.size() + 1;
    }

    /**
     * Profile card holder. It keeps the bound UserProfileItemBean so its own wink and message
     * handlers act on the profile shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindViewById
        public TextView tvUsername;
        @BindViewById
        public TextView tvAgeAndRegion;
        @BindViewById
        public TextView tvLiveWith;
        @BindViewById
        public DrawableCenterTextView tvWink;
        @BindViewById
        public DrawableCenterTextView tvMessage;
        @BindViewById
        public SimpleDraweeView sdvAvatar;
        @BindViewById
        private View llyout_winkandmsg;
        @BindViewById
        private View view_match;
        @BindViewById
        public RelativeLayout rlyout_match;
        @BindViewById
        private ImageView iv_layer;
        @BindViewById
        private LinearLayout llyout_basic_info;
        @BindViewById
        private LinearLayout llyout_hide_profile;
        @BindViewById
        public LinearLayout lnlAgeAndRegion;
        @BindViewById
        public ImageView ivVerify;
        @BindViewById
        public ImageView ivPhoto;
        @BindViewById
        public ImageView ivGold;
        @BindViewById
        private View view_mask;
        /**
         * Set by onBindViewHolder on each bind and read by the click handlers.
         */
        public UserProfileItemBean mUserProfileItemBean;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection on the card's root view must run here, before any bind reads the annotated
            // fields. It uses mContext from the enclosing adapter.
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
        }

        /**
         * Handles taps on the wink and message buttons. ViewUtils.isFastClick drops a tap that it
         * judges too soon after the previous one.
         */
        @OnClickEvent(ids = {"tvWink", "tvMessage"})
        public void onClickEvent(final View view) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            int id = view.getId();
            if (id == R.id.tvWink) {
                doWink();
                AnalyticsHelper.logEvent("Spark_My_Likes_Wink");
            } else if (id == R.id.ivMessage || id == R.id.tvMessage) {
                // A message tap before any bind does nothing.
                if (mUserProfileItemBean == null) {
                    return;
                }
                MessageManager messageManager = Utils.getMessageManager();
                if (messageManager != null) {
                    // Opens the chat with the profile's user id and a source label. If no
                    // MessageManager is available nothing opens, but the event is still logged.
                    messageManager.openChat(mContext, mUserProfileItemBean.getUsr_id(), "Spark_My_Like");
                }
                AnalyticsHelper.logEvent("Spark_My_Likes_Message");
            }

        }

        /**
         * Runs the wink checks in order and stops at the first that applies: the target's profile
         * is hidden, it was already winked (once-a-week toast), the target does not accept
         * flirting while the app enables that block, the viewer's profile is hidden from everyone,
         * or it is shown to favorites only and the target is not a favorite. A wink is sent only
         * when all of them pass.
         */
        private void doWink() {
            if (mUserProfileItemBean.getProfileHidden()) {
                showUserProfileHiddenDialog();
                return;
            }
            if (mUserProfileItemBean.isWinked()) {
                ToastUtils.textToast(mContext, R.string.Wink_once_a_week);
                return;
            }
            if (ViewUtils.getBoolean(R.bool.app_has_block_wink_message) && "1".equals(mUserProfileItemBean.getNot_accepting_flirting())) {
                CustomAlertDialogUtil.getBlockWinkDialog(mContext, mUserProfileItemBean).show();
                return;
            }

            if (LockSharedpreferences.getHideToAll(mContext)) {
                Runnable closeRunnbale = null;
                showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), closeRunnbale);
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext)
                    && !mUserProfileItemBean.isFavorited()) {
                Runnable closeRunnbale = null;
                showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), closeRunnbale);
            } else {
                // The button is marked winked before the request so it reacts at once. The
                // empty-message, error 97 and 99, network-error and cancel paths set it back.
                mUserProfileItemBean.setIsWinked();
                tvWink.setSelected(true);
                App app = App.getInstance();
                // With no wink messages loaded in App there is nothing to send, so the optimistic
                // state is undone and no request starts.
                if (app.winkMessageList == null || app.winkMessageList.size() <= 0) {
                    mUserProfileItemBean.setUnWinked();
                    tvWink.setSelected(false);
                    return;
                }
                // This requires the adapter's Context to be a FragmentActivity. WinkManager
                // receives it along with the profile and both callbacks.
                FragmentActivity mActivity = (FragmentActivity) mContext;
                new WinkManager(mUserProfileItemBean, new WinkCallback() {
                    @Override
                    public void onSuccess() {
                        if (ViewUtils.getBoolean(com.norrovel.dating.basic.R.bool.app_has_coins)) {
                            String wink = CacheUtils.getInstance().getWinkTaskCount();
                            // With coins enabled, the toast shows only once the cached wink task
                            // count is above 5. A cached "7" gives 5 - 7 = -2 and a toast, "3"
                            // gives 2 and no toast, and a non-numeric value leaves 5 and no toast.
                            int winkTimes = 5;
                            if (StringUtils.isNumeric(wink)) {
                                winkTimes = winkTimes - Integer.parseInt(wink);
                            }
                            if (winkTimes < 0) {
                                ToastUtils.textToast("WINK SENT.", ToastUtils.TOAST_LEVEL_SUCCESS);
                            }
                        } else {
                            ToastUtils.textToast("WINK SENT.", ToastUtils.TOAST_LEVEL_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(BaseBean model) {
                        // Error 97 undoes the wink and offers the open-profile dialog. Its action
                        // taps tvWink again, so the whole doWink check chain reruns. Error 99
                        // undoes the wink and shows the server's message. Other codes leave the
                        // button selected.
                        if ("97".equals(model.getErrcode())) {
                            mUserProfileItemBean.setUnWinked();
                            tvWink.setSelected(false);
                            CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                                @Override
                                public void run() {
                                    tvWink.callOnClick();
                                }
                            }).setMsg(R.string.open_profile_to_use_feature).show();
                        } else if ("99".equals(model.getErrcode())) {
                            mUserProfileItemBean.setUnWinked();
                            tvWink.setSelected(false);
                            ToastUtils.textToast(App.getInstance(), model.getErrmsg(), Toast.LENGTH_LONG, ToastUtils.TOAST_LEVEL_FAIL);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        mUserProfileItemBean.setUnWinked();
                        tvWink.setSelected(false);
                    }

                    @Override
                    public void onCancel() {
                        mUserProfileItemBean.setUnWinked();
                        tvWink.setSelected(false);
                    }

                    @Override
                    public void onFinish() {

                    }
                }, new CancelListener() {
                    @Override
                    public void cancel() {
                        mUserProfileItemBean.setUnWinked();
                        tvWink.setSelected(false);
                    }
                }, mActivity).winkOperate();
            }
        }
    }

    /**
     * The gold badge shows only for golden profiles that are not hidden.
     */
    public void showGoldIcon(ViewHolder holder, UserProfileItemBean bean) {
        if (bean.isGolden() && !bean.getProfileHidden()) {
            holder.ivGold.setVisibility(View.VISIBLE);
        } else {
            holder.ivGold.setVisibility(View.GONE);
        }
    }

    /**
     * The income badge needs income_verify "1", the app's is_my_profile_verify_income flag and a
     * visible profile.
     */
    public void showIncomeIcon(ViewHolder holder, UserProfileItemBean bean) {
        if ("1".equals(bean.getIncome_verify())&& ViewUtils.getBoolean(R.bool.is_my_profile_verify_income) && !bean.getProfileHidden()) {
            holder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }
    }

    /**
     * The photo badge needs photo_verify "1" and a visible profile.
     */
    public void showPhotoIcon(ViewHolder holder, UserProfileItemBean bean) {
        if ("1".equals(bean.getPhoto_verify()) && !bean.getProfileHidden()) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
        }
    }

    public void hidelnlOperate(View lnlOperate) {
        lnlOperate.setVisibility(View.GONE);
    }


    public void showlnlOperate(View lnlOperate) {
        lnlOperate.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the open-profile dialog with the given message. doWink passes null for closeRunnbale.
     */
    private void showOpenProfile(String title, Runnable closeRunnbale) {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, closeRunnbale).setMsg(title).show();
    }

    /**
     * The BadgeView is created once per view and cached in its tag, so later calls only show or
     * hide it. num 0 hides it, and any other value, negative included, shows it. A new badge gets
     * position 1, margin 0 and a 10 dp square size.
     */
    private void showRedPoint(View view, int num) {

        BadgeView badgeView = (BadgeView) view.getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(mContext, view);
            view.setTag(badgeView);
            badgeView.setBadgePosition(1);
            badgeView.setBadgeMargin(0);
            int dp2px = (int) ViewUtil.dip2px(mContext, 10);
            badgeView.setWidth(dp2px);
            badgeView.setHeight(dp2px);
        }
        if (num == 0) {
            badgeView.hide();
        } else {
            badgeView.show();
        }
    }

    /**
     * doWink shows this when the target profile is hidden. The Got it button's listener has an
     * empty body.
     */
    public void showUserProfileHiddenDialog() {
        new CustomAlertDialog(mContext).builder()
                .setTitle(ViewUtils.getString(R.string.user_profile_hidden))
                .setMsg(ViewUtils.getString(R.string.user_profile_hidden_tip))
                .setNegativeButton(R.string.got_it, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * The URL is the full picture when present, else the icon, else null. With isInnerAd, a valid
     * URL is resized through PhotoLoader.getUrl with 100 and blurred by Fresco, reusing the view's
     * old controller and allowing tap to retry. A null or invalid URL shows the hide-profile
     * drawable instead. Otherwise PhotoLoader.setUserAvatar loads the picture at size 300 with the
     * gender and hidden flag.
     */
    private void showPic(SimpleDraweeView imageView, String gender, PictureBean picture, boolean isInnerAd, boolean isHidden) {
        String url = null;
        if (picture != null && !TextUtils.isEmpty(picture.getPicture())) {
            url = picture.getPicture();
        } else if (picture != null && !TextUtils.isEmpty(picture.getIcon())) {
            url = picture.getIcon();
        }
        if (isInnerAd) {
            if (URLUtil.isValidUrl(url)) {
                url = PhotoLoader.getUrl(url, 100);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setTapToRetryEnabled(true)
                        .setOldController(imageView.getController()).build();
                imageView.setController(controller);
            } else {
                imageView.setImageURI(Uri.parse("res:///" + R.drawable.svg_hide_profile));
            }
        } else {
            PhotoLoader.setUserAvatar(imageView, gender, picture, 300, false, false, isHidden);
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    /**
     * A card bound while this is null gets no click listeners until it is bound again. Cards
     * already wired call whichever listener is set at tap time.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        onRecyclerViewListener = listener;
    }

    /**
     * Only position 0 is the header; every other position is a profile card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Header holder with no bound state; its layout is shown as inflated.
     */
    private static class MyLikeHeadViewHolder extends RecyclerView.ViewHolder {
        public MyLikeHeadViewHolder(View itemRoot) {
            super(itemRoot);
        }
    }

    /**
     * Positions passed here are mDataList indexes, already shifted past the header.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public interface OnMessageClickListener {
        void onMessageClick();
    }

    /**
     * Slides the match banner up from translationY to 0 in 500 ms, holds it for 1000 ms, then
     * slides it back down in 500 ms and hides it, about 2 s in all. With translationY 495 it
     * travels 495 px each way. The delayed step casts mContext to Activity to start the second
     * animator.
     */
    private void doMatchAnimation(final View rlyout_match, int translationY) {
        rlyout_match.setVisibility(View.VISIBLE);
        rlyout_match.setTranslationY(translationY);
        // The disappear animator is built first so that the appear animator's end listener can
        // start it.
        final ObjectAnimator objectAnimatorDisAppear = ObjectAnimator.ofFloat(rlyout_match, "translationY", 0f, translationY).setDuration(500);
        objectAnimatorDisAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding the banner after the slide-down leaves it gone until a matched card is
                // bound again.
                rlyout_match.setVisibility(View.GONE);
            }
        });
        final ObjectAnimator objectAnimatorAppear = ObjectAnimator.ofFloat(rlyout_match, "translationY",
                translationY, 0f).setDuration(500);
        objectAnimatorAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlyout_match.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                objectAnimatorDisAppear.start();
                            }
                        });
                    }
                }, 1000);
            }
        });
        objectAnimatorAppear.start();
    }

    /**
     * Boost card holder. Its buy, next and title views are injected, then forced to all caps;
     * bindBoostHolder wires only the Next button.
     */
    private class BoostHolder extends RecyclerView.ViewHolder {
        @BindViewById
        Button bt_buy;
        @BindViewById
        Button bt_next;
        @BindViewById
        TextView tv_title;

        BoostHolder(View itemView) {
            super(itemView);
            MasonViewUtils.getInstance(mContext).inject(this, itemView);

            tv_title.setAllCaps(true);
            bt_next.setAllCaps(true);
            bt_buy.setAllCaps(true);
        }
    }
}
