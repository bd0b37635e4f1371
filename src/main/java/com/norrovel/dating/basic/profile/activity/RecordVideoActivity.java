/*
 * Records a verification video with the camera view, then uploads it through a chain of
 * asynchronous steps, each started from the callback of the one before. First Glide grabs a frame
 * of the recorded file as the preview bitmap. Next an upload config request supplies a target URL
 * and form fields, and OkHttp posts the video to that URL as multipart form data. Last, the app
 * API receives the config's view URL, key and upload URL, plus a JPEG of the preview with its MD5.
 * The loading dialog opens at the frame grab and stays up across the network steps; failure
 * callbacks dismiss it and return the camera view to its video preview, while success posts
 * events, finishes and logs an analytics outcome.
 */
package com.norrovel.dating.basic.profile.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.UploadConfigBean;
import com.norrovel.dating.basic.model.VideoAddBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.UploadVideoSuccessEvent;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.AndroidBottomSoftBar;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.Md5Utils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.video.CameraInterface;
import com.norrovel.dating.lib.video.CameraView;
import com.norrovel.dating.lib.video.listener.CameraListener;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;

/**
 * 视频录制
 *
 */
@BindLayoutById(layoutId = "activity_record_video")
public class RecordVideoActivity extends BaseActivity {

    @BindViewById
    private CameraView mCameraView;
    /**
     * Frame decoded from the recorded video; set before the config request and later compressed by
     * videoPost as the picture part, so it stays null until a frame has loaded.
     */
    private Bitmap previewImage;
    private CustomProgressDialog loadingDialog;
    /**
     * Read in getExtraData, defaulting to true; only used by addFlurry to choose "Me" or "Block"
     * as the FROM value.
     */
    private boolean isFromMe;

