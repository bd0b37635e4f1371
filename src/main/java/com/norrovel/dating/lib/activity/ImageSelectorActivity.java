/*
 * Collects one photo from the camera, the system content picker, the Facebook or Instagram
 * screens, or a local file, then routes it according to photoUploadType. The result goes to a crop
 * view, is compressed and handed to an edit dialog, or is forwarded to another screen or event
 * without further editing. initUI reads the launch extras, onResume opens the chosen source once,
 * onActivityResult routes what comes back, and confirming the crop or the edit dialog leads to an
 * upload through RestClient or to an event for another screen. The static capture fields, the
 * isOnCamera flag that lets a retry reopen the same source, and the single reused mEditPhotoDialog
 * are shared across these steps. The activity registers with EventBus in initUI and unregisters in
 * onDestroy.
 */
package com.norrovel.dating.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.LifeCycleHandler;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.PicturesBean;
import com.norrovel.dating.lib.bean.ResultBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.EditPhotoDialog;
import com.norrovel.dating.lib.dialog.EditPhotoDialogPisces;
import com.norrovel.dating.lib.dialog.EditPhotoDialogScopio;
import com.norrovel.dating.lib.dialog.SelectPhotoDialog;
import com.norrovel.dating.lib.event.ApprovalEvent;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.CropedServiceEvent;
import com.norrovel.dating.lib.event.FbAndInsCloseActivityEvent;
import com.norrovel.dating.lib.event.FbAndInsImageEvent;
import com.norrovel.dating.lib.event.ImageClipEvent;
import com.norrovel.dating.lib.event.ImageUploadFailedEvent;
import com.norrovel.dating.lib.event.MomentsPublishEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.VerifyRetryPhotoEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileProviderUriUtil;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.utils.LubanUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StreamUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ClipViewLayout;
import com.norrovel.dating.lib.widget.ImageClipData;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The layout is bound through the BindLayoutById annotation and views through BindViewById fields.
 * The implemented interfaces let the picker fragment, the edit dialog and the source-selection
 * dialog call back into this activity.
 */
@Deprecated
@BindLayoutById(layoutId = "activity_image_selector")
public class ImageSelectorActivity extends ToolbarActivity implements MultiImageSelectorFragment.Callback, EditPhotoDialog.EditPhotoDialogCallBack, SelectPhotoDialog.OnItemListener, IntentExtraDataKeyConfig, ActivityIntentConfig {

    /**
     * Request codes that tell the camera result from the picker result in onActivityResult;
     * results under any other code fall into the final branches there.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_PICK = 101;
    /**
     * Intent extra keys. initUI reads most of them from the launch bundle, and the same bundle is
     * forwarded to the Facebook and Instagram screens and to the edit dialogs.
     */
    public static final String EXTRA_CAN_EDIT_PHOTO = "extra_can_edit_photo";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_DIALOG_SUBTITLE = "extra_dialog_subtitle";
    public static final String EXTRA_IMAGE_FILE_URI = "extra_image_file_uri";
    public static final String EXTRA_IMAGE_URI = "extra_image_uri";
    public static final String EXTRA_IS_DIALOG_IMAGE = "IS_DIALOG_IMAGE___";
    public static final String EXTRA_IS_PUBLISH_MOMENTS_STATUS = "is_publish_moments_status";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SHOW_CAMERA_INTENT = "show_camera_intent";
    /**
     * Selects the flow for the whole screen through photoUploadType, which defaults to 1 when
     * absent. Its values decide cropping or compression, which dialog variant is built and how the
     * screen closes.
     */
    public static final String EXTRA_UPLOAD_PHOTO_TYPE = "ImageSelectorCallFrom";
    public static final String EXTRA_UPLOAD_PHOTO_TYPE_NO_AVATAR = "ImageSelectorCallForNoAvatar";
    /**
     * A showCameraIntent value that makes onResume crop the file named by EXTRA_IMAGE_FILE_URI
     * instead of opening a source.
     */
    public static final int LOCAL_FILE_IMAGE_CROP = 4;
    public static final int MODE_MULTI = 1;
    public static final int MODE_SINGLE = 0;
    public static final String PHOTO_COMMAND_CHOICE = "ImageSelectorCHOICE";
    public static final String PHOTO_COMMAND_REQUEST_CODE = "ImageSelectorRequestCode";
    public static final String PHOTO_FROM = "uploadPhotoFromPlatform";
    public static final String STATISTICS_FROM = "statistics_from";
    public static final String UPLOAD_PHOTO_FROM = "UploadPhotoFrom";
    public static final String UPLOAD_PHOTO_FROM_WITHOUT_SESSION = "upload_photo_from_without_session";
    public static final String UPLOAD_PHOTO_WITHOUT_DESC = "UploadPhotoWithoutDesc";

    /**
     * Absolute path of the last camera target file, set by getOutputMediaFileUri.
     * getTakePhotoBitmap decodes this path and reads its EXIF data. It is static, so it outlives a
     * recreated activity as long as the process lives.
     */
    private static String mCurrentTakePhotoPath;
    @BindViewById(id = "activity_image_selector_container")
    private FrameLayout activity_image_selector_container;
    @BindViewById
    private LinearLayout ll_rotate;
    /**
     * Set when the camera or the picker is launched. onSaveInstanceState only writes its marker
     * while this is true, and isOnCamera() returns this flag.
     */
    private boolean isCallSystem = false;

    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * True when the last source was the camera and false after the picker. repickedImage and the
     * not-exist dialog read it to reopen the same source.
     */
    private boolean isOnCamera = false;
    @BindViewById(id = "tv_choosetitle")
    private TextView tv_choosetitle = null;
    @BindViewById(id = "crop_root_view")
    private ViewGroup mCropRootView = null;
    @BindViewById(id = "crop_image_view")
    private ClipViewLayout mCropImageView = null;
    private View mTitleContainer = null;
    private int mDefaultCount;
    /**
     * Read from PHOTO_COMMAND_REQUEST_CODE, defaulting to -1, and copied into the
     * PhotoUploadSuccessEvent so the receiver can match its request.
     */
    private long mRequestCode = 0;
    private int photoUploadType;
    private boolean canDeletePhoto = false;
    /**
     * Launch extras, kept so they can be forwarded unchanged to the social screens and the edit
     * dialogs.
     */
    Bundle from;
    private CustomProgressDialog mLoadingDialog = null;
    private EditPhotoDialog mEditPhotoDialog = null;
    private String mExtraImageUri, mExtraLocalFileImageUri;
    private boolean isDialogImage;
    private boolean canEditPhoto;
    private static Uri sFromFileUri;
    private static File sOutputMediaFile;
    /**
     * FileProvider Uri handed to the camera as EXTRA_OUTPUT. It is rebuilt on restore because the
     * field itself is not saved.
     */
    private Uri fileUri = null;
    /**
     * showCameraIntent picks what onResume opens: 1 camera, 0 picker, 3 Facebook, 2 Instagram, 4
     * local crop, and any other value the selection dialog. Integer.MIN_VALUE means the choice was
     * already made. momenttag is passed to MomentsPublishEvent.
     */
    private int showCameraIntent = -1, openPlatform = -1, momenttag = 0;
    /**
     * When true, a confirmed or compressed image is uploaded directly through uploadWithoutEdit,
     * with no edit dialog.
     */
    private boolean noNeedDesc;
    public static final String EXTRA_CAN_DELETE_PHOTO = "extra_can_delete_photo";
    private String mUploadPhotoFrom;
    private String mStatisticsFrom;
    private boolean is_from_addphotoactivity;
    private boolean isPublishMomentsStatus = false;
    private int verifyType;
    private boolean isVerifyPhoto = false;
    private String fullName;
    private boolean isAlsoVerifyPhoto = false;
    private boolean mIsComFromStep1, isOnlyTakePhoto = false, mIsComFromStep2;
    /**
     * Earlier capture file for type 200. It is deleted before the retry event is posted, so only
     * the new capture is kept.
     */
    private String oldCapturePhoto;
    private String mExtraFrom;
    private boolean isImportLuxuryScorpio;
    private boolean isimportomentspisces;
    private int preSourceType;
    /**
     * For types 25 and 9, zero keeps the screen open on cancel and keeps the edit dialog up after
     * a result, while a nonzero value lets judgeClose finish. It comes from EXTRA_MOMENTS_OUT or
     * setMomentsOutTag.
     */
    private int MomentsOutTag = 0;
    /**
     * When it equals 1, type 89 finishes without posting CropedServiceEvent.
     */
    private int BlogOutTag = 0;
    /**
     * File path resolved by startCrop for content and file Uris. uploadWithoutEdit falls back to
     * it when neither imagePath nor fileUri is set.
     */
    private String localPath;

