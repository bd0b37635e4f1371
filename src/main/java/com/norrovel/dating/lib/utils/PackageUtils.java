/*
 * Reads the app's version and label from the PackageManager, resolves an implicit service intent
 * to an explicit one, and shows an upgrade prompt linking to the market page at most once per
 * activity class.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明 app包
 */
public class PackageUtils {

    /**
     * Class names of activities that already got the upgrade dialog; nothing in this class removes
     * entries, so each class is prompted once per process.
     */
    private static List<String> showUpgradePackagePageNames = new ArrayList<>();

    /**
     * Get version name string.
     *
     * @param context the context
     * @return the string
     */
    public static String getVersionName(Context context) {
        // Uses App's context rather than the argument, and returns "1.0" if the package lookup
        // fails.
        PackageManager packageManager = App.getInstance().getPackageManager();
        String versionName = "1.0";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Get version code int.
     *
     * @param context the context
     * @return the int
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //通过隐式意图创建显式意图
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        //通过包管理器，查询分材，服务的意图信息
        List<ResolveInfo> resolveInfos = App.getInstance().getPackageManager().queryIntentServices(implicitIntent, 0);
        //判断是否有值
        if (resolveInfos == null || resolveInfos.size() != 1) {
            // Returns null unless exactly one service matches, since with none or several there is
            // no single component to target.
            return null;
        }
        //创建存储ComponentName
        ResolveInfo resolveInfo = resolveInfos.get(0);
        String packageName = resolveInfo.serviceInfo.packageName;
        String className = resolveInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        //创建显式意图
        Intent explicitIntent = new Intent(implicitIntent);
        // The copy keeps the implicit intent's action, data and extras; only the component is
        // added.
        explicitIntent.setComponent(component);
        //返回
        return explicitIntent;
    }

    public static String getAppLabel() {
        // Stays null if the lookup fails or the manager or package name is missing.
        String appName = null;
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            String packageName = App.getInstance().getPackageName();
            if (packageManager != null && packageName != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static void showUpgradePackageDialog(Activity activity, String updateContent) {
        // The class lock makes the check-and-add atomic, so two threads cannot both queue a dialog
        // for the same activity class.
        synchronized (PackageUtils.class) {
            if (activity != null && !showUpgradePackagePageNames.contains(activity.getClass().getName())) {
                showUpgradePackagePageNames.add(activity.getClass().getName());
                // The dialog is built 200 ms later on App's handler, but the class name is
                // recorded now, so it counts as prompted even before the dialog appears.
                App.getHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                new CustomAlertDialog(activity).builder()
                                        .setTitle(R.string.label_upgrade_title)
                                        .setMsg(updateContent)
                                        .setPositiveButtonWithOutHideDialog(ViewUtils.getString(R.string.label_upgrade_sure), v -> {
                                            // A market: URI opens the store page for this package;
                                            // FLAG_ACTIVITY_NEW_TASK lets that page start in its
                                            // own task.
                                            String link = "market://details?id=" + activity.getPackageName();
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        })
                                        .setCancelable(false).show();
                            }
                        }, 200);
            }
        }
    }
}
