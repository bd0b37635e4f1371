/*
 * Shows a user's profile photos in a full-screen pager, opened at a given position, with a page
 * counter, a per-photo caption, a report button and an income badge. It can be closed through the
 * close icon, a tap on the pager, the adapter's single-tap callback, or a finished drag.
 * initPicturePagerAdapter builds the display list from the UserProfileBean through
 * ProfilePictureUtils and recreates the adapter. It runs when the view is created, and again on
 * photo-upload, avatar and gold-service events that arrive through the event bus registered in
 * onAttach. The adapter calls back here for upgrade, upload and private-photo request actions. The
 * request path checks block status and the local privacy settings before it calls the server.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.ManagePhotoActivity;
import com.norrovel.dating.basic.profile.adapter.LargeUserProfilePicturePagerAdapter;
import com.norrovel.dating.basic.profile.bean.ProfilePictureBean;
import com.norrovel.dating.basic.profile.utils.ProfilePictureUtils;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.ProfileRequestPrivateAlbumEvent;
import com.norrovel.dating.lib.event.RequestPrivatePhotoEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.DragConstraintLayout;
import com.norrovel.dating.lib.widget.MultipleTouchViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class UserProfileGalleryDialog extends DialogFragment implements LargeUserProfilePicturePagerAdapter.SpecialLargePictureListener {

    public static final String TAG = "GalleryDialogFragment";

    @BindViewById
    private ImageView iv_dismiss_gallery;

    @BindViewById
    private MultipleTouchViewPager mViewPager;

    @BindViewById
    private TextView tvIndicator;

    @BindViewById
    private RelativeLayout rlGalleryTop;

    @BindViewById
    private TextView tvDescription;

    @BindViewById
    private DragConstraintLayout flContentView;

    @BindViewById
    private View ivReport;
    @BindViewById
    private ImageView iv_millionaire;

    private LargeUserProfilePicturePagerAdapter largeUserProfilePicturePagerAdapter;

    /**
     * X of the last ACTION_DOWN on the pager. It is compared with the ACTION_UP X to tell a tap
     * from a swipe.
     */
    private float lastX = 0;

    /**
     * Display list filled by ProfilePictureUtils. Items carrying any isFillWith...Enable flag get
     * no caption, report button or badge in showTopAndDes.
     */
    List<ProfilePictureBean> profilePictureBeans = new ArrayList<>();

    private UserProfileBean userProfileBean;

    /**
     * Page to open at. It is updated on every page change, so a rebuild after an upload or avatar
     * event reopens the same page. A gold event resets it to 0.
     */
    private int currentPos;

    /**
     * Pending unblock and access-request calls, kept so onDestroy can cancel them.
     */
    private Call callBlock;

    private Call callRequestAccess;

    /**
     * Denominator of the page counter: public plus private pictures, plus one when the display
     * list ends with an upgrade item. Example: 3 public, 2 private and a trailing upgrade item
     * give 6, so the first page reads 1/6.
     */
    private int userPictureCount;

    /**
     * Leaves userProfileBean null, so initPicturePagerAdapter dismisses the dialog at once. The
     * profile and start position are set only by the two-argument constructor.
     */
    public UserProfileGalleryDialog() {
    }

    public UserProfileGalleryDialog(UserProfileBean userProfileBean, int currentPos) {
        this.userProfileBean = userProfileBean;
        this.currentPos = currentPos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Gallery_Photo);
        // The same event is logged again on every page change in onPageSelected.
        AnalyticsHelper.logEvent("User_Profile_Public_Photo_View_Large_Mode");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either call may be null if that request was never made. Cancelling stops their callbacks
        // from running against a destroyed fragment.
        if (callBlock != null) {
            callBlock.cancel();
        }
        if (callRequestAccess != null) {
            callRequestAccess.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Display cutouts need API 28 or later. The mode is set on this dialog's window, not on
        // the host activity's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                Window window = getDialog() != null ? getDialog().getWindow() : null;
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_gallery, container, false);
        // Injection must come first. It binds the @BindViewById fields from the inflated layout,
        // and both initPicturePagerAdapter and initListener use those fields.
        MasonViewUtils.getInstance(getContext()).inject(this, inflate);
        initPicturePagerAdapter();
        // Lets a long caption scroll inside its TextView.
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        initListener();
        return inflate;
    }

    private void initPicturePagerAdapter() {
        // With no profile there is nothing to show, so the dialog closes itself.
        if (userProfileBean == null) {
            dismiss();
            return;
        }
        ProfilePictureUtils.getInstance().setProfileInnerPictureData(profilePictureBeans, userProfileBean);
        // The adapter is recreated on every rebuild, and its last argument is true when the
        // profile's status marks a private-album request as already made ("1").
        largeUserProfilePicturePagerAdapter = new LargeUserProfilePicturePagerAdapter(getContext(), profilePictureBeans, this, "1".equals(userProfileBean.getStatus().getRequsted_private_album()));
        mViewPager.setPageMargin(0);
        // Keeps one page on each side of the current one loaded.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(largeUserProfilePicturePagerAdapter);

        userPictureCount = userProfileBean.getPictures().size() + userProfileBean.getPrivate_pictures().size();
        if (profilePictureBeans.size()>0&&profilePictureBeans.get(profilePictureBeans.size()-1).isFillWithUpgradePhotoEnable()) {
            userPictureCount++;
        }
        // Clamp: a start position past the end of the list (for example 5 when only 3 items exist)
        // falls back to the first page.
        if (currentPos >=profilePictureBeans.size()) {
            currentPos = 0;
        }
        mViewPager.setCurrentItem(currentPos);
        showTopAndDes(currentPos);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                showTopAndDes(position);
                AnalyticsHelper.logEvent("User_Profile_Public_Photo_View_Large_Mode");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report flow for this profile. On success it shows only a confirmation
                // alert whose OK handler is empty.
                ReportUtil.openReport("profile", userProfileBean, getActivity(), userProfileBean.getAccount().getUsr_id(), null, new OnReportListener() {
                    @Override
                    public void onReportSuccess() {
                        new CustomAlertDialog(getActivity()).builder()
                                .setTitle(ViewUtils.getString(com.norrovel.dating.lib.R.string.Reported_common_words))
                                .setPositiveButton(com.norrovel.dating.lib.R.string.label_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                    }
                }, false);
            }
        });

        // Treats a touch that moves less than 10 px horizontally between down and up as a tap, and
        // closes the gallery. Example: down at x=200 and up at x=205 closes it, while up at x=230
        // does not. Returning false hands the event on to the pager, so swiping still works.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = motionEvent.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        if (Math.abs(lastX - motionEvent.getX()) < 10) {
                            dismiss();
                        }
                        break;
                }
                return false;
            }
        });


        iv_dismiss_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // bind ties the drag layout to the activity and the pager, and a finished drag closes the
        // gallery.
        flContentView.bind(getActivity(), mViewPager).setDragListener(new DragConstraintLayout.DragListener() {
            @Override
            public void onDragFinished() {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering here as well as in onDetach stops event handling as soon as the dialog is
        // dismissed, even while the fragment is still attached.
        EventUtils.unregisterEventBus(this);
    }

    @Subscribe
    public void onUserGoldServiceEvent(UserGoldServiceEvent event) {
        if (event == null) {
            return;
        }
        // Only a gold upgrade causes a rebuild, and it restarts at the first page.
        if (event.isGold) {
            currentPos = 0;
            initPicturePagerAdapter();
        }
    }


    private boolean isBlocked() {
        // True only when the profile and its status are non-null and the block flag is exactly
        // "1".
        return userProfileBean != null && userProfileBean.getStatus() != null
                && (!TextUtils.isEmpty(userProfileBean.getStatus().getIsBlocked()))
                && "1".equals(userProfileBean.getStatus().getIsBlocked());
    }


    private void unBlock(final String userID) {
        //unblock
        if ("1".equals(userProfileBean.getStatus().getIsBlocked())) {
            callBlock = RestClient.block("un_block", userID);
            callBlock.enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean result) {
                    // If the fragment has been detached by the time the response arrives, none of
                    // the success steps run.
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.textToast(getActivity(), ViewUtils.getString(R.string.unblock_success), ToastUtils.TOAST_LEVEL_SUCCESS);
                    userProfileBean.getStatus().setIsBlocked("0");
                    EventUtils.post(new ProfileRequestPrivateAlbumEvent(userID, true));
                    Utils.upBlockStatus(Integer.parseInt(userID), 0);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                }

                @Override
                public void onError(BaseBean baseBean) {

                }
            });
        }
    }

    private void requestPrivateAlbumAccess(String userId) {
        callRequestAccess = RestClient.requestPrivateAlbum(userId);
        // Optimistic update: the adapter is marked as requested and redrawn before the call is
        // sent, and onError rolls it back.
        largeUserProfilePicturePagerAdapter.setRequestSuccess(true);
        largeUserProfilePicturePagerAdapter.notifyDataSetChanged();
        callRequestAccess.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean result) {
                // Recording "1" on the profile means a later rebuild passes true to the adapter.
                userProfileBean.getStatus().setRequsted_private_album("1");
                EventUtils.post(new RequestPrivatePhotoEvent());
                AnalyticsHelper.logEvent("User profile_Request_Private_Successful");
            }

            @Override
            public void onError(final BaseBean baseBean) {
                // Skips all UI work once the fragment has no context.
                if (getContext() == null) {
                    return;
                }
                largeUserProfilePicturePagerAdapter.setRequestSuccess(false);
                largeUserProfilePicturePagerAdapter.notifyDataSetChanged();
                // "200": the user's own profile must be opened before requesting access
                if ("200".equals(baseBean.getErrcode())) {
                    // Once the user acts in the open-profile dialog, the whole requestAccess check
                    // chain runs again from the start.
                    CustomAlertDialogUtil.getOpenProfileDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            requestAccess();
                        }
                    }).show();
                } else {
                    ToastUtils.textToast(R.string.user_profile_fail_request);
                }
            }
        });
    }


    /**
     * Gate before private photos are requested. A blocked profile gets an unblock prompt instead.
     * The hide-to-all setting, or the show-to-favorites-only setting when this profile is not a
     * favourite ("1"), gets an open-profile prompt that re-runs these checks. Only when none of
     * these apply is the request sent.
     */
    private void requestAccess() {
        if (isBlocked()) {
            CustomAlertDialogUtil.getUnblockedDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unBlock(userProfileBean.getAccount().getUsr_id());
                }
            }).show();
            return;
        }
        boolean USER_SETTING_HIDE_TO_ALL = LockSharedpreferences.getHideToAll(getActivity());
        if (USER_SETTING_HIDE_TO_ALL) {
            showOpenProfile(getString(R.string.unhidden_profile_use_feature), new Runnable() {
                @Override
                public void run() {
                    requestAccess();
                }
            });
        } else {
            boolean USER_SETTING_SHOW_TO_FAVORITE_ONLY = LockSharedpreferences.getShowtofavoriteonly(getActivity());
            if (USER_SETTING_SHOW_TO_FAVORITE_ONLY && (!"1".equals(userProfileBean.getStatus().getIsFavorite()))) {
                showOpenProfile(getString(R.string.unhidden_profile_use_feature), new Runnable() {
                    @Override
                    public void run() {
                        requestAccess();
                    }
                });
            } else {
                requestPrivateAlbumAccess(userProfileBean.getAccount().getUsr_id());
            }
        }
    }

    private void showOpenProfile(String message, Runnable runnable) {
        CustomAlertDialogUtil.getOpenProfileDialog(getActivity(), runnable)
                .setMsg(message)
                .show();
    }

    @Override
    public void onClickUpgrade() {
        IntentUtils.goToUpgrade(getContext(), "Userprofile_Interest");
    }

    @Override
    public void onClickRequestPrivatePhoto() {
        requestAccess();
    }

    @Override
    public void onSingleTapUp() {
        dismiss();
    }

    @Override
    public void onClickUploadPhoto() {
        // Opens photo management. When a PhotoUploadSuccessEvent later arrives,
        // eventPhotoUploadSuccessEvent rebuilds the pager.
        startActivity(new Intent(getActivity(), ManagePhotoActivity.class));
    }

    @Subscribe
    public void eventPhotoUploadSuccessEvent(PhotoUploadSuccessEvent event) {
        // The rebuild keeps currentPos, which falls back to 0 if the list has become shorter than
        // that position.
        initPicturePagerAdapter();
    }

    @Subscribe
    public void onAvatarUpdated(AvatarUpdatedEvent event) {
        initPicturePagerAdapter();
    }

    /**
     * Updates the counter, caption, report button and badge for one page. Example: position 0 with
     * a userPictureCount of 6 shows 1/6. A position at or past the list size leaves all views
     * unchanged.
     */
    private void showTopAndDes(int position) {
        if (profilePictureBeans!=null&&profilePictureBeans.size()>0) {
            int positionSize = position + 1;
            if (position >= profilePictureBeans.size()) {
                return;
            }
            tvIndicator.setText(positionSize + "/" + userPictureCount);
            ProfilePictureBean profilePictureBean = profilePictureBeans.get(position);
            if (profilePictureBean.isFillWithUpgradePhotoEnable() || profilePictureBean.isFillWithUploadPhotoEnable() || profilePictureBean.isFillWithPrivatePhotoEnable()) {
                ivReport.setVisibility(View.GONE);
                tvDescription.setVisibility(View.GONE);
                iv_millionaire.setVisibility(View.GONE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);

                // The income badge appears only on the first page, only when the app_is_mm
                // resource is true, and only when the profile's income_verify is "1".
                if (ViewUtils.getBoolean(R.bool.app_is_mm) && position == 0) {
                    if (TextUtils.equals(userProfileBean.getVerify_status().getIncome_verify(), "1")) {
                        iv_millionaire.setVisibility(View.VISIBLE);
                    } else {
                        iv_millionaire.setVisibility(View.GONE);
                    }
                } else {
                    iv_millionaire.setVisibility(View.GONE);
                }

                // Shows the caption only for a non-empty description, overriding the VISIBLE set
                // just above.
                if (position < profilePictureBeans.size()&&!TextUtils.isEmpty(profilePictureBeans.get(position).getPictureBean().getDesc())) {
                    tvDescription.setText(profilePictureBeans.get(position).getPictureBean().getDesc());
                    tvDescription.setVisibility(View.VISIBLE);
                }else {
                    tvDescription.setVisibility(View.GONE);
                }
                // Hides the report button when the viewer's user id matches the profile's.
                ivReport.setVisibility(App.getUser_2().getUsr_id().equals(userProfileBean.getAccount().getUsr_id()) ? View.GONE : View.VISIBLE);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregistering in both onDismiss and onDetach.
        EventUtils.registerEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventUtils.unregisterEventBus(this);
    }
}
