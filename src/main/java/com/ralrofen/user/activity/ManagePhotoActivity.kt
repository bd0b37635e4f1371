/*
 * Manages the user's public photos in a grid built from the photos held by UserManager. A tap past
 * the last photo opens the gallery for the remaining slots. The chosen images are handed to
 * UploadPhotoService, and each PhotoUploadSuccessEvent reloads the grid. A tap on a photo opens a
 * full-screen pager that can make it the main photo or delete it. Both actions first update the
 * stored user, then post an event and refresh. The photos list is the one shared with the adapter,
 * so refresh changes it in place.
 */
package com.ralrofen.user.activity

import android.app.Dialog
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.ChangeAvatarEvent
import com.ralrofen.common.event.DeletePhotoEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.EditPhotoAdapter
import com.ralrofen.user.adapter.GalleryPhotoAdapter
import com.ralrofen.user.service.UploadPhotoService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * My public photos in six slots; an empty slot (or "jump_to_add") picks images in the gallery and
 * hands them to UploadPhotoService, and each upload shows up as it lands. A photo opens in a pager
 * where it can be made the main photo or deleted. "Manage photo access" goes to who asked for my photos.
 */
@Route(path = "/user/managePhoto")
class ManagePhotoActivity : BaseActivity() {

    private val rvPhotos by bind<RecyclerView>(R.id.rv_photos)
    /**
     * The same list object is given to EditPhotoAdapter, which is why refresh clears and refills
     * it instead of assigning a new one.
     */
    private val photos = mutableListOf<PhotoEntity>()

    override fun getLayoutId(): Int = R.layout.activity_manage_photo

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.photos_album_tile))
        registerEventBus()
        photos.addAll(UserManager.getInstance().user?.photos.orEmpty())
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        rvPhotos.adapter = EditPhotoAdapter(this, photos) { position ->
            if (position >= photos.size) addPhotos() else showPhoto(position)
        }
        findViewById<android.view.View>(R.id.tvManageAccess).click { ARouter.getInstance().build("/user/ManagePhotoAccess").navigation() }
        if (intent.getBooleanExtra("jump_to_add", false)) addPhotos()
    }

    private fun addPhotos() {
        ARouter.getInstance().build("/common/gallery")
            .withInt("max_selected_size", EditPhotoAdapter.SHOW_PHOTO_COUNT - photos.size)
            .withIntegerArrayList("select_type", arrayListOf(1))
            .navigation(this, REQUEST_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other requests and a cancelled gallery.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK) return
        @Suppress("DEPRECATION")
        val assets = data?.getParcelableArrayListExtra<AssetEntity>("selected_assets") ?: return
        // Each selected path is wrapped in a GalleryModel and sent to the service as JSON, with
        // photo type 1. The grid only changes later, when upload events arrive.
        startService(Intent(this, UploadPhotoService::class.java)
            .putExtra(UploadPhotoService.PHOTO_LIST, Gson().toJson(assets.map { GalleryModel(path = it.path) }))
            .putExtra(UploadPhotoService.PHOTO_TYPE, 1))
    }

    private fun showPhoto(position: Int) {
        val dialog = Dialog(this, com.ralrofen.libs.R.style.fullscreen_dialog_BlackBg)
        dialog.setContentView(R.layout.dialog_gallery_photo)
        val pager = dialog.findViewById<ViewPager2>(R.id.photo_viewpager)
        // The pager gets a copy in the same order, so its currentItem still indexes into photos.
        pager.adapter = GalleryPhotoAdapter(R.layout.item_gallery_photo, photos.toMutableList(), this)
        pager.setCurrentItem(position, false)
        dialog.findViewById<android.view.View>(R.id.tvDefaultPhoto).click {
            dialog.dismiss()
            // Acts on the photo in view when tapped, which can differ from the one first opened
            // after swiping.
            setMainPhoto(photos[pager.currentItem])
        }
        dialog.findViewById<android.view.View>(R.id.tvDeletePhoto).click {
            dialog.dismiss()
            deletePhoto(photos[pager.currentItem])
        }
        dialog.show()
    }

    private fun setMainPhoto(photo: PhotoEntity) {
        ApiService.api.setAvatar(photo.attachId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, {
            val user = UserManager.getInstance().user ?: return@HttpResultSubscriber
            // Compares by identity. This works because photos holds the same objects as
            // user.photos, copied by reference in refresh.
            user.photos.forEach { it.avatar = it === photo }
            user.photos.remove(photo)
            // Removing and then inserting at 0 makes the new main photo the first in the stored
            // list and so the first slot after refresh.
            user.photos.add(0, photo)
            user.avatar = photo.url
            UserManager.getInstance().saveUser()
            EventBusHelper.post(ChangeAvatarEvent())
            refresh()
        }))
    }

    private fun deletePhoto(photo: PhotoEntity) {
        // Nothing is deleted unless the right-hand button of the confirmation is tapped.
        CustomAlertDialog(this, content = getString(R.string.Delete_photo_tip), leftText = getString(com.ralrofen.libs.R.string.label_CANCEL),
            rightText = getString(R.string.delete_photo), rightAction = {
                ApiService.api.deletePhoto(photo.attachId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, {
                    // The local copy changes only after the server confirms the deletion; it is
                    // then saved, announced and redrawn.
                    UserManager.getInstance().user?.photos?.remove(photo)
                    UserManager.getInstance().saveUser()
                    EventBusHelper.post(DeletePhotoEvent(1))
                    refresh()
                }))
            }).show()
    }

    /**
     * Delivered on the main thread because refresh touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploaded(event: PhotoUploadSuccessEvent) = refresh()

    private fun refresh() {
        photos.clear()
        photos.addAll(UserManager.getInstance().user?.photos.orEmpty())
        // Redraws the whole grid, since both reordering and removal can shift every slot.
        rvPhotos.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val REQUEST_GALLERY = 1
    }
}
