/*
 * Shows the list of users who viewed the current user's profile, with an upgrade header row first
 * unless the adapter is in golden mode. In non-golden mode every data index is shifted down by
 * one, so getItemCount, getItemViewType, getRealData and onBindViewHolder must all agree on that
 * offset. Rows that are not unlocked show a blurred avatar and hidden name, and may show a reveal
 * button that starts a coin flow: a confirmation dialog, then a server call, then local unlock and
 * a coin decrement. The golden flag, the loading dialog field and the globally held user from App
 * are shared across these steps.
 */
package com.norrovel.dating.connection.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.http.HttpApiClient;
import com.norrovel.dating.connection.model.UseCoinsBean;
import com.norrovel.dating.lib.adapter.BaseAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.CoinsCompletionStatusBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CoinsTopTipPopupWindow;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.FreeCoinsConsumePopupWindow;
import com.norrovel.dating.lib.event.CoinsRevealEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.CoinsTaskUtils;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Adapter over UserProfileItemBean rows whose layout and click behaviour depend on the golden flag
 * and on each item's unlocked value.
 */
public class ViewedMeAdapter extends ConnectionBaseAdapter<UserProfileItemBean> {


    /**
     * Cast to Activity when coin popups are shown, so the reveal flow needs an Activity context
     * here.
     */
    private Context mContext;
    /**
     * Controls the header row, the position offset and whether reveal listeners are attached;
     * setGolden changes it and rebinds everything.
     */
    private boolean golden;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;

    /**
     * Holds at most one progress dialog; openLoadingDialog overwrites it and closeLoadingDialog
     * clears it after cancelling.
     */
    private CustomProgressDialog mLoadingDialog = null;

