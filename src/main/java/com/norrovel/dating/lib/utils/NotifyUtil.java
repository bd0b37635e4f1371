/*
 * Builds and posts system notifications for the app: an instance wraps one NotificationCompat
 * builder and one notification ID, so each update from its methods replaces the same status-bar
 * entry, while the static methods post chat-message notifications and cancel them from the list
 * kept in App. notify_progress downloads a file through a Retrofit client whose OkHttp interceptor
 * wraps the response body, redraws a progress bar as loading is reported, writes the body to disk
 * and then tells a DownLoadListener. On Android O and later the notifications post on a channel
 * whose ID is the package name, created by createNotificationChannel before a builder is made.
 */
package com.norrovel.dating.lib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.message.MyNotification;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.constant.im.UserType;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.ApiService;
import com.norrovel.dating.lib.http.FileResponseBody;
import com.norrovel.dating.lib.http.RetrofitCallback;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotifyUtil {

    private static final int FLAG = 4;

    /**
     * Shared by every method of the instance; settings from setCompatBuilder and actions from
     * notify_button accumulate on it across calls, so later posts from the same instance carry
     * them too.
     */
    private NotificationCompat.Builder cBuilder;

    private Notification notification;

    /**
     * Posting ID used by sent(); each post with it replaces the previous notification from this
     * instance.
     */
    private int NOTIFICATION_ID;
    private NotificationManager nm;

    private Notification.Builder nBuilder;

    private Context mContext;

    int requestCode = (int) SystemClock.uptimeMillis();

    /**
     * The channel is created before the builder because the builder is bound to the channel ID it
     * returns; below Android O that ID is an empty string.
     */
    public NotifyUtil(Context context, int NOTIFICATION_ID, String channelName) {
        this.NOTIFICATION_ID = NOTIFICATION_ID;
        this.mContext = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = createNotificationChannel(channelName);
        cBuilder = new NotificationCompat.Builder(mContext, channelId);
    }

    /**
     * Applies the common content to the shared builder; auto-cancel removes the notification when
     * the user taps it.
     */
    private void setCompatBuilder(PendingIntent pendingIntent, int icon, String ticker, String contentTitle, String contentText, boolean isSound, boolean isVibrate, boolean isLight) {
        cBuilder.setContentIntent(pendingIntent);
        cBuilder.setSmallIcon(icon);
        cBuilder.setTicker(ticker);
        cBuilder.setContentTitle(contentTitle);
        cBuilder.setContentText(contentText);
        cBuilder.setWhen(System.currentTimeMillis());
        cBuilder.setAutoCancel(true);
        cBuilder.setPriority(Notification.PRIORITY_MAX);
        // 自定义
        int defaults = 0b00000000;
        if (isSound) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (isVibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (isLight) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }
        cBuilder.setDefaults(defaults);
    }

    /**
     * Shows the notification first, then starts an asynchronous download of url into the file at
     * path; the callback below drives both the progress bar and the listener.
     */
    public void notify_progress(PendingIntent pendingIntent, int icon, String ticker, String contentTitle, String contentText, boolean isSound, boolean isVibrate, boolean isLight, String url, String path, DownLoadListener downLoadListener) {
        setCompatBuilder(pendingIntent, icon, ticker, contentTitle, contentText, isSound, isVibrate, isLight);
        RetrofitCallback callback = new RetrofitCallback<ResponseBody>() {

            @Override
            public void onLoading(long total, long progress) {
                // Percent of bytes received, e.g. 512 of 2048 gives 25; each report reposts the
                // notification with the new bar.
                cBuilder.setProgress(100, (int) ((double) progress / (double) total * 100), false);
                sent();
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Writing to this file overwrites anything already at path.
                    File file = new File(path);
                    // Copies the body in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    try (InputStream is = response.body().byteStream();
                         FileOutputStream fos = new FileOutputStream(file);
                         BufferedInputStream bis = new BufferedInputStream(is)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        //关闭流
                        fos.close();
                        bis.close();
                        is.close();
                    }

                    // Once the file is complete, replaces the text and removes the bar, since a
                    // max of 0 with progress 0 hides it, then reposts.
                    cBuilder.setContentText(mContext.getString(R.string.str_download_none)).setProgress(0, 0, false);
                    sent();

                    // The listener hears of success only after the file is written and the
                    // notification updated.
                    downLoadListener.OnSuccess(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write error is routed into the same failure path as a network error.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The notification is left as last posted; only the listener is told of the
                // failure.
                downLoadListener.onFailure(t);
            }

        };
        // A fresh client is built for each download so its interceptor carries this download's
        // callback.
        ApiService retrofitService = getRetrofitService(url, callback);
        retrofitService.downloadAPK(url).enqueue(callback);
    }

    /**
     * Returns a Retrofit API rooted at HttpConstant.BASE_URL with Gson conversion, whose OkHttp
     * client hands callback to a FileResponseBody wrapped around each response body.
     */
    private <T> ApiService getRetrofitService(String url, RetrofitCallback<T> callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                // Lets the request run unchanged, then swaps only the body, keeping the status and
                // headers of the original response.
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody<T>(originalResponse.body(), callback))
                        .build();
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpConstant.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * pendingIntent2 serves both as the tap action of the notification and as the second button,
     * so tapping the body and tapping that button fire the same intent.
     */
    public void notify_button(int smallIcon, int resId1, String title1, PendingIntent pendingIntent1, int resId2, String title2, PendingIntent pendingIntent2, String ticker, String contentTitle, String contentText, boolean isSound, boolean isVibrate, boolean isLight) {
        requestCode = (int) SystemClock.uptimeMillis();
        setCompatBuilder(pendingIntent2, smallIcon, ticker, contentTitle, contentText, isSound, isVibrate, isLight);

        cBuilder.addAction(resId1, title1, pendingIntent1);

        cBuilder.addAction(resId2, title2, pendingIntent2);
        sent();
    }

    /**
     * Rebuilds from the builder's current state each time, so a setter change shows only after
     * another sent().
     */
    private void sent() {
        notification = cBuilder.build();
        nm.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Cancels every notification this app has posted, not only the one under NOTIFICATION_ID.
     */
    public void clear() {
        nm.cancelAll();
    }

    /**
     * Cancels notifications recorded in App.myNoticationList and drops their entries, using each
     * entry's user ID as the notification ID. pushType 1 clears all type-1 entries whatever
     * senderId is; any other pushType clears only type-0 entries whose user ID equals senderId.
     */
    public static void cancelNotification(int senderId, int pushType) {
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (App.myNoticationList.size() != 0) {
            for (int i = 0; i < App.myNoticationList.size(); i++) {
                MyNotification myNotification = App.myNoticationList.get(i);
                if (pushType == 1) {
                    if (myNotification.getType() == 1) {
                        nm.cancel(myNotification.getUserId());
                        App.myNoticationList.remove(myNotification);
                        // the next entry has moved into this index
                        i--;
                    }
                } else {
                    if (myNotification.getType() == 0) {
                        if (myNotification.getUserId() == senderId) {
                            nm.cancel(myNotification.getUserId());
                            App.myNoticationList.remove(myNotification);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * On Android O and later registers a channel whose ID is the package name, so every caller
     * shares one channel ID, and returns that ID; earlier versions get an empty ID and no channel.
     */
    public static String createNotificationChannel(String channelName) {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            channelId = App.getInstance().getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationChannel.setBypassDnd(true);
            notificationChannel.canBypassDnd();
            // Secret visibility keeps the notification off a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.shouldShowLights();
            notificationChannel.shouldVibrate();
            notificationChannel.getSound();
            notificationChannel.setShowBadge(true);
            // An empty name is replaced by the package name so the channel still has a label.
            if(TextUtils.isEmpty(channelName)) {
                notificationChannel.setName(channelId);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return channelId;
    }

    /**
     * With isVoel true, builds a channel at IMPORTANCE_NONE under the same package-name ID as the
     * one-argument form; with false it simply defers to that form.
     */
    public static String createNotificationChannel(String channelName, boolean isVoel) {
        String channelId = "";
        if(isVoel) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                channelId = App.getInstance().getPackageName();
                NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_NONE
                );
                notificationChannel.setBypassDnd(false);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                if(TextUtils.isEmpty(channelName)) {
                    notificationChannel.setName(channelId);
                }
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        } else {
            channelId = createNotificationChannel(channelName);
        }
        return channelId;
    }

    /**
     * Delegates with an empty avatar, so no remote image load is started.
     */
    public static void showNotification(String senderId, String userName, Bitmap bitmap, String gender, String strBody, String strMessage, int pushType) {
        showNotification(senderId, userName, bitmap, gender, strBody, strMessage, pushType, "");
    }

    /**
     * Builds a RemoteViews message notification that opens the Main page with sender, type and
     * user name in a bundle, posts it with pushType as its ID and, when avatar is non-empty, loads
     * that image into the head view afterwards.
     */
    public static void showNotification(String senderId, String userName, Bitmap bitmap, String gender, String strBody, String strMessage, int pushType, String avatar) {
        NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Log.i("showNotification", "userId:" + senderId + ",userName:" + userName + ",Gender=" + gender + ",strBody:" + strBody + ",strMessage:" + strMessage + ",pushType:" + pushType);
        String channelId = createNotificationChannel(ViewUtils.getString(R.string.general_message_notification));
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance(), channelId);
        mBuilder.setColor(Color.TRANSPARENT);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.icon_push));
        mBuilder.setSmallIcon(R.mipmap.icon_push);
        RemoteViews contentView = new RemoteViews(App.getInstance().getPackageName(), R.layout.notification);
        contentView.setImageViewResource(R.id.icon_push, R.drawable.icon_push_status_bar);
        contentView.setTextViewText(R.id.subject, ViewUtils.getString(R.string.mason_app_name));

        // Support and counselor accounts get fixed avatars; everyone else gets one chosen by
        // gender.
        UserType userType = LibIMUtils.getImUserType(userName, ViewUtils.getBoolean(R.bool.is_show_MMCounselor));

        if(userType == UserType.SUPPORT || userType == UserType.LIVESUPPORT ) {
            contentView.setImageViewResource(R.id.notification_head, R.drawable.support_avatar);
        } else if(userType == UserType.MMCOUNSELOR) {
            contentView.setImageViewResource(R.id.notification_head, R.drawable.mm_counselor_avatar);
        } else {
            // A gender that is none of male, female or couple leaves the layout's own head image;
            // an empty gender shows the failed avatar.
            if (!TextUtils.isEmpty(gender)) {
                MustacheManager mustacheManager = MustacheManager.getInstance();
                if (mustacheManager.getGender().isMale(gender))
                    contentView.setImageViewResource(R.id.notification_head, R.drawable.main_avartar_male);
                else if (mustacheManager.getGender().isFemale(gender))
                    contentView.setImageViewResource(R.id.notification_head, R.drawable.main_avartar_female);
                else if (mustacheManager.getGender().isCouple(gender))
                    contentView.setImageViewResource(R.id.notification_head, R.drawable.main_avartar_couple);
            } else {
                contentView.setImageViewResource(R.id.notification_head, R.drawable.main_avartar_failed);
            }
        }
        contentView.setTextViewText(R.id.message, strMessage);
        if (!TextUtils.isEmpty(strBody))
            contentView.setTextViewText(R.id.subtitle, strBody);
        else
            contentView.setViewVisibility(R.id.subtitle, View.GONE);
        // Only minutes are zero-padded: hour 9, minute 5 shows as 9:05, and hour 14, minute 30 as
        // 14:30.
        int minutes = Calendar.getInstance().get(Calendar.MINUTE);
        String strMinutes = "" + minutes;
        if (minutes < 10)
            strMinutes = "0" + minutes;
        contentView.setTextViewText(R.id.tv_Time, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + strMinutes);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setClass(App.getInstance(), CorePageManager.getInstance().getPageByName("Main"));
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(senderId)) {
            // A non-empty senderId must be numeric, or parseInt throws NumberFormatException.
            bundle.putInt("sender", Integer.parseInt(senderId));
        }
        bundle.putInt("type", pushType);
        bundle.putString("message_user_name", userName);
        intent.putExtra("bundle_extra", bundle);
        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not replace the extras of another one still showing.
        PendingIntent contentIntent = PendingIntent.getActivity(App
                .getInstance(), new Random().nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setCustomContentView(contentView);
        mBuilder.setCustomBigContentView(contentView);
        Notification notification = mBuilder.build();
        // Fields set after build take effect directly on the notification; flags is assigned
        // rather than ORed, so FLAG_AUTO_CANCEL is the only flag set.
        notification.when = System.currentTimeMillis();
        notification.contentIntent = contentIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // With pushType as the ID, a new message of the same type replaces the one already shown.
        mNotificationManager.notify(pushType, notification);
        // The notification is already visible here; Glide's NotificationTarget sets the loaded
        // bitmap on the head view and reposts with the same pushType ID, updating it in place.
        if (!TextUtils.isEmpty(avatar)) {
            NotificationTarget notificationTarget =
                new NotificationTarget(
                    App.getInstance(),
                    R.id.notification_head,
                    contentView,
                    notification,
                    pushType);
            // The male avatar shows while loading and on failure; corners are rounded by the
            // configured radius.
            RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.main_avartar_male)
                .error(R.drawable.main_avartar_male)
                .transform(new RoundedCornersTransformation(
                    ViewUtils.getDimensionPixelSize(R.dimen.image_picker_corner_radius), 0));
            Glide.with(App.getInstance())
                .asBitmap()
                .load(avatar)
                .apply(options)
                .into(notificationTarget);
        }
    }

    /**
     * Result of notify_progress: OnSuccess receives the written file, and onFailure receives
     * either a network error or an IOException from writing.
     */
    public interface DownLoadListener {
        public void OnSuccess(File file);

        public void onFailure(Throwable t);
    }
}
