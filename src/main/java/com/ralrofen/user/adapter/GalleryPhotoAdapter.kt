/*
 * Shows each PhotoEntity as a zoomable PhotoView in a BaseQuickAdapter list. The url is loaded
 * with the entity's blur flag and crop info and no corner rounding. The item's ProgressBar is
 * shown at each bind and then driven by the load's progress listener: updates keep it visible
 * below 100 percent, and forgetProgressUpdate hides it by posting through a LifecycleHandler built
 * on the main looper with the given lifecycleOwner, which is also passed to load.
 */
package com.ralrofen.user.adapter

import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.GlideProgressListener
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.user.R

class GalleryPhotoAdapter(
    layoutResId: Int,
    data: MutableList<PhotoEntity>,
    private val lifecycleOwner: LifecycleOwner,
) :
    BaseQuickAdapter<PhotoEntity, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
        // A new handler is made for each bind, so each load's hide callback posts through its own
        // handler.
        var handler = LifecycleHandler(Looper.getMainLooper(), lifecycleOwner)
        val pb = holder.getView<ProgressBar>(R.id.pb)
        // Shown again before each load, because a recycled holder may have hidden it during an
        // earlier load.
        pb.visible()
        holder.getView<PhotoView>(R.id.pv)
            .load(
                item.url,
                needBlur = item.blur,
                roundingRadius = 0,
                cropInfoEntity = item.cropInfo,
                listener =
                object :
                    GlideProgressListener<Drawable> {
                    override fun onProgress(
                        currentBytes: Long,
                        totalBytes: Long,
                        percent: Float
                    ) {
                        // Hidden once percent reaches 100. For example, 99.5 keeps it visible and
                        // 100 hides it.
                        pb.visible(percent < 100f)
                    }

                    override fun forgetProgressUpdate(state: String) {
                        handler.post {
                            pb.gone()
                        }
                    }
                },
                lifecycleOwner = lifecycleOwner
            )
    }


}
