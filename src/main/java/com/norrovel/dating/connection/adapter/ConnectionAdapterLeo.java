/*
 * Lists user profiles as rows of avatar, name, age, gender and region with wink and message
 * buttons, plus an optional footer row after the last profile. Binding fills each row from its
 * bean and keeps that bean on the holder, so later clicks act on the row currently shown. When
 * needHide is on and the current user is not golden, rows show only a blurred avatar under a mask.
 * A wink first passes a chain of profile and privacy checks, then marks the row as winked and
 * hands the request to WinkManager, whose callbacks keep or undo that mark. Matched rows play a
 * banner that slides in, pauses and slides out.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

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
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.manager.WinkManager;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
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

public class ConnectionAdapterLeo extends ConnectionBaseAdapter<UserProfileItemBean> {

    /**
     * View types returned by getItemViewType. In onCreateViewHolder only TYPE_NORMAL gets the
     * profile row layout, and any other value falls through to the footer layout.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;
    /**
     * Chooses the analytics event names and the chat source label used by the row buttons.
     */
    private boolean isFaveMe;
    /**
     * Together with the current user's golden status, this decides whether rows are bound in the
     * masked form.
     */
    private boolean needHide;

    public ConnectionAdapterLeo(Context context, List<UserProfileItemBean> list, boolean isFaveMe) {
        super(list);
        this.mContext = context;
        this.isFaveMe = isFaveMe;
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, UserProfileItemBean data, int position) {

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
            return new ConnectionItemViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connection_footer, parent, false);
        return new FooterViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position only when the bottom row is enabled. With 10 profiles
        // and a footer, getItemCount is 11, position 10 is the footer, and positions 0 to 9 index
        // mData directly.
        boolean isFooter = isHasBottom() && (position == getItemCount() - 1);
        if (isFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer's position equals mData.size(), so returning here before mData.get keeps the
        // lookup in range. The footer also gets no click handlers.
        if (holder instanceof FooterViewHolder) {
            return;
        }
        // The adapter itself is registered as the click and long-click handler, and the bound
        // position is stored in the row's tag. When mListener is null, no handlers are set.
        if (mListener != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }
        ConnectionItemViewHolder viewHolder = (ConnectionItemViewHolder) holder;
        UserProfileItemBean item = mData.get(position);
        // Kept on the holder so that the wink and message buttons act on the profile this recycled
        // row currently shows.
        viewHolder.mUserProfileItemBean = item;
        String age;
        // Distance the match banner travels. On a 1080-pixel-wide screen where 30dp is 90 pixels,
        // it is (1080 - 90) / 2 = 495 pixels.
        int matchOffset = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30)) / 2;
        // Masked form: the avatar is loaded blurred and everything except the mask is hidden, so
        // the row shows no name, age, region or buttons.
        if (needHide && !App.getUser_2().isGolden()) {
            showPic(viewHolder.sdvAvatar, item.getGender(), item.getPicture(), true, item.getProfileHidden());
            viewHolder.view_mask.setVisibility(View.VISIBLE);
            viewHolder.llyout_winkandmsg.setVisibility(View.GONE);
            viewHolder.llyout_basic_info.setVisibility(View.GONE);
            viewHolder.lnlAgeAndRegion.setVisibility(View.GONE);
            viewHolder.iv_layer.setVisibility(View.GONE);
            viewHolder.rlyout_match.setVisibility(View.GONE);
        } else {
            // Every view hidden by the masked form is made visible again first, because a recycled
            // holder may come from a masked bind.
            viewHolder.view_mask.setVisibility(View.GONE);
            viewHolder.llyout_winkandmsg.setVisibility(View.VISIBLE);
            viewHolder.llyout_basic_info.setVisibility(View.VISIBLE);
            viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
            viewHolder.iv_layer.setVisibility(View.VISIBLE);
            viewHolder.rlyout_match.setVisibility(View.VISIBLE);

            viewHolder.tvUsername.setText(item.getUsername());
            showPic(viewHolder.sdvAvatar, item.getGender(), item.getPicture(), false, item.getProfileHidden());
            // For a hidden profile, the hidden-profile notice takes the place of the age and
            // region line.
            if (item.getProfileHidden()) {
                viewHolder.lnlAgeAndRegion.setVisibility(View.GONE);
                viewHolder.llyout_hide_profile.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
                // Builds the line piece by piece, with a middle dot before each part after the
                // first. Age 25, gender text Female and region Oslo give " 25 · Female · Oslo".
                age = " ";
                if (!TextUtils.isEmpty(item.getAge())) {
                    age = " " + item.getAge() + " \u00b7 ";
                }
                // The gender code is mapped to display text through MustacheManager. A code with
                // no entry yields an empty string, and the gender part is then skipped.
                String gender = MustacheManager.getInstance().getGender().getData(item.getGender(), "");
                if (!TextUtils.isEmpty(gender)) {
                    age += gender;
                }

                String region = StringUtils.getAddressString(item.getCountry(), item.getState(), item.getCity());

                if (!TextUtils.isEmpty(region)) {
                    age += " \u00b7 " + region;
                }
                viewHolder.tvAgeAndRegion.setText(age);
                viewHolder.llyout_hide_profile.setVisibility(View.GONE);
            }

            viewHolder.sdvAvatar.setClickable(false);

            // The wink and message buttons use selected state to show whether the user has already
            // winked at or chatted with this profile.
            viewHolder.tvWink.setSelected(item.isWinked());

            // For matched profiles the banner animation starts on every bind, so scrolling a
            // matched row back into view replays it. For other profiles the banner and the match
            // marker are hidden.
            if (item.getMutually_like() == 1) {//已匹配
                doMatchAnimation(viewHolder.rlyout_match, matchOffset);
                viewHolder.view_match.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_match.setVisibility(View.GONE);
                viewHolder.rlyout_match.setVisibility(View.GONE);
            }
            viewHolder.tvMessage.setSelected(item.getIs_chatted() == 1);
        }
    }

    /**
     * Takes effect at the next bind. Nothing here refreshes rows already on screen.
     */
    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    /**
     * Row holder whose annotated fields are filled by MasonViewUtils in the constructor, so they
     * can be used only after inject returns. It also carries the bound bean for the click
     * handlers.
     */
    public class ConnectionItemViewHolder extends BaseViewHolder {

        @BindViewById
        private View view_mask;
        @BindViewById
        public SimpleDraweeView sdvAvatar;
        @BindViewById
        public ImageView ivVerify;
        @BindViewById
        public ImageView ivPhoto;
        @BindViewById
        public ImageView ivGold;
        @BindViewById
        public DrawableCenterTextView tvWink;
        @BindViewById
        public DrawableCenterTextView tvMessage;
        @BindViewById
        public LinearLayout lnlAgeAndRegion;
        @BindViewById
        public TextView tvUsername;
        @BindViewById
        public TextView tvAgeAndRegion;
        @BindViewById
        public TextView tvLiveWith;
        @BindViewById
        public RelativeLayout rlyout_match;
        @BindViewById
        private View llyout_winkandmsg;
        public UserProfileItemBean mUserProfileItemBean;
        @BindViewById
        private View view_match;
        @BindViewById
        private ImageView iv_layer;
        @BindViewById
        private LinearLayout llyout_hide_profile;
        @BindViewById
        private LinearLayout llyout_basic_info;

        public ConnectionItemViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }

        /**
         * Bound by the injector to the wink and message buttons. ViewUtils.isFastClick drops rapid
         * repeat taps before either action runs.
         */
        @OnClickEvent(ids = {
                "tvWink",
                "tvMessage",
        })
        public void onClickEvent(View v) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.ivWink || id == R.id.tvWink) {
                //眨眼
                doWink();
                // The wink event is logged after doWink returns, whether or not a wink was
                // actually sent.
                if (isFaveMe) {
                    AnalyticsHelper.logEvent("Fave'd_Me_Wink");
                } else {
                    AnalyticsHelper.logEvent("My_Fave'd_Wink");
                }
            } else if (id == R.id.ivMessage || id == R.id.tvMessage) {
                //消息
                if (mUserProfileItemBean == null) {
                    return;
                }

                // The chat opens only when a MessageManager is available, with a source label that
                // depends on isFaveMe. The analytics event below is logged either way.
                MessageManager messageManager = Utils.getMessageManager();
                if (messageManager != null) {
                    if (isFaveMe) {
                        messageManager.openChat(mContext, mUserProfileItemBean.getUsr_id(), "Faved_Me");
                    } else {
                        messageManager.openChat(mContext, mUserProfileItemBean.getUsr_id(), "My_Fave");
                    }
                }
                if (isFaveMe) {
                    AnalyticsHelper.logEvent("Fave'd_Me_Message");
                } else {
                    AnalyticsHelper.logEvent("My_Fave'd_Message");
                }
            }
        }

        /**
         * The checks run in a fixed order, and the first one that fails ends the wink with a
         * dialog or toast, leaving the row unchanged. Only after all of them pass is the bean
         * marked as winked.
         */
        private void doWink() {
            if (mUserProfileItemBean.getProfileHidden()) {
                showUserProfileHiddenDialog();
                return;
            }

            //一周只能眨眼一次，如果已眨眼，则只提示
            if (mUserProfileItemBean.isWinked()) {
                ToastUtils.textToast(mContext, R.string.Wink_once_a_week);
                return;
            }

            if (ViewUtils.getBoolean(R.bool.app_has_block_wink_message)) {
                // 对方设置不接受调情，弹窗提示
                if ("1".equals(mUserProfileItemBean.getNot_accepting_flirting())) {
                    CustomAlertDialog dialog = CustomAlertDialogUtil.getBlockWinkDialog(mContext, mUserProfileItemBean);
                    dialog.show();
                    return;
                }
            }

            // 自己对所有人隐藏了资料，需先公开资料
            if (LockSharedpreferences.getHideToAll(mContext)) {
                showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), null);
                return;
            }

            // 自己只对favorite的人可见，而对方不在favorite中
            if (LockSharedpreferences.getShowtofavoriteonly(mContext) && !mUserProfileItemBean.isFavorited()) {
                showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), null);
                return;
            }

            // The row is marked winked before any request is sent. No loaded wink messages,
            // network error, cancel, and errcodes "97" and "99" revert both the bean and the
            // selected state. Success and other errcodes keep it.
            mUserProfileItemBean.setIsWinked();
            tvWink.setSelected(true);

            // The wink needs at least one preloaded wink message on App. With none, the mark is
            // undone silently, with no dialog or toast, and no request is made.
            App instance = App.getInstance();
            if (null == instance.winkMessageList
                    || instance.winkMessageList.size() <= 0) {
                mUserProfileItemBean.setUnWinked();
                tvWink.setSelected(false);
                return;
            }
            // mContext must be a FragmentActivity here, or this cast throws ClassCastException.
            FragmentActivity activity = (FragmentActivity) mContext;

            WinkManager winkManager = new WinkManager(mUserProfileItemBean,
                    new WinkCallback() {
                        @Override
                        public void onSuccess() {
                            // A success toast appears unless coins are enabled. With coins on,
                            // coinTask starts at 5 and drops by the cached wink task count: a
                            // count of 7 gives -2 and shows the toast, while 3 gives 2 and shows
                            // none. A non-numeric count leaves 5, so no toast appears.
                            int coinTask = 5;
                            if (ViewUtils
                                    .getBoolean(com.norrovel.dating.basic.R.bool.app_has_coins)) {
                                String coins_tasks = CacheUtils.getInstance().getWinkTaskCount();
                                if (StringUtils.isNumeric(coins_tasks)) {
                                    coinTask -= Integer.parseInt(coins_tasks);
                                }
                                if (coinTask < 0)
                                    ToastUtils.textToast("WINK SENT.",
                                            ToastUtils.TOAST_LEVEL_SUCCESS);
                            } else {
                                ToastUtils.textToast("WINK SENT.",
                                        ToastUtils.TOAST_LEVEL_SUCCESS);
                            }

                        }

                        @Override
                        public void onNetworkError() {
                            mUserProfileItemBean.setUnWinked();
                            tvWink.setSelected(false);
                        }

                        @Override
                        public void onError(BaseBean bean) {
                            // Errcode "97" offers the open-profile dialog, whose action clicks the
                            // wink button again, so the whole check chain in doWink runs anew.
                            if ("97".equals(bean.getErrcode())) {
                                mUserProfileItemBean.setUnWinked();
                                tvWink.setSelected(false);

                                CustomAlertDialog bankDialog = CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                                    @Override
                                    public void run() {
                                        // open profile 后重新 wink
                                        tvWink.callOnClick();
                                    }
                                });
                                bankDialog.setMsg(R.string.open_profile_to_use_feature).show();
                            } else if ("99".equals(bean.getErrcode())) {
                                // Errcode "99" shows the server's own message in a long failure
                                // toast.
                                mUserProfileItemBean.setUnWinked();
                                tvWink.setSelected(false);
                                ToastUtils.textToast(App.getInstance(),
                                        bean.getErrmsg(), Toast.LENGTH_LONG,
                                        ToastUtils.TOAST_LEVEL_FAIL);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {
                            mUserProfileItemBean.setUnWinked();
                            tvWink.setSelected(false);
                        }
                    }, new CancelListener() {
                // The same undo runs from WinkCallback.onCancel and from this separate
                // CancelListener, so either cancel path restores the row.
                @Override
                public void cancel() {
                    mUserProfileItemBean.setUnWinked();
                    tvWink.setSelected(false);
                }
            }, activity);
            winkManager.winkOperate();
        }
    }

    /**
     * Holds the footer layout and is never filled with profile data.
     */
    private class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View v) {
            super(v);
            MasonViewUtils.getInstance(mContext).inject(this, v);
        }
    }

    /**
     * Each badge helper hides its icon for a hidden profile, whatever the other flags say. The
     * income badge also needs the app-level verify-income flag.
     */
    public void showGoldIcon(ConnectionItemViewHolder holder, UserProfileItemBean item) {
        if (item.isGolden() && !item.getProfileHidden()) {
            holder.ivGold.setVisibility(View.VISIBLE);
        } else {
            holder.ivGold.setVisibility(View.GONE);
        }
    }

    public void showIncomeIcon(ConnectionItemViewHolder holder, UserProfileItemBean item) {
        if ("1".equals(item.getIncome_verify()) &&
                ViewUtils.getBoolean(R.bool.is_my_profile_verify_income) && !item.getProfileHidden()) {
            holder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }
    }

    public void showPhotoIcon(ConnectionItemViewHolder holder, UserProfileItemBean item) {
        if ("1".equals(item.getPhoto_verify()) && !item.getProfileHidden()) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
        }
    }

    public void hidelnlOperate(View view) {
        view.setVisibility(View.GONE);
    }

    public void showlnlOperate(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * doWink passes null here, so the dialog gets no follow-up action to run after the profile is
     * opened.
     */
    private void showOpenProfile(String msg, Runnable doAfterOpenProfile) {
        CustomAlertDialog bankDialog = CustomAlertDialogUtil.getOpenProfileDialog(mContext, doAfterOpenProfile);
        bankDialog.setMsg(msg).show();
    }

    /**
     * 显示小红点
     */
    private void showRedPoint(View iv, int redPoints) {
        BadgeView badgeView = (BadgeView) iv.getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(mContext, iv);
            iv.setTag(badgeView);
            badgeView.setBadgePosition(1);
            badgeView.setBadgeMargin(0);
            int size = (int) ViewUtil.dip2px(mContext, 10);
            badgeView.setWidth(size);
            badgeView.setHeight(size);
        }
        if (redPoints == 0) {
            badgeView.hide();
        } else {
            badgeView.show();
        }
    }

    /**
     * 隐藏小红点
     */
    @Override
    public void hidePoint(int position) {
        // Marks the item as seen and rebinds every row. position must be a valid index into
        // getData().
        getData().get(position).setSeen(true);
        notifyDataSetChanged();
    }

    /**
     * Shown when winking at a hidden profile. Its single button has an empty handler.
     */
    public void showUserProfileHiddenDialog() {
        CustomAlertDialog bankDialog = new CustomAlertDialog(mContext).builder();
        bankDialog.setTitle(ViewUtils.getString(R.string.user_profile_hidden)).
                setMsg(ViewUtils.getString(R.string.user_profile_hidden_tip)).
                setNegativeButton(R.string.got_it, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Takes the picture URL first and the icon URL second, and either may stay null. In masked
     * mode only a URL that passes URLUtil.isValidUrl is loaded, through PhotoLoader.getUrl and a
     * box-blur postprocessor, reusing the view's old controller. Anything else shows the
     * failed-avatar drawable. The normal path leaves the choice of image to
     * PhotoLoader.setUserAvatar, with the full bean and the hidden flag.
     */
    private void showPic(SimpleDraweeView mSimpleDraweeView, String gender, PictureBean pictureBean, boolean isError, boolean isProfileHidden) {
        String url = null;
        if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getPicture())) {
            url = pictureBean.getPicture();
        } else if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getIcon())) {
            url = pictureBean.getIcon();
        }

        if (isError) {
            // 模糊显示头像
            if (URLUtil.isValidUrl(url)) {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, 100)))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                        .build();
                DraweeController controller =
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setTapToRetryEnabled(true)
                                .setOldController(mSimpleDraweeView.getController())
                                .build();
                mSimpleDraweeView.setController(controller);
            } else {
                mSimpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.main_avartar_failed));
            }
        } else {
            PhotoLoader.setUserAvatar(mSimpleDraweeView, gender, pictureBean, 300, false, false, isProfileHidden);
        }
    }

    /**
     * Uses the given height as a vertical offset. The view starts that far down, slides up to 0
     * over 500 ms, waits 1000 ms, slides back down over 500 ms and is then hidden. mContext must
     * be an Activity for the delayed step.
     */
    private void doMatchAnimation(View mTvMatch, int height) {
        mTvMatch.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTvMatch.setVisibility(View.VISIBLE);
        mTvMatch.setTranslationY(height);
        ObjectAnimator objectAnimatorDisAppear = ObjectAnimator.ofFloat(mTvMatch, "translationY", 0, height);
        objectAnimatorDisAppear.setDuration(500);
        // 消失动画结束后隐藏
        objectAnimatorDisAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvMatch.setVisibility(View.GONE);
            }
        });

        ObjectAnimator objectAnimatorAppear = ObjectAnimator.ofFloat(mTvMatch, "translationY", height, 0);
        objectAnimatorAppear.setDuration(500);
        // 出现动画结束1秒后开始消失动画
        objectAnimatorAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvMatch.postDelayed(new Runnable() {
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
     * Counts the footer as one extra row when hasBottom is set, which places it at index
     * mData.size().
     */
    @Override
    public int getItemCount() {
        int itemCount = mData.size();
        //如果有footer且要显示，则加1
        return (hasBottom) ? itemCount + 1 : itemCount;
    }

    public interface OnMessageClickListener {
        void onMessageClick();
    }

    public OnMessageClickListener onMessageClickListener;

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }
}
