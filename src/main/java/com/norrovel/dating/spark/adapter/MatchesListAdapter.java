/*
 * Shows matched user profiles in a RecyclerView: one header row at adapter position 0, then one
 * card per UserProfileItemBean, so adapter position p maps to list index p - 1. onBindViewHolder
 * fills each card and passes taps and long taps to an OnRecyclerViewListener as list indexes. The
 * ViewHolder handles its own wink and message buttons. A wink first runs a chain of checks, then
 * marks the profile winked in the list before the request and reverts that mark in the failure
 * callbacks. When the list is null or empty, nothing is shown, not even the header.
 */
package com.norrovel.dating.spark.adapter;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.DrawableCenterTextView;
import com.norrovel.dating.spark.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The cast to FragmentActivity in doWink and to Activity in bindBoostHolder require that the
 * Context given to the constructor is such an activity.
 */
public class MatchesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Holds the caller's list as given, with no copy, so changes the caller makes appear after a
     * notify call; winks also write their flag back into these beans.
     */
    protected List<UserProfileItemBean> mDataList;
    protected OnRecyclerViewListener onRecyclerViewListener;
    public OnMessageClickListener onMessageClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public static final String BOOST_USER_ID = "-1";

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Every LayoutInflater use in onCreateViewHolder, and every dialog or toast, relies on this
     * context, so it must stay valid for the adapter's lifetime.
     */
    public MatchesListAdapter(Context context, List<UserProfileItemBean> list) {
        mDataList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span rule; with other managers every row already spans
        // the full width.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Position 0 is the header, so getItemViewType(0) returns TYPE_HEADER; the position -
            // 1 test therefore also matches position 1. Those positions take the full span count,
            // and every other cell takes one column.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 设置个，如果是Header就独占一行
                    return position == 0 || position == getItemCount() + 1 || getItemViewType(position - 1) == TYPE_HEADER
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, but only the one that matches viewType is
        // wrapped in a holder and returned.
        View v = mLayoutInflater.inflate(R.layout.item_matches, parent, false);
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mathc_header_view, parent, false);
        if (viewType == TYPE_HEADER)
            return new MatcheHeadViewHolder(headView);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header holders carry no data, so binding ends here for position 0.
        if (!(holder instanceof ViewHolder)) return;
        // Shifts past the header row; for example, adapter position 3 reads mDataList index 2.
        final int dataPosition = position - 1;
        final ViewHolder viewHolder = (ViewHolder) holder;
        final UserProfileItemBean mUserProfileItemBean = mDataList.get(dataPosition);
        viewHolder.mUserProfileItemBean = mUserProfileItemBean;
        // Holders are recycled, so every visibility is reset here before the hidden-profile branch
        // changes some of them; otherwise a previous user's state would carry over.
        viewHolder.view_mask.setVisibility(View.GONE);
        viewHolder.llyout_winkandmsg.setVisibility(View.VISIBLE);
        viewHolder.llyout_basic_info.setVisibility(View.VISIBLE);
        viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
        viewHolder.iv_layer.setVisibility(View.VISIBLE);
        viewHolder.tvUsername.setText(mUserProfileItemBean.getUsername());
        showPic(viewHolder.sdvAvatar, mUserProfileItemBean.getGender(), mUserProfileItemBean.getPicture(), false, mUserProfileItemBean.getProfileHidden());

        if (mUserProfileItemBean.getProfileHidden()) {
            viewHolder.lnlAgeAndRegion.setVisibility(View.GONE);
            viewHolder.llyout_hide_profile.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
            // Starts with a space and joins the parts with " · ". For example, age "28", a
            // non-empty gender label G and address A give " 28 · G · A". Any empty part is
            // skipped.
            String ageAndRegion = " ";
            if (!TextUtils.isEmpty(mUserProfileItemBean.getAge())) {
                ageAndRegion += mUserProfileItemBean.getAge() + " · ";
            }
            // Turns the gender code into a display label through the mustache data, with "" as the
            // fallback, so an unknown code adds nothing.
            String genderstr = MustacheManager.getInstance().getGender().getData(mUserProfileItemBean.getGender(), "");
            if (!TextUtils.isEmpty(genderstr)) {
                ageAndRegion += genderstr;
            }
            String address = StringUtils.getAddressString(mUserProfileItemBean.getCountry(), mUserProfileItemBean.getState(), mUserProfileItemBean.getCity());
            if (!TextUtils.isEmpty(address)) {
                ageAndRegion += " · " + address;
            }
            viewHolder.tvAgeAndRegion.setText(ageAndRegion);
            viewHolder.llyout_hide_profile.setVisibility(View.GONE);
        }

        viewHolder.sdvAvatar.setClickable(false);
        // Button selection reflects stored state: wink selected if already winked, message
        // selected only when is_chatted equals 1.
        viewHolder.tvWink.setSelected(mUserProfileItemBean.isWinked());
        viewHolder.tvMessage.setSelected(mUserProfileItemBean.getIs_chatted() == 1);

        // Listeners are set only when a listener exists at bind time; a listener set later reaches
        // only rows bound after that.
        if (onRecyclerViewListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Checks the captured index again at click time, because the list may have
                    // shrunk since this row was bound. An out-of-range index returns false and
                    // does not consume the long press.
                    if (CollectionUtils.isNotEmpty(mDataList) && dataPosition < mDataList.size()) {
                        return onRecyclerViewListener.onItemLongClick(dataPosition);
                    }
                    return false;
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CollectionUtils.isNotEmpty(mDataList) && dataPosition < mDataList.size()) {
                        onRecyclerViewListener.onItemClick(dataPosition);
                    }
                }
            });
        }
    }


    /**
     * Holder for a boost prompt with next and buy buttons. Its views are injected by field name,
     * and all three texts are forced to upper case.
     */
    private class BoostHolder extends RecyclerView.ViewHolder {

        @BindViewById
        Button bt_next;
        @BindViewById
        Button bt_buy;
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

    /**
     * Both buttons post MatchListBoostHaveSeeEvent so subscribers can dismiss the prompt. Buy also
     * opens the boost purchase screen, which needs mContext to be an Activity.
     */
    private void bindBoostHolder(BoostHolder boostHolder, int position) {

        boostHolder.bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Discover_Spark_My_likes_Next time");
                EventBus.getDefault().post(new MatchListBoostHaveSeeEvent());
            }
        });
        boostHolder.bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Discover_Spark_My_likes_Be seen more");
                IntentUtils.toBuyBoost((Activity) mContext, "Spark_My_likes_boost");
                EventBus.getDefault().post(new MatchListBoostHaveSeeEvent());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Adds one row for the header; a null or empty list gives 0, so no header is shown either.
        return CollectionUtils.isEmpty(mDataList) ? 0 : mDataList.size() + 1;
    }

    /**
     * Card holder whose fields are filled by MasonViewUtils injection, matched by name to view ids
     * in item_matches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindViewById
        public SimpleDraweeView sdvAvatar;
        @BindViewById
        public TextView tvUsername;
        @BindViewById
        public DrawableCenterTextView tvWink;
        @BindViewById
        public DrawableCenterTextView tvMessage;
        @BindViewById
        public LinearLayout lnlAgeAndRegion;
        @BindViewById
        public TextView tvAgeAndRegion;
        @BindViewById
        public TextView tvLiveWith;
        @BindViewById
        public ImageView ivVerify;
        @BindViewById
        public ImageView ivPhoto;
        @BindViewById
        public ImageView ivGold;

        /**
         * Set on every bind, so the click handlers always act on the profile currently shown in
         * this recycled card.
         */
        public UserProfileItemBean mUserProfileItemBean;
        @BindViewById
        private View view_mask;
        @BindViewById
        private View view_match;
        @BindViewById
        private View llyout_winkandmsg;
        @BindViewById
        private LinearLayout llyout_hide_profile;
        @BindViewById
        private LinearLayout llyout_basic_info;
        @BindViewById
        private ImageView iv_layer;

        public ViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }

        /**
         * The isFastClick guard drops rapid repeat taps before any wink or chat action starts.
         */
        @OnClickEvent(ids = {"tvWink", "tvMessage"})
        public void onClickEvent(View v) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tvWink) {
                doWink();
                AnalyticsHelper.logEvent("Matches_List_Wink_Touch");

            } else if (id == R.id.ivMessage || id == R.id.tvMessage) {
                // A tap that arrives before the first bind has no profile, so the message branch
                // does nothing.
                if (mUserProfileItemBean == null) {
                    return;
                }
                MessageManager messageManager = Utils.getMessageManager();
                // Chat opens only when a MessageManager is available; the analytics event is
                // logged either way.
                if (messageManager != null) {
                    messageManager.openChat(mContext, mUserProfileItemBean.getUsr_id(), "Spark_Match_LIST");
                }
                AnalyticsHelper.logEvent("Matches_List_Message_Touch");

            }
        }

        /**
         * The checks run in a fixed order, and each one stops the wink. They are: target profile
         * hidden, already winked, target blocks winks (only when the app flag allows blocking),
         * the current user hides from everyone, or shows only to favorites and the target is not a
         * favorite. Last comes an empty wink message list in App, which returns with no feedback.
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
            //检查是否开启拦截wink
            if (ViewUtils.getBoolean(R.bool.app_has_block_wink_message) && "1".equals(mUserProfileItemBean.getNot_accepting_flirting())) {
                CustomAlertDialogUtil.getBlockWinkDialog(mContext, mUserProfileItemBean).show();
                return;
            }
            if (LockSharedpreferences.getHideToAll(mContext)) {
                showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), null);
                return;
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext)) {
                if (!mUserProfileItemBean.isFavorited()) {
                    showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), null);
                    return;
                }
            }
            App app = App.getInstance();
            if (app.winkMessageList == null || app.winkMessageList.isEmpty()) return;
            // Marks the wink before the request so the button updates at once; the callbacks below
            // revert it.
            mUserProfileItemBean.setIsWinked();
            tvWink.setSelected(true);
            FragmentActivity activity = (FragmentActivity) mContext;
            WinkManager winkManager = new WinkManager(mUserProfileItemBean, new WinkCallback() {
                @Override
                public void onError(BaseBean entity) {
                    // Only error codes 97 and 99 revert the wink here. Code 97 offers to open the
                    // profile, and confirming re-clicks the wink button to retry the whole chain.
                    // Code 99 shows the server message as a failure toast.
                    if ("97".equals(entity.getErrcode())) {
                        mUserProfileItemBean.setUnWinked();
                        tvWink.setSelected(false);
                        CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                            @Override
                            public void run() {
                                tvWink.callOnClick();
                            }
                        }).setMsg(R.string.open_profile_to_use_feature).show();

                    } else if ("99".equals(entity.getErrcode())) {
                        mUserProfileItemBean.setUnWinked();
                        tvWink.setSelected(false);
                        ToastUtils.textToast(App.getInstance(), entity.getErrmsg(), Toast.LENGTH_LONG, ToastUtils.TOAST_LEVEL_FAIL);
                    }
                }

                @Override
                public void onSuccess() {
                    if (ViewUtils.getBoolean(R.bool.app_has_coins)) {
                        String taskCount = CacheUtils.getInstance().getWinkTaskCount();
                        // Counts down from 5 using the cached task count; a non-numeric value
                        // counts as 0 used. For example, "7" gives -2 and shows the toast, while
                        // "3" gives 2 and shows none.
                        int count = StringUtils.isNumeric(taskCount) ? 5 - Integer.parseInt(taskCount) : 5;
                        if (count < 0) {
                            String toastTip = "WINK SENT.";
                            ToastUtils.textToast(toastTip, ToastUtils.TOAST_LEVEL_SUCCESS);
                        }
                    } else {
                        String toastTip = "WINK SENT.";
                        ToastUtils.textToast(toastTip, ToastUtils.TOAST_LEVEL_SUCCESS);
                    }
                    // Rebinds every card so all of them show the new winked state.
                    notifyDataSetChanged();
                }

                @Override
                public void onNetworkError() {
                    // Network failure, cancel and the CancelListener all clear the optimistic wink
                    // so the user can try again.
                    mUserProfileItemBean.setUnWinked();
                    tvWink.setSelected(false);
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
     * Shows the gold badge only for golden users whose profile is not hidden.
     */
    public void showGoldIcon(ViewHolder holder, UserProfileItemBean itemBean) {
        if (itemBean.isGolden() && !itemBean.getProfileHidden()) {
            holder.ivGold.setVisibility(View.VISIBLE);
        } else {
            holder.ivGold.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the income-verify flag "1", the resource switch on, and a visible profile; any other
     * case hides the badge.
     */
    public void showIncomeIcon(ViewHolder holder, UserProfileItemBean itemBean) {
        if ("1".equals(itemBean.getIncome_verify()) && ViewUtils.getBoolean(R.bool.is_my_profile_verify_income)
                && !itemBean.getProfileHidden()) {
            holder.ivVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the photo-verified badge only for flag "1" on a visible profile.
     */
    public void showPhotoIcon(ViewHolder holder, UserProfileItemBean itemBean) {
        if ("1".equals(itemBean.getPhoto_verify()) && !itemBean.getProfileHidden()) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Passing a null runnable, as doWink does, gives a dialog with no follow-up action.
     */
    private void showOpenProfile(String tipText, Runnable cRunnable) {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, cRunnable).setMsg(tipText).show();
    }

    /**
     * 展示 profilehidden 弹框
     */
    public void showUserProfileHiddenDialog() {
        // An information-only dialog: the "got it" button has an empty handler and only dismisses
        // it.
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
     * Uses the full picture URL, falls back to the icon, else null. The bind path passes needBlur
     * false, so it goes to PhotoLoader at size 300 with the hidden flag. With blur, a valid URL
     * loads a 100-size version with a box blur of radius 5 and reuses the old controller; any
     * other URL, including null, shows the default drawable.
     */
    private void showPic(SimpleDraweeView pic, String gender, PictureBean pictureBean, boolean needBlur, boolean isProfileHidden) {
        String imageUrl;
        if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getPicture())) {
            imageUrl = pictureBean.getPicture();
        } else if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getIcon())) {
            imageUrl = pictureBean.getIcon();
        } else {
            imageUrl = null;
        }
        if (needBlur) {
            if (URLUtil.isValidUrl(imageUrl)) {
                String url = PhotoLoader.getUrl(imageUrl, 100);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setTapToRetryEnabled(true)
                        .setOldController(pic.getController())
                        .build();

                pic.setController(controller);
            } else {
                pic.setImageURI(Uri.parse("res:///" + R.drawable.like_default_pictrue));
            }
        } else {
            PhotoLoader.setUserAvatar(pic, gender, pictureBean, 300, false, false, isProfileHidden);
        }
    }

    public interface OnMessageClickListener {
        void onMessageClick();
    }

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    /**
     * Only position 0 is the header; every later position is a profile card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }


    private static class MatcheHeadViewHolder extends RecyclerView.ViewHolder {

        public MatcheHeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both callbacks receive the list index, already shifted past the header, not the adapter
     * position.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }
}
