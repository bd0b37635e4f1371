/*
 * Fetches an APK into the app cache and offers it for install through notifications.
 * onStartCommand reads the download URL, expected MD5 and name suffix from the intent and derives
 * one target path, cache/DownLoad/<app label><name>.apk. If a file already sits there and matches
 * the MD5, it posts an install prompt and stops at once. Otherwise NotifyUtil.notify_progress
 * downloads to that path while showing progress, and the service stops when the download succeeds
 * or fails.
 */
package com.norrovel.dating.lib.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.FileProviderUriUtil;
import com.norrovel.dating.lib.utils.Md5Utils;
import com.norrovel.dating.lib.utils.NotifyUtil;
import com.norrovel.dating.lib.utils.PackageUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.io.File;

public class DownloadService extends Service {
    private Uri mFromFile;
    private File mFile;
    private Context mContext;
    /**
     * Taken once per service instance from uptime and used as the request code for every
     * PendingIntent this instance builds.
     */
    private int requestCode;

    public DownloadService() {
        requestCode = (int) SystemClock.uptimeMillis();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        // Without a download URL extra, including a null intent delivered on restart, nothing is
        // done and stopSelf is not called.
        if (intent != null && intent.getStringExtra("EXTRA_DOWNLOADURL") != null) {
            String extra_DOWNLOADURL = intent.getStringExtra("EXTRA_DOWNLOADURL");
            String extra_DOWNLOADURL_MD5 = intent.getStringExtra("EXTRA_DOWNLOADURL_MD5");
            String extra_DOWNLOADURL_APPNAME = intent.getStringExtra("EXTRA_DOWNLOADURL_APPNAME");
            File file_path = new File(App.getInstance().getCacheDir().getAbsolutePath(), "DownLoad");
            // mkdirs creates the DownLoad folder when missing and leaves an existing one as it is.
            if (file_path.exists() || !file_path.exists()) {
                file_path.mkdirs();
            }

            // Same path the download branch writes to, so a finished download with the same name
            // suffix is found here on a later start.
            mFile = new File(App.getInstance().getCacheDir().getAbsolutePath() + "/DownLoad", PackageUtils.getAppLabel() + extra_DOWNLOADURL_APPNAME + ".apk" );

            //判断装载的文件是否下载完成并可用
            if (mFile.exists() && Md5Utils.md5CheckSum(mFile, extra_DOWNLOADURL_MD5)) {
                int notifyId = 6;

                int id = R.drawable.ic_launcher;
                int b_l = R.drawable.android_leftbutton;

                Intent cancel_intent = new Intent();
                cancel_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pending_cancelintent = PendingIntent.getActivity(mContext, requestCode, cancel_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                int b_r = R.drawable.android_rightbutton;
                String tickerText = "you have a new message";
                String artText = getString(R.string.str_system_download_none);
                String contentText = "";
                boolean is_close = true;
                boolean is_badge = true;
                boolean is_sound = false;


                Intent install_intent = new Intent();
                install_intent.setAction(Intent.ACTION_VIEW);
                install_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mFromFile = Uri.fromFile(mFile);
                // The APK is shared through a FileProvider content URI with a read grant, because
                // the installer runs in another app and cannot read a file URI into this app's
                // cache.
                install_intent.setDataAndType(FileProviderUriUtil.getUriForFile(App.getInstance(), mFile), "application/vnd.android.package-archive");
                PendingIntent pending_installintent = PendingIntent.getActivity(this, requestCode, install_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotifyUtil notifyUtil = new NotifyUtil(mContext, notifyId, ViewUtils.getString(R.string.update_service));
                notifyUtil.notify_button(id, b_l, "later", pending_cancelintent, b_r, "install", pending_installintent, tickerText, artText, contentText, is_close, is_badge, is_sound);
                // The prompt carries its own PendingIntents, so the service can stop right after
                // posting it.
                stopSelf();
            } else {
                // A missing file and an MD5 mismatch both land here and download again to the same
                // path.
                Intent start_intent = new Intent();
                start_intent.setAction(Intent.ACTION_VIEW);
                start_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mFromFile = Uri.fromFile(mFile);
                start_intent.setDataAndType(FileProviderUriUtil.getUriForFile(App.getInstance(), mFile), "application/vnd.android.package-archive");
                PendingIntent pending_startintent = PendingIntent.getActivity(this, requestCode, start_intent, PendingIntent.FLAG_UPDATE_CURRENT);

                int notifyId = 7;

                int id = R.drawable.ic_launcher;
                String tickerText = getString(R.string.str_system_downloading_gm);
                String artText = getString(R.string.str_system_updata_app);
                String contentText = getString(R.string.str_system_downloading_gm);
                boolean is_close = false;
                boolean is_badge = false;
                boolean is_sound = false;

                NotifyUtil notifyUtil = new NotifyUtil(this, notifyId, ViewUtils.getString(R.string.update_service));
                // The target string is built the same way as mFile; the listener stops the service
                // on either outcome, and on success mFile takes the downloaded file.
                notifyUtil.notify_progress(pending_startintent,id,tickerText,artText,contentText, is_close,is_badge,is_sound,extra_DOWNLOADURL,App.getInstance().getCacheDir().getAbsolutePath() + "/DownLoad/" + PackageUtils.getAppLabel() + extra_DOWNLOADURL_APPNAME+".apk",new NotifyUtil.DownLoadListener() {
                    @Override
                    public void OnSuccess(File file) {
                        mFile = file;
                        stopSelf();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        stopSelf();
                    }
                });
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
