/*
 * Shows a user profile's pictures in a RecyclerView and handles the adapter's callbacks for
 * upgrading, uploading and requesting private-photo access. showProfileCenterData stores the
 * profile, then refreshUserStatus rebuilds profilePictureBeans through ProfilePictureUtils on a
 * single background thread. It then posts a message to MyHandler, which gives that same list to
 * the adapter and notifies it on the handler's thread. The constructor registers the view on
 * EventBus, and gold-service and upload-success events trigger the same refresh. onFinish must be
 * called when the owner is done, to cancel the pending request, stop the executor and unregister
 * from EventBus.
 */
package com.norrovel.dating.basic.profile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.ManagePhotoActivity;
import com.norrovel.dating.basic.profile.adapter.ProfilePictureAdapter;
import com.norrovel.dating.basic.profile.bean.ProfilePictureBean;
import com.norrovel.dating.basic.profile.utils.ProfilePictureUtils;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.RequestPrivatePhotoEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.ProfileBlockTip;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ProfilePictureLayout extends LinearLayout implements ProfilePictureAdapter.SpecialPictureListener {
    @BindViewById
    private RecyclerView rvProfileCenter;
    private Context mContext;
    private ProfilePictureAdapter profileCenterAdapter;
    private UserProfileBean userProfileBean;

    private FragmentManager fragmentManager;
    private boolean isPreviewMySelf;
    /**
     * Error code that makes onError show the open-profile dialog with a retry instead of a plain
     * failure toast.
     */
    private static final String STRING_REQUEST_ACCESS_ERRCODE = "200";
    /**
     * Flag value compared against the isFavorite and isBlocked status fields, and stored as the
     * requested-private-album status.
     */
    private static final String STRING_ONE = "1";

    private int privatePhotoNum;
    private int maxLabelSize = 6;
    private ArrayList<ProfilePictureBean> profilePictureBeans = new ArrayList<>();
    /**
     * Built during field initialisation, so the handler is tied to the Looper of the thread that
     * constructs the layout.
     */
    private MyHandler myHandler = new MyHandler(this);

    private ProfileBlockTip profileBlockTip;
    /**
     * Runs refresh tasks one at a time in submission order; once onFinish shuts it down,
     * refreshUserStatus does nothing.
     */
    private ExecutorService exec = Executors.newSingleThreadExecutor();
    /**
     * Kept so onFinish can cancel the last request; only the most recent call is held.
     */
    private Call<BaseBean> requestPrivateAlbumCall;
    private PictureBean mainPictureBean;
    private PictureBean firstPrivatePictureBean;
    private boolean isApproved;

    public ProfilePictureAdapter getProfileCenterAdapter() {
        return profileCenterAdapter;
    }

    public ArrayList<ProfilePictureBean> getProfileCenterPictureBeans() {
        return profilePictureBeans;
    }

    /**
     * Message code that MyHandler reacts to by pushing profilePictureBeans into the adapter.
     */
    private static final int NOTIFYCENTERLAYOUTWHAT = 200;


    public ProfilePictureLayout(Context context) {
        this(context, null);
    }

    public ProfilePictureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initData, because initData uses rvProfileCenter, which only exists
     * after the layout is inflated and injected.
     */
    public ProfilePictureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

        initData();

        EventBus.getDefault().register(this);
    }

    /**
     * Wires the adapter's callbacks back to this view; nested scrolling is disabled so the list
     * scrolls with its parent.
     */
    private void initData() {
        profileCenterAdapter = new ProfilePictureAdapter(mContext);
        rvProfileCenter.setAdapter(profileCenterAdapter);
        profileCenterAdapter.setSpecialPictureListener(this);
        rvProfileCenter.setNestedScrollingEnabled(false);
        rvProfileCenter.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onClickUpgrade() {
        IntentUtils.goToUpgrade(mContext, "Userprofile_Interest");
    }

    @Override
    public void onClickRequestPrivatePhoto(final ProfilePictureAdapter.ViewHolderProfileCenter holderProfileCenter) {
        requestAccess(holderProfileCenter);
    }

    @Override
    public void onClickUploadPhoto() {
        Intent intent = new Intent(mContext, ManagePhotoActivity.class);
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
        }
        AnalyticsHelper.logEvent("User profile_Guideline_Upload_Touch");
    }

    /**
     * Checks run in a fixed order: blocked, hidden to all, shown to favorites only, then the real
     * request. isBlocked also returns true for a null profile, so the later userProfileBean
     * dereferences only run with a profile set.
     */
    private void requestAccess(final ProfilePictureAdapter.ViewHolderProfileCenter holderProfileCenter) {
        if (isBlocked()) {
            CustomAlertDialogUtil.getUnblockedDialog(mContext, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profileBlockTip != null) {
                        profileBlockTip.unBlock();
                    }
                }
            }).show();
        } else {
            //如果是hideToAll
            if (LockSharedpreferences.getHideToAll(mContext)) {
                // The dialog's runnable re-enters requestAccess, so after the user opens the
                // profile every check is repeated from the start.
                showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), new Runnable() {
                    @Override
                    public void run() {
                        requestAccess(holderProfileCenter);
                    }
                });
                return;
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext) && !STRING_ONE.equals(userProfileBean.getStatus().getIsFavorite())) {
                showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), new Runnable() {
                    @Override
                    public void run() {
                        requestAccess(holderProfileCenter);
                    }
                });
                return;
            } else {
                // For someone else's profile the server is asked; when viewing your own profile
                // only the local status flag is set and no network call is made.
                if (!isPreviewMySelf) {
                    requestPrivateAlbumAccess(userProfileBean.getAccount().getUsr_id(), holderProfileCenter);
                } else {
                    userProfileBean.getStatus().setRequsted_private_album(STRING_ONE);
                }
            }
        }
    }

    /**
     * Shows the requested state before the call returns; onFailure and onError roll it back with
     * requestPhotoFailure, while onSuccess only records the status flag and logs.
     */
    private void requestPrivateAlbumAccess(String toId, final ProfilePictureAdapter.ViewHolderProfileCenter holderProfileCenter) {
        //1.显示正在请求中
        holderProfileCenter.requestPhotoSuccess();
        requestPrivateAlbumCall = RestClient.requestPrivateAlbum(toId);
        requestPrivateAlbumCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call call, BaseBean response) {
                if (mContext == null) {
                    return;
                }
                userProfileBean.getStatus().setRequsted_private_album(STRING_ONE);
                AnalyticsHelper.logEvent("User profile_Request_Private_Successful");
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                if (mContext == null) {
                    return;
                }
                ToastUtils.textToast(R.string.user_profile_fail_request);
                holderProfileCenter.requestPhotoFailure();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean data) {
                if (mContext == null) {
                    return;
                }
                // An errcode of "200" offers to open the profile and retry through requestAccess;
                // any other code just shows the failure toast, and both paths reset the holder.
                if (STRING_REQUEST_ACCESS_ERRCODE.equals(data.getErrcode())) {
                    CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                        @Override
                        public void run() {
                            requestAccess(holderProfileCenter);
                        }
                    }).show();
                } else {
                    ToastUtils.textToast(R.string.user_profile_fail_request);
                }
                holderProfileCenter.requestPhotoFailure();
            }
        });
    }


    private boolean isBlocked() {
        // A missing profile counts as blocked, which stops requestAccess from reading a null bean.
        return null == userProfileBean || STRING_ONE.equals(userProfileBean.getStatus().getIsBlocked());
    }

    //如果打开profile的话，那么就统统open
    private void showOpenProfile(String content, Runnable runnable) {
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, runnable).setMsg(content).show();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_picture, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);

    }

    /**
     * The profile, fragment manager and block tip are stored before any null check, so passing a
     * null profile clears the stored one and then returns without refreshing.
     */
    public void showProfileCenterData(UserProfileBean userProfileBean, FragmentManager fragmentManager, ProfileBlockTip profileBlockTip) {
        setUserProfileBean(userProfileBean, fragmentManager, profileBlockTip);

        if (exec == null) {
            return;
        }

        if (userProfileBean == null) {
            return;
        }

        if (rvProfileCenter != null) {
            // Keeps the RecyclerView from taking focus, so it does not pull scroll position when
            // its data is set.
            rvProfileCenter.setFocusable(false);
            rvProfileCenter.clearFocus();
        }

        profileCenterAdapter.setUserProfileBean(userProfileBean);
        profileCenterAdapter.setFragmentManager(fragmentManager);

        refreshUserStatus();
    }

    private void setUserProfileBean(UserProfileBean userProfileBean, FragmentManager fragmentManager, ProfileBlockTip profileBlockTip) {
        this.userProfileBean = userProfileBean;
        this.fragmentManager = fragmentManager;
        this.profileBlockTip = profileBlockTip;

        // True only when both ids are non-empty and equal, e.g. profile id "42" and logged-in id
        // "42"; an empty id on either side gives false.
        isPreviewMySelf = userProfileBean != null
                && !TextUtils.isEmpty(userProfileBean.getAccount().getUsr_id()) && !TextUtils.isEmpty(App.getUser_2().getUsr_id())
                && userProfileBean.getAccount().getUsr_id().equals(App.getUser_2().getUsr_id());
    }

    private void setCenterPicture() {
        // Runs on the executor thread and fills profilePictureBeans in place; any exception is
        // printed and swallowed, so the handler is still notified with whatever the list holds.
        try {
            ProfilePictureUtils.getInstance().setProfileOutPictureData(profilePictureBeans, userProfileBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshUserStatus() {
        // Skipped silently after shutdown or with no profile; otherwise the list is rebuilt off
        // the main thread and the adapter is updated later through the handler.
        if (exec != null && !exec.isShutdown() && !exec.isTerminated()) {
            if (userProfileBean == null) {
                return;
            }
            exec.execute(() -> {
                setCenterPicture();
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(NOTIFYCENTERLAYOUTWHAT);
                }
            });
        }
    }

    @Subscribe
    public void uploadPhotoCallBack(RequestPrivatePhotoEvent event) {
        // Only redraws the current list; it does not rebuild profilePictureBeans.
        if (profileCenterAdapter != null) {
            profileCenterAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onUserGoldServiceEvent(UserGoldServiceEvent event) {
        // Rebuilds the pictures only when the user has become gold; other gold-service events are
        // ignored.
        if (event.isGold) {
            refreshUserStatus();
        }
    }

    /**
     * shutdownNow interrupts a running refresh task and discards queued ones; the isRegistered
     * check makes a second call harmless.
     */
    public void onFinish() {
        if (null != requestPrivateAlbumCall) {
            requestPrivateAlbumCall.cancel();
        }
        if (exec != null) {
            exec.shutdownNow();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Holds the layout only weakly, so a pending message does not keep a discarded view alive; if
     * the layout has been collected the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<ProfilePictureLayout> profileCenterLayoutWeakReference;

        public MyHandler(ProfilePictureLayout profileCenterLayout) {
            profileCenterLayoutWeakReference = new WeakReference<>(profileCenterLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == NOTIFYCENTERLAYOUTWHAT) {
                if (profileCenterLayoutWeakReference != null) {
                    ProfilePictureLayout profileCenterLayout = profileCenterLayoutWeakReference.get();
                    if (profileCenterLayout != null) {
                        if (profileCenterLayout.getProfileCenterAdapter() != null) {
                            // The adapter receives the same list instance the background task
                            // writes into, not a copy.
                            profileCenterLayout.getProfileCenterAdapter().setProfilePictureBeans(profileCenterLayout.getProfileCenterPictureBeans());
                            profileCenterLayout.getProfileCenterAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据不同地screen来设置不同的图片大小
     */
    public static void adjustProfilePicture(Context mContext, int width, int height, SimpleDraweeView simpleDraweeView, String url, float padding) {
        // Sizes the view to the screen width less the padding and scales the height by the image's
        // aspect ratio. Capping the height at the screen height less dip2px(150) prevents tall
        // images from overflowing. Example: screen 1080x2000 px, dip2px(150)=450 px, padding 40
        // px, image 1080x2400 px: the cap is 1550 px, the width is 1040 px, and the height is
        // 1040*1550/1080 = 1492 px after integer division.
        int ratioHeight;
        //手机屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dip2px(mContext, 150);

        //得到原图的宽高 比
        if (width == 0) {
            // A zero width is replaced by the view width itself, so the height then equals the
            // (capped) image height unchanged.
            width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, padding);
        }

        if (height == 0) {
            // An unknown height falls back to the cap, giving the tallest allowed view.
            height = screenHeight;
        }

        //图片太长了
        if (screenHeight < height) {
            ratioHeight = screenHeight;
        } else {
            ratioHeight = height;
        }
        ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, padding);
        params.height = params.width * ratioHeight / width;

        // Needed because scaling up to a wider view can push the computed height past the cap
        // again.
        if (params.height > screenHeight) {
            params.height = screenHeight;
        }

        simpleDraweeView.setLayoutParams(params);
        PhotoLoader.setOriginPicture(simpleDraweeView, url, ViewUtils.getDrawable(R.color.color_profile_picture_default));
    }

    /**
     * 根据不同地screen来设置不同的图片大小
     */
    public static void adjustProfilePictureWithBlur(Context mContext, int width, int height, int minHeight, SimpleDraweeView simpleDraweeView, String url, float padding) {
        // Same sizing as adjustProfilePicture, except that a zero height gets no screen-height
        // default; heights below minHeight are raised to minHeight, and the image loads through
        // the blurred loader.
        int ratioHeight;
        //手机屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dip2px(mContext, 150);

        //得到原图的宽高 比
        if (width == 0) {
            width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, padding);
        }
        if (height < minHeight) {
            height = minHeight;
        }
        //图片太长了
        if (screenHeight < height) {
            ratioHeight = screenHeight;
        } else {
            ratioHeight = height;
        }
        ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, padding);
        params.height = params.width * ratioHeight / width;

        if (params.height > screenHeight) {
            params.height = screenHeight;
        }

        simpleDraweeView.setLayoutParams(params);
        PhotoLoader.setOriginPictureWithBlur(simpleDraweeView, url, ViewUtils.getDrawable(R.color.color_profile_picture_default));
    }

    /**
     * A successful upload rebuilds the picture list and logs the upload-success event.
     */
    @Subscribe
    public void eventPhotoUploadSuccessEvent(PhotoUploadSuccessEvent eventPhotoUploadSuccessEvent) {
        refreshUserStatus();
        AnalyticsHelper.logEvent("User profile_Guideline_Upload_Success");

    }

}
