package com.ralrofen.libs.extend

import android.net.Uri
import android.provider.MediaStore
import com.ralrofen.libs.BaseApplication

/**
 * The file path behind a media-store content Uri (its DATA column); a file Uri gives its path;
 * "" when there is none.
 */
@Suppress("DEPRECATION")
fun Uri.getTruePath(): String {
    if (scheme == "file") return path ?: ""
    BaseApplication.gContext.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
        if (it.moveToFirst()) return it.getString(0) ?: ""
    }
    return ""
}
