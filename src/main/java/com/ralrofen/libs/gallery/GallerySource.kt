/*
 * Loads media assets and albums on the IO dispatcher and passes the results to caller callbacks on
 * the UI thread. The type filter and duration bounds are plain mutable properties, read when each
 * load starts. Every call launches its own MainScope coroutine and waits for the background
 * result. If the activity is destroyed by then, the callback is never called.
 */
package com.ralrofen.libs.gallery

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.ralrofen.libs.gallery.entity.AlbumEntity
import com.ralrofen.libs.gallery.entity.AssetEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GallerySource(
    private val activity: FragmentActivity,
    var types: ArrayList<Int> = arrayListOf(GalleryConstant.typeImage, GalleryConstant.typeVideo),
    var maxDurationSeconds: Int = 30,
    var minDurationSeconds: Int = 10
) {

    /**
     * The getter runs on each access, so the implementation follows the running SDK: GalleryTools
     * below Q, GalleryToolsQ otherwise.
     */
    private val galleryUtil: IGalleryTools get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) GalleryTools else GalleryToolsQ

    /**
     * Page, pageSize and albumName go to getAssetList unchanged; a null albumName is passed
     * through as null.
     */
    fun loadAssetEntity(page: Int, pageSize: Int = 50, albumName: String? = null, loadResult: ((arrayList: java.util.ArrayList<AssetEntity>) -> Unit) = {}) {
        MainScope().launch {
            val deferred = async(Dispatchers.IO) {
                galleryUtil.getAssetList(activity, types, albumName, page, pageSize, maxDurationSeconds, minDurationSeconds)
            }
            val models = deferred.await()
            if (activity.isDestroyed.not()) {
                activity.runOnUiThread {
                    loadResult(models)
                }
            }
        }
    }


    fun loadAlbumList(loadResult: ((List<AlbumEntity>) -> Unit) = {}) {
        MainScope().launch {
            val deferred = async(Dispatchers.IO) {
                galleryUtil.getAlbumList(activity, types, maxDurationSeconds, minDurationSeconds)
            }
            val models = deferred.await()
            if (activity.isDestroyed.not()) {
                activity.runOnUiThread {
                    loadResult(models)
                }
            }
        }
    }

}
