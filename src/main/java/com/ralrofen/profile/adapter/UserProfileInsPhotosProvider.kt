/*
 * Binds the profile's Instagram-photos row from a list the adapter pushes in through setInsPhotos.
 * Each convert picks one of three shapes: a horizontal photo strip when there are photos, the
 * connect prompt when the list is empty on the viewer's own profile, and a row of zero height
 * otherwise. The strip's adapter is rebuilt on every bind from a copy of the list, and its clicks
 * pass the tapped photo to block.
 */
package com.ralrofen.profile.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

/**
 * The member's Instagram photos in a row (a tap goes to block); on my own profile with none, the
 * way to connect Instagram (tv_ins_connect, handled by the adapter). Otherwise no row.
 */
class UserProfileInsPhotosProvider(private val block: (PhotoEntity) -> Unit) : BaseItemProvider<Any>() {

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_INS_PHOTOS.toInt()

    override val layoutId: Int = R.layout.item_profile_ins_photos

    private var photos: List<PhotoEntity> = emptyList()

    fun setInsPhotos(list: List<PhotoEntity>?) {
        // A null list becomes empty, which collapses the row on other members' profiles.
        photos = list.orEmpty()
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Own profile when the adapter's user id equals the signed-in member's id.
        val mine = (getAdapter() as UserProfileBaseAdapter).user.userId == UserManager.instance.user?.userId
        helper.itemView.layoutParams.height = if (photos.isEmpty() && !mine) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        helper.getView<android.view.View>(R.id.tv_ins_connect).visible(photos.isEmpty() && mine)
        helper.getView<RecyclerView>(R.id.rv_ins_photos).apply {
            visible(photos.isNotEmpty())
            // The layout manager is created only once per view, while the inner adapter is
            // replaced on every bind.
            if (layoutManager == null) layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = object : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_profile_ins_photo, photos.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
                    holder.getView<ImageView>(R.id.iv_ins_photo).load(item.url)
                }
            }.also { a -> a.setOnItemClickListener { _, _, position -> block(a.getItem(position)) } }
        }
    }
}
