/*
 * Inflates the lower section of a user profile screen and fills it from a profile bean and a
 * list-item bean: the question and comment sublayouts, the premium, verified and income badges,
 * the current location and home town, the Instagram photos, the moments/blog entry and the buttons
 * to share or stop sharing the viewer's private photos. showProfileBottomData must run before any
 * click handler, because every handler reads the userProfileBean and userId it stores. Share and
 * unshare each send an async request behind a progress dialog. On success they flip the bean's
 * access flag, redraw the buttons through refreshSharePrivatePhoto and post a RefuseApproveEvent.
 * onFinish cancels pending requests and tears down the sublayouts.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.listener.ProfileCommentLayoutListener;
import com.norrovel.dating.basic.profile.activity.BlogAndMomentActivity;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.ResultBean;
import com.norrovel.dating.lib.bean.intstagram.InsPhotoInfoBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.RefuseApproveEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.ProfileBlockTip;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * Registers itself as the comment layout's listener in initListener, so taps on the comments
 * section arrive in onCommentItemClick.
 */
public class ProfileBottomLayout extends LinearLayout implements ProfileCommentLayoutListener {
    @BindViewById
    private LinearLayout ll_share_block_report;
    @BindViewById
    private LinearLayout lnlMomentBlog;
    @BindViewById
    private TextView tvSharePrivatePhoto;
    @BindViewById
    private TextView tvUnSharePrivatePhoto;
    @BindViewById
    private LinearLayout llPremium;
    @BindViewById
    private TextView tvPremium;

    @BindViewById
    private TextView tvIncomeContent;

    @BindViewById
    private LinearLayout llVerify, llVerifyIncome;
    @BindViewById
    private TextView tvVerify;
    @BindViewById
    private ProfileQuestionLayout profileQuestionLayout;
    @BindViewById
    private ProfileCommentsLayout profileCommentLayout;
    @BindViewById
    private TextView tvLiveIn;
    @BindViewById
    private TextView tvProfileIncomeTitle;
    @BindViewById
    private LinearLayout llCurrentLocation;
    @BindViewById
    private TextView tvCurrentLocation;

    @BindViewById
    private  LinearLayout llHomeTown;
    @BindViewById
    private TextView tvHomeTown;

    /**
     * Profile being shown, stored by showProfileBottomData; the click handlers and request
     * callbacks dereference it with no null check.
     */
    private UserProfileBean userProfileBean;
    private UserProfileItemBean userProfileItemBean;
    private Context mContext;
    ProfileBlockTip blockTip;
    /**
     * Taken from the item bean and used as the target of both share requests; it stays null if no
     * item bean was ever bound.
     */
    private String userId;
    /**
     * Pending requests are kept in fields so onFinish can cancel them.
     */
    private Call<ResultBean> approvePrivateAlbumRequestCall;
    private Call<BaseBean> openPrivateAlbumToUserCall;
    private CustomProgressDialog progressDialog;
    @BindViewById
    private EditProfileInstagramLayout editInsLayout;
    /**
     * True when the shown profile is the logged-in user's own; it hides the share/block/report row
     * and keeps the Instagram connect button hidden.
     */
    private boolean isPreviewMySelf;

    public ProfileBottomLayout(Context context) {
        this(context, null);
    }