    /**
     * Written by the download thread in eventFbAndInsImageEvent and read by handler on the main
     * thread after the message arrives.
     */
    Bitmap mBitmap = null;

    /**
     * Fixed name for captures that do not get a timestamped file, so each such capture overwrites
     * the previous one.
     */
    public static final String TAKE_PHOTO_NAME = "IMG_MASON_COM_198617.jpg";
    /**
     * Path of the compressed, downloaded or copied image file. It is carried in
     * CropedServiceEvent, MomentsPublishEvent and ImageClipEvent.
     */
    private String imagePath;


    /**
     * Creates the camera target file and updates the three static fields that describe it, then
     * returns a FileProvider Uri so the camera app can write to a private file. It returns null
     * when the folder cannot be created, and takePic then shows a toast instead of launching.
     */
    private static Uri getOutputMediaFileUri(boolean isFormPublishMoment) {
        sOutputMediaFile = getOutputMediaFile(isFormPublishMoment);
        if (sOutputMediaFile == null) {
            return null;
        }
        sFromFileUri = Uri.fromFile(sOutputMediaFile);
        mCurrentTakePhotoPath = sOutputMediaFile.getAbsolutePath();
        return FileProviderUriUtil.getUriForFile(App.getInstance(), sOutputMediaFile);
    }

