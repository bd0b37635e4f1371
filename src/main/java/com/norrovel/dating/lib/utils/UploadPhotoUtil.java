/*
 * Shows a photo-source picker, either a grid dialog or a centered action sheet. It offers the
 * library and the camera, and optionally Facebook and Instagram. On a tap it asks the hosting
 * BaseActivity for runtime permissions, writes a show_camera_intent code into a Bundle and opens
 * ImageSelectorActivity with that bundle. The three showUploadPhotoDialog overloads chain
 * downward, and the last one hands off to showUploadPhotoCenterDialog when the bundle asks for
 * centering. Both dialogs share one static OnitemClickListener, which the five-argument overload
 * sets and which hears about each tap before any permission request. takePhoto is the camera path
 * that both dialogs reuse.
 */
package com.norrovel.dating.lib.utils;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.virgo.UploadPhotoGridDialog;

public class UploadPhotoUtil {

    /**
     * Bundle key checked first by the grid overload; when it is true, the whole bundle is handed
     * to showUploadPhotoCenterDialog and the grid is never built.
     */
    public static final String NEED_SHOW_CENTER = "needshowcenter";
    /**
     * Bundle key read only by the centered dialog and passed to
     * ActionSheetDialog.setPaddingLeftAndRight, defaulting to false.
     */
    public static final String NEED_PADDING_LEFT_AND_RIGHT = "needPaddingLeftAndRight";
    /**
     * Tap notifications for the four sources. Each one fires as soon as its item is tapped, before
     * permission is asked, and navigation proceeds whether or not a listener is set.
     */
    public interface OnitemClickListener {
        void onLibraryClick();
        void onCameraClick();
        void onFacebookClick();
        void onInstagramClick();
    }

    /**
     * Static state shared by every dialog shown from this class. It keeps whatever the last
     * five-argument call stored until another such call replaces it.
     */
    public static OnitemClickListener mOnitemClickListener;

    /**
     * Reads both source flags from boolean resources, then shows the dialog with no listener for
     * taps.
     */
    public static void showUploadPhotoDialog(final Context context, final Bundle bundle) {
        boolean hasFacebook = ViewUtils.getBoolean(R.bool.splash_has_face_book_button);
        boolean hasInstagram = ViewUtils.getBoolean(R.bool.splash_has_instagram_button);

        showUploadPhotoDialog(context, bundle, hasFacebook, hasInstagram, null);
    }

    /**
     * Accepts a callback for taps. Each show replaces the stored listener, so a null argument
     * drops the one an earlier screen left.
     */
    public static void showUploadPhotoDialog(final Context context, final Bundle bundle, final boolean hasFace, final boolean hasInstagram, OnitemClickListener onitemClickListener) {
        mOnitemClickListener = onitemClickListener;

        // Delegates to the four-argument overload, which never touches the listener, so calling
        // that overload directly keeps the listener stored by an earlier call.
        showUploadPhotoDialog(context, bundle, hasFace, hasInstagram);
    }

