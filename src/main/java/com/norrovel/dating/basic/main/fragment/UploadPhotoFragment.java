/*
 * Runs the profile-setup step that asks the user to upload a profile photo, choosing a
 * gender-specific placeholder image when the view is created. Tapping the image or the button
 * opens the upload dialog, and the result arrives later as an event-bus event rather than as a
 * return value. Either success event updates the tips, shows the user's avatar and disables the
 * button, then a delayed handler message tells the host, through OnInitUserProfileListener, to
 * move on after 3000 ms. Skipping saves a per-user flag in shared preferences and notifies the
 * same listener, which the host activity must implement.
 */
package com.norrovel.dating.basic.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.listener.OnInitUserProfileListener;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessWithInsAndFbEvent;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadPhotoFragment extends BaseFragment {

    /**
     * Message code the handler checks before advancing to the next page; other codes are ignored.
     */
    private static final int MSG_UPLOADED_PHOTO = 1;
    /**
     * Delay in milliseconds between a successful upload and the call to onPhotoUploadedSuccessful.
     */
    private static final int GOTO_NEXT_PAGE_TIMEOUT = 3000;


    @BindViewById
    private SimpleDraweeView ivUploadPhoto;
    @BindViewById
    private TextView tvUploadPhotoTips;
    @BindViewById
    private Button btnUploadPhoto;
    @BindViewById
    private TextView tvSkip;
    @BindViewById
    private ImageView ivUploadPhotoTips;
    @BindViewById
    private View topBar;

    private OnInitUserProfileListener mOnInitUserProfileListener;
    /**
     * Stays as the failure drawable when the gender matches none of the male, female or couple
     * checks.
     */
    private int defaultIcon = R.drawable.complete_profile_fail;

    /**
     * Only assigned when skip is tapped.
     */
    private SharedPreferences pre;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_photo, container, false);
        // Replaces the inflated layout params so the root fills its parent in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Lets the @Subscribe methods receive upload events; unregistration is done in both
        // onDetach and onDestroy.
        EventUtils.registerEventBus(this);
        MustacheManager mustacheManager = MustacheManager.getInstance();
        // Checked in order and the first match wins, so a gender matching more than one check gets
        // the male icon.
        if (mustacheManager.getGender().isMale(getUser().getGender())) {
            defaultIcon = R.drawable.complete_profile_man;
        } else if (mustacheManager.getGender().isFemale(getUser().getGender())) {
            defaultIcon = R.drawable.complete_profile_women;
        } else if (mustacheManager.getGender().isCouple(getUser().getGender())) {
            defaultIcon = R.drawable.complete_profile_couple;
        }
        // With the config flag on, defaultIcon becomes the placeholder and failure image, so it
        // shows while the existing photo loads or if loading fails; otherwise the icon is set
        // directly and no photo is loaded.
        if (getUser() != null && ViewUtils.getBoolean(R.bool.app_init_profile_need_default)) {
            GenericDraweeHierarchy hierarchy = ivUploadPhoto.getHierarchy();
            // Builds a new hierarchy with a 300 ms fade when the view has none; otherwise the
            // existing one is changed in place.
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(defaultIcon)
                        .setFailureImage(defaultIcon)
                        .build();
            } else {
                hierarchy.setFadeDuration(300);
                hierarchy.setPlaceholderImage(defaultIcon);
                hierarchy.setFailureImage(defaultIcon);
            }
            ivUploadPhoto.setHierarchy(hierarchy);
            // The existing photo is loaded only when profile info, its pictures and its photo are
            // all non-null.
            if (getUser() != null && getUser().getComplete_profile_info() != null && getUser().getComplete_profile_info().getPictures() != null
                    && getUser().getComplete_profile_info().getPhoto() != null) {
                PhotoLoader.setCropPictureSmall(ivUploadPhoto, getUser().getComplete_profile_info().getPhoto().getPicture(), ViewUtils.getDrawable(defaultIcon));
            }
        } else {
            ivUploadPhoto.setImageResource(defaultIcon);
        }

        if (ViewUtils.getBoolean(R.bool.app_is_gfet)) {
            // API 24 and later need the flags overload of Html.fromHtml; older versions only have
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvUploadPhotoTips.setText(Html.fromHtml("Kinksters with an avatar have <font color='#910101'>69x</font> more fun.", Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvUploadPhotoTips.setText(Html.fromHtml("Kinksters with an avatar have <font color='#910101'>69x</font> more fun."));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails attachment at once unless the host implements the listener, so every later
        // listener call targets the host activity.
        if (context instanceof OnInitUserProfileListener) {
            mOnInitUserProfileListener = (OnInitUserProfileListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnInitUserProfileListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a handler message still pending after detach finds null and does
        // nothing.
        mOnInitUserProfileListener = null;
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @OnClickEvent(ids = {"ivUploadPhoto", "btnUploadPhoto", "tvSkip"})
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.ivUploadPhoto || id == R.id.btnUploadPhoto) {
            // The image and the button share one action, and isFastClick drops a rapid second tap
            // so the dialog does not open twice.
            if (!ViewUtils.isFastClick()) {
                Bundle bundle = new Bundle();
                bundle.putInt("ImageSelectorCallFrom", 2);
                bundle.putBoolean("UploadPhotoWithoutDesc", true);
                bundle.putString("UploadPhotoFrom", "uploadPhoto");

                UploadPhotoUtil.showUploadPhotoDialog(getContext(), bundle);
            }
        } else if (id == R.id.tvSkip) {
            // The tap is ignored unless both the listener and the activity are present.
            if (mOnInitUserProfileListener != null && getActivity() != null) {
                pre = getActivity().getSharedPreferences("is_upload_photo_skipped", Context.MODE_APPEND);
                // Key is the user id plus "_isSkipped", e.g. user id 42 gives "42_isSkipped" set
                // to true; apply writes asynchronously.
                pre.edit().putBoolean(getUser().getUsr_id() + "_isSkipped", true).apply();
                mOnInitUserProfileListener.onSkipClickListener(v);
            }
        }
    }

    /**
     * 上传成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadSuccessEvent(PhotoUploadSuccessEvent event) {
        // needPending selects the awaiting-approval text instead of the plain success text.
        if (event.needPending) {

            tvUploadPhotoTips.setText(R.string.successful_please_wait_for_approval);
        } else {

            tvUploadPhotoTips.setText(R.string.tips_upload_photo_successful);
        }
        tvSkip.setVisibility(View.GONE);
        if (ivUploadPhotoTips != null) {
            ivUploadPhotoTips.setImageResource(R.drawable.complete_profile_upload_photo_successful);
        }


        if (ViewUtils.getBoolean(R.bool.app_is_bc) || ViewUtils.getBoolean(R.bool.app_is_3somer)) {
            PhotoLoader.setMyAvatar(ivUploadPhoto, false);
        } else {
            PhotoLoader.setMyAvatar(ivUploadPhoto);
        }
        // Disabling the button blocks a second upload during the 3000 ms wait before the handler
        // advances.
        btnUploadPhoto.setEnabled(false);
        mHandler.sendEmptyMessageDelayed(MSG_UPLOADED_PHOTO, GOTO_NEXT_PAGE_TIMEOUT);
    }


    /**
     * ins和fb上传成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadSuccessWithInsAndFbEvent(PhotoUploadSuccessWithInsAndFbEvent event) {
        // Same steps as onPhotoUploadSuccessEvent, except the plain success text is always shown,
        // with no pending check.
        tvUploadPhotoTips.setText(R.string.tips_upload_photo_successful);
        tvSkip.setVisibility(View.GONE);
        if (ivUploadPhotoTips != null) {
            ivUploadPhotoTips.setImageResource(R.drawable.complete_profile_upload_photo_successful);
        }


        if (ViewUtils.getBoolean(R.bool.app_is_bc) || ViewUtils.getBoolean(R.bool.app_is_3somer)) {
            PhotoLoader.setMyAvatar(ivUploadPhoto, false);
        } else {
            PhotoLoader.setMyAvatar(ivUploadPhoto);
        }
        btnUploadPhoto.setEnabled(false);
        mHandler.sendEmptyMessageDelayed(MSG_UPLOADED_PHOTO, GOTO_NEXT_PAGE_TIMEOUT);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; it acts only on MSG_UPLOADED_PHOTO and only while a listener is
     * set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPLOADED_PHOTO && mOnInitUserProfileListener != null) {
                mOnInitUserProfileListener.onPhotoUploadedSuccessful();
            }
        }
    };

}