    /**
     * Target folder under the app's external pictures directory. With true, the name is the
     * current time in milliseconds, so every capture gets a new file; otherwise the fixed
     * TAKE_PHOTO_NAME is reused. It returns null only when mkdirs fails.
     */
    private static File getOutputMediaFile(boolean isFormPublishMoment) {
        File mediaStorageDir = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyMasonCameraApp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        File mediaFile;
        if (isFormPublishMoment) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg");
        } else {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + TAKE_PHOTO_NAME);
        }
        return mediaFile;
    }

    /**
     * The pending upload call, cancelled in onDestroy so its callbacks do not run after the
     * activity is destroyed.
     */
    Call call1;

    /**
     * Home while the crop view shows a file crop and editing is allowed reopens the last source.
     * With an edit dialog present, any item hides the toolbar and crop view and shows the dialog
     * again, consuming the event. Only without a dialog does the default handling run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isCropPhoto && canEditPhoto) {
            repickedImage();
            isCropPhoto = false;
            return true;
        }
        if (mEditPhotoDialog == null) {
            return super.onOptionsItemSelected(item);
        }
        mTitleContainer.setVisibility(View.GONE);
        mCropRootView.setVisibility(View.GONE);
        mEditPhotoDialog.show();
        return true;
    }

    /**
     * Launches the camera to write into a new target file; both flags are set first so the result
     * and a retry know the source was the camera.
     */
    private void takePic() {
        isCallSystem = true;
        isOnCamera = true;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Types 100 and 200 get a timestamped file, so their captures do not overwrite each other;
        // all other types reuse the fixed name.
        fileUri = getOutputMediaFileUri(photoUploadType == 100 || photoUploadType == 200);
        if (fileUri == null) {
            ToastUtils.textToast("The photo storage file does not exist!");
        } else {
            // Grants the camera app read and write access to the FileProvider Uri, without which
            // it could not write the photo.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            try {
                // With no camera app installed, a message is shown and judgeClose decides whether
                // the screen closes.
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                ToastUtils.textToast("No camera app was found!");
                judgeClose();
            }
        }
    }

    /**
     * Opens the Facebook screen with the full launch bundle. It uses startActivity, so no result
     * returns to onActivityResult; this activity stays registered for the FbAndIns events.
     */
    private void showFbPic() {
        Intent intent = new Intent(ImageSelectorActivity.this, FbOauthActivity.class);
        intent.putExtras(from);
        startActivity(intent);
    }

    /**
     * Same as showFbPic but for the Instagram screen.
     */
    private void showInsPic() {
        Intent intent = new Intent(ImageSelectorActivity.this, InstagramWebOauth.class);
        intent.putExtras(from);
        startActivity(intent);
    }

    /**
     * Opens the system chooser for openable image content. The lock page is disabled before launch
     * and onActivityResult re-enables it after any result.
     */
    private void showPicPicer() {
        isOnCamera = false;
        isCallSystem = true;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        LifeCycleHandler.setAllowShowLockPage(false);
        startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_PICK);
    }

    /**
     * Source-selection dialog. Dialog images use the variant built with two flags; otherwise types
     * 1 and 2 get the public-photo title and type 9 the luxury title, and other types keep the
     * default title.
     */
    private void showSelectDialog() {
        SelectPhotoDialog dialog;
        if (isDialogImage) {
            dialog = new SelectPhotoDialog(ImageSelectorActivity.this, false, true);
        } else {
            dialog = new SelectPhotoDialog(ImageSelectorActivity.this);
            if (photoUploadType == 1 || photoUploadType == 2) {
                dialog.setTitle(ViewUtils.getString(R.string.public_photo_Select_photo_tips));
            } else if (photoUploadType == 9) {
                dialog.setTitle(ViewUtils.getString(R.string.luxury_photo_select_photo_tips));
            }
        }
        dialog.setItemListener(this);
        dialog.show();
    }

    /**
     * Same dialog with the delete entry, used when EXTRA_CAN_DELETE_PHOTO was true; delete only
     * cancels the dialog in onItemClicked.
     */
    private void showSelectDialogWithDelete() {
        SelectPhotoDialog dialog = new SelectPhotoDialog(ImageSelectorActivity.this, R.style.popup_dialog, true);
        dialog.setItemListener(this);
        dialog.show();
    }

    /**
     * The marker is written only while an external source is open, so onRestoreInstanceState can
     * rebuild the capture Uri when the activity was recreated during that time.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (isCallSystem) {
            outState.putString("photo", "ImageSelectorActivity");
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * With the marker set, the capture Uri is rebuilt from the last timestamped file for types
     * 100 and 200 when it is still known, otherwise from the fixed file name. showCameraIntent
     * is set to Integer.MIN_VALUE so that onResume does not open a source again while the result
     * is still pending. Clearing the bundle leaves super nothing to restore.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("photo")) {
                if ((photoUploadType == 100 || photoUploadType == 200) && sOutputMediaFile != null) {
                    fileUri = FileProviderUriUtil.getUriForFile(App.getInstance(), sOutputMediaFile);
                } else {
                    fileUri = getOutputMediaFileUri(false);
                }
                showCameraIntent = Integer.MIN_VALUE;
                openPlatform = -1;
                isCallSystem = true;
                savedInstanceState.clear();
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Routes results from the camera and the picker. Dialog dismissal and closing on cancel are
     * decided first for every request code, and then the branch for the request code handles the
     * image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Type 1 keeps the edit dialog. Types 25 and 9 dismiss it only when MomentsOutTag is
        // nonzero. Every other type dismisses it.
        if (mEditPhotoDialog != null) {
            boolean hideDialog = photoUploadType == 1;
            if (!hideDialog) {
                if (photoUploadType == 25 || photoUploadType == 9) {
                    if (MomentsOutTag != 0) {
                        mEditPhotoDialog.dismiss();
                    }
                } else {
                    mEditPhotoDialog.dismiss();
                }
            }
        }
        // A cancel closes the screen through judgeClose, except for type 1 with an existing
        // dialog. For example, type 1 with a dialog that cancels the picker skips judgeClose and
        // reaches the branch below that shows the dialog again.
        if (resultCode == RESULT_CANCELED && (photoUploadType != 1 || mEditPhotoDialog == null)) {
            judgeClose();
        }
        // Re-enables the lock page that showPicPicer disabled, 350 ms after the result rather than
        // at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LifeCycleHandler.setAllowShowLockPage(true);
            }
        }, 350);
        // Types 25, 9, 89, 100 and 200 never show the crop view. Type 100 opens the verify
        // preview, 200 posts a retry event, the other three compress the image, and every
        // remaining type goes to startCrop.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_PICK) {
            isCallSystem = true;
            if (resultCode == RESULT_OK) {
                Uri pickedUri = data.getData();
                sFromFileUri = pickedUri;
                if (photoUploadType == 25 || photoUploadType == 9
                        || photoUploadType == 89 || photoUploadType == 100
                        || photoUploadType == 200) {
                    if (photoUploadType == 100) {
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("verify_type", verifyType);
                        mBundle.putBoolean("is_verify_photo", isVerifyPhoto);
                        mBundle.putBoolean("is_also_verify_photo", isAlsoVerifyPhoto);
                        mBundle.putBoolean("is_step1", mIsComFromStep1);
                        mBundle.putBoolean("is_step2", mIsComFromStep2);
                        mBundle.putBoolean("photoIsCapture", false);
                        if (pickedUri != null) {
                            mBundle.putString("photoUri", pickedUri.toString());
                        }
                        mBundle.putBoolean("is_only_take_photo", isOnlyTakePhoto);
                        mBundle.putString("EXTRA_VERIFY_PHOTO_FULL_NAME", fullName);
                        // The preview page receives the verification flags and the picked Uri as a
                        // string; this screen finishes right after opening it.
                        openPage("ActivityVerifyPreview", mBundle);
                        finish();
                    } else if (photoUploadType == 200) {
                        VerifyRetryPhotoEvent event = new VerifyRetryPhotoEvent();
                        event.isVeriryPhoto = isVerifyPhoto;
                        if (pickedUri != null) {
                            event.photoPath = pickedUri.toString();
                        }
                        EventUtils.post(event);
                        finish();
                    } else {
                        if (pickedUri != null) {
                            LubanCompress(pickedUri);
                        }
                    }
                } else if (pickedUri != null) {
                    startCrop(pickedUri);
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (mEditPhotoDialog == null) {
                    if (photoUploadType != 25) {
                        finish();
                    }
                } else {
                    mEditPhotoDialog.show();
                    showSoftKeyBoard();
                }
            } else if (photoUploadType != 25) {
                finish();
            }
        } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            isCallSystem = true;
            if (resultCode == RESULT_OK) {
                // fileUri is null after recreation when nothing rebuilt it, so a Uri is built
                // again before routing.
                if (fileUri == null) {
                    fileUri = getOutputMediaFileUri(photoUploadType == 100 || photoUploadType == 200);
                }
                if (fileUri != null) {
                    if (photoUploadType == 25 || photoUploadType == 9
                            || photoUploadType == 89 || photoUploadType == 100
                            || photoUploadType == 200) {
                        if (photoUploadType == 100) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("verify_type", verifyType);
                            mBundle.putBoolean("is_verify_photo", isVerifyPhoto);
                            mBundle.putBoolean("is_also_verify_photo", isAlsoVerifyPhoto);
                            mBundle.putBoolean("is_step1", mIsComFromStep1);
                            mBundle.putBoolean("is_step2", mIsComFromStep2);
                            mBundle.putString("photoUri", sFromFileUri.toString());
                            mBundle.putBoolean("photoIsCapture", true);
                            mBundle.putBoolean("is_only_take_photo", isOnlyTakePhoto);
                            openPage("ActivityVerifyPreview", mBundle);
                            finish();
                        } else if (photoUploadType == 200) {
                            if (!TextUtils.isEmpty(oldCapturePhoto)) {
                                FileUtil.deleteFile(oldCapturePhoto);
                                oldCapturePhoto = null;
                            }
                            VerifyRetryPhotoEvent event = new VerifyRetryPhotoEvent();
                            event.isVeriryPhoto = isVerifyPhoto;
                            event.photoPath = sFromFileUri.toString();
                            event.isCapturePhoto = true;
                            EventUtils.post(event);
                            finish();
                        } else {
                            // The FileProvider Uri is passed on, and LubanCompress maps it back to
                            // sFromFileUri.
                            LubanCompress(fileUri);
                        }
                    } else {
                        startCrop(fileUri);
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (!canEditPhoto) {
                finish();
            } else if (mEditPhotoDialog != null) {
                mEditPhotoDialog.show();
                showSoftKeyBoard();
            }
        } else if (!canEditPhoto) {
            finish();
        } else if (mEditPhotoDialog != null) {
            mEditPhotoDialog.show();
        }
    }

    /**
     * 兼容 android Q 版本
     */
    private void LubanCompress(Uri fileUri) {
        Uri fromFileUri;
        if (fileUri.toString().startsWith(FileProviderUriUtil.getFileProviderName())) {
            fromFileUri = sFromFileUri;
        } else {
            fromFileUri = fileUri;
        }
        // Only on API 29 exactly, the content is read through a file descriptor and copied by
        // FileUtil.copyFile, and that copy's file Uri is compressed. If the descriptor cannot be
        // opened, the exception is ignored and the earlier Uri is used. Both the stream and the
        // descriptor are closed in finally.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            ParcelFileDescriptor file = null;
            FileInputStream fileStream = null;
            try {
                file = mContext.getContentResolver().openFileDescriptor(fromFileUri, "r");
                if (file != null) {
                    fileStream = new FileInputStream(file.getFileDescriptor());
                    File file1 = FileUtil.copyFile(fileStream);
                    fromFileUri = Uri.fromFile(file1);
                }
            } catch (FileNotFoundException e) {
            } finally {
                closeStream(fileStream);
                closeStream(file);
            }
        }

        // The callback gets the compressed file or null. Null shows the not-exist dialog;
        // otherwise the file is decoded into a bitmap, its path is kept in imagePath, and
        // doNextWithNoCropped continues. A decoding error also leads to the not-exist dialog.
        LubanUtils.compress(fromFileUri, mContext, new LubanUtils.LubanInter() {
            @Override
            public void getlubanFile(File file) {
                if (file == null) {
                    showPhotoNotExistDialog();
                } else {
                    FileInputStream is = null;
                    try {
                        imagePath = file.getAbsolutePath();
                        is = new FileInputStream(file);
                        Bitmap decodeStream = BitmapFactory.decodeStream(is);
                        doNextWithNoCropped(decodeStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showPhotoNotExistDialog();
                    } finally {
                        StreamUtils.safeClose(is);
                    }
                }
            }
        });
    }

    /**
     * Opens the keyboard 300 ms later, using the edit dialog's context; callers call it only while
     * mEditPhotoDialog is set.
     */
    private void showSoftKeyBoard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftKeyboard(mEditPhotoDialog.getContext());
            }
        }, 300);
    }

    /**
     * Reads every launch extra into fields before onResume runs. onResume then opens the source
     * chosen by showCameraIntent.
     */
    @Override
    protected void initUI() {
        // Subscriptions are active from here until onDestroy unregisters them.
        EventUtils.registerEventBus(this);
        mTitleContainer = findViewById(R.id.tool_bar_container);
        mTitleContainer.setVisibility(View.GONE);
        // A transparent window background, so only the dialogs, pickers and the crop view are seen
        // while the toolbar container stays hidden.
        getWindow().setBackgroundDrawable(new ColorDrawable(ViewUtils.getColor(R.color.transparent)));
        Intent intent = getIntent();
        from = intent.getExtras();
        if (from != null) {
            MomentsOutTag = from.getInt("EXTRA_MOMENTS_OUT", 0);
            BlogOutTag = from.getInt("EXTRA_BLOG_OUT", 0);
            momenttag = from.getInt("EXTRA_FROM_ME", 0);
            mDefaultCount = from.getInt(EXTRA_SELECT_COUNT, 1);
            int mode = from.getInt(EXTRA_SELECT_MODE, MODE_SINGLE);
            // The preselected list is used only in multi mode and only when the intent carries it;
            // otherwise resultList stays empty.
            if (mode == MODE_MULTI
                    && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
                resultList = from.getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST);
            }

            // Defaults when extras are absent: type 1, request code -1, and showCameraIntent -1,
            // which makes onResume show the selection dialog.
            photoUploadType = from.getInt(EXTRA_UPLOAD_PHOTO_TYPE, 1);
            canDeletePhoto = from.getBoolean(EXTRA_CAN_DELETE_PHOTO, false);
            mRequestCode = from.getLong(PHOTO_COMMAND_REQUEST_CODE, -1);
            showCameraIntent = from.getInt(EXTRA_SHOW_CAMERA_INTENT, -1);
            mExtraImageUri = from.getString(EXTRA_IMAGE_URI);
            mExtraLocalFileImageUri = from.getString(EXTRA_IMAGE_FILE_URI);
            isDialogImage = from.getBoolean(EXTRA_IS_DIALOG_IMAGE, false);
            canEditPhoto = from.getBoolean(EXTRA_CAN_EDIT_PHOTO, false);
            noNeedDesc = from.getBoolean(UPLOAD_PHOTO_WITHOUT_DESC, false);
            mUploadPhotoFrom = from.getString(UPLOAD_PHOTO_FROM, "");
            mStatisticsFrom = from.getString(STATISTICS_FROM, "");
            is_from_addphotoactivity = from.getBoolean("phtot_upload_from_addphotoactivity", false);
            isPublishMomentsStatus = from.getBoolean(EXTRA_IS_PUBLISH_MOMENTS_STATUS, false);

            // Verification extras that are forwarded as they are to the preview page or the retry
            // event for types 100 and 200.
            verifyType = from.getInt("verify_type");
            isVerifyPhoto = from.getBoolean("is_verify_photo", false);
            fullName = from.getString("EXTRA_VERIFY_PHOTO_FULL_NAME");
            isAlsoVerifyPhoto = from.getBoolean("is_also_verify_photo", false);
            mIsComFromStep1 = from.getBoolean("is_step1", false);
            mIsComFromStep2 = from.getBoolean("is_step2", false);
            oldCapturePhoto = from.getString("oldPhotoUri");
            isOnlyTakePhoto = from.getBoolean("is_only_take_photo", false);
            mExtraFrom = from.getString("EXTRA_FROM");
            isImportLuxuryScorpio = from.getBoolean("EXTRA_IMPORT_PHOTO_LUXURYSCOPIO", false);
            isimportomentspisces = from.getBoolean("EXTRA_IMPORT_PHOTO_MOMENTSPISCES", false);
            preSourceType = from.getInt(PHOTO_FROM, -1);

            // Publishing a moment opens the edit dialog at once with no bitmap, and onResume then
            // does not show the selection dialog for any value other than the handled sources.
            if (isPublishMomentsStatus) {
                showEditPhotoDialog(null);
            }
        }
        clearMemoryCaches();
    }

    /**
     * Clears the Fresco image pipeline's memory caches when the factory and pipeline are
     * available.
     */
    private static void clearMemoryCaches() {
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        if (factory != null && factory.getImagePipeline() != null) {
            factory.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * Subscribed with the default thread mode, so it runs on the posting thread. Types 25, 9 and
     * 89 download the image on a new thread, save it to a file and continue through handler on the
     * main thread. Other types hand the parsed URL to startCrop on the posting thread.
     */
    @Subscribe
    public void eventFbAndInsImageEvent(final FbAndInsImageEvent event) {
        if (photoUploadType == 25 || photoUploadType == 9
                || photoUploadType == 89) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mBitmap = HttpUtils.getBitmap(event.mUrl);
                    imagePath = FileUtil.saveFile(mBitmap);
                    handler.sendMessage(Message.obtain());
                }
            }).start();
        } else {
            startCrop(Uri.parse(event.mUrl));
        }
    }


    /**
     * Any upload success closes this screen, including the event this activity posts itself in
     * uploadPhoto.
     */
    @Subscribe
    public void eventPhotoUploadSuccessEvent(final PhotoUploadSuccessEvent event) {
        finish();
    }

    /**
     * Runs on the main thread. Code 404 shows the offline message, 4040 the Instagram-not-found
     * message and 4041 the Facebook-not-found message. The popup is shown under the edit dialog
     * header when that dialog is visible, and again under the toolbar. Any other code closes
     * through judgeClose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFbAndInsCloseActivityEvent(final FbAndInsCloseActivityEvent event) {
        closeLoadingDialog();
        if (event.ErrorCode == 404) {
            popupFacebookMesage = new SnackTopPopup(ImageSelectorActivity.this, ViewUtils.getString(R.string.network_offline));
            if (mEditPhotoDialog != null && mEditPhotoDialog.isShowing() && mEditPhotoDialog.getDialogHeader() != null) {
                popupFacebookMesage.showAsDropDown(mEditPhotoDialog.getDialogHeader());
            }
            // Closing the popup runs judgeClose, so the screen closes only after the user has seen
            // the message.
            popupFacebookMesage.setOnDismissListener(facebookPopDismissListener);
            popupFacebookMesage.showAsDropDown(mToolbar);
        } else if (event.ErrorCode == 4040) {
            popupFacebookMesage = new SnackTopPopup(ImageSelectorActivity.this, ViewUtils.getString(R.string.no_found_instagram));
            if (mEditPhotoDialog != null && mEditPhotoDialog.isShowing() && mEditPhotoDialog.getDialogHeader() != null) {
                popupFacebookMesage.showAsDropDown(mEditPhotoDialog.getDialogHeader());
            }
            popupFacebookMesage.setOnDismissListener(facebookPopDismissListener);
            popupFacebookMesage.showAsDropDown(mToolbar);
        } else if (event.ErrorCode == 4041) {
            popupFacebookMesage = new SnackTopPopup(ImageSelectorActivity.this, ViewUtils.getString(R.string.no_found_facebook));
            if (mEditPhotoDialog != null && mEditPhotoDialog.isShowing() && mEditPhotoDialog.getDialogHeader() != null) {
                popupFacebookMesage.showAsDropDown(mEditPhotoDialog.getDialogHeader());
            }
            popupFacebookMesage.setOnDismissListener(facebookPopDismissListener);
            popupFacebookMesage.showAsDropDown(mToolbar);
        } else {
            judgeClose();
        }
    }

    /**
     * Shared by the three popup branches; judgeClose may finish the screen depending on
     * photoUploadType and MomentsOutTag.
     */
    private PopupWindow.OnDismissListener facebookPopDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            judgeClose();
        }
    };

    /**
     * Take photo and choose photo dismiss only the dialog, keeping the activity for the result.
     * Delete and skip cancel the dialog. Any other item finishes the screen.
     */
    @Override
    public void onItemClicked(Dialog dialog, int item) {
        SelectPhotoDialog sdialog = (SelectPhotoDialog) dialog;
        switch (item) {
            case SelectPhotoDialog.SELECT_PHOTO_TAKE_PHOTO:
                sdialog.cancelOnlyDialog();
                takePic();
                break;
            case SelectPhotoDialog.SELECT_PHOTO_CHOOSE_PHOTO:
                sdialog.cancelOnlyDialog();
                showPicPicer();
                break;
            case SelectPhotoDialog.SELECT_PHOTO_DELETE:
            case SelectPhotoDialog.SELECT_PHOTO_SKIP:
                dialog.cancel();
                break;
            default:
                finish();
                break;
        }
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there. It picks up the
     * bitmap the download thread stored in mBitmap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //此处表示拿到位图并处理
            doNextWithNoCropped(mBitmap);
            super.handleMessage(msg);
        }
    };

    private void setCropLength(Bitmap bitmap) {
        int screenWidth = ScreenUtils.getScreenWidth(ImageSelectorActivity.this);
        int screenHeight = ScreenUtils.getScreenHeight(ImageSelectorActivity.this);
        int bmWidth = bitmap.getWidth();
        int bnHeight = bitmap.getHeight();
        if (bmWidth >= screenWidth && bnHeight >= screenHeight) {
            if (bmWidth - screenWidth >= bnHeight - screenHeight) {
                int height = bnHeight * screenWidth / bmWidth;
            } else {
                int width = bmWidth * screenHeight / bnHeight;
            }
        } else if (bmWidth >= screenWidth && bnHeight < screenHeight) {
            int height = bnHeight * screenWidth / bmWidth;
        } else if (bmWidth < screenWidth && bnHeight >= screenHeight) {
            int width = bmWidth * screenHeight / bnHeight;
        } else if (bmWidth < screenWidth && bnHeight < screenHeight) {
            if (screenWidth - bmWidth >= screenHeight - bnHeight) {
                int width = bmWidth * screenHeight / bnHeight;
            } else {
                int height = bnHeight * screenWidth / bmWidth;
            }
        }
    }

    /**
     * Each source is opened once: showCameraIntent is set to Integer.MIN_VALUE before launching,
     * so returning from the source does not open it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (showCameraIntent == 1) {
            showCameraIntent = Integer.MIN_VALUE;
            takePic();
        } else if (showCameraIntent == 0) {
            showCameraIntent = Integer.MIN_VALUE;
            showPicPicer();
        } else if (showCameraIntent == 3) {
            showCameraIntent = Integer.MIN_VALUE;
            showFbPic();
        } else if (showCameraIntent == 2) {
            showCameraIntent = Integer.MIN_VALUE;
            showInsPic();
        } else if (showCameraIntent == LOCAL_FILE_IMAGE_CROP) {
            if (!TextUtils.isEmpty(mExtraLocalFileImageUri) && !mLocalCropStarted) {
                mLocalCropStarted = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startCrop(Uri.parse(mExtraLocalFileImageUri));
                } else {
                    startCrop(Uri.fromFile(new File(mExtraLocalFileImageUri)));
                }
            }
        } else if (showCameraIntent != Integer.MIN_VALUE && !isPublishMomentsStatus) {
            showCameraIntent = Integer.MIN_VALUE;
            if (canDeletePhoto) {
                showSelectDialogWithDelete();
            } else {
                showSelectDialog();
            }
        }
    }

    /**
     * Closes the dialog's keyboard when leaving the screen.
     */
    @Override
    protected void onPause() {
        if (mEditPhotoDialog != null) {
            mEditPhotoDialog.closeKeyBoard();
        }
        super.onPause();
    }

    @Override
    public void onImageSelected(String path) {

    }

    @Override
    public void onImageUnselected(String path) {

    }

    /**
     * Picker fragment callbacks crop the chosen or captured file; the multi-select callbacks do
     * nothing here.
     */
    @Override
    public void onSingleImageSelected(String path) {
        startCrop(new File(path));
    }

    @Override
    public void onCameraShot(File imageFile) {
        startCrop(imageFile);
    }

    @Override
    protected void cancelToast() {

    }

    /**
     * Returns isCallSystem, the flag for a launched camera or picker, not the isOnCamera field.
     */
    public boolean isOnCamera() {
        return isCallSystem;
    }

    /**
     * Clears isOnCamera, so a later retry opens the picker instead of the camera.
     */
    public void consumeCamera() {
        isOnCamera = false;
    }

    /**
     * Shows the toolbar container and crop view with the bitmap and returns true. A null or
     * recycled bitmap changes nothing and returns false, which callers turn into the not-exist
     * dialog. The title text is shown only for types 1, 11 and 2.
     */
    private Boolean startHandleBitmap(Bitmap scaleBitmap) {
        if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
            mTitleContainer.setVisibility(View.VISIBLE);
            mCropRootView.setVisibility(View.VISIBLE);
            if (photoUploadType == 1 || photoUploadType == 11 || photoUploadType == 2) {
                tv_choosetitle.setVisibility(View.VISIBLE);
            } else {
                tv_choosetitle.setVisibility(View.GONE);
            }
            mCropImageView.setImageBitmap(scaleBitmap);
            return true;
        }
        return false;
    }

    private void closeHandleBitmap() {
        mCropRootView.setVisibility(View.GONE);
    }

    /**
     * PHTOT_FROM is a static field on the event class, so it is set before posting: 3 for
     * MyProfilePhotoFragment, 1 from the add-photo screen, 2 otherwise. The screen then finishes.
     */
    private void showAlertDialog() {
        ImageUploadFailedEvent event = new ImageUploadFailedEvent();
        if ("MyProfilePhotoFragment".equals(mExtraFrom)) {
            ImageUploadFailedEvent.PHTOT_FROM = 3;
        } else if (is_from_addphotoactivity) {
            ImageUploadFailedEvent.PHTOT_FROM = 1;
        } else {
            ImageUploadFailedEvent.PHTOT_FROM = 2;
        }
        EventUtils.post(event);
        finish();
    }

    /**
     * isCropPhoto is true while a file crop is shown, so home can reopen the source.
     * mLocalCropStarted makes the local-file crop start only once across repeated onResume calls.
     */
    private boolean isCropPhoto = false;
    private boolean mLocalCropStarted = false;


    /**
     * Scales the file through BitmapUtil. isCropPhoto stays true only when the bitmap was shown.
     * An IOException hides the toolbar container and shows nothing.
     */
    private void startCrop(File imageFile) {
        try {
            Bitmap scaleBitmap = BitmapUtil.scaleImage(this, null, imageFile);
            isCropPhoto = true;
            if (!startHandleBitmap(scaleBitmap)) {
                isCropPhoto = false;
            }
        } catch (IOException e) {
            isCropPhoto = false;
            mTitleContainer.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    /**
     * Three paths. Google Photos and Dropbox content Uris are decoded straight from the stream
     * without scaling. This app's FileProvider Uris are camera captures, decoded again from
     * mCurrentTakePhotoPath with sampling and EXIF rotation. Every other Uri is resolved to a
     * local path and scaled by BitmapUtil. This overload never sets isCropPhoto.
     */
    private void startCrop(Uri imageFile) {
        if (imageFile.toString().startsWith("content://com.google.android.apps.photos.content") || imageFile.toString().startsWith("content://com.dropbox.android.FileCache")) {
            InputStream fileInputStream = null;
            try {
                fileInputStream = mContext.getContentResolver().openInputStream(imageFile);
                if (fileInputStream != null) {
                    Bitmap scaleBitmap = BitmapFactory.decodeStream(fileInputStream);
                    if (!startHandleBitmap(scaleBitmap)) {
                        showPhotoNotExistDialog();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showPhotoNotExistDialog();
            } finally {
                closeStream(fileInputStream);
            }
            return;
        } else if (imageFile.toString().startsWith(FileProviderUriUtil.getFileProviderName())) {
            InputStream fileInputStream = null;
            try {
                fileInputStream = mContext.getContentResolver().openInputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fileInputStream != null) {
                Bitmap rotateBitmap = BitmapFactory.decodeStream(fileInputStream);
                closeStream(fileInputStream);
                // The stream decode is replaced by the sampled, rotated bitmap from the capture
                // file, which keeps the stream result if decoding the file fails.
                rotateBitmap = getTakePhotoBitmap(rotateBitmap);
                if (!startHandleBitmap(rotateBitmap)) {
                    showPhotoNotExistDialog();
                }
            }
            return;
        }
        // Paths inside the app cache directory are already file paths, so they are used as is;
        // other Uris are resolved through BitmapUtil.getPath.
        if (imageFile.getPath().startsWith(App.getInstance().getCacheDir().getAbsolutePath())) {
            localPath = imageFile.getPath();
        } else {
            localPath = BitmapUtil.getPath(mContext, imageFile);
        }
        // An empty path or a missing file stops here with the not-exist dialog, before any
        // decoding.
        if (TextUtils.isEmpty(localPath)) {
            showPhotoNotExistDialog();
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            showPhotoNotExistDialog();
            return;
        }
        mTitleContainer.setVisibility(View.GONE);
        try {
            Bitmap scaleBitmap = BitmapUtil.scaleImage(this, imageFile, null);
            if (!startHandleBitmap(scaleBitmap)) {
                showPhotoNotExistDialog();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the capture at the screen's size and applies its EXIF rotation. For example, a
     * 4000x3000 image on a 1080x2340 screen is landscape, so the target is 1080x810. The loop
     * stops at sampleSize 2, because 1500/2 is below 810, giving 2000x1500. The matrix scales by
     * 0.54 on both axes to 1080x810 and then rotates.
     */
    private Bitmap getTakePhotoBitmap(Bitmap rotateBitmap) {
        BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
        bfoOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentTakePhotoPath, bfoOptions);
        int imageHeight = bfoOptions.outHeight;
        int imageWidth = bfoOptions.outWidth;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int mWidthPixels, mHeightPixels;
        // Equal width and height fall into the portrait branch. For example, 3000x4000 with a 2340
        // px screen height gives 1755x2340.
        if (imageWidth > imageHeight) {
            mWidthPixels = displaymetrics.widthPixels;
            mHeightPixels = displaymetrics.widthPixels * imageHeight / imageWidth;
        } else {
            mHeightPixels = displaymetrics.heightPixels;
            mWidthPixels = imageWidth * displaymetrics.heightPixels / imageHeight;
        }

        int sampleSize = 1;
        if (imageHeight > mHeightPixels || imageWidth > mWidthPixels) {
            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            // The sample size doubles only while both half-dimensions stay above the target, so
            // the decoded image is never smaller than the target on either axis.
            while ((halfHeight / sampleSize) > mHeightPixels && (halfWidth / sampleSize) > mWidthPixels) {
                sampleSize *= 2;
            }
        }

        Bitmap bitmap = null;
        try {
            int photoW = imageWidth / sampleSize;
            int photoH = imageHeight / sampleSize;
            float scaleWidth = ((float) mWidthPixels / photoW);
            float scaleHeight = ((float) mHeightPixels / photoH);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            ExifInterface exif = new ExifInterface(mCurrentTakePhotoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);

                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            bfoOptions.inSampleSize = sampleSize;
            bfoOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bfoOptions.inJustDecodeBounds = false;
            // The second decode reuses the same options with bounds-only decoding turned off and
            // the chosen sample size.
            bitmap = BitmapFactory.decodeFile(mCurrentTakePhotoPath, bfoOptions);
            if (bitmap != null) {
                rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);// 使用matrix生成新的图
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The sampled decode is recycled once the transformed copy exists. If any step fails,
            // the bitmap passed in is returned unchanged.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return rotateBitmap;
    }

    /**
     * OK reopens the same source as before through isOnCamera. Back finishes the screen. The
     * dialog can also be cancelled without either action.
     */
    private void showPhotoNotExistDialog() {
        new CustomAlertDialog(this).builder().setMsg(R.string.image_selector_not_exist)
                .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnCamera) {
                            takePic();
                        } else {
                            showPicPicer();
                        }
                    }
                }).setOnPressBackListener(new CustomAlertDialog.OnPressBackListener() {
            @Override
            public void onBack(Dialog curDialog) {
                finish();
            }
        }).setCancelable(true).show();
    }

    /**
     * Confirm: types 89 and 40 post CropedServiceEvent with the image path and source Uri and
     * finish, noNeedDesc uploads the clip directly, and other types open the edit dialog with the
     * clipped bitmap. Repick finishes in local-crop mode, otherwise it reopens the source and
     * resets the clip view. Rotate turns the image in place.
     */
    @OnClickEvent(ids = {"crop_select", "crop_repick", "ll_rotate"})
    public void onCropClick(View view) {
        // Reset on every button, so home no longer reopens the source once the user has acted on
        // the crop.
        isCropPhoto = false;
        if (view.getId() == R.id.crop_select) {
            ImageClipData data = mCropImageView.clip();
            if (photoUploadType == 89 || photoUploadType == 40) {
                CropedServiceEvent event = new CropedServiceEvent();
                event.code = 89;
                event.imagePath = imagePath;
                event.isActivity = false;
                event.photoUri = sFromFileUri;
                EventUtils.post(event);
                finish();
            } else if (noNeedDesc) {
                uploadWithoutEdit(data);
            } else {
                showEditPhotoDialog(data.getBitmap());
            }
        } else if (view.getId() == R.id.crop_repick) {
            if (showCameraIntent == LOCAL_FILE_IMAGE_CROP) {
                finish();
            } else {
                repickedImage();
                mCropImageView.resetParams();
                mCropImageView.addViews();
            }
        } else if (view.getId() == R.id.ll_rotate) {
            mCropImageView.rotateImage();
        }
    }

    public void setMomentsOutTag(int momentsOutTag) {
        MomentsOutTag = momentsOutTag;
    }

    /**
     * The dialog is created once, as the Scorpio variant, the Pisces variant or the default
     * according to the import flags, and is reused. Every call refreshes its type, bitmap, letter
     * limit (300 for type 9, 2000 otherwise) and edit permission.
     */
    private void showEditPhotoDialog(Bitmap bitmap) {
        if (isImportLuxuryScorpio) {
            initEditPhotoScopio();
        } else if (isimportomentspisces) {
            initEditPhotoPisces();
        } else {
            initEditPhoto();
        }
        mEditPhotoDialog.setUploadPhotoType(photoUploadType);
        // mUploadPhotoFrom defaults to an empty string in initUI, so it is not null here.
        if (mUploadPhotoFrom.equals("moment")) {
            mEditPhotoDialog.setSaveButtonText(R.string.label_post);
        }
        mEditPhotoDialog.fragmentManager = getSupportFragmentManager();
        mEditPhotoDialog.setBitmap(bitmap);
        if (photoUploadType == 9) {
            mEditPhotoDialog.setLetterMaxCount(300);
        } else {
            mEditPhotoDialog.setLetterMaxCount(2000);
        }
        mEditPhotoDialog.setCanEditPhoto(canEditPhoto);
        // Cancelling the dialog closes the whole screen.
        mEditPhotoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ImageSelectorActivity.this.finish();
            }
        });
        mEditPhotoDialog.isPublishMomentsStatus(isPublishMomentsStatus);
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            mEditPhotoDialog.show();
        }
        // Type 25 with no bitmap is a text-only entry, so the keyboard opens right away.
        if (photoUploadType == 25 && bitmap == null) {
            showSoftKeyBoard();
        }
    }


    /**
     * Types 1, 11, 25 and 9 pass View.GONE for both visibility arguments; any other type uses the
     * constructor without them. Nothing is built when a dialog already exists.
     */
    private void initEditPhoto() {
        if (mEditPhotoDialog == null) {
            if (photoUploadType == 1 || photoUploadType == 11) {
                mEditPhotoDialog = new EditPhotoDialog(this, this, View.GONE, View.GONE, from);
            } else if (photoUploadType == 25) {
                mEditPhotoDialog = new EditPhotoDialog(this, this, View.GONE, View.GONE, from);
            } else if (photoUploadType == 9) {
                mEditPhotoDialog = new EditPhotoDialog(this, this, View.GONE, View.GONE, from);
            } else {
                mEditPhotoDialog = new EditPhotoDialog(this, this, from);
            }
        }
    }

    /**
     * Like initEditPhoto, except that type 9 passes View.VISIBLE as the second visibility
     * argument.
     */
    private void initEditPhotoScopio() {
        if (mEditPhotoDialog == null) {
            if (photoUploadType == 1 || photoUploadType == 11) {
                mEditPhotoDialog = new EditPhotoDialogScopio(this, this, View.GONE, View.GONE, from);
            } else if (photoUploadType == 25) {
                mEditPhotoDialog = new EditPhotoDialogScopio(this, this, View.GONE, View.GONE, from);
            } else if (photoUploadType == 9) {
                mEditPhotoDialog = new EditPhotoDialogScopio(this, this, View.GONE, View.VISIBLE, from);
            } else {
                mEditPhotoDialog = new EditPhotoDialogScopio(this, this, from);
            }
        }
    }

    /**
     * Same type rules as initEditPhotoScopio, building the Pisces variant.
     */
    private void initEditPhotoPisces() {
        if (mEditPhotoDialog == null) {
            if (photoUploadType == 1 || photoUploadType == 11) {
                mEditPhotoDialog = new EditPhotoDialogPisces(this, this, View.GONE, View.GONE, from);
            } else if (photoUploadType == 25) {
                mEditPhotoDialog = new EditPhotoDialogPisces(this, this, View.GONE, View.GONE, from);
            } else if (photoUploadType == 9) {
                mEditPhotoDialog = new EditPhotoDialogPisces(this, this, View.GONE, View.VISIBLE, from);
            } else {
                mEditPhotoDialog = new EditPhotoDialogPisces(this, this, from);
            }
        }
    }

    /**
     * Reopens the camera when the last source was the camera, and the picker otherwise.
     */
    private void repickedImage() {
        if (isOnCamera) {
            takePic();
        } else {
            showPicPicer();
        }
    }

    /**
     * Every close, including a close from callbacks, clears the camera flag and closes the loading
     * dialog first.
     */
    @Override
    public void finish() {
        isOnCamera = false;
        closeLoadingDialog();
        super.finish();
    }

    /**
     * The toolbar stays hidden; only the toolbar container is shown while cropping.
     */
    @Override
    protected void initTopBar() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * The dialog is nulled after cancelling, so repeated calls do nothing.
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * The cropped bitmap is captured before the request so the success event can carry it.
     * onFinish closes the loading dialog after the request ends.
     */
    private void uploadPhoto(final int photoType, String privateText, ImageClipData data, String activityCategory) {
        final Bitmap cropedBitmap = data.getBitmap();
        call1 = RestClient.uploadPhoto("", photoType, privateText, data, activityCategory);
        call1.enqueue(new CustomCallBack<PicturesBean>() {
            @Override
            public void onError(BaseBean errorInfo) {
                // Error precedence: a nonempty errmsg is shown, with code 122 under the new-tip
                // flag also closing types 1 and 11 through the failure event. Otherwise the first
                // entry of errs is shown, or a generic message when errs is empty.
                if (!TextUtils.isEmpty(errorInfo.getErrmsg())) {
                    if (ViewUtils.getBoolean(R.bool.show_new_upload_failed_tip) && "122".equals(errorInfo.getErrcode())) {
                        ToastUtils.textToast(App.getInstance(), errorInfo.getErrmsg());
                        if (photoType == 1 || photoType == 11) {
                            mCropRootView.setVisibility(View.GONE);
                            showAlertDialog();
                        }

                    } else {
                        ToastUtils.textToast(App.getInstance(), errorInfo.getErrmsg());
                    }
                } else if (errorInfo.getErrs() == null) {
                    ToastUtils.textToast(App.getInstance(), errorInfo.getErrmsg());
                } else if (errorInfo.getErrs().size() > 0) {
                    ToastUtils.textToast(App.getInstance(), errorInfo.getErrs().get(0).getErrmsg());
                } else {
                    ToastUtils.textToast(App.getInstance(), R.string.request_failed);
                }
                logUploadPhotoEvent(false);
            }

            @Override
            public void onFinish(Call<PicturesBean> call) {
                super.onFinish(call);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<PicturesBean> call, Throwable t) {
                super.onFailure(call, t);
                // With a connection and the new-tip flag, types 1 and 11 post the failure event
                // and finish; other cases show an offline toast once.
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    if (ViewUtils.getBoolean(R.bool.show_new_upload_failed_tip)) {
                        if (photoType == 1 || photoType == 11) {
                            mCropRootView.setVisibility(View.GONE);
                            showAlertDialog();
                        } else {
                            ToastUtils.textToastOnce(R.string.network_offline);
                        }
                    } else {
                        ToastUtils.textToastOnce(R.string.network_offline);
                    }
                } else {
                    ToastUtils.textToastOnce(R.string.network_offline_msg);
                }
                logUploadPhotoEvent(false);
            }

            @Override
            public void onSuccess(Call<PicturesBean> call, PicturesBean response) {
                // Removes the edit dialog and the crop view before updating the cached profile, so
                // neither can be used again on this screen.
                mTitleContainer.setVisibility(View.GONE);
                if (mEditPhotoDialog != null) {
                    mEditPhotoDialog.cancel();
                    mEditPhotoDialog = null;
                }
                //清除viewContainer的view
                if (mCropImageView != null && mCropImageView.getParent() != null) {
                    ((ViewGroup) mCropImageView.getParent()).removeAllViews();
                }
                mCropImageView = null;
                logUploadPhotoEvent(true);
                PhotoUploadSuccessEvent event = new PhotoUploadSuccessEvent(true, photoType);
                event.requestCode = mRequestCode;
                event.cropedBitmap = cropedBitmap;
                event.picturesBean = response;
                event.code = photoType;
                event.uploadPhotoFrom = mUploadPhotoFrom;
                // A missing profile is created and attached before the picture lists are updated.
                UserProfileBean profile = getUser_2().getComplete_profile_info();
                if (profile == null) {
                    profile = new UserProfileBean();
                    getUser_2().setComplete_profile_info(profile);
                }
                // Code 2 inserts at the front of the public pictures, 1 appends to them, 9 appends
                // to the extra pictures stored under "9", and 11 appends to the private pictures.
                if (event.code == 2) {
                    getUser_2().getComplete_profile_info().addPictures(0, event.picturesBean.getPicture());
                } else if (event.code == 1) {
                    getUser_2().getComplete_profile_info().getPictures().add(event.picturesBean.getPicture());
                } else if (event.code == 9) {
                    List<PictureBean> doorPictures = profile.getExtra_pictures().get("9");
                    doorPictures.add(event.picturesBean.getPicture());
                } else if (event.code == 11) {
                    profile.getPrivate_pictures().add(event.picturesBean.getPicture());
                }
                // Every type except 25 and 89 posts an approval event, tagged for the add-photo
                // screen or the main screen.
                if (event.code != 25 && event.code != 89) {
                    ApprovalEvent approvalEvent = new ApprovalEvent(true);
                    if (is_from_addphotoactivity) {
                        approvalEvent.setApprovalTag(ApprovalEvent.AddPotoActivityApproval);
                    } else {
                        approvalEvent.setApprovalTag(ApprovalEvent.MainActivityApproval);
                    }
                    EventUtils.post(approvalEvent);
                }
                // The avatar event is sent for type 2, or for type 1 when this upload leaves
                // exactly one public picture.
                if (photoType == 2 || (photoType == 1 && getUser_2().getComplete_profile_info().getPictures() != null
                        && getUser_2().getComplete_profile_info().getPictures() != null && getUser_2().getComplete_profile_info().getPictures().size() == 1)) {
                    AvatarUpdatedEvent updateAvatarEvent = new AvatarUpdatedEvent(true);
                    EventUtils.post(updateAvatarEvent);
                }
                // The updated user is saved before the success event is posted and the screen
                // closes.
                saveUser();
                EventUtils.post(event);
                finish();
            }
        });
    }

    /**
     * The source label comes from PHOTO_FROM: 0 library, 1 Instagram, 2 Facebook, 3 camera, and no
     * label for other values. Only types 1 and 2 (public) and 11 (private) are logged.
     */
    private void logUploadPhotoEvent(boolean success) {
        Map<String, String> event = new HashMap<String, String>();
        event.put("Result", "Successful");
        if (preSourceType == 0) {
            event.put("from", "Libray");
        } else if (preSourceType == 1) {
            event.put("from", "Ins");
        } else if (preSourceType == 2) {
            event.put("from", "FB");
        } else if (preSourceType == 3) {
            event.put("from", "Take_Photo");
        }
        if (photoUploadType == 2 || photoUploadType == 1) {
            AnalyticsHelper.logEvent("Photo_Upload_Public_Photo", event);
        } else if (photoUploadType == 11) {
            AnalyticsHelper.logEvent("Photo_Upload_Private_Photo", event);
        }
    }

    @Override
    protected void onDestroy() {
        if (call1 != null) {
            call1.cancel();
        }
        if (mEditPhotoDialog != null) {
            mEditPhotoDialog.dismiss();
        }
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Kept in a field so judgeClose can dismiss a popup that is still showing.
     */
    private SnackTopPopup popupFacebookMesage;

    /**
     * For moments, a MomentsPublishEvent with a random id and imagePath is posted and the screen
     * closes with no upload here. Otherwise the dialog's bitmap, text and activity category are
     * uploaded behind a loading dialog.
     */
    @Override
    public void onEditCompleted(Dialog dialog, String privateText) {
        EditPhotoDialog editPhotoDialog = (EditPhotoDialog) dialog;
        String activityCategory = editPhotoDialog.activityCategory;

        if (mUploadPhotoFrom.equals("moment")) {
            String publishiD = UUID.randomUUID().toString();
            MomentsPublishEvent publishEvent = new MomentsPublishEvent(publishiD, photoUploadType, imagePath, privateText, activityCategory, momenttag);
            EventUtils.post(publishEvent);
            finish();
        } else {
            mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(ImageSelectorActivity.this);
            mLoadingDialog.show();
            ImageClipData data = new ImageClipData();
            data.setBitmap(editPhotoDialog.getBitmap());
            uploadPhoto(photoUploadType, privateText, data, activityCategory);
        }
    }

    /**
     * Empties imagePath, so uploadWithoutEdit falls back to fileUri or localPath.
     */
    public void ClearPath() {
        imagePath = "";
    }

    /**
     * Item 3 opens the camera, 2 the picker, 1 Instagram and 0 Facebook. The dialog stays visible
     * for type 25, and the crop view is always hidden first.
     */
    @Override
    public void onEditPhoto(int item) {
        if (photoUploadType != 25) {
            mEditPhotoDialog.dismiss();
        }
        closeHandleBitmap();
        if (item == 3) {
            takePic();
        } else if (item == 2) {
            showPicPicer();
        } else if (item == 1) {
            showInsPic();
        } else if (item == 0) {
            showFbPic();
        }
    }

    public void uploadWithoutEdit(final ImageClipData data) {
        if (mUploadPhotoFrom.equals(UPLOAD_PHOTO_FROM_WITHOUT_SESSION)) {
            String path = imagePath;
            if (TextUtils.isEmpty(path) && fileUri != null) {
                path = fileUri.toString();
            }
            if (TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(localPath)) {
                    if (!localPath.contains("file://")) {
                        localPath = "file://" + localPath;
                    }
                    path = localPath;
                }
            }
            EventBus.getDefault().post(new ImageClipEvent(path, data));
            finish();
        } else {
            mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(ImageSelectorActivity.this);
            mLoadingDialog.show();
            if (data != null) {
                Call<ResultBean> call = RestClient.canUploadPhoto(photoUploadType);
                call.enqueue(new CustomCallBack<ResultBean>() {
                    @Override
                    public void onSuccess(Call<ResultBean> call, ResultBean response) {
                        if ("1".equals(response.getResult())) {
                            // A direct upload has empty text and no activity category.
                            uploadPhoto(photoUploadType, "", data, null);
                        } else {
                            ToastUtils.textToast(App.getInstance(), R.string.image_selector_many);
                            closeLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean> call, Throwable t) {
                        super.onFailure(call, t);
                        closeLoadingDialog();
                        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                            if (ViewUtils.getBoolean(R.bool.show_new_upload_failed_tip)) {
                                if (photoUploadType == 1 || photoUploadType == 11) {
                                    mCropRootView.setVisibility(View.GONE);
                                    showAlertDialog();
                                } else {
                                    ToastUtils.textToastOnce(R.string.network_offline);
                                }
                            } else {
                                ToastUtils.textToastOnce(R.string.network_offline);
                            }
                        } else {
                            ToastUtils.textToastOnce(R.string.network_offline_msg);
                        }
                    }

                    @Override
                    public void onError(BaseBean responseJson) {
                        closeLoadingDialog();
                        // With the new-tip flag, types 1 and 11 post the failure event instead of
                        // a toast; other errors use the same message order as uploadPhoto.
                        if (ViewUtils.getBoolean(R.bool.show_new_upload_failed_tip) && (photoUploadType == 1 || photoUploadType == 11)) {
                            mCropRootView.setVisibility(View.GONE);
                            showAlertDialog();
                        } else if (responseJson.getErrs() == null) {
                            ToastUtils.textToast(App.getInstance(), responseJson.getErrmsg());
                        } else if (responseJson.getErrs().size() > 0) {
                            ToastUtils.textToast(App.getInstance(), responseJson.getErrs().get(0).getErrmsg());
                        } else {
                            ToastUtils.textToast(App.getInstance(), R.string.request_failed);
                        }
                    }
                });
            }
        }
    }

    /**
     * Two passes: the first reads only the bounds, the second decodes with the sample size.
     * Dimensions of -1 mean the stream was not decodable, and null is returned. The result then
     * goes through compressImage.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // For example, 3000x2000 gives 3000/480, truncated to 6, and 2000x3000 gives 3000/800,
        // truncated to 3. A square image matches neither branch and keeps 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Quality is lowered in steps of 10 until the JPEG is no larger than 100 KB by integer
        // division. The first pass inside the loop encodes at 100 again. For example, sizes of
        // 180, 180, 120 and 95 KB stop at quality 80. The final bytes are decoded into a new
        // bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
            options -= 10;//图片质量每次减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        closeStream(baos);
        closeStream(isBm);
        return newBitmap;
    }

    /**
     * Tolerates null and only prints a failing close, so callers can use it in finally blocks.
     */
    private static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 89 posts CropedServiceEvent with imagePath unless BlogOutTag is 1, and always finishes.
     * noNeedDesc uploads the bitmap directly. Every other type opens the edit dialog with it.
     */
    private void doNextWithNoCropped(Bitmap decodeStream) {
        if (photoUploadType == 89) {
            if (BlogOutTag != 1) {
                CropedServiceEvent event = new CropedServiceEvent();
                event.code = 89;
                event.imagePath = imagePath;
                event.isActivity = false;
                EventUtils.post(event);
            }
            finish();
        } else if (noNeedDesc) {
            ImageClipData data = new ImageClipData();
            data.setBitmap(decodeStream);
            uploadWithoutEdit(data);
        } else {
            showEditPhotoDialog(decodeStream);
        }
    }

    /**
     * Dismisses a showing popup first. Types 89 and 40 always finish, types 25 and 9 finish only
     * when MomentsOutTag is nonzero, and every other type finishes.
     */
    private void judgeClose() {
        if (popupFacebookMesage != null && popupFacebookMesage.isShowing()) {
            popupFacebookMesage.dismiss();
        }
        if (photoUploadType == 89 || photoUploadType == 40) {
            finish();
        } else if (photoUploadType == 25 || photoUploadType == 9) {
            if (MomentsOutTag != 0) {
                finish();
            }
        } else {
            finish();
        }
    }
}
