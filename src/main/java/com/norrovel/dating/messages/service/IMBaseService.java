/*
 * Base for IM background jobs run as IntentService work. Each intent is handled on the worker
 * thread by calling requestWork, then doWork with its result. Afterwards any collector left in
 * stanzaCollector is cancelled and the foreground state is dropped. Subclasses supply the
 * notification title, fetch data in requestWork (typically by sending an IQ and keeping the
 * collector in stanzaCollector) and consume it in doWork. On Android O and later the service
 * enters the foreground with a minimum-importance notification on create and on every start
 * command.
 */
package com.norrovel.dating.messages.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.R;

import java.util.List;

import org.jivesoftware.smack.StanzaCollector;

/**
 * @Description: IM服务基础类
 */
public abstract class IMBaseService<T> extends IntentService {

    private static final String TAG = "IMBaseService";

    /**
     * Intent extra key for the user id a request was made for; onHandleIntent compares it with the
     * signed-in user.
     */
    public static final String USER_ID = "USER_ID";

    /**
     * Replaced only when the intent has extras; if extras exist without USER_ID it becomes null,
     * which the empty check treats as missing.
     */
    private String mUserID = "";

    /**
     * Set by subclasses in requestWork; onHandleIntent cancels and clears it after doWork.
     */
    protected StanzaCollector stanzaCollector = null;

    public IMBaseService() {
        super(IMBaseService.class.getName());
    }

    public IMBaseService(String name) {
        super(name);
    }

    public abstract String getServiceTitle();

    public abstract List<T> requestWork(Intent intent);

    public abstract void doWork(List<T> list);

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name plus "im", and the builder below must use the
            // same id; IMPORTANCE_MIN with vibration off keeps the notification quiet.
            NotificationChannel notificationChannel = new NotificationChannel(App.getInstance().getPackageName() + "im", this.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableVibration(false);
            notificationChannel.setName(getServiceTitle());
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // If no NotificationManager is returned, no channel is created but startForeground is
            // still called.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), App.getInstance().getPackageName() + "im").setSmallIcon(R.mipmap.icon_push);
            builder.setContentTitle(getServiceTitle());
            Notification notification = builder.build();
            // Every subclass uses notification id 1, so they share one foreground notification
            // slot.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mUserID = intent.getExtras().getString(USER_ID);
        }
        // requestWork always runs, even when the user check below discards its result.
        List<T> list = requestWork(intent);
        // doWork gets null when the id is empty, belongs to another user or no user is signed in,
        // so results fetched for a previous account are dropped.
        if (!TextUtils.isEmpty(mUserID) && App.getUser_2() != null && mUserID.equals(App.getUser_2().getUsr_id())) {
            doWork(list);
        } else {
            doWork(null);
        }
        // Runs after doWork even when requestWork returned early; clearing the field keeps one
        // intent's collector from being handled again on the next intent.
        if (stanzaCollector != null) {
            stanzaCollector.cancel();
            stanzaCollector = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The argument is the flags value 1 (STOP_FOREGROUND_REMOVE), so the notification is
            // removed along with the foreground state.
            stopForeground(1);
        }
    }

    public String getUserID() {
        return mUserID;
    }
}
