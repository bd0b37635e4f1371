/*
 * Binds PhotoEntity items into profile photo cells, each shown as a plain photo, a private-album
 * access prompt or an upgrade tile. setPhotos must run first: it stores the user that convert
 * reads for the upgrade caption, builds photoBrowserDataSource through UserHelper.getShowPhotos,
 * may append an upgrade entry, and submits the list through the diff callback.
 * setRequestPrivateAccess later changes the first private item and rebinds every row. convert also
 * writes blur = true onto upgrade items, so binding changes item state.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R
import com.ralrofen.profile.adapter.diff.DiffPhotoCallback
import com.ralrofen.common.R as CommonR

class UserProfilePhotosAdapter(
    var isPreview: Boolean = false
) :
    BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_profile_photo) {

    init {
        // Installed in init so that setDiffNewData in setPhotos can compare old and new items one
        // by one.
        setDiffCallback(DiffPhotoCallback())
    }

    /**
     * Null until setPhotos runs. While it is null, the upgrade caption uses an empty username.
     */
    private var user: UserEntity? = null

    /**
     * True only when the last setPhotos call that got past its early returns appended the upgrade
     * tile.
     */
    var willShowUpgrade = false
        private set

    /**
     * This is the same list passed to setDiffNewData, upgrade tile included. The early returns in
     * setPhotos leave it unchanged.
     */
    var photoBrowserDataSource = arrayListOf<PhotoEntity>()
        private set

    override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
        val ivProfilePhoto = holder.getView<ImageView>(R.id.iv_profile_photo)
        val viewShadow = holder.getView<View>(R.id.view_shadow)
        val tvPrivateNum = holder.getView<TextView>(R.id.tv_private_num)
        val groupRequestPrivateAlbumAccess =
            holder.getView<Group>(R.id.group_request_private_album_access)
        val tvRequestPrivateAccessWords =
            holder.getView<TextView>(R.id.tv_request_private_access_words)
        val tvRequestPrivateAccess = holder.getView<TextView>(R.id.tv_request_private_access)
        // && binds tighter than ||, so the overlay shows for an upgrade tile, or when
        // requestPrivateAccess is non-zero and privateCount is positive. For example, showUpgrade
        // false, requestPrivateAccess 0 and privateCount 3 hide it.
        if (item.showUpgrade || item.requestPrivateAccess != 0 && item.privateCount > 0) {
            groupRequestPrivateAlbumAccess.visible()
            viewShadow.visible(item.showUpgrade)
            if (item.showUpgrade) {
                // Set before the load below reads item.blur, so the upgrade tile's image loads
                // blurred.
                item.blur = true
                tvPrivateNum.text =
                    string(CommonR.string.want_to_meet_s, user?.username ?: "").uppercase()
                tvRequestPrivateAccessWords.text = ""
                tvRequestPrivateAccess.text =
                    string(CommonR.string.upgrade_to_send_message).uppercase()
                tvRequestPrivateAccess.background.setTint(
                    tvRequestPrivateAccess.context.color(CommonR.color.white)
                )
                tvRequestPrivateAccess.setTextColor(tvRequestPrivateAccess.color(CommonR.color.text_theme))
            } else {
                // A privateCount of 1 picks the singular string and 2 or more picks the plural.
                tvPrivateNum.text =
                    string(
                        if (item.privateCount > 1) CommonR.string.s_private_photos else CommonR.string.s_private_photo,
                        item.privateCount
                    ).uppercase()
                // A value of 1 gives no caption and a black "request access" button. Any other
                // non-zero value, such as the default 2 from setRequestPrivateAccess, shows the
                // requested caption and the sub-theme tint.
                tvRequestPrivateAccessWords.text =
                    if (item.requestPrivateAccess == 1) "" else string(CommonR.string.has_requested_private_album_access)
                tvRequestPrivateAccess.text = if (item.requestPrivateAccess == 1) string(
                    CommonR.string.request_access
                ).uppercase() else string(CommonR.string.access_requested)
                tvRequestPrivateAccess.background.setTint(
                    tvRequestPrivateAccess.color(
                        if (item.requestPrivateAccess == 1) CommonR.color.black else CommonR.color.text_sub_theme
                    )
                )
                tvRequestPrivateAccess.setTextColor(tvRequestPrivateAccess.color(CommonR.color.white))
            }
        } else {
            groupRequestPrivateAlbumAccess.gone()
            viewShadow.gone()
        }
        // The private blur drawable is used only when the item is both blurred and private. In
        // every other case the default avatar serves as both placeholder and error image.
        val error =
            if (item.blur && item.isPrivate) CommonR.drawable.default_private_blur else CommonR.drawable.default_avatar
        ivProfilePhoto.load(
            item.url,
            placeholder = error,
            errorHolder = error,
            needBlur = item.blur,
            cropInfoEntity = item.cropInfo
        )
    }

    fun setPhotos(user: UserEntity) {
        this.user = user
        // Own profile: the list is cleared when there are no public photos and no privateAlbum
        // entries. The !! requires UserManager.instance.user to be non-null, or it throws.
        if (user.userId == UserManager.instance.user!!.userId && (user.photos.isNullOrEmpty() && user.privateAlbum.isNullOrEmpty())) {
            setList(null)
            return
        }

        // Another user's profile: the private side is judged by privateAlbumCnt rather than by the
        // list. For example, no photos and a count of 0 clear the list.
        if (user.userId != UserManager.instance.user!!.userId && (user.photos.isNullOrEmpty() && user.privateAlbumCnt < 1)) {
            setList(null)
            return
        }
        photoBrowserDataSource = UserHelper.getShowPhotos(user)
        // Non-gold viewers get an extra upgrade tile appended to the photos
        willShowUpgrade =
            UserManager.instance.user?.isGold != true && (!user.privateAlbum.isNullOrEmpty() || user.privateAlbumCnt <= 0) && !isPreview
        // The condition also excludes preview mode and needs a non-empty privateAlbum or a
        // privateAlbumCnt of 0 or less. For example, a non-gold viewer of a profile with
        // privateAlbumCnt 2 and no privateAlbum list gets no tile.
        if (willShowUpgrade) {
            // This entry carries only showUpgrade and the avatar url. convert draws it through its
            // showUpgrade branch.
            val photo = PhotoEntity()
            photo.showUpgrade = true
            photo.url = user.avatar
            photoBrowserDataSource.add(photo)
        }

        setDiffNewData(photoBrowserDataSource)
    }

    /**
     * 请求私有相册访问权限
     */
    fun setRequestPrivateAccess(status: Int? = null) {
        // Only the first item with isPrivate changes, and a null status becomes 2. With no private
        // item nothing changes, but the rebind below still runs.
        data.firstOrNull { it.isPrivate }?.apply {
            requestPrivateAccess = status ?: 2
        }
        // Rebinds every row so convert reads the new requestPrivateAccess value.
        notifyDataSetChanged()
    }
}
