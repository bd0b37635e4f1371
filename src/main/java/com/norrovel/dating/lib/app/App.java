package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.firebase.FirebaseApp;
import com.norrovel.dating.lib.bean.HttpWinkResBean;
import com.norrovel.dating.lib.bean.message.MyNotification;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.db.UniversalDao;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CacheUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** The application: the signed-in user (kept by UniversalDao), the activity stack and app-wide state. */
public class App extends Application {
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_SUPPORT_CHANGE_ENV = false;

    private static App instance;
    private static Handler handler;

    /** The signed-in user, null when signed out. */
    public static UserBean user;
    /** Created activities in creation order (LifeCycleHandler keeps it). */
    public static Stack<Activity> activityStack = new Stack<>();
    public static List<MyNotification> myNoticationList = new ArrayList<>();
    public static boolean openNickNameTest;
    public static boolean isOneMonthHalfPrice;
    public static boolean openNewHalfPricePage;

    /** The latest counters from the server (get_new_messages). */
    public NoticeBean cache_noticeBean = new NoticeBean();
    public List<HttpWinkResBean.WinkResBean> winkMessageList;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        user = new UniversalDao(this).queryUser();
        registerActivityLifecycleCallbacks(new LifeCycleHandler());
        // images kept in Java memory, without Fresco's native code (its libraries don't load on every host)
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        CacheUtils.getInstance().init(this);
        initMustacheManager();
        initWinkMessages();
        DebugInit.appInit(this);
    }

    /** The wink types a member picks from: app B's API has no call listing them, so they ship with the app. */
    private void initWinkMessages() {
        try (InputStream in = getAssets().open("wink_types.json")) {
            winkMessageList = JSON.<HttpWinkResBean>parseObject(in, HttpWinkResBean.class).res;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static UserBean getUser_2() {
        return user;
    }

    /** Keeps the current user's changes. */
    public static void saveUser() {
        saveUser(user);
    }

    /** Makes u the signed-in user and keeps it; null signs out. */
    public static void saveUser(UserBean u) {
        if (u == null) {
            clearUser();
            return;
        }
        user = u;
        new UniversalDao(instance).saveUser(u);
    }

    public static void clearUser() {
        user = null;
        new UniversalDao(instance).deleteAllUser();
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /** Finishes every created activity. */
    public static void removeActivitys() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    public static void appExit() {
        removeActivitys();
    }

    /** True when no activity of the app is in the foreground. */
    public static boolean isApplicationBroughtToBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Starts an IM service; from Android O in the foreground (the service posts its notification). */
    public void StartIntentService(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    public void stopIMService() {
        stopService(new Intent().setClassName(this, "com.norrovel.dating.messages.service.ImConnectionService"));
    }

    public void initMustacheManager() {
        MustacheManager.getInstance().init(this);
    }
}
