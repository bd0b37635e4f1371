/*
 * Shows a verification image the user picked or captured, compresses it into a bitmap and uploads
 * it for photo or income verification. getExtraData fills the mode flags and photoPath. initUI
 * shows the image and starts compression, whose callback stores photoBitmap and enables the upload
 * button. A click on upload then takes one of three routes. From income step one, it caches the
 * image path and posts a VerifyEvent. From step two, it reads that cached path back, compresses it
 * and uploads both images. Otherwise it uploads this image with the typed full name. Retry opens
 * the picker again, and a VerifyRetryPhotoEvent from the event bus swaps in a new image. All
 * routes share the lazily created loading dialog, which closeLoadingDialog dismisses.
 */
package com.norrovel.dating.basic.profile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.event.VerifyRetryPhotoEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.LubanUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * type 1：income; type 0：photo;
 */
@BindLayoutById(layoutId = "activity_verify_preview")
public class VerifyPreviewActivity extends ToolbarActivity implements IntentExtraDataKeyConfig {

    @BindViewById(id = "ivPreviewVerify")
    private SimpleDraweeView ivPreviewVerify;
    @BindViewById
    private Button btnUploadVerify;
    @BindViewById
    private TextView tvFullName;
    @BindViewById
    private EditText etFullName;

    /**
     * Holds VERIFY_TYPE_PHOTO (0) or VERIFY_TYPE_INCOME (1); it picks the title, whether the name
     * field shows, which upload request fields getParam builds, and whether the screen finishes
     * right after upload.
     */
    private int verifyType;
    private boolean isVerifyPhoto;
    /**
     * When true, photoPath is a file this screen deletes itself: on destroy outside the income
     * steps, when a retry replaces it, and after a successful two-image upload.
     */
    private boolean isCapturePhoto;
    private boolean isAlsoVerifyPhoto = false;
    private boolean mIsComeFromVerifyIncomeStep1;
    private boolean mIsComeVerifyIncomeFromStep2;
    private String photoPath;
    /**
     * Path of the step-one image read back from CacheUtils in step two; it is deleted after a
     * successful income upload if the current image was captured.
     */
    private String mIncomeBitmapStep1Path;
    /**
     * Set only by the compression callback; the upload click does nothing while it is null.
     */
    private Bitmap photoBitmap;
    private Bitmap step1Bitmap;
    private boolean isFromMe;
    /**
     * Created on the first upload click and set back to null once cancelled, so a later click
     * builds a fresh dialog.
     */
    private CustomProgressDialog mLoadingDialog = null;
    public static final int VERIFY_TYPE_INCOME = 1;
    public static final int VERIFY_TYPE_PHOTO = 0;
    private boolean isOnlyTakePhoto = false;
    /**
     * Comes from the extras and is sent only by the two-image upload; the single-image upload
     * sends the text typed into etFullName.
     */
    private String mFullName;

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        if (mToolbar.getNavigationIcon() != null) {
            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        }
        // For income, the name field is shown only when this screen is step one; photo
        // verification always shows it.
        if (VERIFY_TYPE_INCOME == verifyType) {
            setCenterTitle(R.string.label_verify_income);
            setCenterTitleSize(18);
            if (mIsComeFromVerifyIncomeStep1) {
                tvFullName.setVisibility(View.VISIBLE);
                etFullName.setVisibility(View.VISIBLE);
            } else {
                tvFullName.setVisibility(View.GONE);
                etFullName.setVisibility(View.GONE);
            }
        } else {
            setCenterTitle(R.string.label_verify_photo);
            tvFullName.setVisibility(View.VISIBLE);
            etFullName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "verify_type"
            // behaves as VERIFY_TYPE_PHOTO.
            verifyType = bundle.getInt("verify_type");
            isVerifyPhoto = bundle.getBoolean("is_verify_photo", false);
            mIsComeFromVerifyIncomeStep1 = bundle.getBoolean("is_step1", false);
            mIsComeVerifyIncomeFromStep2 = bundle.getBoolean("is_step2", false);
            photoPath = bundle.getString("photoUri");
            isCapturePhoto = bundle.getBoolean("photoIsCapture");
            isAlsoVerifyPhoto = bundle.getBoolean("is_also_verify_photo", false);
            isOnlyTakePhoto = bundle.getBoolean("is_only_take_photo", false);
            mFullName = bundle.getString("EXTRA_VERIFY_PHOTO_FULL_NAME");
            // Read from the intent with a default of true, and used only for the "FROM" value in
            // the photo analytics event.
            isFromMe = intent.getBooleanExtra("EXTRA_VERIFY_FROM_ME", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeLoadingDialog();
        // Step one caches photoPath for step two to read back, so captured files in the income
        // steps are kept here; the two-image upload deletes them after success.
        if (!mIsComeVerifyIncomeFromStep2 && !mIsComeFromVerifyIncomeStep1 && isCapturePhoto && !TextUtils.isEmpty(photoPath)) {
            FileUtil.deleteFile(photoPath);
        }
        // Pairs with the registration at the end of initUI, which the retry event handler depends
        // on.
        EventUtils.unregisterEventBus(this);
    }

    @Override
    protected void initUI() {
        // Compression runs without a dialog; the upload button is enabled or disabled once the
        // decoded bitmap arrives.
        if (!TextUtils.isEmpty(photoPath)) {
            ivPreviewVerify.setImageURI(Uri.parse(photoPath));
            LubanCompressNoLoading();
        }
        // Returning "" drops the inserted text and returning null accepts it unchanged. Typing
        // "Ann" is accepted. A space typed into an empty field is dropped. Pasting "A.B" is
        // dropped as a whole, because the chunk is checked as one unit.
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion, and answering "" keeps the replacement empty so
                // the deletion still happens.
                if (TextUtils.isEmpty(source)) {
                    return "";
                }

                // Only the whole field being empty is checked, so a leading space is blocked but
                // spaces after the first letter are allowed.
                if (TextUtils.isEmpty(etFullName.getText().toString()) && " ".equals(source)) {
                    return "";
                }

                // The pattern is compiled again on every edit; one match anywhere in the inserted
                // text rejects all of it.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";//If contain
                }
                return null;
            }
        }};
        etFullName.setFilters(filters);
        EventUtils.registerEventBus(this);
    }

    @OnClickEvent(ids = {"btnUploadVerify", "btnRetry"})
    public void onClickEvent(View view) {
        // Rapid repeated taps are ignored, so one tap cannot start two uploads.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnUploadVerify) {
            if (photoBitmap != null) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(this);
                }
                String fullName = etFullName.getText().toString();
                // && binds tighter than ||, so a name is required for photo type or for income
                // step one. For example, income entered from step two skips the check.
                if ((verifyType == VERIFY_TYPE_PHOTO || verifyType == VERIFY_TYPE_INCOME && mIsComeFromVerifyIncomeStep1) && TextUtils.isEmpty(fullName)) {
                    ToastUtils.textToast(ViewUtils.getString(R.string.full_name_on_id_is_required));
                    return;
                }
                // The dialog is shown before the branch. The income step-one route closes it
                // itself, and the upload routes close it in their callbacks.
                mLoadingDialog.show();
                if (mIsComeFromVerifyIncomeStep1) {
                    // Stores the current, already normalised photoPath under the user's id so the
                    // step-two screen can read it back.
                    CacheUtils.getInstance().putVerifyIncomeBitmap(photoPath, App.getUser_2().getUsr_id());
                    //send event bus
                    VerifyEvent event = new VerifyEvent();
                    event.type = verifyType;
                    event.isVerifyPhoto = isVerifyPhoto;
                    event.isComeFromVerifyIncomeStep2 = mIsComeVerifyIncomeFromStep2;
                    event.isAlsoVerifyPhoto = isAlsoVerifyPhoto;
                    event.fullName = fullName;
                    EventUtils.post(event);
                    // Income step one ends here. The posted event carries the name and flags for
                    // whoever listens.
                    if (verifyType == VERIFY_TYPE_INCOME) {
                        this.closeLoadingDialog();
                        finish();
                    }
                } else if (mIsComeVerifyIncomeFromStep2) {
                    // If nothing was cached, the current photoPath is compressed instead, and that
                    // file becomes the first image of the two-image upload.
                    mIncomeBitmapStep1Path = CacheUtils.getInstance().getVerifyIncomeBitmap(App.getUser_2().getUsr_id());
                    if (TextUtils.isEmpty(mIncomeBitmapStep1Path)) {
                        LubanCompressNoLoading(photoPath);
                    } else {
                        LubanCompressNoLoading(mIncomeBitmapStep1Path);
                    }
                } else {
                    // Plain verification route: one image plus the typed name.
                    uploadVerifyPhoto(photoBitmap, fullName);
                }
            }
        } else if (id == R.id.btnRetry) {
            Bundle bundle = new Bundle();
            // The picker gets the call-from code 200 together with the current type and photo flag
            // so the same mode carries over.
            bundle.putInt("ImageSelectorCallFrom", 200);
            bundle.putInt("verify_type", verifyType);
            bundle.putBoolean("is_verify_photo", isVerifyPhoto);
            // Only a captured image's path is passed on as the old one; picked gallery images are
            // not.
            if (isCapturePhoto) {
                bundle.putString("oldPhotoUri", photoPath);
            }
            // When this screen was opened for the camera only, retry goes straight to the camera
            // instead of showing the choice dialog.
            if (isOnlyTakePhoto) {
                bundle.putBoolean("is_only_take_photo", true);
                UploadPhotoUtil.takePhoto(mContext, bundle);
            } else {
                UploadPhotoUtil.showUploadPhotoDialog(mContext, bundle);
            }
        }
    }

    @Subscribe
    public void retryVerifyPhotoEvent(VerifyRetryPhotoEvent event) {
        // Events without a path are ignored, leaving the current image and bitmap as they were.
        if (event != null && !TextUtils.isEmpty(event.photoPath)) {
            isVerifyPhoto = event.isVeriryPhoto;
            // Deletes the previous captured file unless the event refers to the same path, which
            // would delete the new image.
            if (isCapturePhoto && !TextUtils.isEmpty(photoPath) && !photoPath.equals(event.photoPath)) {
                FileUtil.deleteFile(photoPath);
            }
            photoPath = event.photoPath;
            isCapturePhoto = event.isCapturePhoto;
            // Clears the old bitmap so an upload tap does nothing until the new image has been
            // compressed and decoded.
            photoBitmap = null;
            LubanCompressNoLoading();
            DraweeController controller = ivPreviewVerify.getController();
            if (controller != null) {
                // 把原来的 hierarchy 释放，这样新的图片才能显示
                controller.setHierarchy(null);
            }
            ivPreviewVerify.setController(controller);
            // Loads the new image into the preview after the old hierarchy has been released.
            PhotoLoader.setOriginPicture(ivPreviewVerify, event.photoPath, null);
        }
    }

    /**
     * Normalises the photoPath field in place before compressing. A media-documents URI such as
     * ".../document/image:42" yields the id "42", which FileUtil.getContentPath turns into a path.
     * A URI under this app's own fileProvider authority has that prefix swapped for a path under
     * "/data/user/0/" plus the package name.
     */
    private void LubanCompressNoLoading() {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        try {
            // The decoded value replaces the field, so the step-one cache and the later file
            // deletions use the decoded path.
            photoPath = URLDecoder.decode(photoPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            closeLoadingDialog();
            return;
        }
        String photoId = "";
        if (photoPath.contains("content://com.android.providers.media.documents/document/image:")) {
            photoId = photoPath.substring(photoPath.lastIndexOf(":") + 1, photoPath.length());
        }
        if (!TextUtils.isEmpty(photoId)) {
            photoPath = FileUtil.getContentPath(photoId);
        }
        if (photoPath.startsWith("content://" + getPackageName() + ".fileProvider")) {
            photoPath = "/data/user/0/" + getPackageName() + "/" + photoPath.replace("content://" + getPackageName() + ".fileProvider", "");
        }
        LubanUtils.compressNoLoading(
                Uri.parse(photoPath), mContext, new LubanUtils.LubanInter() {
                    @Override
                    public void getlubanFile(File file) {
                        // A null result leaves the button in whatever state it already had.
                        if (file == null) {
                            return;
                        }
                        try {
                            // decodeFile yields null for data it cannot decode, which disables
                            // upload; a read error lands in the catch and also disables it.
                            photoBitmap = decodeFile(file);
                            if (photoBitmap != null) {
                                btnUploadVerify.setEnabled(true);
                            } else {
                                btnUploadVerify.setEnabled(false);
                            }
                        } catch (Exception e) {
                            closeLoadingDialog();
                            btnUploadVerify.setEnabled(false);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Step-two variant: it works on a local copy of the given path, leaving the field untouched,
     * and has no fileProvider rewrite. Because it runs while the upload dialog is showing, every
     * early exit closes the dialog.
     */
    private void LubanCompressNoLoading(final String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            closeLoadingDialog();
            return;
        }
        String decodePath;
        try {
            decodePath = URLDecoder.decode(photoPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            closeLoadingDialog();
            return;
        }
        String photoId = "";
        if (decodePath.contains("content://com.android.providers.media.documents/document/image:")) {
            photoId = decodePath.substring(decodePath.lastIndexOf(":") + 1, decodePath.length());
        }
        if (!TextUtils.isEmpty(photoId)) {
            decodePath = FileUtil.getContentPath(photoId);
        }
        LubanUtils.compressNoLoading(
                Uri.parse(decodePath), mContext, new LubanUtils.LubanInter() {
                    @Override
                    public void getlubanFile(File file) {
                        if (file == null) {
                            closeLoadingDialog();
                            return;
                        }
                        try {
                            step1Bitmap = decodeFile(file);
                            // The freshly compressed step-one image goes first as the income
                            // image, and the current preview bitmap goes second.
                            uploadVerifyPhoto(step1Bitmap, photoBitmap);
                        } catch (Exception e) {
                            closeLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Single-image upload: the income image slot is null and the name comes from the text field.
     */
    private void uploadVerifyPhoto(Bitmap photoBitmap, final String fullName) {
        // "photo" is only the default; getParam replaces it for income type.
        Call<BaseBean> call = HttpApiClient.uploadVerify(getParam("[\"photo\"]"), null, photoBitmap, fullName);
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // Returns without touching the UI when the context is gone.
                if (mContext == null) {
                    return;
                }
                // For photo verification the screen stays open behind the dialog until the user
                // taps OK, which logs the event and finishes it.
                if (isVerifyPhoto || verifyType == VERIFY_TYPE_PHOTO) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext).builder().setCanceledOnTouchOutside(true)
                            .setTitle(R.string.tips_upload_verify_photo_successfully)
                            .setMsg(R.string.tips_verify_photo_reviewing)
                            .setNegativeButton(com.norrovel.dating.lib.R.string.OK, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsHelper.logEvent("Verifications_Upload ID Card_Upload_Successful");
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }
                            });
                    dialog.getMsgTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialog.show();
                }
                //send event bus
                VerifyEvent event = new VerifyEvent();
                event.type = verifyType;
                event.isVerifyPhoto = isVerifyPhoto;
                event.isComeFromVerifyIncomeStep2 = mIsComeVerifyIncomeFromStep2;
                event.isAlsoVerifyPhoto = isAlsoVerifyPhoto;
                event.fullName = fullName;
                EventUtils.post(event);
                // Income uploads that are not also photo verification finish at once, without the
                // success dialog.
                if (verifyType == VERIFY_TYPE_INCOME && !isVerifyPhoto) {
                    VerifyPreviewActivity.this.closeLoadingDialog();
                    finish();
                }
                addVerifyPhotoFlurry("Verified");
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                // Runs after success, failure or error alike, so the dialog is always dismissed;
                // closeLoadingDialog does nothing if it is already gone.
                super.onFinish(call);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                }
                closeLoadingDialog();
                addVerifyPhotoFlurry("Failed");
            }

            @Override
            public void onError(BaseBean response) {
                new SnackTopPopup(mActivity, getString(R.string.tips_upload_verify_photo_failed))
                        .showAsDropDown(mToolbar);
                closeLoadingDialog();
                addVerifyPhotoFlurry("Failed");
            }
        });
    }

    /**
     * The argument is used only for photo type. For income, it is replaced: with "income" plus
     * "photo" when isVerifyPhoto is false and isAlsoVerifyPhoto is true, else with "income" alone.
     */
    private String getParam(String verificationType) {
        if (verifyType != VERIFY_TYPE_PHOTO) {
            if (!isVerifyPhoto && isAlsoVerifyPhoto) {
                verificationType = "[\"income\", \"photo\"]";
            } else {
                verificationType = "[\"income\"]";
            }
        }
        return verificationType;
    }

    private void uploadVerifyPhoto(Bitmap finaceImage, Bitmap photoBitmap) {
        // The name comes from the extras rather than the text field, which step two hides.
        Call<BaseBean> verifyMredit = HttpApiClient.uploadVerify(getParam("[\"income\"]"), finaceImage, photoBitmap, mFullName);
        verifyMredit.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                if (mContext == null) {
                    return;
                }
                // Only step-two income shows the success dialog; its OK button finishes the
                // screen.
                if (mIsComeVerifyIncomeFromStep2 && verifyType == VERIFY_TYPE_INCOME) {
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext).builder().setCanceledOnTouchOutside(true)
                            .setTitle(R.string.tips_upload_verify_photo_successfully)
                            .setMsg(R.string.tips_verify_photo_reviewing)
                            .setNegativeButton(com.norrovel.dating.lib.R.string.OK, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }
                            });
                    dialog.getMsgTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialog.show();
                }
                //send event bus
                VerifyEvent event = new VerifyEvent();
                event.type = verifyType;
                event.isVerifyPhoto = isVerifyPhoto;
                event.isComeFromVerifyIncomeStep2 = mIsComeVerifyIncomeFromStep2;
                event.isAlsoVerifyPhoto = isAlsoVerifyPhoto;
                EventUtils.post(event);
                // Clearing the cache after success stops a later step two from reusing this user's
                // step-one image.
                CacheUtils.getInstance().clearVerifyIncomeBitmap(App.getUser_2().getUsr_id());
                // Both deletions depend on whether the current image was captured, not on how the
                // step-one image was obtained.
                if (isCapturePhoto && !TextUtils.isEmpty(photoPath)) {
                    FileUtil.deleteFile(photoPath);
                }
                if (isCapturePhoto && !TextUtils.isEmpty(mIncomeBitmapStep1Path)) {
                    FileUtil.deleteFile(mIncomeBitmapStep1Path);
                }
                addVerifyIncomeFlurry("Verified");
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                }
                closeLoadingDialog();
                addVerifyIncomeFlurry("Failed");
            }

            @Override
            public void onError(BaseBean response) {
                new SnackTopPopup(mActivity, getString(R.string.tips_upload_verify_photo_failed))
                        .showAsDropDown(mToolbar);
                closeLoadingDialog();
                addVerifyIncomeFlurry("Failed");
            }
        });
    }

    /**
     * The stream is closed in finally even when decoding throws; BitmapFactory.decodeStream
     * returns null instead of throwing for undecodable data.
     */
    private static Bitmap decodeFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Logs a single "State" entry with the given result.
     */
    private void addVerifyIncomeFlurry(String result) {
        Map<String, String> map = new HashMap<>(1);
        map.put("State", result);
        AnalyticsHelper.logEvent("Verifications_Wealth_Verify", map);
    }

    /**
     * "Failed Type" is added only when the result is "Failed"; "FROM" is "Me" or "Block" depending
     * on isFromMe.
     */
    private void addVerifyPhotoFlurry(String result) {
        Map<String, String> map = new HashMap<>(3);
        if ("Failed".equals(result)) {
            map.put("Failed Type", "ID Card");
        }
        map.put("State", result);
        map.put("Verified Type", "ID Card");

        if (isFromMe) {
            map.put("FROM", "Me");
        } else {
            map.put("FROM", "Block");
        }

        AnalyticsHelper.logEvent("Verifications_Photo_Verify", map);
    }

    /**
     * Cancels and clears the dialog only while it is showing; a dialog created but not shown is
     * kept and reused on the next click.
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