    public ProfileBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must come before initListener, because the comment layout used there is only bound
     * by the injection inside initView.
     */
    public ProfileBottomLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initListener();
    }

    private void initListener() {
        profileCommentLayout.setCommentLayoutListener(this);
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_userprofile_bottominfo,
                this);
        // Fills the @BindViewById fields from the inflated view; every later field access depends
        // on this step having run.
        MasonViewUtils.getInstance(getContext()).inject(this, view);
        progressDialog=new CustomProgressDialog(mContext);
    }

    /**
     * Binds one profile; calling it again recomputes every row from the new beans.
     */
    public void showProfileBottomData(UserProfileBean userProfileBean,
                                      UserProfileItemBean userProfileItemBean,
                                      ProfileBlockTip blockTip, FragmentManager fragmentManager) {
        this.blockTip = blockTip;
        this.userProfileBean = userProfileBean;
        this.userProfileItemBean = userProfileItemBean;
        if (userProfileBean != null) {
            profileQuestionLayout.setQuestionData(userProfileBean);
            profileCommentLayout.setCommentsData(userProfileBean);

            // Share button state depends on the viewer's own active private photos and on this
            // profile's access flag.
            refreshSharePrivatePhoto();
            refreshBlockText("1".equals(userProfileBean.getStatus().getIsBlocked()));
            // Self-preview needs both ids to be non-empty and equal. Empty ids never count as the
            // same user. The flag is recomputed for every profile bound.
            isPreviewMySelf = !TextUtils.isEmpty(userProfileBean.getAccount().getUsr_id())&&!TextUtils.isEmpty(App.getUser_2().getUsr_id())&&userProfileBean.getAccount().getUsr_id().equals(App.getUser_2().getUsr_id());
            // The Instagram load runs after isPreviewMySelf is set, because performLoadInsPhoto
            // reads it to decide whether to hide the connect button.
            if (ViewUtils.getBoolean(R.bool.splash_has_instagram_button)) {
                performLoadInsPhoto(userProfileBean, fragmentManager);
            }
            llVerifyIncome.setVisibility("1".equals(userProfileBean.getStatus().getIncome_verify())?VISIBLE:GONE);

            // The current location is hidden either when it is empty or when the profile's hide
            // flag is "1".
            if (TextUtils.isEmpty(userProfileBean.getAbout().getCurrent_location())||"1".equals(userProfileBean.getStatus().getIs_hide_current_location())) {
                llCurrentLocation.setVisibility(GONE);
            } else {
                tvCurrentLocation.setText(userProfileBean.getAbout().getCurrent_location());
                llCurrentLocation.setVisibility(VISIBLE);
            }

            // State and country ids are resolved to names through LocationDao; an empty id or an
            // id with no match leaves an empty string, so the address is built from whatever parts
            // were found.
            String state="";
            String countryName="";

            if(!TextUtils.isEmpty(userProfileBean.getAccount().getState_id_i_from())){
                MustacheBean stateTemp = new LocationDao(mContext).queryStateByID(userProfileBean.getAccount().getState_id_i_from());
                if(stateTemp!=null){
                    state = stateTemp.getValue();
                }
            }
            if(!TextUtils.isEmpty(userProfileBean.getAccount().getCountry_i_from())){
                MustacheBean mustacheBean = new LocationDao(mContext).queryCountryByID(userProfileBean.getAccount().getCountry_i_from());
                if(mustacheBean!=null){
                    countryName =mustacheBean.getValue();
                }
            }

            // For example, with no country or state match and an empty city the address is empty
            // and the home-town row is hidden.
            String address = StringUtils.getAddressString(countryName,state,userProfileBean.getAccount().getCity_i_from());
            if (TextUtils.isEmpty(address)) {
                llHomeTown.setVisibility(GONE);
            } else {
                llHomeTown.setVisibility(VISIBLE);
                tvHomeTown.setText(String.format(ViewUtils.getString(R.string.label_from),address));
            }
        }
        if (userProfileItemBean != null) {
            // The item bean supplies the request target and the name used in the premium and
            // income labels.
            userId = userProfileItemBean.getUsr_id();

            tvPremium.setText(String.format(ViewUtils.getString(R.string.label_profile_premium), userProfileItemBean.getUsername()));
            tvIncomeContent.setText(String.format(ViewUtils.getString(R.string.label_profile_income), userProfileItemBean.getUsername()));
            tvVerify.setText(R.string.label_profile_verified);
            llPremium.setVisibility(userProfileItemBean.isGolden() ? VISIBLE : GONE);
            // The verified row shows only when photo_verify is "1", and premium only for golden
            // users.
            llVerify.setVisibility("1".equals(userProfileBean.getVerify_status().getPhoto_verify()) ? VISIBLE : GONE);

            // Lives-in combines the account's country name with the item bean's state and city;
            // when the result is empty, tvLiveIn keeps whatever text it already had.
            String address = StringUtils.getAddressString(userProfileBean.getAccount().getCountry_name(),userProfileItemBean.getState(),userProfileItemBean.getCity());
            if(!TextUtils.isEmpty(address)) {
                tvLiveIn.setText(String.format(ViewUtils.getString(R.string.label_lives_in), address));
            }
        }

        // For example, blog menu enabled and has_blog 1 shows the row even with no latest
        // activity; blog menu disabled and an empty activity list hides it.
        boolean has_blog_item = ViewUtils.getBoolean(R.bool.left_menu_has_blog_item);
        boolean has_blog = has_blog_item&&(1==userProfileBean.getHas_blog());
        ActivityBean activity = userProfileBean.getLatest_activity();
        boolean has_activity = (activity != null && activity.getRes() != null && activity.getRes().size() > 0) || has_blog;
        lnlMomentBlog.setVisibility(has_activity ? View.VISIBLE : View.GONE);
        // A user viewing their own profile cannot share with, block or report themselves, so the
        // row is hidden and the comment layout switches to its self-preview text.
        ll_share_block_report.setVisibility(isPreviewMySelf ? View.GONE : View.VISIBLE);
        profileCommentLayout.setPreviewCommentStr(isPreviewMySelf);
    }

    /**
     * Acts only when the profile has Instagram photos. The connect button is hidden when
     * previewing oneself, when cached Instagram data is non-empty, or when the logged-in user's
     * own profile already has Instagram photos.
     */
    private void performLoadInsPhoto(UserProfileBean userProfileBean, FragmentManager fragmentManager) {
        List<ImportPhotoBean> insPhotoUrls = userProfileBean.getInsPhotoUrls();
        if (!CollectionUtils.isEmpty(insPhotoUrls)) {
            showInsPhotoLayout(fragmentManager);
            editInsLayout.setUserProfileInsData(insPhotoUrls);
            InsPhotoInfoBean insPhotosData = CacheUtils.getInstance().getInsPhotosData();
            List<ImportPhotoBean> data = App.getUser_2().getComplete_profile_info().getInsPhotoUrls();
            if (isPreviewMySelf || (insPhotosData != null && !CollectionUtils.isEmpty(insPhotosData.getData())) || !CollectionUtils.isEmpty(data)) {
                editInsLayout.setConnectButton(GONE);
            }
        }
    }

    /**
     * The Instagram layout is made visible and handed the fragment manager before its photos are
     * set.
     */
    private void showInsPhotoLayout(FragmentManager fragmentManager) {
        editInsLayout.setVisibility(VISIBLE);
        editInsLayout.initFragmentManager(fragmentManager);
    }

    /**
     * Returns true at the first picture whose active value is 1; an empty list returns false.
     */
    private boolean isHasActivePrivatePhoto(LinkedList<PictureBean> privatePictures){
        for(int i=0,picLength=privatePictures.size();i<picLength;i++){
            PictureBean pictureBean = privatePictures.get(i);
            if(pictureBean.getActive()==1){
                return true;
            }
        }
        return false;
    }

    /**
     * A blocked profile shows the unblock prompt (nothing when blockTip is null); otherwise it
     * opens the comment list for this profile, marked as not the viewer's own.
     */
    @Override
    public void onCommentItemClick() {
        if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
            if (blockTip != null) blockTip.showUnblockDialog();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_FROM_ME", false);
            bundle.putString("user_profile_id", userProfileBean.getAccount().getUsr_id());
            ActivityUtils.getInstance().openPage(mContext, "ActivityCommentList", bundle, 0);
        }
    }

    @OnClickEvent(ids = {"lnlMomentBlog", "lnlBlockAdnReport", "tvSharePrivatePhoto", "tvUnSharePrivatePhoto"})
    public void onClickEvent(View view) {
        // Drops the click when there is no context or when it follows too quickly after the
        // previous one.
        if (mContext == null || ViewUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.lnlMomentBlog) {
            // A blocked profile shows the unblock prompt and stops; when blockTip is null the
            // click falls through to navigation.
            if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
                if (blockTip != null) {
                    blockTip.showUnblockDialog();
                    return;
                }
            }
            goToBlogAndMoment();
            AnalyticsHelper.logEvent("User profile_Blogs_Moments");
        } else if (id == R.id.tvSharePrivatePhoto || id == R.id.tvUnSharePrivatePhoto) {
            shareOrUnsharePhoto();
        }

    }

    /**
     * With the blog menu enabled it opens BlogAndMomentActivity with the whole bean as an extra;
     * otherwise it opens the moments page by name with the user's name and id, in a new task.
     */
    private void goToBlogAndMoment() {
        if (ViewUtils.getBoolean(R.bool.left_menu_has_blog_item)) {
            Intent itn = new Intent(mContext, BlogAndMomentActivity.class);
            itn.putExtra("user_profile",userProfileBean);
            mContext.startActivity(itn);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra_user_name", userProfileBean.getAccount().getUsername());
            bundle.putSerializable("activity_profile_id", userProfileBean.getAccount().getUsr_id());
            ActivityUtils.getInstance().openPage(mContext, "MomentsActivity", bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }





    /**
     * Access flag "0" takes the share path; any other value, null included, takes the unshare
     * path.
     */
    private void shareOrUnsharePhoto() {
        if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
            if (blockTip != null) blockTip.showUnblockDialog();
            return;
        }
        if ("0".equals(userProfileBean.getStatus().getUser_can_access_my_private_ablum())) {
            boolean shouldStop = false;
            // Hide-to-all only shows the open-profile dialog, with an empty runnable, and no share
            // request follows.
            boolean hideToAll = LockSharedpreferences.getHideToAll(mContext);
            if (hideToAll) {//hide from all
                shouldStop = true;
                showOpenProfile(ViewUtils.getString(R.string.open_profile_to_use_feature), new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            if(!shouldStop&&LockSharedpreferences.getShowtofavoriteonly(mContext)){//需要判断是不是favorite
                //查看当前用户是否是favorite用户
                boolean userIsFavoriteUser = !TextUtils.isEmpty(userProfileBean.getStatus().getIsFavorite())&&"1".equals(userProfileBean.getStatus().getIsFavorite());
                // A non-favourite stops the direct share; the dialog instead receives a runnable
                // that calls sharePrivatePhoto.
                shouldStop = !userIsFavoriteUser;
                if(shouldStop) {
                    showOpenProfile(ViewUtils.getString(R.string.open_profile_to_use_feature), new Runnable() {
                        @Override
                        public void run() {
                            sharePrivatePhoto();
                        }
                    });
                }
            }

            // Shares at once only when neither privacy setting stopped it.
            if(!shouldStop) {
                sharePrivatePhoto();
            }
        } else {
            unSharePrivatePhoto();
        }
    }


    /**
     * Builds the open-profile dialog around the runnable, sets its message and shows it.
     */
    private void showOpenProfile(String strStop, Runnable runnable) {

        CustomAlertDialogUtil.getOpenProfileDialog(mContext, runnable)
                .setMsg(strStop)
                .show();
    }






    /**
     * The progress dialog is dismissed both in onSuccess and in onFinish; onError does nothing
     * itself.
     */
    private void unSharePrivatePhoto() {
        progressDialog.show();
        approvePrivateAlbumRequestCall = RestClient.approvePrivateAlbumRequest(userId);
        approvePrivateAlbumRequestCall.enqueue(new CustomCallBack<ResultBean>() {
            @Override
            public void onSuccess(Call<ResultBean> call, ResultBean response) {
                progressDialog.dismiss();
                ToastUtils.textToast(R.string.toast_stopped_sharing_private_photos,ToastUtils.TOAST_LEVEL_SUCCESS);
                // Flipping the local flag to "0" makes the next tap take the share path without
                // reloading the profile.
                userProfileBean.getStatus().setUser_can_access_my_private_ablum("0");
                refreshSharePrivatePhoto();
                RefuseApproveEvent refuseApproveEvent = new RefuseApproveEvent(0);
                refuseApproveEvent.setBlock(false);
                // Posts a RefuseApproveEvent with value 0 and block false for other listeners.
                EventUtils.post(refuseApproveEvent);
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable throwable) {
                super.onFailure(call, throwable);
                showNetWorkTip();
            }

            @Override
            public void onFinish(Call<ResultBean> call) {
                super.onFinish(call);
                progressDialog.dismiss();
            }

            @Override
            public void onError(BaseBean baseBean) {
            }
        });
    }

    /**
     * Reads the logged-in user's private pictures. For example, one active picture with flag "0"
     * shows Share, with flag "1" shows Unshare, and no active picture hides both.
     */
    public void refreshSharePrivatePhoto() {
        if(isHasActivePrivatePhoto(App.getUser_2().getComplete_profile_info().getPrivate_pictures())) {

            if("1".equals(userProfileBean.getStatus().getUser_can_access_my_private_ablum())){
                tvUnSharePrivatePhoto.setVisibility(VISIBLE);
                tvSharePrivatePhoto.setVisibility(GONE);
            }else{
                tvSharePrivatePhoto.setVisibility(VISIBLE);
                tvUnSharePrivatePhoto.setVisibility(GONE);
            }

        }else{
            tvSharePrivatePhoto.setVisibility(GONE);
            tvUnSharePrivatePhoto.setVisibility(GONE);
        }
    }

    /**
     * Mirrors unSharePrivatePhoto but sets the flag to "1", posts RefuseApproveEvent(1), sends an
     * access message and logs an analytics event.
     */
    private void sharePrivatePhoto() {
        progressDialog.show();
        openPrivateAlbumToUserCall = RestClient.openPrivateAlbumToUser(userId);
        openPrivateAlbumToUserCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                progressDialog.dismiss();
                ToastUtils.textToast(R.string.toast_shared_private_photos_successfully,ToastUtils.TOAST_LEVEL_SUCCESS);
                userProfileBean.getStatus().setUser_can_access_my_private_ablum("1");
                refreshSharePrivatePhoto();
                EventUtils.post(new RefuseApproveEvent(1));
                MessageManager messageManager = Utils.getMessageManager();
                if (messageManager != null) {
                    // The message is addressed through userProfileItemBean and uses its username,
                    // so that bean must have been bound.
                    messageManager.sendShareMessage(userProfileItemBean, ViewUtils.getString(R.string.private_photos_access_message_body, userProfileItemBean.getUsername()));
                }
                AnalyticsHelper.logEvent("User profile_Share_Private_Successful");
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable throwable) {
                super.onFailure(call, throwable);
                showNetWorkTip();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                progressDialog.dismiss();
            }

            @Override
            public void onError(BaseBean baseBean) {
            }
        });
    }

    /**
     * The isBlocked argument is not read; the method only redraws the share buttons.
     */
    public void refreshBlockText(boolean isBlocked) {
        refreshSharePrivatePhoto();
    }

    /**
     * Chooses between two toasts by NetworkUtil's availability check; textToastOnce is used for
     * both.
     */
    private void showNetWorkTip() {
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(mContext, R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
        }
    }


    /**
     * Cancels both stored requests and the comment layout's work, then destroys the Instagram
     * layout; editInsLayout is used without a null check.
     */
    public void onFinish(){
        if(approvePrivateAlbumRequestCall != null){
            approvePrivateAlbumRequestCall.cancel();
        }
        if(openPrivateAlbumToUserCall != null){
            openPrivateAlbumToUserCall.cancel();
        }
        if(profileCommentLayout != null){
            profileCommentLayout.cancel();
        }
        editInsLayout.destroy();
    }

    /**
     * Passes newly imported Instagram photos on to the Instagram layout.
     */
    public void setConnectSuccess(List<ImportPhotoBean> insPhotoUrls) {
        editInsLayout.setConnectSuccess(insPhotoUrls);
    }
}
