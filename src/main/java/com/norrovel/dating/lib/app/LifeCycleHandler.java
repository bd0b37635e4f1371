package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.LockPatternUtils;

/**
 * Handler for Activity life cycle events.
 * <br/>
 * Handling pausing and resuming of activities and monitoring the number of activities in the stack
 *
 */
public class LifeCycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LifeCycleHandler";

    /**
     * When false, a return from the background never shows the lock page.
     */
    private static boolean allowShowLockPage = true;

    // Four separate counters for resumed/paused/started/stopped events.
    private static int resumed;

    private static int paused;

    private static int started;

    private static int stopped;
    /**
     * Set on stop when a logged-in app leaves view, and cleared on the next resume that finds the
     * app in the foreground.
     */
    private boolean isBackground = false;

    public static boolean isAllowShowLockPage() {
        return allowShowLockPage;
    }

    public static void setAllowShowLockPage(boolean allowShowLockPage) {
        LifeCycleHandler.allowShowLockPage = allowShowLockPage;
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        // Created activities are tracked in creation order; onActivityResumed reads the most
        // recent with peek().
        App.activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        App.activityStack.remove(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // The counter is incremented before the check, so resumed > paused already counts this
        // activity.
        ++resumed;

        if (isBackground) {
            if (isApplicationInForeground()) {
                isBackground = false;
                CorePageManager corePageManager = CorePageManager.getInstance();
                Class validateLockPatternClass = corePageManager.getPageByName("ValidateLockPattern");
                if (validateLockPatternClass != null && validateLockPatternClass.isInstance(activity)) {
                    // The lock page itself resuming must not open another lock page; isBackground
                    // is already cleared at this point.
                    return;
                }
                if (App.getUser_2() != null) {
                    Log.d(TAG, "onActivityResumed: APP_START_FROM_BACKEND_YES");
                    LockPatternUtils lockPatternUtils = new LockPatternUtils(activity.getApplicationContext());
                    Activity lastActivity = App.activityStack.peek();
                    boolean isPreviousImagePreviewActivity = lastActivity != null && "ImagePreviewActivity".equals(lastActivity.getClass().getSimpleName());
                    // No lock page when nothing is tracked, the top is ImagePreviewActivity, no
                    // pattern is saved, or showing is disallowed.
                    if (lastActivity == null || isPreviousImagePreviewActivity || !lockPatternUtils.savedPatternExists() || !isAllowShowLockPage()) {
                        return;
                    }
                    // True only when the sole tracked activity is DispatcherActivity.
                    boolean isFromSplash = App.activityStack != null
                            && 1 == App.activityStack.size()
                            && App.activityStack.get(0).getClass().getSimpleName().equals("DispatcherActivity");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("open_validate_lock_from_disppatch", isFromSplash);
                    ActivityUtils.getInstance().openPage(activity, "ValidateLockPattern", bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    // Without a user, a return from the background goes to Splash instead.
                    ActivityUtils.getInstance().openPage(activity, "Splash", Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }

            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    /**
     * A camera opened from ImageSelectorActivity stops our activity; this check keeps that from
     * counting as going to the background.
     */
    private boolean isCamera() {
        Activity activity = App.getInstance().currentActivity();
        if (activity instanceof ImageSelectorActivity) {
            ImageSelectorActivity imageSelectorActivity = (ImageSelectorActivity) activity;
            return imageSelectorActivity.isOnCamera();
        }
        return false;
    }

    /**
     * False on login, splash or register pages, which therefore never mark the app as in the
     * background.
     */
    private boolean isLogined(Activity activity) {
        CorePageManager corePageManager = CorePageManager.getInstance();
        Class loginPageClazz = corePageManager.getPageByName("Login");
        Class splashPageClazz = corePageManager.getPageByName("Splash");
        Class registerPageClazz = corePageManager.getPageByName("Register");
        Class savePasswordPageClazz = corePageManager.getPageByName("Register");

        return !((loginPageClazz != null && loginPageClazz.isInstance(activity)) ||
                (splashPageClazz != null && splashPageClazz.isInstance(activity)) ||
                (registerPageClazz != null && registerPageClazz.isInstance(activity)) ||
                (savePasswordPageClazz != null && savePasswordPageClazz.isInstance(activity)));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
        // For example, started 3 and stopped 3 means no visible activity, so the app is marked as
        // in the background; a screen turned off does the same.
        if (!isCamera() && isLogined(activity) && (!isApplicationVisible() || isScreenOff())) {
            isBackground = true;
        }
    }

    private boolean isScreenOff() {
        PowerManager powerManager = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        if (powerManager != null) {
            // isInteractive exists from API 20, and older devices use isScreenOn. A missing
            // PowerManager counts as the screen being off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = powerManager.isInteractive();
            } else {
                isScreenOn = powerManager.isScreenOn();
            }
        }

        return !isScreenOn;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
    }

    /**
     * Determine if the application is visible. Note that this refers to the
     * "started" state, not the "resumed" state. That is, the application will
     * still be marked as visible even if the main activity is paused (which is
     * the case immediately after launching another activity), as long as the
     * application is still "started" and that, for most cases, is all you care
     * about.
     *
     * @return Whether more activities have been started than stopped.
     */
    private static boolean isApplicationVisible() {
        // For example, started 4 and stopped 3 means visible.
        return started > stopped;
    }

    /**
     * Determine if the application is in the foreground. This is the same as
     * checking if the main activity is the one that is resumed.
     *
     * @return Whether the application's main activity is in the foreground.
     */
    private static boolean isApplicationInForeground() {
        return resumed > paused;
    }

}
