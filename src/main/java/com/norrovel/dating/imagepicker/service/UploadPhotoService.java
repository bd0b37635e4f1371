/*
 * Uploads a queue of photos in the background, one at a time. onStartCommand fills waitImages from
 * a JSON list in the intent, or re-queues earlier failures when RE_UPLOAD is set, and then calls
 * compressPic. compressPic drives a chain: each item is either sent by URL or compressed with
 * Luban, decoded and uploaded, and every outcome increments uploadIndex and calls compressPic
 * again. Progress goes out over EventBus at each step, and each success updates and saves the
 * cached profile and posts events. Once the queue ends outside ImageGridActivity a popup is shown,
 * and the service stops itself only after a run with no failures or once destroyed.
 */
package com.norrovel.dating.imagepicker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norrovel.dating.imagepicker.activity.ImageGridActivity;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.dialog.UploadingPopup;
import com.norrovel.dating.imagepicker.event.UploadPhotoStatusEvent;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.PicturesBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.luban.Luban;
import com.norrovel.dating.lib.luban.OnCompressListener;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.widget.ImageClipData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/*
 * 上传照片的服务，供应后台上传图片使用。
 */
public class UploadPhotoService extends Service {

    /**
     * Current batch, replaced by each start that brings a list or asks for a retry; uploadIndex
     * points into it.
     */
    private ArrayList<ImageItem> waitImages;
    /**
     * Failed items are kept across starts so a RE_UPLOAD start can send them again; they are
     * cleared as soon as they are copied into a new queue.
     */
    private ArrayList<ImageItem> failedImages = new ArrayList<>();
    /**
     * 上传图片的类型，1：公开照片，2：头像照片，11：私密照片
     */
    public static final String PHOTO_TYPE = "type";
    /**
     * Extra holding a JSON array of ImageItem, parsed with Gson.
     */
    public static final String PHOTO_LIST = "photoList";
    /**
     * Boolean extra; when true the earlier failures are re-queued and any PHOTO_LIST is ignored.
     */
    public static final String RE_UPLOAD = "reUpload";
    /**
     * Extra giving the source label sent with every analytics event.
     */
    public static final String PHOTO_FROM = "uploadPhotoFromPlatform";
    /**
     * Defaults to 1; an intent extra changes it, and compressPic switches it from 2 to 1 after the
     * first avatar item.
     */
    private int photoType = 1;
    /**
     * The latest call of each kind is kept so onDestroy can cancel it.
     */
    private Call<PicturesBean> uploadPhotoByBitmapCall;
    private Call<NewAllPhotosBean> uploadPhotoByUrlCall;
    /**
     * Position of the item being processed; it is reset to 0 when a new queue starts.
     */
    private int uploadIndex = 0;
    /**
     * 标记Service是否销毁
     */
    private boolean isDestroyed = false;
    private String uploadPhotoFromPlatform = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a restart by the system, is ignored and the service asks not to be
        // restarted again.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A missing extra (-1) keeps the type from an earlier start.
        int type = intent.getIntExtra(PHOTO_TYPE, -1);
        if (type != -1)
            photoType = type;
        // Only the first non-empty label is kept; later starts cannot change it.
        if (TextUtils.isEmpty(uploadPhotoFromPlatform))
            uploadPhotoFromPlatform = intent.getStringExtra(PHOTO_FROM);
        if (intent.getBooleanExtra(RE_UPLOAD, false)) {
            waitImages = new ArrayList<>();
            waitImages.addAll(failedImages);
            failedImages.clear();
            uploadIndex = 0;
            compressPic();
        } else {

            String photoListJson = intent.getStringExtra(PHOTO_LIST);
            if (!TextUtils.isEmpty(photoListJson)) {
                waitImages = new Gson().fromJson(photoListJson, new TypeToken<ArrayList<ImageItem>>() {
                }.getType());
                uploadIndex = 0;
                compressPic();
            } else {
                // A start with no list and no retry only re-posts progress while a batch exists,
                // and otherwise stops the service.
                if (CollectionUtils.isNotEmpty(waitImages)) {
                    sendUploadStatus();
                } else {
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 压缩当前照片
     */
    private void compressPic() {
        // Callbacks that arrive after onDestroy end here and stop the chain.
        if (isDestroyed) {
            stopSelf();
            return;
        }
        // Only the first photo of an avatar batch goes up as type 2. With 3 photos, the first is
        // the avatar and the next two are public, also when the first one failed. A lone avatar
        // that failed keeps type 2, so a retry sends it again as the avatar.
        if (photoType == 2 && (failedImages.size() == 0 || uploadIndex < waitImages.size()) && uploadIndex > 0) {
            photoType = 1;
        }
        // Progress is posted before each item and once more when the queue is done.
        sendUploadStatus();
        if (uploadIndex >= waitImages.size()) {
            // While ImageGridActivity is in front no popup is shown and the service is not stopped
            // here.
            if (!(App.getInstance().currentActivity() instanceof ImageGridActivity)) {
                // With failures the service keeps running, so failedImages is still there for a
                // retry start.
                if (failedImages.size() > 0) {
                    showFailedNotification();
                } else {
                    showSuccessNotification();
                    stopSelf();
                }
            }

            return;
        }
        String path = waitImages.get(uploadIndex).path;
        // An empty path is skipped and the chain moves on to the next item.
        if (TextUtils.isEmpty(path)) {
            uploadIndex++;
            compressPic();
            return;
        }
        // URL items skip compression and go straight to the URL endpoints.
        if (path.startsWith("http")) {
            uploadPhotoFromUrl(path, uploadIndex);
        } else {
            // Compression runs asynchronously; each callback below continues the chain.
            Luban.getInstance().load(new File(path))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            Bitmap bitmap = null;
                            try {
                                // Decodes the compressed file into a Bitmap through MediaStore; an
                                // IOException leaves bitmap null.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A decode or compression failure adds the item to failedImages, so a
                            // retry will include it.
                            if (bitmap != null)
                                uploadPhoto(bitmap, uploadIndex);
                            else {
                                failedImages.add(waitImages.get(uploadIndex));
                                uploadIndex++;
                                compressPic();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            failedImages.add(waitImages.get(uploadIndex));
                            uploadIndex++;
                            compressPic();
                        }
                    }).launch(); //启动压缩
        }

    }

    /**
     * The index is captured when the call is sent; the failure handlers bounds-check it because a
     * new start may replace waitImages while the call is in flight.
     */
    private void uploadPhoto(Bitmap bitmap, final int index) {
        ImageClipData imageClipData = new ImageClipData();
        imageClipData.setBitmap(bitmap);
        uploadPhotoByBitmapCall = RestClient.uploadPhoto("", photoType, "", imageClipData, "");
        uploadPhotoByBitmapCall.enqueue(new CustomCallBack<PicturesBean>() {
            @Override
            public void onSuccess(Call<PicturesBean> call, PicturesBean pictureBean) {
                uploadSuccess(pictureBean.getPicture());
                logUploadPhotoEvent(photoType, true);
            }

            @Override
            public void onError(BaseBean bean) {
                if (waitImages.size() > index) {
                    failedImages.add(waitImages.get(index));
                }
                logUploadPhotoEvent(photoType, false);
            }

            @Override
            public void onFailure(Call<PicturesBean> call, Throwable t) {
                if (waitImages.size() > index) {
                    failedImages.add(waitImages.get(index));
                }
                super.onFailure(call, t);
                logUploadPhotoEvent(photoType, false);
            }

            @Override
            public void onFinish(Call<PicturesBean> call) {
                // Moving to the next item happens here, not in the success or error handlers, so
                // both outcomes continue the chain.
                super.onFinish(call);
                uploadIndex++;
                compressPic();
            }
        });
    }

    private void uploadPhotoFromUrl(String url, final int index) {
        // Types 1 and 2 share one endpoint; any other type, such as 11, is passed to the
        // extra-photo endpoint.
        if (photoType == 2 || photoType == 1) {
            uploadPhotoByUrlCall = RestClient.uploadPhotoFromUrl(url);
        } else {
            uploadPhotoByUrlCall = RestClient.uploadExtraPhotoFromUrl(photoType, url);
        }
        uploadPhotoByUrlCall
                .enqueue(new CustomCallBack<NewAllPhotosBean>() {
                    @Override
                    public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean pictureBean) {
                        // A success with no picture in the body neither records a failure nor
                        // posts success events; onFinish still moves on.
                        if (pictureBean != null && !CollectionUtils.isEmpty(pictureBean.getPicture())) {
                            uploadSuccess(pictureBean.getPicture().get(0));
                            logUploadPhotoEvent(photoType, true);
                        }

                    }

                    @Override
                    public void onError(BaseBean bean) {
                        if (waitImages.size() > index) {
                            failedImages.add(waitImages.get(index));
                        }
                        logUploadPhotoEvent(photoType, false);
                    }

                    @Override
                    public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {
                        if (waitImages.size() > index) {
                            failedImages.add(waitImages.get(index));
                        }
                        super.onFailure(call, t);
                        logUploadPhotoEvent(photoType, false);
                    }

                    @Override
                    public void onFinish(Call<NewAllPhotosBean> call) {
                        super.onFinish(call);
                        uploadIndex++;
                        compressPic();
                    }
                });
    }

    /**
     * 成功后发出通知
     */
    private void uploadSuccess(PictureBean pictureBean) {
        Logger.e("上传成功" + isDestroyed);
        PicturesBean picturesBean = new PicturesBean();
        picturesBean.setPicture(pictureBean);
        // The event carries the type both in its constructor and in code, and it is marked as
        // coming from this service.
        PhotoUploadSuccessEvent successEvent = new PhotoUploadSuccessEvent(true, photoType);
        successEvent.picturesBean = picturesBean;
        successEvent.code = photoType;
        successEvent.setUploadByUploadPhotoService(true);
        UserProfileBean userProfileBean = App.getUser_2().getComplete_profile_info();
        // Type 2 inserts the picture at the front of the public pictures, type 1 appends to them
        // and type 11 appends to the private pictures; any other code leaves the profile as it was
        // but still saves it and posts the event.
        if (successEvent.code == 2) {
            App.getUser_2().getComplete_profile_info().addPictures(0, successEvent.picturesBean.getPicture());
        } else if (successEvent.code == 1) {
            App.getUser_2().getComplete_profile_info().getPictures().add(successEvent.picturesBean.getPicture());
        } else if (successEvent.code == 11) {
            userProfileBean.getPrivate_pictures().add(successEvent.picturesBean.getPicture());
        }

        App.saveUser();
        EventUtils.post(successEvent);

        // An avatar change is announced for type 2, or for a public upload that leaves exactly one
        // public picture, such as the first photo on an empty profile.
        if (photoType == 2 || (photoType == 1 && (App.getUser_2().getComplete_profile_info().getPictures() != null && App.getUser_2().getComplete_profile_info().getPictures().size() == 1))) {
            AvatarUpdatedEvent event = new AvatarUpdatedEvent(true);
            EventUtils.post(event);
        }
    }

    /**
     * Types other than 1 and 11, including the avatar type 2, are logged under an empty event
     * name.
     */
    private void logUploadPhotoEvent(int photoType, boolean success) {
        String event = "";
        if (photoType == 1) {
            event = "Photo_Upload_Public_Photo";
        } else if (photoType == 11) {
            event = "Photo_Upload_Private_Photo";
        }
        Map<String, String> map = new HashMap<>();
        map.put("Result", success ? "Successful" : "Failed");
        map.put("from", uploadPhotoFromPlatform);
        AnalyticsHelper.logEvent(event, map);
    }

    /**
     * While running, progress equals uploadIndex; at the end with failures it is the number that
     * succeeded, e.g. 5 items with 2 failed gives 3 of 5 marked failed, and with none failed it
     * gives 5 of 5.
     */
    private void sendUploadStatus() {
        boolean isFailed = uploadIndex >= waitImages.size() && failedImages.size() > 0;
        int progress = uploadIndex;
        if (isFailed)
            progress = waitImages.size() - failedImages.size();
        EventBus.getDefault().post(new UploadPhotoStatusEvent(progress, waitImages.size()).setFailed(isFailed));
    }

    /**
     * 上传完成但有失败，显示失败弹窗
     */
    private void showFailedNotification() {
        // The popup is attached to whichever activity is current at the time.
        UploadingPopup uploadingPopup = new UploadingPopup(App.getInstance().currentActivity());
        uploadingPopup.setFailed(true);
        uploadingPopup.show(waitImages.size() - failedImages.size(), waitImages.size());
    }

    private void showSuccessNotification() {
        // uploadIndex equals the queue size here, so the popup shows n of n; skipped items with
        // empty paths are counted too.
        new UploadingPopup(App.getInstance().currentActivity()).show(uploadIndex, waitImages.size());
    }

    @Override
    public void onDestroy() {
        // Cancelling makes Retrofit finish the call as failed; the chain then reaches compressPic,
        // sees isDestroyed and stops.
        if (uploadPhotoByBitmapCall != null) {
            uploadPhotoByBitmapCall.cancel();
        }
        if (uploadPhotoByUrlCall != null) {
            uploadPhotoByUrlCall.cancel();
        }
        isDestroyed = true;
        super.onDestroy();
    }
}
