/*
 * Feeds a RecyclerView of profile cards, with an upgrade header row at the top for users who are
 * not golden and an optional footer row at the end. Row count, row type, data lookup and binding
 * all read the same live golden flag and the inherited footer flag, so adapter positions past the
 * header are shifted down by one before the data list is indexed. Binding either blurs the avatar
 * and hides the card details, when hiding is on for a non-golden user, or fills in name, age,
 * gender, region, wink and message states and plays a slide-in banner for mutual likes. Wink and
 * message taps go through the card's view holder, which checks the target's and the user's privacy
 * settings. It marks a wink before sending it and reverts the mark when the request fails or is
 * cancelled.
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
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.manager.WinkManager;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.IntentUtils;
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
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class ConnectionFaveMeAdapter extends ConnectionBaseAdapter<UserProfileItemBean> {
	private Context mContext;
    /**
     * When true and the current user is not golden, bound cards show a blurred avatar and hide
     * their details and actions; set through setNeedHide.
     */
    private boolean needHide;
    /**
     * Chooses between the two sets of analytics event names and the chat source label used by the
     * card's wink and message taps.
     */
    private boolean isFaveMe;

    /**
     * View types returned by getItemViewType; in a grid, header and footer rows span the full
     * width.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 3;

	public ConnectionFaveMeAdapter(Context context, List<UserProfileItemBean> list, boolean isFaveMe) {
		super(list);
		this.mContext = context;
        this.isFaveMe = isFaveMe;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header and footer rows each inflate their own layout; any other type falls through to a
        // profile card.
        if (viewType == TYPE_HEADER){
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_upgrade_fave_me,viewGroup, false);
            return new UpgradeHeaderViewHolder(headerView);
        }else if (viewType == TYPE_FOOTER) {
            View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_connection_footer, viewGroup, false);
			return new FooterViewHolder(contentView);
		}else {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contacts, viewGroup, false);
			return new ConnectionItemViewHolder(view);
		}
	}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only for a grid layout manager; other managers leave the
        // row widths alone.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and footer rows take the full width, and every other row takes
                    // one cell.
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Footer is checked before header, so the last position is the footer even with no data: a
        // non-golden user with a footer and an empty list gets a count of 2, with the header at 0
        // and the footer at 1.
        int type = TYPE_NORMAL;
        if (isHasBottom() && position == getItemCount() - 1) {// 添加最后一条固定item
            type = TYPE_FOOTER;
        }else if (!App.getUser_2().isGolden() && position == 0){
            type = TYPE_HEADER;
        }else {
            type = TYPE_NORMAL;
        }
        return type;
    }
    @Override
    protected UserProfileItemBean getRealData(int position) {
        // Non-golden users have the header at position 0, so adapter position 3 reads data index
        // 2; any index outside the list, including the header's -1 or a footer position, gets a
        // new empty bean instead of null.
        if (!App.getUser_2().isGolden()) {//有header的时候要正确处理position 注意越界
            int positionOne = position - 1;
            if (positionOne >= 0 && positionOne < mData.size()){
                return mData.get(positionOne);
            }
        }else {
            if (position < mData.size()){
                return mData.get(position);
            }
        }
        return new UserProfileItemBean();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // Header and footer rows carry no data and are left as inflated.
        if (viewHolder instanceof  FooterViewHolder || viewHolder instanceof UpgradeHeaderViewHolder)return;
        // Turns the adapter position into a data index by removing the header offset; position 0
        // is the header for non-golden users, so it never gets here.
        if (!App.getUser_2().isGolden() && position > 0){
            --position;
        }
        if(mListener != null)
        {
            // The tag carries the data index after the header shift, not the adapter position.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.itemView.setOnLongClickListener(this);
        }
        final ConnectionItemViewHolder holder = (ConnectionItemViewHolder) viewHolder;
        final UserProfileItemBean bean = mData.get(position);
        // Stored on the holder so its wink and message handlers act on the profile currently bound
        // to this recycled view.
        holder.mUserProfileItemBean = bean;
        // Half of the screen width minus 30 dp, used as the match banner's slide distance; on a
        // 1080 px wide screen where 30 dp is 90 px this gives (1080 - 90) / 2 = 495 px.
        final int extra_nolike = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30)) / 2;
        if (needHide && !App.getUser_2().isGolden())// 未成为VIP 隐藏部分信息及马赛克
        {
            // Passes needhide as true, so showPic blurs the avatar instead of loading it normally.
            showPic(holder.sdvAvatar, bean.getGender(), bean.getPicture(), true, bean.getProfileHidden());
            holder.view_mask.setVisibility(View.VISIBLE);
            holder.llyout_winkandmsg.setVisibility(View.GONE);
            holder.llyout_basic_info.setVisibility(View.GONE);
            holder.lnlAgeAndRegion.setVisibility(View.GONE);
            holder.iv_layer.setVisibility(View.GONE);
            holder.rlyout_match.setVisibility(View.GONE);
        } else {
            // Every layout hidden by the blurred branch is made visible again, because a recycled
            // holder may have been bound in that state.
            holder.view_mask.setVisibility(View.GONE);
            holder.llyout_winkandmsg.setVisibility(View.VISIBLE);
            holder.llyout_basic_info.setVisibility(View.VISIBLE);
            holder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
            holder.iv_layer.setVisibility(View.VISIBLE);
            holder.rlyout_match.setVisibility(View.VISIBLE);

            holder.tvUsername.setText(bean.getUsername());

            showPic(holder.sdvAvatar, bean.getGender(), bean.getPicture(), false, bean.getProfileHidden());

            // Hidden profiles swap the age and region line for the hidden-profile notice.
            if (bean.getProfileHidden()) {
                holder.lnlAgeAndRegion.setVisibility(View.GONE);
                holder.llyout_hide_profile.setVisibility(View.VISIBLE);
            } else {
                holder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
                // Example: age "28", gender "Man" and an address give " 28 · Man · " followed by
                // the address. With no age the text starts " Man". A missing part is left out
                // together with its dot.
                String infos = " ";
                if (!TextUtils.isEmpty(bean.getAge())) {
                    infos = " " + bean.getAge();
                }
                String gender = MustacheManager.getInstance().getGender().getData(bean.getGender(), "");
                if (!TextUtils.isEmpty(gender)) {
                    // The dot separator is added only when text already comes before it, and
                    // trimming the leading space shows whether anything has been added yet.
                    infos += (TextUtils.isEmpty(infos.trim()) ? "" : " \u00b7 ") + gender;
                }
                String address = StringUtils.getAddressString(bean.getCountry(), bean.getState(), bean.getCity());
                if (!TextUtils.isEmpty(address)) {
                    infos += (TextUtils.isEmpty(infos.trim()) ? "" : " " + "\u00b7" + " ") + address;
                }
                holder.tvAgeAndRegion.setText(infos);
                holder.llyout_hide_profile.setVisibility(View.GONE);
            }

            // With the avatar not clickable, a tap on the image reaches the row's own click
            // listener.
            holder.sdvAvatar.setClickable(false);

            // The selected state shows whether this profile was already winked; doWink changes it
            // directly on the holder.
            holder.tvWink.setSelected(bean.isWinked());

            // A mutual like shows the match overlay and slides the banner in and back out;
            // otherwise both are hidden.
            if (bean.getMutually_like() == 1){
                doMatchAnimation(holder.rlyout_match,extra_nolike);
                holder.view_match.setVisibility(View.VISIBLE);
            }else {
                holder.view_match.setVisibility(View.GONE);
                holder.rlyout_match.setVisibility(View.GONE);
            }

            // The message button shows as selected once a chat with this profile exists.
            holder.tvMessage.setSelected(bean.getIs_chatted() == 1);
        }
    }

    public void setNeedHide(boolean needHide)
    {
        // Takes effect on the next bind; it does not refresh any rows itself.
        this.needHide = needHide;
    }

    /**
     * Slides the banner up from extra_nolike pixels below into place over 500 ms, holds it for
     * 1000 ms, then slides it back down over 500 ms and hides it when that ends.
     */
    private void doMatchAnimation(final View matchView, int extra_nolike){
        matchView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        matchView.setVisibility(View.VISIBLE);
        // Starts the banner at the slide offset so it does not show in its final place before the
        // first animation frame.
        matchView.setTranslationY(extra_nolike);
        final ObjectAnimator objectAnimatorDisAppear = ObjectAnimator.ofFloat(matchView, "translationY", 0, extra_nolike);
        objectAnimatorDisAppear.setDuration(500);
        objectAnimatorDisAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                matchView.setVisibility(View.GONE);
            }
        });

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(matchView, "translationY", extra_nolike, 0);
        animator2.setDuration(500);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the delay the hide animation is started on the UI thread, which casts
                // mContext to an Activity.
                matchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                objectAnimatorDisAppear.start();
                            }
                        });
                    }
                }, 1000);
            }
        });
        animator2.start();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer and one for the header of non-golden users; 5 profiles with
        // a footer for a non-golden user give 7 rows, with the header at 0, profiles at 1 to 5 and
        // the footer at 6.
        int num = mData.size();
        if (hasBottom) {
            num += 1;
        }
        if (!App.getUser_2().isGolden()){
            num += 1;
        }
        return num;
    }
    
    /**
     * 显示Golden图标
     * 
     * */
    public void showGoldIcon(ConnectionItemViewHolder holder, UserProfileItemBean bean) {
        // The gold badge shows only for golden profiles that are not hidden.
        if (bean.isGolden() && !bean.getProfileHidden())
        {
            holder.ivGold.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivGold.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 income icon
     * 
     * */
    public void showIncomeIcon(ConnectionItemViewHolder holder, UserProfileItemBean bean) {
        // The income badge needs the verified value "1", the feature switched on in the boolean
        // resource, and a profile that is not hidden.
        if ("1".equals(bean.getIncome_verify()) 
                && ViewUtils.getBoolean(R.bool.is_my_profile_verify_income) && !bean.getProfileHidden())
        {
            holder.ivVerify.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivVerify.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 photo verify
     * 
     * */
    public void showPhotoIcon(ConnectionItemViewHolder holder, UserProfileItemBean bean) {
        // The photo badge needs the verified value "1" and a profile that is not hidden.
        if ("1".equals(bean.getPhoto_verify()) && !bean.getProfileHidden())
        {
            holder.ivPhoto.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivPhoto.setVisibility(View.GONE);
        }
    }
    
    /**
     * 隐藏Wink&&Message
     * 
     * */
    public void hidelnlOperate(View llyoutWinkandmsg) {
        llyoutWinkandmsg.setVisibility(View.GONE);
    }
    
    /**
     * 显示Wink&&Message
     * 
     * */
    public void showlnlOperate(View llyoutWinkandmsg) {
        llyoutWinkandmsg.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示OpenProfile ALert
     * 
     * */
    private void showOpenProfile(String msg, Runnable after_run) {
        // The runnable goes to the dialog helper; the calls in doWink pass null.
        CustomAlertDialog dialog = CustomAlertDialogUtil.getOpenProfileDialog(mContext, after_run)
                .setMsg(msg);
        dialog.show();
    }
    
    /**
     * Wink和Message小红点
     * 
     * */
    private void showRedPoint(View view, int count) {
        // The badge is cached in the view's tag, so it is built and sized to 10 dp only once per
        // view; a count of zero hides it and any other count shows it.
        BadgeView badgeView = (BadgeView) view.getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(mContext, view);
            view.setTag(badgeView);
            badgeView.setBadgePosition(1);
            badgeView.setBadgeMargin(0);
            int px = (int) ViewUtil.dip2px(mContext, 10);
            badgeView.setWidth(px);
            badgeView.setHeight(px);
        }
        if (count == 0) {
            badgeView.hide();
        }else {
            badgeView.show();
        }
    }

    @Override
    public void hidePoint(int position) {
        // Marks the bean at the given data index and then redraws the whole list, not just that
        // row.
        getData().get(position).setSeen(true);
        notifyDataSetChanged();
    }

    /**
     * 显示usr profile is hidden 层
     *
     * */
    public void showUserProfileHiddenDialog() {
        // The dialog's only button has a listener that does nothing more.
        CustomAlertDialog dialog = new CustomAlertDialog(mContext).builder()
                .setTitle(ViewUtils.getString(R.string.user_profile_hidden)).setMsg(ViewUtils.getString(R.string.user_profile_hidden_tip))
                .setNegativeButton(R.string.got_it, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    private void showPic(SimpleDraweeView sdvAvatar, String sex, PictureBean szPic, boolean needhide, boolean profilehidden) {
        // Prefers the full picture link and falls back to the icon link; with neither, szLink
        // stays null.
        String szLink = null;
        if (szPic != null && !TextUtils.isEmpty(szPic.getPicture())) {
            szLink = szPic.getPicture();
        }
        else if (szPic != null && !TextUtils.isEmpty(szPic.getIcon())) {
            szLink = szPic.getIcon();
        }
        if(needhide)
        {
            // A valid link loads through a Fresco request for PhotoLoader.getUrl(link, 100) with a
            // box-blur postprocessor and reuses the view's old controller; a null or invalid link
            // shows the local failed-avatar drawable instead.
            if(URLUtil.isValidUrl(szLink))
            {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(szLink, 100)))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(5))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setTapToRetryEnabled(true)
                        .setOldController(sdvAvatar.getController())
                        .build();
                sdvAvatar.setController(controller);
            }
            else
            {
                Uri uri = Uri.parse("res:///" + R.drawable.main_avartar_failed);
                sdvAvatar.setImageURI(uri);
            }
        }
        else
        {
            // The unblurred path passes the gender, the whole picture bean and the hidden flag to
            // PhotoLoader.
            PhotoLoader.setUserAvatar(sdvAvatar, sex, szPic, 300, false, false, profilehidden);
        }
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, UserProfileItemBean value, int pos) {

    }

    /**
     * Card holder: the annotated fields are filled by the inject call in the constructor, and
     * mUserProfileItemBean is set on each bind.
     */
    public class ConnectionItemViewHolder extends BaseViewHolder {
        @BindViewById
        public ImageView ivGold;
        @BindViewById
        public ImageView ivVerify;
        @BindViewById
        public ImageView ivPhoto;
        @BindViewById
        public SimpleDraweeView sdvAvatar;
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
        private View llyout_winkandmsg;
        @BindViewById
        private ImageView iv_layer;
        @BindViewById
        public LinearLayout lnlAgeAndRegion;
        @BindViewById
        private LinearLayout llyout_basic_info;
        @BindViewById
        private View view_mask;
        @BindViewById
        private View view_match;
        @BindViewById
        public RelativeLayout rlyout_match;
        @BindViewById
        private LinearLayout llyout_hide_profile;
        public UserProfileItemBean mUserProfileItemBean;

        public ConnectionItemViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }

        /**
         * Bound to the wink and message views; ViewUtils.isFastClick drops quick repeat taps
         * before any work is done.
         */
        @OnClickEvent(ids = { "tvWink", "tvMessage" })
        public void onClickEvent(View v) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            int id = v.getId();
            // Wink taps run the checks in doWink, then log an event named for the list kind
            // whatever the outcome.
            if (id == R.id.ivWink || id == R.id.tvWink) {
                doWink();
                if (isFaveMe)
                {
                    AnalyticsHelper.logEvent("Fave'd_Me_Wink");
                }
                else
                {
                    AnalyticsHelper.logEvent("My_Fave'd_Wink");
                }
            } else if (id == R.id.ivMessage || id == R.id.tvMessage) {
                // A message tap needs a bound profile; the chat opens only when a message manager
                // is available, but the event is logged either way.
                if (mUserProfileItemBean == null)
                {
                    return;
                }
                MessageManager manager = Utils.getMessageManager();
                if (manager != null) {
                    if (isFaveMe)
                    {
                        manager.openChat(mContext, mUserProfileItemBean.getUsr_id(), "Faved_Me");
                    }
                    else
                    {
                        manager.openChat(mContext, mUserProfileItemBean.getUsr_id(), "My_Fave");
                    }
                }
                if (isFaveMe)
                {
                    AnalyticsHelper.logEvent("Fave'd_Me_Message");
                }
                else
                {
                    AnalyticsHelper.logEvent("My_Fave'd_Message");
                }
            }
        }

        /**
         * The checks run in order, and the first match ends the tap with a dialog or toast: target
         * profile hidden, already winked, target blocking flirts while that feature is on, own
         * profile hidden to everyone, or own profile shown only to favorites while the target is
         * not a favorite.
         */
        private void doWink() {
            if (mUserProfileItemBean.getProfileHidden())
            {
                showUserProfileHiddenDialog();
                return;
            }

            if (mUserProfileItemBean.isWinked()) {
                // wink过了
                ToastUtils.textToast(mContext, R.string.Wink_once_a_week);
            }else {
                       
                if (ViewUtils.getBoolean(R.bool.app_has_block_wink_message))
                {
                    if ("1".equals(mUserProfileItemBean.getNot_accepting_flirting()))
                    {
                        CustomAlertDialog dialog = CustomAlertDialogUtil.getBlockWinkDialog(mContext,
                                mUserProfileItemBean);
                        dialog.show();
                        return;
                    } 
                }
                
                if(LockSharedpreferences.getHideToAll(mContext)){
                    showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), null);
                    return;
                }

                if(LockSharedpreferences.getShowtofavoriteonly(mContext) && !mUserProfileItemBean.isFavorited()){
                    showOpenProfile(mContext.getString(R.string.unhidden_profile_use_feature), null);
                    return;
                }

                App app = App.getInstance();
                // A wink is sent only when the app has wink messages loaded; otherwise the tap
                // does nothing. The card is marked winked before the request so the button changes
                // at once, and every failure path below reverts both.
                if (app.winkMessageList != null && app.winkMessageList.size() > 0) {
                    mUserProfileItemBean.setIsWinked();
                    tvWink.setSelected(true);
                    FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                    WinkManager winkManager = new WinkManager(mUserProfileItemBean, new WinkCallback() {

                        @Override
                        public void onSuccess() {
                            if (ViewUtils.getBoolean(com.norrovel.dating.basic.R.bool.app_has_coins)) {
                                String wink_task = CacheUtils.getInstance().getWinkTaskCount();
                                // With coins on, the toast shows only once the stored wink task
                                // count goes above 5: "7" gives 5 - 7 = -2 and a toast, "3" gives
                                // 2 and no toast, and a non-numeric value gives 5 and no toast.
                                int value = StringUtils.isNumeric(wink_task) ? (5 - Integer.parseInt(wink_task)) : 5;
                                if (value < 0) {
                                    ToastUtils.textToast("WINK SENT.", ToastUtils.TOAST_LEVEL_SUCCESS);
                                }
                            } else {
                                ToastUtils.textToast("WINK SENT.", ToastUtils.TOAST_LEVEL_SUCCESS);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(BaseBean baseBean) {
                            // Error 97 reverts the wink and offers the open-profile dialog, whose
                            // action clicks the wink button again and reruns the whole flow; 99
                            // reverts and shows the server's message; any other code just reverts.
                            if ("97".equals(baseBean.getErrcode())) {
                                mUserProfileItemBean.setUnWinked();
                                tvWink.setSelected(false);
                                CustomAlertDialogUtil.getOpenProfileDialog(mContext,
                                        new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                tvWink.callOnClick();
                                            }
                                        }).setMsg(
                                        R.string.open_profile_to_use_feature)
                                        .show();
                            }
                            else if ("99".equals(baseBean.getErrcode())) {
                                mUserProfileItemBean.setUnWinked();
                                tvWink.setSelected(false);
                                ToastUtils.textToast(App.getInstance(), baseBean.getErrmsg(), Toast.LENGTH_LONG,
                                        ToastUtils.TOAST_LEVEL_FAIL);
                            }
                            else {
                                mUserProfileItemBean.setUnWinked();
                                tvWink.setSelected(false);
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

                    }, new CancelListener() {

                        @Override
                        public void cancel() {
                            // The separate cancel listener reverts in the same way as onCancel.
                            mUserProfileItemBean.setUnWinked();
                            tvWink.setSelected(false);
                        }
                    }, fragmentActivity);
                    // Starts the request; the callbacks above update the bean and the button once
                    // it returns.
                    winkManager.winkOperate();

                }

            }
        }

    }

    public interface OnMessageClickListener {
        void onMessageClick();
    }
    
    public OnMessageClickListener onMessageClickListener;
    
    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    private class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }

    }

    public class UpgradeHeaderViewHolder extends BaseViewHolder {

        public UpgradeHeaderViewHolder(View view) {
            super(view);
            // A header tap logs the upgrade event and opens the upgrade screen, passing the same
            // name as the source label.
            view.findViewById(R.id.head_upgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("contacts_fave_me_head_tip_upgrade_touch");
                    IntentUtils.goToUpgrade(mContext, "contacts_fave_me_head_tip_upgrade_touch");// 跳转到升级页面
                }
            });
        }
    }
    
}
