/*
 * Binds each photo as a full-screen page, blurred when it is marked blurred or needs an upgrade,
 * with a button over locked pages. The upgrade button opens the upgrade page with the gender and
 * avatar of the user set through setUserEntry. The access button passes the supplied request
 * callback a continuation that marks the page as requested and redraws it.
 */
package com.ralrofen.common.activity.photo.browser

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible

/**
 * Full-screen pages of a user's photos. A tap on a photo closes the browser. The upgrade page asks
 * to upgrade; a locked private album page asks for access (status 1 = not asked yet).
 */
class PhotoBrowserAdapter(
    private val from: String,
    private val onPhotoClick: () -> Unit,
    private val requestPrivateAlbumAccess: (() -> Unit) -> Unit,
) : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_photo_browser) {
    /**
     * Stays null until setUserEntry; then the upgrade page gets gender -1 and an empty avatar.
     */
    private var user: UserEntity? = null

    fun setUserEntry(user: UserEntity?) {
        this.user = user
    }

    override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
        holder.getView<ImageView>(R.id.iv_photo).apply {
            load(item.url, needBlur = item.blur || item.showUpgrade)
            click { onPhotoClick() }
        }
        // && binds tighter than ||, so a page is locked when it needs an upgrade, or when its
        // status is non-zero and privateCount is above 0; status 2 with privateCount 3 is locked
        // and reads as requested.
        val locked = item.showUpgrade || item.requestPrivateAccess != 0 && item.privateCount > 0
        holder.getView<TextView>(R.id.tv_request_private_access).apply {
            visible(locked)
            text = when {
                item.showUpgrade -> context.getString(R.string.upgrade_to_send_message)
                // Status 1 offers the request, and every other status shows that access was
                // requested.
                item.requestPrivateAccess == 1 -> context.getString(R.string.request_access)
                else -> context.getString(R.string.access_requested)
            }
            click {
                if (item.showUpgrade) {
                    goUpgrade(userGender = user?.gender ?: -1, userAvatar = user?.avatar.orEmpty(), openFrom = from)
                } else if (item.requestPrivateAccess == 1) {
                    // The continuation runs only when the caller invokes it; it sets status 2, so
                    // later taps do nothing.
                    requestPrivateAlbumAccess {
                        item.requestPrivateAccess = 2
                        // The position is read when the continuation runs, so it reflects where
                        // the holder is at that moment.
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                }
            }
        }
    }
}
