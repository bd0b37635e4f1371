/*
 * Shows the signed-in user's premium membership state and its benefits list, and offers an action
 * that reactivates, restores or updates the membership. viewCreated fills the avatar and name from
 * the cached profile, builds the benefits list from resource arrays, and starts the network chain.
 * That chain fetches the profile, then a member count, and only then renders the status block and
 * the name flipper. onResume repeats the chain whenever the user comes back to the screen. The
 * action button picks its target from its own current label, and onDestroy cancels whichever
 * request is still pending.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.AuthorityGoldAdapter;
import com.norrovel.dating.basic.profile.bean.AuthorityItemBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorityGoldFragment extends BaseFragment {
    @BindViewById
    private SimpleDraweeView sdvPhoto;
    @BindViewById
    private TextView tvUsername;
    @BindViewById
    private ImageView ivGoldStatus;
    @BindViewById
    private TextView tvUserUpgradeStatus;
    @BindViewById
    private TextView tvUserUpgradeTime;
    @BindViewById
    private TextView tvTip;
    @BindViewById
    private TextView tvActionBtn;
    @BindViewById
    private Button bt_upgrade;
    @BindViewById
    private ViewFlipper vfUpgrade;
    @BindViewById
    private NestedScrollView scrollView;
    @BindViewById
    private View v_line_bottom;

    @BindViewById
    private RecyclerView rv_gold;
    @BindViewById
    private ProgressCombineView mProgressCombineView;

    /**
     * readList builds this list, and viewCreated passes it to the adapter. readList assigns a new
     * list object, so it must run before the adapter is created, or the adapter gets null.
     */
    private ArrayList<AuthorityItemBean> goldDataList;

    private String userId;
    /**
     * Both calls are kept only so onDestroy can cancel them. Each retry overwrites them with the
     * newest request.
     */
    private Call getRegisterCountCall;
    private Call userProfileCall;
    /**
     * viewCreated already starts a profile request, so the first onResume after creation skips its
     * own request to avoid a second load.
     */
    private boolean isFirstEnter = true;

    @Override
    public void onResume() {
        super.onResume();
        // Every later resume, for example after returning from the upgrade screen or the Play
        // subscriptions page, reloads the profile so the status block shows any change.
        if (!isFirstEnter) {
            requestUserProfile();
        } else {
            isFirstEnter = false;
        }
    }

    /**
     * Raw member count from the register-count response, kept as a string. It stays null until a
     * response carries res.members_count, and an empty body keeps the earlier value. The status
     * branches test it for emptiness to pick between the formatted tip and the fallback tip.
     */
    private String members_count;

    /**
     * Runs two requests in sequence: the profile first, then the register count, started only
     * inside the profile success callback. The UI is rendered only after both succeed. Any failure
     * shows a network error whose retry restarts this whole method.
     */
    private void requestUserProfile() {
        mProgressCombineView.showLoading();

        // When no user is available nothing is requested, so the loading state shown just above is
        // not replaced.
        final UserBean userBean = getUser();
        if (userBean == null) {
            return;
        }
        userId = userBean.getUsr_id();
        userProfileCall = RestClient.getUserProfile(userId);
        userProfileCall.enqueue(new CustomCallBack<UserProfileBean>() {

            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean bean) {
                if (bean == null) {
                    return;
                }

                // Copies the fresh profile into the user object before anything reads it, so later
                // rendering sees current status values.
                userBean.setComplete_profile_info(bean);
                userBean.setUser_suspended(bean.getStatus().getUser_suspended());
                UserGoldServiceEvent userGoldServiceEvent = new UserGoldServiceEvent();
                // An isGuest of "0" marks a gold user. For example, "0" gives isGold true and
                // setIsGuest(0), while "1" or null gives isGold false and setIsGuest(1).
                if ("0".equals(bean.getStatus().getIsGuest())) {
                    userGoldServiceEvent.isGold = true;
                } else {
                    userGoldServiceEvent.isGold = false;
                }
                userBean.setIsGuest(!"0".equals(bean.getStatus().getIsGuest()) ? 1 : 0);
                // The event goes out before the count request, so listeners learn the new gold
                // state even if the count request later fails.
                EventUtils.post(userGoldServiceEvent);

                getRegisterCountCall = RestClient.requestRegisterCount();
                getRegisterCountCall.enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        // Nothing is rendered when mContext is null, so the views are left
                        // untouched in that case.
                        if (mContext == null) {
                            return;
                        }

                        // Retrofit returns a null body for unsuccessful responses. In that case
                        // members_count keeps its old value and rendering still goes ahead.
                        JSONObject jsonObject = response.body();
                        if (jsonObject != null) {
                            JSONObject res = jsonObject.getJSONObject("res");
                            if (res != null) {
                                members_count = res.getString("members_count");
                            }
                        }

                        // initGoldStatus reads the profile through App.getUser_2() rather than
                        // from bean, so it relies on the copy made above. It also reads
                        // members_count, which is why it runs only after the count is parsed.
                        initGoldStatus();
                        initFlipper();
                        mProgressCombineView.showContent();

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // The retry repeats the profile request too, not just the count.
                        mProgressCombineView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestUserProfile();
                            }
                        });
                    }
                });


            }

            @Override
            public void onError(BaseBean bean) {
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUserProfile();
                    }
                });
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, Throwable t) {
                // Lets the base callback run its own failure handling before the retry view is
                // shown.
                super.onFailure(call, t);
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUserProfile();
                    }
                });
            }
        });

    }

    /**
     * Builds one flipper page per comma-separated entry of label_upgrade_username. Each name is
     * masked to its first three characters plus "***", so "Alexandra" becomes "Ale***" inside the
     * tip format. Each entry must be at least three characters long for substring(0, 3).
     */
    private void initFlipper() {

        // Every successful reload calls this method, so the old pages must be cleared first, or
        // they would pile up.
        vfUpgrade.removeAllViews();
        String nickName = ViewUtils.getString(R.string.label_upgrade_username);
        String[] nickNameArray = nickName.split(",");
        for (String aNickNameArray : nickNameArray) {
            // Checked for each entry because getLayoutInflater needs the fragment attached. A
            // detached fragment just gets no pages.
            if (isAdded() && getActivity() != null) {
                View upgradeView = getLayoutInflater().inflate(R.layout.item_upgrade_name_display, null);
                TextView tvUsernameTip = (TextView) upgradeView.findViewById(R.id.tvUsernameTip);
                String username = aNickNameArray.substring(0, 3) + "***";
                String usernameTip = String.format(ViewUtils.getString(R.string.label_upgrade_username_tip), username);
                tvUsernameTip.setText(usernameTip);
                vfUpgrade.addView(upgradeView);
            }
        }
        // Pages rotate every 3000 ms.
        vfUpgrade.setFlipInterval(3000);
        vfUpgrade.startFlipping();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_authority_gold, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle bundle) {
        PhotoLoader.setMyAvatar(sdvPhoto, null, true, false);

        // The cached profile gives the name right away, before the network result arrives.
        UserProfileBean userProfileBean = App.getUser_2().getComplete_profile_info();
        tvUsername.setText(userProfileBean.getAccount().getUsername());
        // The request is asynchronous, so readList and the adapter setup below finish before any
        // callback renders the status.
        requestUserProfile();
        readList();
        AuthorityGoldAdapter goldAdapter = new AuthorityGoldAdapter(goldDataList, R.layout.item_authority_gold_in_gold);
        rv_gold.setAdapter(goldAdapter);

    }

    /**
     * Renders the status block from the cached profile. Nothing is changed when status is null.
     * When last_payway is 2, android_membership_status chooses the branch, and isGolden() then
     * chooses the variant within most branches. With any other payway, only golden users are
     * rendered, through dealWithNotAndroidGold, and other users keep the views as they are.
     */
    private void initGoldStatus() {
        UserProfileBean bean = App.getUser_2().getComplete_profile_info();
        if (bean.getStatus() != null) {
            tvUserUpgradeStatus.setVisibility(View.VISIBLE);
            if (bean.getStatus().getLast_payway() == 2) {
                int android_membership_status = bean.getStatus().getAndroid_membership_status();
                // Status 4 with a golden user shows label_active, the start date and no action.
                // Unlike status 7, this branch formats the start date with
                // TimeUtils.getDateFormatEN.
                if (android_membership_status == 4) {

                    if (App.getUser_2().isGolden()) {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small));
                        tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_active));

                        String dateTime = "Since " + TimeUtils.getDateFormatEN(bean.getBill_start_date());
                        tvUserUpgradeTime.setText(dateTime);
                        tvTip.setText(ViewUtils.getString(R.string.label_authority_gold_tip));
                        tvActionBtn.setVisibility(View.GONE);
                        v_line_bottom.setVisibility(View.GONE);
                        bt_upgrade.setVisibility(View.GONE);
                        vfUpgrade.setVisibility(View.GONE);
                    } else {
                        dealWithNotGold();
                    }


                } else if (android_membership_status == 3) {
                    if (App.getUser_2().isGolden()) {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small));
                        tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_canceled));

                        String dateTime = "Expires on " + bean.getBill_stop_date();
                        tvUserUpgradeTime.setText(dateTime);
                        tvTip.setText(ViewUtils.getString(R.string.label_authority_gold_canceled_tip));
                        tvActionBtn.setVisibility(View.VISIBLE);
                        v_line_bottom.setVisibility(View.VISIBLE);
                        bt_upgrade.setVisibility(View.VISIBLE);
                        tvActionBtn.setText(ViewUtils.getString(R.string.label_restore));
                        bt_upgrade.setText(ViewUtils.getString(R.string.label_restore));


                    } else {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small_cancel));
                        tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_expired));
                        if (!TextUtils.isEmpty(bean.getBill_stop_date())) {
                            String dateTime = "Expired on " + bean.getBill_stop_date();
                            tvUserUpgradeTime.setText(dateTime);
                        }
                        // The formatted tip needs a member count, so the fallback string is used
                        // when the count request gave nothing.
                        if (!TextUtils.isEmpty(members_count)) {
                            tvTip.setText(String.format(ViewUtils.getString(R.string.label_authority_canceled_tip), members_count));
                        } else {
                            tvTip.setText(ViewUtils.getString(R.string.label_authority_canceled_tip_failed));
                        }

                        tvActionBtn.setVisibility(View.VISIBLE);
                        v_line_bottom.setVisibility(View.VISIBLE);
                        bt_upgrade.setVisibility(View.VISIBLE);
                        tvActionBtn.setText(ViewUtils.getString(R.string.label_reactive));
                        bt_upgrade.setText(ViewUtils.getString(R.string.label_reactive));
                    }
                    // The flipper is shown for both variants of status 3.
                    vfUpgrade.setVisibility(View.VISIBLE);

                    //宽限期
                } else if (android_membership_status == 6) {
                    if (App.getUser_2().isGolden()) {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small));
                        tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_grace_period));
                        String dateTime = "Expired on " + bean.getBill_stop_date();
                        tvUserUpgradeTime.setText(dateTime);
                        // label_update sends a click to the Play subscriptions page, because it is
                        // not label_reactive.
                        tvTip.setText(ViewUtils.getString(R.string.label_authority_grace_period_tip));
                        tvActionBtn.setVisibility(View.VISIBLE);
                        v_line_bottom.setVisibility(View.VISIBLE);
                        bt_upgrade.setVisibility(View.VISIBLE);
                        tvActionBtn.setText(ViewUtils.getString(R.string.label_update));
                        bt_upgrade.setText(ViewUtils.getString(R.string.label_update));
                        vfUpgrade.setVisibility(View.GONE);
                    } else {
                        dealWithNotGold();
                    }


                } else if (android_membership_status == 7) {
                    if (App.getUser_2().isGolden()) {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small));
                        tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_active));

                        String dateTime = "Since " + bean.getBill_start_date();
                        tvUserUpgradeTime.setText(dateTime);
                        tvTip.setText(ViewUtils.getString(R.string.label_authority_gold_tip));
                        tvActionBtn.setVisibility(View.GONE);
                        v_line_bottom.setVisibility(View.GONE);
                        bt_upgrade.setVisibility(View.GONE);
                        vfUpgrade.setVisibility(View.GONE);
                    } else {
                        dealWithNotGold();
                    }
                } else if (android_membership_status == 13) {
                    // The status label gets text and is then hidden, so this branch shows no
                    // status label.
                    tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_expired));
                    tvUserUpgradeStatus.setVisibility(View.GONE);

                    String dateTime = "Expires on " + bean.getBill_stop_date();
                    tvUserUpgradeTime.setText(dateTime);
                    if (!TextUtils.isEmpty(members_count)) {
                        tvTip.setText(String.format(ViewUtils.getString(R.string.label_authority_canceled_tip), members_count));
                    } else {
                        tvTip.setText(ViewUtils.getString(R.string.label_authority_canceled_tip_failed));
                    }

                    // In status 13, golden users get no action, while everyone else gets the badge
                    // with a cancel icon, the action buttons and the flipper.
                    if (App.getUser_2().isGolden()) {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small));
                        tvActionBtn.setVisibility(View.GONE);
                        v_line_bottom.setVisibility(View.GONE);
                        bt_upgrade.setVisibility(View.GONE);
                        vfUpgrade.setVisibility(View.GONE);
                    } else {
                        ivGoldStatus.setVisibility(View.VISIBLE);
                        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small_cancel));
                        tvActionBtn.setVisibility(View.VISIBLE);
                        v_line_bottom.setVisibility(View.VISIBLE);
                        bt_upgrade.setVisibility(View.VISIBLE);
                        vfUpgrade.setVisibility(View.VISIBLE);
                    }
                    // Both buttons get label_reactive here even when they are hidden, so a later
                    // click would go to the upgrade screen.
                    tvActionBtn.setText(ViewUtils.getString(R.string.label_reactive));
                    bt_upgrade.setText(ViewUtils.getString(R.string.label_reactive));
                } else {
                    if (App.getUser_2().isGolden()) {
                        dealWithNotAndroidGold();
                    } else {
                        dealWithNotGold();
                    }
                }
                // Runs after every membership-status branch.
                tvUserUpgradeTime.setVisibility(View.VISIBLE);
            } else {
                if (App.getUser_2().isGolden()) {
                    dealWithNotAndroidGold();
                }
            }
        }
    }

    /**
     * Used for golden users whose membership is not handled by the Android status codes. It shows
     * label_active with the bill stop date and hides every action and the flipper.
     */
    private void dealWithNotAndroidGold() {
        UserProfileBean bean = App.getUser_2().getComplete_profile_info();
        ivGoldStatus.setVisibility(View.VISIBLE);
        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small));

        tvUserUpgradeStatus.setText(ViewUtils.getString(R.string.label_active));

        String dateTime = "Expired on " + bean.getBill_stop_date();
        tvUserUpgradeTime.setText(dateTime);
        tvTip.setText(ViewUtils.getString(R.string.label_authority_not_android_gold_tip));
        tvActionBtn.setVisibility(View.GONE);
        v_line_bottom.setVisibility(View.GONE);
        bt_upgrade.setVisibility(View.GONE);
        vfUpgrade.setVisibility(View.GONE);
    }

    /**
     * Renders the lapsed state: a badge with a cancel icon, a tip based on the member count,
     * hidden status and time, both buttons set to label_reactive, and the flipper.
     */
    private void dealWithNotGold() {
        ivGoldStatus.setVisibility(View.VISIBLE);
        ivGoldStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_premium_small_cancel));

        if (!TextUtils.isEmpty(members_count)) {
            tvTip.setText(String.format(ViewUtils.getString(R.string.label_authority_canceled_tip), members_count));
        } else {
            tvTip.setText(ViewUtils.getString(R.string.label_authority_canceled_tip_failed));
        }


        tvUserUpgradeStatus.setVisibility(View.GONE);

        tvUserUpgradeTime.setVisibility(View.GONE);
        tvActionBtn.setVisibility(View.VISIBLE);
        v_line_bottom.setVisibility(View.VISIBLE);
        bt_upgrade.setVisibility(View.VISIBLE);
        tvActionBtn.setText(ViewUtils.getString(R.string.label_reactive));

        bt_upgrade.setText(ViewUtils.getString(R.string.label_reactive));
        vfUpgrade.setVisibility(View.VISIBLE);
    }


    @OnClickEvent(ids = {
            "tvActionBtn", "bt_upgrade", "bt_back"})
    public void onViewClick(View v) {
        // Repeated taps within the fast-click window are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvActionBtn || id == R.id.bt_upgrade) {
            // The target is chosen by the button's current text. label_reactive opens the upgrade
            // screen with source "Authority". Any other text, such as label_restore or
            // label_update, opens the Play subscriptions page. Both buttons carry the same text,
            // so reading bt_upgrade covers a tvActionBtn tap too.
            String buttonText = bt_upgrade.getText().toString();
            if (ViewUtils.getString(R.string.label_reactive).equals(buttonText)) {
                IntentUtils.goToUpgrade(mContext, "Authority");
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://play.google.com/store/account/subscriptions");
                intent.setData(content_url);
                startActivity(intent);
            }
            // The analytics type follows the status code. Status 4 always gives "Premium auto-on".
            // Status 3 and status 6 give their premium labels only for golden users. Every other
            // case, including status 7 and status 13, gives "Expired".
            Map<String, String> params = new HashMap<>();
            int android_membership_status = App.getUser_2().getComplete_profile_info().getStatus().getAndroid_membership_status();
            if (android_membership_status == 4) {
                params.put("type", "Premium auto-on");
            } else if (android_membership_status == 3) {
                if (App.getUser_2().isGolden()) {
                    params.put("type", "Premium auto-off");
                } else {
                    params.put("type", "Expired");
                }

            } else if (android_membership_status == 6) {
                if (App.getUser_2().isGolden()) {
                    params.put("type", "Grace period");
                } else {
                    params.put("type", "Expired");
                }

            } else {
                params.put("type", "Expired");
            }
            AnalyticsHelper.logEvent("My_Privilege_Button_Touch", params);
        } else if (id == R.id.bt_back) {
            // The back button has no field here; it is matched by id only.
            mActivity.finish();
        }
    }

    /**
     * Reads three parallel resource arrays by the same index, so the content and icon arrays must
     * be at least as long as the title array.
     */
    private void readList() {

        goldDataList = new ArrayList<>();
        TypedArray textArray = getResources().obtainTypedArray(R.array.authority_item_title);//titles
        TypedArray contextArray = getResources().obtainTypedArray(R.array.authority_item_content);//content
        TypedArray iconArray = getResources().obtainTypedArray(R.array.authority_item_icon);//icons

        for (int i = 0; i < textArray.length(); i++) {
            // Leaves out the certified-me item only when all three hold: the title matches
            // authority_item_title_certified_me, app_is_sdm is true, and the user's gender counts
            // as female.
            if (ViewUtils.getString(R.string.authority_item_title_certified_me).equals(textArray.getString(i)) && ViewUtils.getBoolean(R.bool.app_is_sdm) && MustacheManager.getInstance().getGender().isFemale(App.getUser_2().getGender())) {
                continue;
            }


            AuthorityItemBean authorityItemBean = new AuthorityItemBean();
            String title = textArray.getString(i);
            authorityItemBean.setTitle(title);
            authorityItemBean.setContent(contextArray.getString(i));
            Drawable drawable = iconArray.getDrawable(i);
            authorityItemBean.setIconDrawable(drawable);

            // Entries with an empty title are skipped after the bean is built, which lets a
            // resource array hold blank placeholders.
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(authorityItemBean);
            }

        }

        // Each TypedArray must be recycled once read, which is why recycling comes only after the
        // loop.
        textArray.recycle();
        contextArray.recycle();
        iconArray.recycle();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both requests in the chain, so their callbacks do not render into a fragment
        // that is being destroyed.
        if (userProfileCall != null) {
            userProfileCall.cancel();
        }
        if (getRegisterCountCall != null) {
            getRegisterCountCall.cancel();
        }
    }
}
