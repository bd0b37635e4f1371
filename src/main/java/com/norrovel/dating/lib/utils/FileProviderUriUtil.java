package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norrovel.dating.lib.app.App;

import java.io.File;

/** content:// uris for the app's files, through its FileProvider (authority: package + ".fileprovider"). */
public class FileProviderUriUtil {
    public static String getAuthority() {
        return App.getInstance().getPackageName() + ".fileprovider";
    }

    /** The prefix every uri made here starts with. */
    public static String getFileProviderName() {
        return "content://" + getAuthority();
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(), file);
    }

    /** As getUriForFile, and lets the intent's receiver read and write it. */
    public static Uri getUriForFileWithIntent(Context context, Intent intent, File file) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return getUriForFile(context, file);
    }
}