    /**
     * 上传/选择图片弹框
     */
    public static void showUploadPhotoDialog(final Context context, final Bundle bundle, boolean hasFacebook, boolean hasInstagram) {
        // Defaults used when bundle is null. callFrom 100 leads to the two-item library/camera
        // menu with the tip hidden.
        int callFrom = 100;
        boolean isVerifyPhoto = false;
        boolean isNoAvatar = false;
        boolean isVerifyId = false;
        String from = "";
        // The centering check comes before any other bundle reads, because the centered dialog
        // reads the bundle itself.
        if (bundle != null) {
            // 某些使用此弹窗的页面，需要在弹窗的竖放中间
            if (bundle.getBoolean(NEED_SHOW_CENTER, false)) {
                showUploadPhotoCenterDialog(context, bundle, hasFacebook, hasInstagram);
                return;
            }
            // A missing ImageSelectorCallFrom key also falls back to 100.
            callFrom = bundle.getInt("ImageSelectorCallFrom", 100);
            isVerifyPhoto = bundle.getBoolean("isVerifyPhoto");
            isNoAvatar = bundle.getBoolean("ImageSelectorCallForNoAvatar");
            isVerifyId = bundle.getBoolean("is_verify_id", false);
            // Null when the key is absent; the empty-string default above survives only when no
            // bundle is given.
            from = bundle.getString("UploadPhotoFrom", null);
        }
        UploadPhotoGridDialog actionSheetDialog = new UploadPhotoGridDialog(context);
        actionSheetDialog.setCancelButtonTitle(context.getString(R.string.label_cancel));
        actionSheetDialog.setNeedTitle(false);
        // Tips are applied in order: the callFrom tip, then no-avatar, then verify-photo. When
        // several apply, the verify-photo tip is set last.
        if (callFrom == 9) {
            actionSheetDialog.setTip(ViewUtils.getString(R.string.luxury_photo_select_photo_tips));
        }else if (callFrom == 11
                || callFrom == 2) {
            actionSheetDialog.setTip(ViewUtils.getString(R.string.Select_photo_tips));
        }
        if(isNoAvatar){
            actionSheetDialog.setTip(ViewUtils.getString(R.string.Select_photo_no_avatar_income_tips));
        }
        if(isVerifyPhoto){
            actionSheetDialog.setTip(ViewUtils.getString(R.string.Verify_photo_tips));
        }
        String[] items;
        // For callFrom 100 or 200 the tip is hidden and both source flags are ignored; otherwise
        // the flags pick one of four lists. Example: callFrom 9 with hasFacebook true and
        // hasInstagram false gives ChooseFacebook, chooselibrary, TakePhoto, with the luxury tip.
        if(callFrom == 100
                || callFrom == 200) {
            actionSheetDialog.setNeedTip(false);
            if (isVerifyId) {
                actionSheetDialog.setTitle(ViewUtils.getString(R.string.import_id));
            }
            // These keys are the same literals that onItemClick compares against, so renaming one
            // side needs the same change on the other.
            items = new String[]{"chooselibrary", "TakePhoto"};
        } else {
            if (hasFacebook && !hasInstagram) {
                items = new String[]{"ChooseFacebook", "chooselibrary", "TakePhoto"};
            } else if (hasInstagram && !hasFacebook) {
                items = new String[]{"ChooseInstagram", "chooselibrary", "TakePhoto"};
            } else if (hasInstagram && hasFacebook){
                items = new String[]{"ChooseFacebook", "ChooseInstagram", "chooselibrary", "TakePhoto"};
            } else {
                items = new String[]{"chooselibrary", "TakePhoto"};
            }
        }
        actionSheetDialog.addItems(items);
        actionSheetDialog.setCancelableOnTouchMenuOutside(true);
        final String finalFrom = from;
        final Bundle finalBundle = bundle != null ? bundle : new Bundle();
        // Every branch writes show_camera_intent into the caller's bundle (or a new one when none
        // is given) and passes it on. Values: 0 library, 1 camera, 2 Instagram, 3 Facebook.
        actionSheetDialog.setItemClickListener(new UploadPhotoGridDialog.OnItemClickListener() {
            @Override
            public void onItemClick(final String item_text) {
                // A fast repeat tap is dropped entirely, before any listener callback or
                // permission request.
                if (ViewUtils.isFastClick()) return;
                if (item_text.equals("ChooseFacebook")
                        || item_text.equals("ChooseInstagram")) {
                    // The listener is called before permission is requested, so it is notified of
                    // the tap whatever the permission outcome turns out to be.
                    if(item_text.equals("ChooseFacebook")){
                        if (mOnitemClickListener != null) {
                            mOnitemClickListener.onFacebookClick();
                        }
                    }else{
                        if (mOnitemClickListener != null) {
                            mOnitemClickListener.onInstagramClick();
                        }
                    }
                    ((BaseActivity) context).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new BasePermissionListener(context) {
                                // Both overridden callbacks navigate identically: Facebook writes
                                // code 3, and Instagram writes code 2 plus the origin string.
                                @Override
                                public void onLessTarget() {
                                    // 跳转到网络下载选择界面
                                    if (item_text.equals("ChooseFacebook")) {
                                        bundle.putInt("show_camera_intent", 3);
                                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                    } else if (item_text.equals("ChooseInstagram")) {
                                        bundle.putInt("show_camera_intent", 2);
                                        // Puts back the UploadPhotoFrom value read when the dialog
                                        // opened, so any later change to that key in the shared
                                        // bundle is overwritten.
                                        bundle.putString("UploadPhotoFrom",finalFrom);
                                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                    }
                                }

                                @Override
                                public void onGranted() {
                                    // 跳转到网络下载选择界面
                                    if (item_text.equals("ChooseFacebook")) {
                                        bundle.putInt("show_camera_intent", 3);
                                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                    } else if(item_text.equals("ChooseInstagram")) {
                                        bundle.putInt("show_camera_intent", 2);
                                        bundle.putString("UploadPhotoFrom",finalFrom);
                                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                    }
                                }
                            }, PermissionEnum.PHOTO);
                } else
                    if (item_text.equals("chooselibrary")) {
                        if (mOnitemClickListener != null) {
                            mOnitemClickListener.onLibraryClick();
                        }

                        ((BaseActivity) context).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new BasePermissionListener(context) {
                                    @Override
                                    public void onLessTarget() {
                                        // Writing code 0 just before switching overwrites any code
                                        // left in a reused bundle by an earlier tap.
                                        finalBundle.putInt("show_camera_intent", 0);
                                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, finalBundle, 131072);
                                    }

                                    @Override
                                    public void onGranted() {
                                        finalBundle.putInt("show_camera_intent", 0);
                                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, finalBundle, 131072);
                                    }
                                }, PermissionEnum.PHOTO);
                    } else if (item_text.equals("TakePhoto")) {
                        // The camera path leaves its permission request to takePhoto and passes
                        // finalBundle, which is never null.
                        if (mOnitemClickListener != null) {
                            mOnitemClickListener.onCameraClick();
                        }
                        //拍照
                        takePhoto(context, finalBundle);
                    }
            }
        });
        actionSheetDialog.show();
    }

    /**
     * Asks for CAMERA plus both storage permissions under PermissionEnum.CAMERA, then writes code
     * 1 into bundle and opens ImageSelectorActivity. The bundle is written in place, so it must be
     * non-null, and context must be a BaseActivity or the cast throws ClassCastException.
     */
    public static void takePhoto(final Context context, final Bundle bundle) {
        ((BaseActivity) context).requestRunTimePermission(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new BasePermissionListener(context) {
                    @Override
                    public void onLessTarget() {
                        bundle.putInt("show_camera_intent", 1);
                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                    }

                    @Override
                    public void onGranted() {
                        bundle.putInt("show_camera_intent", 1);
                        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                    }
                }, PermissionEnum.CAMERA);
    }

    /**
     * 上传/选择图片居中弹框
     */
    public static void showUploadPhotoCenterDialog(final Context context, final Bundle bundle, boolean hasFacebook, boolean hasInstagram) {
        // Reads the bundle without a null check; the grid overload routes here only after
        // confirming that the bundle is non-null.
        int callFrom = bundle.getInt("ImageSelectorCallFrom", 100);
        boolean isVerifyPhoto = bundle.getBoolean("isVerifyPhoto");
        boolean isNoAvatar = bundle.getBoolean("ImageSelectorCallForNoAvatar");
        String subtitle = bundle.getString("extra_dialog_subtitle");
        final String finalFrom = bundle.getString("UploadPhotoFrom",null);
        boolean mNeedPaddingLeftAndRight = bundle.getBoolean(NEED_PADDING_LEFT_AND_RIGHT, false);
        final String[] items;
        // Unlike the grid dialog, the items here are localized labels, and taps are matched by
        // comparing these label strings. If two labels resolve to equal text, a tap goes to
        // whichever branch checks first.
        final String uploadPhoto = ViewUtils.getString(R.string.Upload_photo);
        final String takePhoto = context.getString(R.string.btn_take_photo);
        final String chooseFromLib = context.getString(R.string.btn_pick_photo);
        String chooseInstagram = context.getString(R.string.choose_frome_instagram);
        String chooseFacebook;
        // callFrom 1 with show_new_upload_failed_tip gets upload_from_facebook, and callFrom 11
        // keeps choose_frome_facebook. The next check replaces the label for every other callFrom.
        if(callFrom == 1
                && ViewUtils.getBoolean(R.bool.show_new_upload_failed_tip)){
            chooseFacebook = context.getString(R.string.upload_from_facebook);
        } else {
            chooseFacebook = context.getString(R.string.choose_frome_facebook);
        }
        // Example: callFrom 9 switches both labels to the without-approval strings, while callFrom
        // 1 and 11 keep the earlier picks.
        if(callFrom != 1
                && callFrom != 11){
            chooseInstagram = ViewUtils.getString(R.string.choose_frome_instagram_without_approval);
            chooseFacebook = context.getString(R.string.choose_from_facebook_without_approval);
        }
        final String mChooseFacebook = chooseFacebook;
        final String finalChooseInstagram = chooseInstagram;

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.setCancelButtonTitle(context.getString(R.string.label_cancel));
        actionSheetDialog.setShowInCenter(true);
        actionSheetDialog.setPaddingLeftAndRight(mNeedPaddingLeftAndRight);
        // The subtitle is set only when extra_dialog_subtitle is present and non-empty.
        if (!TextUtils.isEmpty(subtitle)) {
            actionSheetDialog.setSubtitle(subtitle);
        }
        if (callFrom == 9) {
            actionSheetDialog.setTip(ViewUtils.getString(R.string.luxury_photo_select_photo_tips));
        }else if (callFrom == 11
                || callFrom == 2) {
            actionSheetDialog.setTip(ViewUtils.getString(R.string.Select_photo_tips));
        }
        if(isNoAvatar){
            actionSheetDialog.setTip(ViewUtils.getString(R.string.Select_photo_no_avatar_income_tips));
        }
        if(isVerifyPhoto){
            actionSheetDialog.setTip(ViewUtils.getString(R.string.Verify_photo_tips));
        }
        // For callFrom 100 or 200 the title is turned off and only library and camera appear.
        // Every other list starts with the uploadPhoto label.
        if(callFrom == 100
                || callFrom == 200) {
            actionSheetDialog.setNeedTitle(false);
            items = new String[]{chooseFromLib, takePhoto};
        } else {
            if (hasFacebook && !hasInstagram) {
                items = new String[]{uploadPhoto, chooseFacebook, chooseFromLib, takePhoto};
            } else if (hasInstagram && !hasFacebook) {
                items = new String[]{uploadPhoto, chooseInstagram, chooseFromLib, takePhoto};
            } else if (hasInstagram && hasFacebook){
                items = new String[]{uploadPhoto, chooseFacebook, chooseInstagram, chooseFromLib, takePhoto};
            } else {
                items = new String[]{uploadPhoto, chooseFromLib, takePhoto};
            }
        }
        actionSheetDialog.addItems(items);
        actionSheetDialog.setCancelableOnTouchMenuOutside(true);
        actionSheetDialog.setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // As in the grid dialog, a fast repeat tap is ignored before anything else runs.
                if (ViewUtils.isFastClick()) return;

                    // position is used directly as an index into items, the same array passed to
                    // addItems.
                    final String item_text = items[position];

                    // Facebook is compared first, so it wins if its label equals the Instagram
                    // label.
                    if (item_text.equals(mChooseFacebook)
                            || item_text.equals(finalChooseInstagram)) {
                                    if(item_text.equals(mChooseFacebook)){
                                        if (mOnitemClickListener != null) {
                                            mOnitemClickListener.onFacebookClick();
                                        }
                                    }else{
                                        if (mOnitemClickListener != null) {
                                            mOnitemClickListener.onInstagramClick();
                                        }
                                    }

                        ((BaseActivity) context).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new BasePermissionListener(context) {
                                    @Override
                                    public void onLessTarget() {
                                        // 跳转到网络下载选择界面
                                        if (item_text.equals(mChooseFacebook)) {
                                            bundle.putInt("show_camera_intent", 3);
                                            ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                        } else if (item_text.equals(finalChooseInstagram)) {
                                            bundle.putInt("show_camera_intent", 2);
                                            // Puts back the origin read when the dialog opened, as
                                            // in the grid dialog.
                                            bundle.putString("UploadPhotoFrom",finalFrom);
                                            ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                        }
                                    }

                                    @Override
                                    public void onGranted() {
                                        // 跳转到网络下载选择界面
                                        if (item_text.equals(mChooseFacebook)) {
                                            bundle.putInt("show_camera_intent", 3);
                                            ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                        } else if(item_text.equals(finalChooseInstagram)) {
                                            bundle.putInt("show_camera_intent", 2);
                                            bundle.putString("UploadPhotoFrom",finalFrom);
                                            ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                        }
                                    }
                                }, PermissionEnum.PHOTO);
                    } else {
                        // Any other label, including the leading uploadPhoto entry, matches
                        // neither check, and the tap does nothing.
                        if (item_text.equals(chooseFromLib)) {
                            if (mOnitemClickListener != null) {
                                mOnitemClickListener.onLibraryClick();
                            }

                            ((BaseActivity) context).requestRunTimePermission(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new BasePermissionListener(context) {
                                        @Override
                                        public void onLessTarget() {
                                            bundle.putInt("show_camera_intent", 0);
                                            ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                        }

                                        @Override
                                        public void onGranted() {
                                            bundle.putInt("show_camera_intent", 0);
                                            ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, 131072);
                                        }
                                    }, PermissionEnum.PHOTO);
                        } else if (item_text.equals(takePhoto)) {
                            // The caller's bundle goes to takePhoto; it is non-null on this path
                            // because this method has already read from it.
                            if (mOnitemClickListener != null) {
                                mOnitemClickListener.onCameraClick();
                            }
                            //拍照
                            takePhoto(context, bundle);
                        }
                    }


            }
        });
        // ActionSheetDialog is shown with showMenu, whereas the grid dialog uses show.
        actionSheetDialog.showMenu();
    }

}
