/*
 * Registration step that lets the user pick a profile photo. initUI subscribes the fragment to the
 * event bus and points both the add area and the main button at the image picker page, opened with
 * a from_register_page flag. The chosen image comes back as an ImageClipEvent on the main thread,
 * and onPhotoSelectEvent shows the preview, hides the add area, stores the image in mRegisterBean
 * and relabels the button to reg_continue. clickToNext treats that label as the page state: with
 * it the wizard advances, otherwise the picker opens again. The subscription is dropped in
 * onDetach and onDestroy.
 */
package com.norrovel.dating.sign.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.event.ImageClipEvent;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.sign.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignRegisterFragmentUploadPhoto extends BaseSignRegisterFragment {

    private static final String TAG = "RegisterFragmentUploadPhotoGemini";

    @BindViewById
    private SimpleDraweeView ivUploadPhoto;

    /**
     * Starts as the failure drawable and is overwritten by getDefaultIcon with the female or male
     * placeholder.
     */
    private int defaultIcon = R.drawable.complete_profile_fail;

    @BindViewById
    private View add_fl;

    @BindViewById
    private RelativeLayout rl_add;

    @BindViewById
    private ImageView imgAdd;

    private Bitmap photoBitmap;

    @Override
    protected void initUI() {
        EventUtils.registerEventBus(this);
        // getDefaultIcon reads the user's gender, so it is only reached inside this non-null
        // check.
        if (getUser() != null) {
            ivUploadPhoto.setImageResource(getDefaultIcon());
            ivUploadPhoto.setVisibility(View.GONE);
        }
        // No user is signed in while registering, so the Facebook id is read only when there is one.
        isFaceBookLogin = getUser() != null && !TextUtils.isEmpty(getUser().getFacebookId());
        bt_next.setText(R.string.reg_btn_upload_photo);
        // Presses on the button go through clickToNext, which decides between advancing and
        // picking a photo.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickToNext();
            }
        });

        add_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPickPhotoPage();
            }
        });
    }

    @Override
    protected void bt_nextClick() {
        // Continues without any check; presses on bt_next itself are routed through clickToNext as
        // wired in initUI.
        callBack.OnContinueClick();
    }

    @Override
    protected int getRegisterLayoutId() {
        return R.layout.fragment_sign_register_upload_photo;
    }

    private int getDefaultIcon() {
        // Needs getUser() to be non-null; the female test is delegated to the gender helper from
        // MustacheManager.
        if (MustacheManager.getInstance().getGender().isFemale(getUser().getGender())) {
            defaultIcon = R.drawable.complete_profile_women;
        } else {
            defaultIcon = R.drawable.complete_profile_man;
        }
        return defaultIcon;
    }

    @Override
    public void onDetach() {
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    private void clickToNext() {
        String buttonText = bt_next.getText().toString();
        // The label only reads reg_continue after onPhotoSelectEvent has accepted an image, so
        // before that every press reopens the picker.
        if (TextUtils.equals(buttonText, ViewUtils.getString(R.string.reg_continue))) {

            mRegisterBean.getPhotoBitmap();
            callBack.OnContinueClick();
        } else {
            startPickPhotoPage();
        }
    }

    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Seventh_Upload_photo_Back_Touch");
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            AnalyticsHelper.logEvent("Register_Seventh_Upload_photo_Page_Open");
        }
    }

    @Override
    public void showError(String error) {
    }

    private void startPickPhotoPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_register_page", true);
        // The flag tells the picker page that the request comes from registration.
        openPage("ImageGridActivity", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelectEvent(ImageClipEvent event) {
        // Events without an image path are ignored and change nothing.
        if (event != null && !TextUtils.isEmpty(event.getImagePath())) {
            Flog.d(TAG, "onPhotoUploadSuccessEvent event:" + event.getImagePath());
            // The placeholder follows the gender picked in this wizard (no user is signed in yet).
            // Without clip data the image path is used as is. The two branches keep exactly one of
            // picture_url and photoBitmap set in mRegisterBean.
            if (event.getClipData() == null) {
                Log.e("tagaaa", "null");
                PhotoLoader.setUserAvatarWithTag(ivUploadPhoto, String.valueOf(mRegisterBean.getGender()), event.getImagePath(), 500, false, "", false);
                bt_next.setText(R.string.reg_continue);
                mRegisterBean.setPicture_url(event.getImagePath());
                mRegisterBean.setPhotoBitmap(null);
                ivUploadPhoto.setVisibility(View.VISIBLE);
                rl_add.setVisibility(View.GONE);
            } else {
                // With clip data but no bitmap, neither the page nor mRegisterBean changes.
                if (event.getClipData() != null && event.getClipData().getBitmap() != null) {
                    photoBitmap = event.clipData.getCropBitmap();
                    ivUploadPhoto.setVisibility(View.VISIBLE);
                    rl_add.setVisibility(View.GONE);

                    String filePath = FileUtil.saveFile(photoBitmap);
                    Flog.d(TAG, "bitmapRound width:" + photoBitmap.getWidth() + " height:" + photoBitmap.getHeight() +
                            " crop width:" + event.getClipData().getCrop_witdh() + " crop height:  " +
                            event.getClipData().getCrop_height() + "  filePath:" + filePath + " eventPath:" + event.getImagePath());
                    PhotoLoader.setUserAvatarWithTag(ivUploadPhoto, String.valueOf(mRegisterBean.getGender()), "file://" + filePath, 500, false, "", false);

                    bt_next.setText(R.string.reg_continue);
                    mRegisterBean.setPhotoBitmap(photoBitmap);
                    mRegisterBean.setPicture_url(null);
                }
            }
        }
    }

    /**
     * Returns a new bitmap of the same size with corners rounded to radius roundSize; for a 200 by
     * 200 input and roundSize 20, each corner region outside its 20-pixel arc ends up transparent.
     */
    private Bitmap bitmapRound(Bitmap bitmap, float roundSize) {
        int srcBitmapWidth = bitmap.getWidth();
        int srcBitmapHeight = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(srcBitmapWidth, srcBitmapHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();

        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, srcBitmapWidth, srcBitmapHeight);
        RectF rectF = new RectF(rect);

        // Clearing to fully transparent first means pixels outside the rounded rectangle stay
        // transparent, because SRC_IN keeps source pixels only where the mask already has alpha.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
        // 核心代码，取两个交集
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onDestroy() {
        // Unregistered here as well as in onDetach.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
