/*
 * Builds a fixed directory tree under a storage root, picked as the app-specific external files
 * folder on Android Q and later, public external storage before that, or the system root when
 * external storage is not mounted. The tree is named after the app_name string resource and has
 * image, crash and log subfolders. getPath maps the TYPE_ constants to these folders, creating
 * them on demand, and saveImage writes a bitmap under a timestamped name in the image folder. The
 * remaining helpers write a string to a path, prepare a file inside a folder, and copy a content
 * Uri into a file.
 */
package com.ralrofen.libs.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.R
import com.ralrofen.libs.extend.string
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object Storage {

    private const val TAG = "Storage"
    /**
     * Computed once when the object is first accessed, so every DIR_ path reflects the storage
     * state at that moment and never follows later mount changes.
     */
    private val SDCARD_ROOT: String = getSDPath()
    /**
     * Every DIR_ path ends with the separator, so a file name can be appended directly, as in root
     * + "/<app_name>/image/" + "IMG_123.jpg".
     */
    private val DIR_HOME_HIDE: String = SDCARD_ROOT + File.separator + string(R.string.app_name) + File.separator
    private val DIR_IMAGE: String = DIR_HOME_HIDE + "image" + File.separator
    private val DIR_CRASH: String = DIR_HOME_HIDE + "crash" + File.separator
    private val DIR_LOG: String = DIR_HOME_HIDE + "log" + File.separator

    const val TYPE_IMAGE = 1
    const val TYPE_CRASH = 2
    const val TYPE_LOG = 3
    const val TYPE_CAPTURE = 4
    /**
     * Only getPath reads this value, for the app home folder.
     */
    private const val TYPE_APP_HOME = 0

    fun getSDPath(): String {
        val filePath =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //this folder will be deleted when the app is uninstalled.
                    BaseApplication.gContext.getExternalFilesDir(null)
                } else {
                    Environment.getExternalStorageDirectory()
                }
            } else {
                Environment.getRootDirectory()
            }
        return filePath.toString()
    }

    /**
     * Each call checks the folder again and recreates it if missing, so a folder deleted between
     * calls comes back on the next call.
     */
    fun getPath(type: Int): String {
        var filePathRet = ""
        when (type) {
            TYPE_APP_HOME -> {
                filePathRet = DIR_HOME_HIDE
                // createDir hands back its input unchanged and does not check whether mkdirs
                // succeeded, so the path is returned even when creation failed.
                filePathRet = createDir(filePathRet)
                //always required : no-media
                addNoMediaFile(filePathRet)
            }
            TYPE_IMAGE -> {
                filePathRet = DIR_IMAGE
                filePathRet = createDir(filePathRet)
                // The .nomedia marker keeps the media scanner from indexing saved images; the
                // crash and log folders get no marker.
                addNoMediaFile(filePathRet)
            }
            TYPE_CRASH -> {
                filePathRet = DIR_CRASH
                filePathRet = createDir(filePathRet)
            }
            TYPE_LOG -> {
                filePathRet = DIR_LOG
                filePathRet = createDir(filePathRet)
            }
        }
        // The DIR_ values already end with a separator, so for them this returns the path
        // unchanged.
        return if (filePathRet.endsWith(File.separator)) filePathRet else "$filePathRet${File.separator}"
    }

    /**
     * mkdirs also creates any missing parent folders, such as the app home folder when the image
     * folder is requested first.
     */
    private fun createDir(filePath: String): String {
        val dir = File(filePath)
        if (!dir.exists() || !dir.isDirectory) {
            dir.mkdirs()
        }
        return filePath
    }

    /**
     * Returns the full path on success or an empty string when compression or writing fails; names
     * come from the millisecond clock, so two saves in the same millisecond write to the same file
     * and the later one overwrites the first.
     */
    fun saveImage(bitmap: Bitmap): String {
        val path = getPath(TYPE_IMAGE) + createJpgName()
        return if (saveImage(bitmap, path, 100)) path else ""
    }

    /**
     * The format is chosen by extension: .png gives PNG and every other name gives JPEG; the
     * result is compress's own return value, or false on an IOException.
     */
    private fun saveImage(bitmap: Bitmap, imagePath: String, quality: Int): Boolean {
        var success: Boolean
        val file = File(imagePath)
        var os: BufferedOutputStream? = null
        success = try {
            os = BufferedOutputStream(FileOutputStream(file))
            val compressed = when {
                imagePath.endsWith(".jpg") -> bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
                imagePath.endsWith(".png") -> bitmap.compress(Bitmap.CompressFormat.PNG, quality, os)
                else -> bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
            }
            os.flush()
            compressed
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            // Closing runs whether or not writing succeeded, and an error on close does not change
            // the returned result.
            try {
                os?.close()
            } catch (ignored: IOException) {
            }
        }
        return success
    }

    /**
     * An existing .nomedia file is left as is; failures to create it are swallowed, so the folder
     * may end up without the marker.
     */
    private fun addNoMediaFile(path: String) {
        val nomedia = File(path, ".nomedia")
        try {
            if (!nomedia.exists() || !nomedia.isFile) {
                nomedia.parentFile?.mkdirs()
                nomedia.createNewFile()
            }
        } catch (ignored: IOException) {
        }
    }

    private fun createJpgName(): String {
        return "IMG_" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Only the folder is created; the returned File is not created on disk. A null folder yields
     * the storage root itself and ignores fileName.
     */
    fun createFile(folder: File?, fileName: String): File {
        if (folder == null) {
            return File(getSDPath())
        }
        if (!folder.exists() || !folder.isDirectory) {
            folder.mkdirs()
        }
        return File(folder, fileName)
    }

    /**
     * fileName is a full path; existing content is replaced, text is encoded as UTF-8, and every
     * exception is printed and swallowed, so callers cannot detect failure.
     */
    fun saveFile(fileName: String, content: String) {
        val file = File(fileName)
        val parent = file.parentFile
        var os: FileOutputStream? = null
        try {
            // A bare name with no directory has no parent; the resulting exception is caught below
            // and nothing is written.
            if (!parent!!.exists()) {
                parent.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            os = FileOutputStream(fileName)
            os.write(content.toByteArray())
            os.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun copyUriToFile(context: Context, uri: Uri, file: File) {
        // copy failures are silently ignored
        try {
            // use closes both streams; if either stream cannot be opened the copy is skipped
            // without notice.
            context.contentResolver.openInputStream(uri)?.use { input ->
                context.contentResolver.openOutputStream(Uri.fromFile(file))
                    ?.use { output ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // FileUtils.copy exists only from API 29, so older versions copy
                            // through a 1 KB buffer until read returns -1 at end of stream.
                            FileUtils.copy(input, output)
                        } else {
                            var size: Int
                            val buf = ByteArray(1024)
                            while (true) {
                                size = input.read(buf)
                                if (size == -1) break
                                output.write(buf, 0, size)
                            }
                        }
                    }
            }
        } catch (ignored: IOException) {
        }
    }
}