    public ViewedMeAdapter(Context context, List<UserProfileItemBean> list, boolean isvip) {
        super(list);
        mContext = context;
        golden = isvip;
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder;

        if (viewType == TYPE_HEADER) {
            holder = new UpgradeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_upgrade_view_me, parent, false));
        } else {
            holder = new ConnectionItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewed_me, parent, false));
        }
        return holder;
    }

    @Override
    protected UserProfileItemBean getRealData(int position) {
        if (!golden) {
            if (position - 1 >= 0 && position - 1 < mData.size()) {
                return mData.get(position - 1);
            }
        } else {
            if (position < mData.size()) {
                return mData.get(position);
            }

        }
        // Out-of-range positions, including the header at position 0, yield a new empty bean
        // instead of null.
        return new UserProfileItemBean();
    }

    @Override
    public int getItemViewType(int position) {
        if (golden) return 1;
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    private void openLoadingDialog( ) {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    /**
     * Only a dialog that is still showing is cancelled and released; a dismissed one keeps its
     * reference until the next open replaces it.
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onBindViewHolder(BaseAdapter.BaseViewHolder holder, UserProfileItemBean data, int position) {

        // Example: non-golden position 1 is the first real row, so newpos becomes 0; position 0
        // keeps 0 but is the header holder and skips the block below.
        int newpos = position;
        if (!golden && position > 0) {
            newpos = position - 1;
        }
        if (holder instanceof ConnectionItemViewHolder) {
            ConnectionItemViewHolder h = (ConnectionItemViewHolder) holder;

            h.mUserProfileItemBean = mData.get(newpos);

            final UserProfileItemBean item = h.mUserProfileItemBean;

            showAddress(item, h);

            // Full details show when the current user from App is golden or the item is unlocked;
            // this reads the App user, not the adapter's golden field.
            if (App.getUser_2().isGolden() || item.getUnlocked() == 1) {
                h.tvViewTime.setText(String.format(ViewUtils.getString(R.string.recently_visited_time), DateUtils.getPastTimeForViewMe(item.getLast_date_timestamp())));
                showPic(h.sdvAvatar, item.getGender(), item.getPicture(), false, item.getProfileHidden());
                h.sdvAvatar.setClickable(false);

                h.tvUsername.setText(item.getUsername());

                h.tvUsername.setVisibility(View.VISIBLE);
                h.viewHideName.setVisibility(View.GONE);


                h.tvReveal.setVisibility(View.GONE);
                h.viewHideTime.setVisibility(View.GONE);
            } else {

                // When the date helper returns the sentinel string compared below, the time text
                // is blanked and the hide overlay shown instead.
                String time = DateUtils.getPastTimeForStandardViewMe(item.getLast_date_timestamp());
                if ("xxxxxx".equals(time)){
                    h.viewHideTime.setVisibility(View.VISIBLE);
                    time = "";
                }else {
                    h.viewHideTime.setVisibility(View.GONE);
                }
                h.tvViewTime.setText(String.format(ViewUtils.getString(R.string.recently_visited_time), time));
                showPic(h.sdvAvatar, item.getGender(), item.getPicture(), true, item.getProfileHidden());

                // The reveal button appears only when the app_has_coins boolean resource is true.
                h.tvReveal.setVisibility(ViewUtils.getBoolean(R.bool.app_has_coins) ? View.VISIBLE : View.GONE);

                h.tvUsername.setVisibility(View.GONE);
                h.viewHideName.setVisibility(View.VISIBLE);
            }

            // A count of zero or one both show "1 time"; larger counts print the number with
            // "times".
            if (item.getViewed_times() <= 1) {
                h.tvViewCount.setText("1");
                h.tvViewCountUnit.setText("time");
            } else {
                h.tvViewCount.setText("" + item.getViewed_times());
                h.tvViewCountUnit.setText("times");
            }

            // Reveal listeners are attached only in non-golden mode.
            if (!golden) {
                revealClick(item, newpos, h);
            }
        }
    }

    /**
     * Installs the reveal click handler; position is passed in but the flow works only on the
     * captured item.
     */
    private void revealClick(final UserProfileItemBean item, final int position, ConnectionItemViewHolder h) {
        h.tvReveal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Contacts_Viewedme_ coins_Touch");


                // This snapshot of coin status is reused later to compute the new balance, so the
                // deduction is based on the total seen at click time.
                final CoinsCompletionStatusBean tasks = App.getUser_2().getComplete_profile_info().getTaskCompletionStatus();
                // A missing status object or a total below the single reveal cost goes straight to
                // the insufficient-coins dialog.
                if (tasks != null && tasks.getTotal_coins() >= CoinsTaskUtils.getInstance().getSingleViewMeConsumptionCount()) {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("From", "Viewed me");
                    AnalyticsHelper.logEvent("Contacts_Coins Confirm_SHOW", map);

                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                    customAlertDialog.builder().setTitle(ViewUtils.getString(R.string.unlock_with_coins))
                            .setMsg(ViewUtils.getString(R.string.unlock_view_me_tip, tasks.getTotal_coins(), CoinsTaskUtils.getInstance().getSingleViewMeConsumptionCount()))
                            .setNegativeButton(ViewUtils.getString(R.string.maybe_later_coins), ViewUtils.getColor(R.color.tool_bar_tab_text_normal_color), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customAlertDialog.dismiss();
                                }
                            })
                            .setPositiveButton(ViewUtils.getString(R.string.spend_coins), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("From", "Viewed me");
                                    AnalyticsHelper.logEvent("Contacts_Coins Spend_Touch", map);

                                    revealDialog();
                                }

                                // Sends the unlock request and shows the loading dialog until
                                // onFinish closes it.
                                private void revealDialog() {
                                    AnalyticsHelper.logEvent("Contacts_Viewedme_ coins_Touch");

                                    // The request carries the viewer's user id from the captured
                                    // item.
                                    Call<UseCoinsBean> call2 = HttpApiClient.useCoins(3, item.getUsr_id());
                                    openLoadingDialog();
                                    call2.enqueue(new CustomCallBack<UseCoinsBean>() {
                                        @Override
                                        public void onSuccess(Call<UseCoinsBean> call, UseCoinsBean response) {
                                            // A null response changes nothing; onFinish still
                                            // closes the loading dialog.
                                            if (response != null) {
                                                // A result of 1 means the unlock succeeded; any
                                                // other value shows the failure popup.
                                                if (1 == response.getResults()) {
                                                    item.setSeen(true);
                                                    item.setUnlocked(1);

                                                    // A full rebind makes the now-unlocked row take the
                                                    // unblurred branch in onBindViewHolder.
                                                    notifyDataSetChanged();

                                                    // Example: with 30 coins and a cost of 10, the
                                                    // stored total becomes 20.
                                                    int total = tasks.getTotal_coins() - CoinsTaskUtils.getInstance().getSingleViewMeConsumptionCount();

                                                    App.getUser_2().getComplete_profile_info().getTaskCompletionStatus().setTotal_coins(total);

                                                    // The cast requires mContext to be an Activity; the
                                                    // popup shows the cost with a leading minus sign.
                                                    new FreeCoinsConsumePopupWindow((Activity) mContext, "-" + CoinsTaskUtils.getInstance().getSingleViewMeConsumptionCount()).show();

                                                    // Posts the spent amount so other listeners can
                                                    // react to the reveal.
                                                    EventUtils.post(new CoinsRevealEvent(CoinsTaskUtils.getInstance().getSingleViewMeConsumptionCount()));
                                                } else {
                                                    String str = ViewUtils.getString(R.string.coins_unlock_failed);
                                                    Drawable icon = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                                                    new CoinsTopTipPopupWindow((Activity) mContext, str, icon, 20).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(BaseBean error) {
                                            // Shows the server's error message with the same
                                            // failure icon used for a non-1 result.
                                            String str = error.getErrmsg();
                                            Drawable icon = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                                            new CoinsTopTipPopupWindow((Activity) mContext, str, icon, 20).show();
                                        }

                                        @Override
                                        public void onFinish(Call<UseCoinsBean> call) {
                                            // Runs after success or error, so the progress dialog
                                            // closes on both paths.
                                            super.onFinish(call);
                                            closeLoadingDialog();
                                        }
                                    });
                                }

                            });
                    customAlertDialog.show();
                } else {
                    insufficientCoinsDialog();
                }


            }
        });
    }


    /**
     * Offers a link to the coins page when the balance cannot cover a reveal.
     */
    private void insufficientCoinsDialog() {
        AnalyticsHelper.logEvent("Me_My_Coins_Lack of_Coins_Show");

        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
        customAlertDialog.builder().setTitle(ViewUtils.getString(R.string.insufficient_coins))
                .setMsg(ViewUtils.getString(R.string.earn_free_coins))
                .setNegativeButton(ViewUtils.getString(R.string.maybe_later_coins), ViewUtils.getColor(R.color.tool_bar_tab_text_normal_color), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.logEvent("Me_My_Coins_Lack of_Coins_Next Time_Touch");
                        customAlertDialog.dismiss();
                    }
                })
                .setPositiveButton(ViewUtils.getString(R.string.check_out), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Key_Open_Popup_From", "Viewed me");
                        AnalyticsHelper.logEvent("me_my_coins_lack of_Coins_Touch", map);
                        // Opens the coins screen by its page name via CorePageManager.
                        CorePageManager.getInstance().openPage(mContext, "MyCoinsActivity", null);
                    }

                });
        customAlertDialog.show();

    }

    /**
     * State takes precedence over city: a non-empty item state is compared only with the user's
     * state, and city is checked only when the item state is empty. Example: empty state, city
     * "Austin" equal to the user's city shows the same-place line with "Austin". Comparisons are
     * exact, case-sensitive string matches.
     */
    private void showAddress(UserProfileItemBean dto, ConnectionItemViewHolder h) {
        String diffState = dto.getState();
        String currentState = App.getUser_2().getState_name();
        if (TextUtils.isEmpty(diffState)) {
            String diffCity = dto.getCity();
            if (TextUtils.isEmpty(diffCity)) {
                h.tvSameAddress.setVisibility(View.GONE);
            } else {
                String currentCity = App.getUser_2().getCity();
                if (diffCity.equals(currentCity)) {
                    h.tvSameAddress.setVisibility(View.VISIBLE);
                    h.tvSameAddress.setText(String.format(ViewUtils.getString(R.string.they_re_also_in), diffCity));
                } else {
                    h.tvSameAddress.setVisibility(View.GONE);
                }
            }
        } else {
            if (diffState.equals(currentState)) {
                h.tvSameAddress.setVisibility(View.VISIBLE);
                h.tvSameAddress.setText(String.format(ViewUtils.getString(R.string.they_re_also_in), diffState));
            } else {
                h.tvSameAddress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header row is shown only to non-golden users
        return golden ? mData.size() : mData.size() + 1;
    }

    /**
     * The upgrade click listener is set once, when the holder is created, not on each bind.
     */
    public class UpgradeHeaderViewHolder extends BaseAdapter.BaseViewHolder {
        public UpgradeHeaderViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.head_upgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("Contacts_Likes_me_Card_Touch");
                    IntentUtils.goToUpgrade(mContext, "Contacts_Likes_me_Card_Touch");
                }
            });
        }
    }

    /**
     * Row holder whose annotated view fields are filled by the inject call in its constructor.
     */
    public class ConnectionItemViewHolder extends BaseAdapter.BaseViewHolder {

        @BindViewById
        public TextView tvReveal;

        @BindViewById
        public SimpleDraweeView sdvAvatar;

        @BindViewById
        public TextView tvUsername;

        @BindViewById
        public View viewHideName;

        @BindViewById
        public TextView tvViewCount;

        @BindViewById
        public TextView tvViewCountUnit;

        @BindViewById
        public TextView tvViewTime;

        @BindViewById
        public View viewHideTime;

        @BindViewById
        public TextView tvNewTip;

        @BindViewById
        public TextView tvSameAddress;

        /**
         * Set on every bind so the holder refers to the bean currently shown.
         */
        public UserProfileItemBean mUserProfileItemBean;

        public ConnectionItemViewHolder(View itemView) {
            super(itemView);
            MasonViewUtils.getInstance(mContext).inject(this, itemView);

        }
    }

    /**
     * Toggling changes item count, view types and index offset, so the whole list must be rebound.
     */
    public void setGolden(boolean vip) {
        this.golden = vip;
        notifyDataSetChanged();
    }

    /**
     * Shows a blurred thumbnail when blur is true, otherwise the normal avatar. The full picture URL
     * is preferred over the icon; if both are empty, url stays null.
     */
    private void showPic(SimpleDraweeView imageView, String gender,
                         PictureBean pictureBean, boolean blur, boolean hidden) {
        // URLUtil.isValidUrl returns false for null, so a missing picture falls through to the
        // default drawable in the blur branch.
        String url = null;
        if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getPicture())) {
            url = pictureBean.getPicture();
        } else if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getIcon())) {
            url = pictureBean.getIcon();
        }

        // Passed to PhotoLoader in both branches as the requested image size.
        int size = 100;
        if (blur) {
            if (URLUtil.isValidUrl(url)) {
                ImageRequestBuilder b2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(url, size))).setPostprocessor(new IterativeBoxBlurPostProcessor(5));
                ImageRequest req2 = b2.build();
                // Reusing the old controller lets Fresco swap images in place on a recycled view;
                // tapping retries a failed load.
                imageView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(req2).setTapToRetryEnabled(true).setOldController(imageView.getController()).build());
            } else {
                imageView.setImageURI(Uri.parse("res:///" + R.drawable.view_me_default));
            }
        } else {
            // The unblurred path passes the whole bean and gender to PhotoLoader, which also
            // receives the hidden flag.
            PhotoLoader.setUserAvatar(imageView, gender, pictureBean, size, true, false, hidden);
        }

    }
}
