/*
 * Binds the share/unshare private photos row of the profile's multi-type list. It reads the
 * profile user from the hosting adapter, which must be a UserProfileBaseAdapter or the cast
 * throws.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.manager.UserManager
import com.ralrofen.profile.R
import com.ralrofen.common.R as CommonR

class UserProfileSharePrivateAlbumProvider(
    var isPreview: Boolean = false
) : BaseItemProvider<Any>() {

    /**
     * The multi-type adapter sends items of view type 15 to this provider.
     */
    override val itemViewType: Int = "15".toInt()

    override val layoutId: Int = R.layout.item_profile_share_private_album

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val tvSharePrivatePhotos = helper.getView<TextView>(R.id.tv_share_private_photos)
        val topLine = helper.getView<View>(R.id.share_private_photos_top_line)
        val bottomLine = helper.getView<View>(R.id.share_private_photos_bottom_line)
        UserManager.instance.user?.privateAlbum?.forEach { it.status }
        // The label and both divider lines are hidden on every bind. The label text below is still
        // set.
        tvSharePrivatePhotos.visibility = View.GONE
        topLine.visibility = View.GONE
        bottomLine.visibility = View.GONE
        // The unshare text shows only when user.canAccessMyPrivate() is true and the user is not
        // blocked.
        tvSharePrivatePhotos.setText(
            if (user.canAccessMyPrivate() && !user.isBlocked) CommonR.string.unshare_private_photos else CommonR.string.share_private_photos
        )
    }
}