    @Override
    protected void initUI() {
        AnalyticsHelper.logEvent("Verifications_video_page_view");
        // 保存的文件夹
        mCameraView.setSaveVideoPath(FileUtil.getAbsolutePath(this) + File.separator);
        // recordSuccess is the only place the upload chain starts, and quit closes the activity;
        // the other callbacks do nothing.
        mCameraView.setCameraListener(false, new CameraListener() {
            @Override
            public void cancel() {
                //用不到的方法，直接覆写
            }

            @Override
            public void captureSuccess(String imagePath) {
                //用不到的方法，直接覆写
            }

            @Override
            public void recordSuccess(String videoUrl) {
                //视频路径
                Log.i("CameraView", "videoUrl: " + videoUrl);
                getPreviewImageFromVideo(videoUrl);
            }

            @Override
            public void success(File file) {
                //用不到的方法，直接覆写
            }

            @Override
            public void quit() {
                finish();
            }
        });
        // A camera error is reported as a permission problem; the toast goes through runOnUiThread
        // so it shows on the main thread whichever thread reports the error, then onBackPressed
        // hands closing to the camera view.
        mCameraView.setErrorListener(new CameraInterface.ErrorListener() {
            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.textToast("Please turn on the camera permissions!");
                    }
                });
                onBackPressed();
            }
        });
        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        AndroidBottomSoftBar.assistActivity(findViewById(android.R.id.content), this);
    }

    /**
     * Glide decodes the local video path as a Bitmap, which yields a frame of the video; when
     * mActivity is null nothing is shown or loaded.
     */
    private void getPreviewImageFromVideo(String videoUrl) {
        if (mActivity == null) return;
        loadingDialog.show();
        Glide.with(mActivity).asBitmap().load(videoUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Only a non-null frame continues the chain, and the dialog is left open for the
                // network steps that follow.
                if (resource != null) {
                    previewImage = resource;
                    getUploadConfig(videoUrl);
                }else {
                    showError(ViewUtils.getString(R.string.upload_video_failed));
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                showError(ViewUtils.getString(R.string.upload_video_failed));
                loadingDialog.dismiss();
            }
        });
    }

    /**
     *  1.get configs
     *  2.upload video
     *  3.post video
     */
    private void getUploadConfig(String videoUrl) {
        // The returned config carries the url, fields and view_url that both later steps read;
        // onError shows the server message only when it is non-empty.
        HttpApiClient.getUploadConfig().enqueue(new CustomCallBack<UploadConfigBean>() {
            @Override
            public void onSuccess(Call<UploadConfigBean> call, UploadConfigBean response) {
                uploadAmazonVideo(videoUrl, response);
            }

            @Override
            public void onError(BaseBean response) {
                loadingDialog.dismiss();
                if(response != null && !TextUtils.isEmpty(response.errmsg)){
                    showError(response.errmsg);
                }
                mCameraView.showPreviewVideo();
            }

            @Override
            public void onFailure(Call<UploadConfigBean> call, Throwable t) {
                super.onFailure(call, t);
                showError(ViewUtils.getString(R.string.upload_video_failed));
                mCameraView.showPreviewVideo();
                loadingDialog.dismiss();
            }
        });
    }

    private void showError(String errmsg) {
        Toast toast = Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * A new client with 30-second connect, write and read timeouts is built for each upload.
     */
    private void uploadAmazonVideo(String videoUrl, final UploadConfigBean uploadConfigBean) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, Object> fields = uploadConfigBean.getFields();
        // Every config field becomes a text form part, in map iteration order, with toString
        // called on both key and value.
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            bodyBuilder.addFormDataPart(entry.getKey().toString(), entry.getValue().toString());
        }
        File file = new File(videoUrl);
        // 设置文件名称时，不要带路径或者文件名称带特殊符号
        String fileName = file.getName();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The video is added last under part name "file", using only the bare file name so no path
        // reaches the server.
        bodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fileName + "\""), fileBody);
        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type","text/html;charset=UTF-8");
        // OkHttp runs these callbacks on a background thread, so failure is sent to the
        // main-thread handler rather than touching views here.
        client.newCall(requestBuilder.url(uploadConfigBean.getUrl()).post(body).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // Status code and reason phrase come from the status line, so they are
                        // still readable after the body is closed; for example a 204, or a 200
                        // whose reason is not "OK" in any case, goes to failure.
                        response.close();
                        if (response.code() == 200 && "OK".equalsIgnoreCase(response.message())) {
                            videoPost(uploadConfigBean);
                        } else {
                            // Reuses onFailure with a null exception, which only sends message 0
                            // to the handler.
                            onFailure(call,null);
                        }
                    }
                });
    }

    /**
     * Sends the upload result to the app API as text parts description (empty), view_url, key (the
     * "key" field cast to String) and url, plus a JPEG of the preview frame as the file part.
     */
    private void videoPost(UploadConfigBean uploadConfigBean) {
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        params.put("description", description);
        RequestBody viewUrl = RequestBody.create(MediaType.parse("multipart/form-data"), uploadConfigBean.getView_url());
        params.put("view_url", viewUrl);
        RequestBody key = RequestBody.create(MediaType.parse("multipart/form-data"), (String) uploadConfigBean.getFields().get("key"));
        params.put("key", key);
        RequestBody uploadUrl = RequestBody.create(MediaType.parse("multipart/form-data"), uploadConfigBean.getUrl());
        params.put("url", uploadUrl);

        if(previewImage == null) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 70; the bytes from this stream are both hashed and sent, so the md5 part
        // matches the uploaded image exactly.
        previewImage.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] photoBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
        }
        String md5ByStream = Md5Utils.getMD5ByStream(photoBytes);
        RequestBody md5 = RequestBody.create(MediaType.parse("multipart/form-data"), md5ByStream);
        params.put("md5", md5);

        MultipartBody.Part pic = RestClient.createFilePart("file", photoBytes);
        HttpApiClient.videoAdd(params, pic).enqueue(new CustomCallBack<VideoAddBean>() {

            @Override
            public void onSuccess(Call<VideoAddBean> call, VideoAddBean response) {
                // UploadVideoSuccessEvent is what the guide screen subscribes to for switching to
                // its success view.
                loadingDialog.dismiss();
                VerifyEvent verifyEvent = new VerifyEvent();
                verifyEvent.type = 0;
                verifyEvent.isVerifyPhoto = true;
                verifyEvent.isComeFromVerifyIncomeStep2 = false;
                verifyEvent.isAlsoVerifyPhoto = false;
                EventUtils.post(verifyEvent);
                EventUtils.post(new UploadVideoSuccessEvent());
                finish();
                String state = "Verified";
                addFlurry(state);
            }

            @Override
            public void onError(BaseBean response) {
                if(response != null && !TextUtils.isEmpty(response.errmsg)){
                    showError(response.errmsg);
                }
                loadingDialog.dismiss();
                mCameraView.showPreviewVideo();
                String state = "Failed";
                addFlurry(state);
            }

            @Override
            public void onFailure(Call<VideoAddBean> call, Throwable t) {
                super.onFailure(call, t);
                showError(ViewUtils.getString(R.string.upload_video_failed));
                mCameraView.showPreviewVideo();
                loadingDialog.dismiss();
                String state = "Failed";
                addFlurry(state);
            }
        });
    }

    /**
     * Built with no Looper, so it uses the looper of the thread constructing the activity, the
     * main thread; any message, whatever its what value, dismisses the dialog, shows the upload
     * error and restores the video preview.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadingDialog.dismiss();
            showError(ViewUtils.getString(R.string.upload_video_failed));
            mCameraView.showPreviewVideo();
            return false;
        }
    });

    /**
     * For example a failure opened from elsewhere than Me logs "Verifications_Photo_Verify" with
     * Failed Type=Video, State=Failed, Verified Type=Video and FROM=Block; success omits Failed
     * Type.
     */
    private void addFlurry(String state) {
        Map<String,String> parameters = new HashMap<>();
        if ("Failed".equals(state)) {
            parameters.put("Failed Type", "Video");
        }
        parameters.put("State", state);
        parameters.put("Verified Type", "Video");
        if(isFromMe) {
            parameters.put("FROM", "Me");
        } else {
            parameters.put("FROM", "Block");
        }
        AnalyticsHelper.logEvent("Verifications_Photo_Verify", parameters);
    }

    /**
     * super is not called, so whether and how the activity closes on back is left to the camera
     * view.
     */
    @Override
    public void onBackPressed() {
        mCameraView.finishActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // getExtras() must be non-null here; the guide screen always passes a bundle holding this
        // key.
        isFromMe = getIntent().getExtras().getBoolean("EXTRA_VERIFY_FROM_ME", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared camera instance and clears the error listener so the camera view no
        // longer calls back into this finished activity.
        CameraInterface.getInstance().onDestroy();
        mCameraView.setErrorListener(null);
    }
}
