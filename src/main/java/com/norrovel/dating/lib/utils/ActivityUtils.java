/*
 * Starts activities and app pages from any caller through one lazily created shared instance. The
 * switchActivity methods build an explicit Intent for a target class, copy an optional Bundle into
 * its extras and launch it, and they ignore ActivityNotFoundException without any notice. The
 * openPage methods pass string page ids straight to CorePageManager. openPageMain chooses the
 * Main, SetLockPattern or ValidateLockPattern page from the lock flag, a per-user cache entry and
 * the featured-users flag, then opens it through openPage.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.config.ACacheKeyConfig;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.corepage.CorePageManager;

/**
 * Implementing the three config interfaces makes their constants available here without
 * qualification.
 */
public class ActivityUtils implements ActivityIntentConfig, IntentExtraDataKeyConfig, ACacheKeyConfig {
    public static final String TAG = "ActivityUtils";
    private static ActivityUtils mInstance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static ActivityUtils getInstance() {
        if (mInstance == null) {
            synchronized (ActivityUtils.class) {
                if (mInstance == null) {
                    mInstance = new ActivityUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private ActivityUtils() {
    }

    public void switchActivity(Context context, Class<?> target,
                               Bundle data, int flags) {
        Intent intent = new Intent();
        // setFlags replaces every flag on the intent, so passing 0 launches with no flags at all.
        intent.setFlags(flags);
        intent.setClass(context, target);
        if (data != null) {
            intent.putExtras(data);
        }
        // If no activity matches the target, the exception is caught and the call returns as if
        // nothing happened; other runtime exceptions still propagate.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void switchActivityforResult(Context context, Class<?> target,
                                        Bundle data, int flags, int requestCode) {
        Intent intent = new Intent();
        // -1 marks "leave flags unset", and the four-argument overload below passes it.
        if (-1 != flags) intent.setFlags(flags);
        intent.setClass(context, target);
        if (data != null) {
            intent.putExtras(data);
        }
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException, which the catch does not cover.
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void switchActivityforResult(Context context, Class<?> target,
                                        Bundle data, int requestCode) {
        switchActivityforResult(context, target, data, -1, requestCode);
    }


    /**
     * The caller-built intent is launched unchanged, so its flags, component and extras are all up
     * to the caller.
     */
    public void switchActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }
    }


    public void switchActivity(Context context, Class<?> target, Bundle data) {
        Intent intent = new Intent();
        // A null context returns here before any launch; the four-argument variant has no such
        // check.
        if (context == null) {
            return;
        }
        intent.setClass(context, target);
        if (data != null) {
            intent.putExtras(data);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void switchActivity(Context context, Class<?> target, int flag) {
        switchActivity(context, target, null, flag);
    }

    public void switchActivity(Context context, Class<?> target) {
        // Delegates with no extras to the overload that guards against a null context.
        switchActivity(context, target, (Bundle) null);
    }

    public void openPageMain(Context context, boolean withLock) {
        // Chains through the overloads with featured users off and no bundle, ending in the
        // six-argument version with the promo-dialog and register flags false.
        openPageMain(context, false, withLock);
    }

    public void openPageMain(Context from, boolean isNeedShowFeaturedUsers, Bundle bd, boolean withLock) {
        openPageMain(from, isNeedShowFeaturedUsers, bd, withLock, false, false);
    }

    /**
     * 打开主页
     */
    public void openPageMain(Context from, boolean isNeedShowFeaturedUsers, Bundle bd, boolean withLock, boolean isShowPromoCodeDialog, boolean isFromRegister) {
        // The bundle is created when absent so the register flag can always be written; a
        // caller-supplied bundle is changed in place and keeps this flag afterwards.
        if (bd == null) {
            bd = new Bundle();
        }
        bd.putBoolean("EXTRA_MAIN_FORM_REGISTER", isFromRegister);

        // Without the lock, every branch below opens Main with FLAG_ACTIVITY_CLEAR_TOP whatever
        // the featured-content extra holds, and the method returns before any lock check.
        if (!withLock) {
            if (bd != null) {
                boolean needNewTask = bd.getBoolean("EXTRA_NEED_SHOW_FEATURED_CONTENT", false);
                if (needNewTask) {//第一次进入featured users
                    openPage(from, "Main", bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {//第n次使用软件,
                    openPage(from, "Main", bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                openPage(from, "Main", bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            return;
        }

        // The lock is wanted but savedPatternExists reports false, so the per-user cache decides
        // between setting up a pattern and going to Main.
        if (!new LockPatternUtils(from).savedPatternExists()) {
            UserBean currentUser = App.getUser_2();
            // With no current user there is no user id for the cache, so nothing is opened.
            if (currentUser == null) return;
            final ACache acache = ACache.get(from, currentUser.getUsr_id());
            // An empty or missing cache entry sends the user to SetLockPattern, with extras that
            // mark the register origin, ask for Main to open afterwards and carry the promo-dialog
            // choice.
            if (TextUtils.isEmpty(acache.getAsString("SetLockPatternActivity_is_show"))) {
                //这里表示从首次注册跳的锁屏
                if (null == bd) {
                    bd = new Bundle();
                }
                bd.putBoolean("extra_need_open_main", true);
                bd.putBoolean("is_from_register", true);
                bd.putBoolean("EXTRA_SHOW_PROMO_CODE_DIALOG", isShowPromoCodeDialog);
                openPage(from, "SetLockPattern", bd);
            } else {
                //这里从锁屏的密码那里来到首页的
                String acacheEncryPassword = acache.getAsString("SetLockPatternActivity_is_show");
                // Main opens only when the stored value equals its own key string; any other
                // non-empty value opens no page at all.
                if (acacheEncryPassword.equals("SetLockPatternActivity_is_show")) {
                    openPage(from, "Main", bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        } else {
            // A saved pattern exists: the featured-users case skips validation and goes straight
            // to Main, and otherwise ValidateLockPattern opens with a flag naming this dispatch as
            // its origin.
            if (isNeedShowFeaturedUsers) {//第一次进入featured users
                openPage(from, "Main", bd, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {//第n次使用软件,
                if (null == bd) {
                    bd = new Bundle();
                }
                bd.putBoolean("open_validate_lock_from_disppatch", true);
                openPage(from, "ValidateLockPattern", bd);
            }
        }
    }

    public void openPageMain(Context from, boolean isNeedShowFeaturedUsers, boolean withLock) {
        openPageMain(from, isNeedShowFeaturedUsers, null, withLock);
    }

    /**
     * These overloads only forward to CorePageManager, which resolves the string id to a page;
     * null data means no extras.
     */
    public void openPage(Context context, String idForResource) {
        CorePageManager.getInstance().openPage(context, idForResource, null);
    }

    public void openPage(Context context, String idForResource, int flag) {
        CorePageManager.getInstance().openPage(context, idForResource, null, flag);
    }


    public void openPage(Context context, String idForResource, Bundle data) {
        CorePageManager.getInstance().openPage(context, idForResource, data);
    }

    public void openPageWithCompat(Context context, String idForResource, Bundle data, Bundle compatOptions) {
        CorePageManager.getInstance().openPageWithCompat(context, idForResource, data, compatOptions);
    }

    public void openPage(Context context, String idForResource, Bundle data, int flag) {
        CorePageManager.getInstance().openPage(context, idForResource, data, flag);
    }

    public void openPageForResult(Activity context, String idForResource, Bundle data, int requestCode) {
        CorePageManager.getInstance().openPageForResult(context, idForResource, data, requestCode);
    }

    /**
     * The fragment variants return whatever CorePageManager produces for the container layout id,
     * fragment manager, animations and back-stack choice.
     */
    public Fragment openPage(int layout, FragmentManager fManager,
                             String stringID, Bundle initParams, int[] anim,
                             boolean addToBackStack) {
        return CorePageManager.getInstance().openPage(layout, fManager, stringID, initParams, anim, addToBackStack);
    }

    public Fragment gotoPage(int layout, FragmentManager fManager,
                             String stringID, Bundle initParams, int[] anim) {
        return CorePageManager.getInstance().gotoPage(layout, fManager, stringID, initParams, anim);
    }

}
