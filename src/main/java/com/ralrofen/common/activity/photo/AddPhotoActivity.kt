/*
 * Lets the user pick pictures from the device gallery up to a limit, starting from paths the
 * opener passes in. The selection lives in selects, which the adapter shares, and each tap adds or
 * removes the tapped picture and redraws its row. Done posts a copy of the selection with the
 * photo type and closes the screen. Each album's images are appended to the grid as the gallery
 * helper delivers them.
 */
package com.ralrofen.common.activity.photo

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.common.activity.photo.adapter.GalleryAdapter
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.router.CompCommon
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.gallery.GalleryDataHelper
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import java.util.Locale

/**
 * Picks up to max_selected_size pictures of the device gallery, the paths in select_photos chosen
 * already; Done hands the choice to the opener as a SelectedMutablePhotoEvent of its photo_type.
 */
@Route(path = "/common/addPhoto")
class AddPhotoActivity : BaseActivity() {
    private val recycler by bind<RecyclerView>(R.id.recycler)
    /**
     * Handed to the adapter by reference, so the adapter sees the current selection whenever it
     * redraws a row.
     */
    private val selects = mutableListOf<GalleryModel>()
    private val adapter = GalleryAdapter()

    override fun getLayoutId() = R.layout.activity_add_photo

    override fun initView() {
        val photoType = intent.getIntExtra(CompCommon.AddPhoto.PHOTO_TYPE, 0)
        // Defaults to a single picture.
        val max = intent.getIntExtra(CompCommon.AddPhoto.MAX_SELECTED_SIZE, 1)
        // Preselected entries are built from paths alone and are matched by truePath.
        intent.getStringArrayListExtra(CompCommon.AddPhoto.SELECT_PHOTOS)?.forEach { selects.add(GalleryModel(path = it, truePath = it)) }
        toolbar.left(R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.title_select_images))
        toolbar.right(string(R.string.label_done).uppercase(Locale.ROOT)).click {
            // toList sends a copy, so the event's list is separate from selects.
            EventBusHelper.post(SelectedMutablePhotoEvent(selects.toList(), photoType))
            finish()
        }
        adapter.selects = selects
        adapter.setOnItemClickListener { _, _, position ->
            val photo = adapter.getItem(position)
            // Matching by truePath rather than by object lets preselected paths match gallery
            // items.
            val chosen = selects.find { it.truePath == photo.truePath }
            when {
                chosen != null -> selects.remove(chosen)
                // At the limit only removal works: with max 3 and three chosen, a fourth tap shows
                // a toast, while tapping a chosen picture still removes it.
                selects.size >= max -> ToastUtils.textToast(string(R.string.no_more_than_max, max))
                else -> selects.add(photo)
            }
            adapter.notifyItemChanged(position)
        }
        // Four columns.
        recycler.layoutManager = GridLayoutManager(this, 4)
        recycler.adapter = adapter
        // Albums are fetched first, then each album's images are appended in the order their
        // callbacks arrive.
        GalleryDataHelper.getAlbum(BaseApplication.gContext) { albums ->
            albums.forEach { album -> GalleryDataHelper.getImages(BaseApplication.gContext, album.name) { adapter.addData(it) } }
        }
    }
}
