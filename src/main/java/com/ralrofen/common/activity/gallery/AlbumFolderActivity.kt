/*
 * Lets the user pick images and videos from the device gallery, using one RecyclerView that
 * switches between a two-column album grid and a four-column grid of that album's assets. On
 * start, initView reads the limits and preselected assets from the intent, builds the toolbar, and
 * shows the albums. Tapping an album swaps the adapter, layout manager and decoration, then pages
 * its assets in through the refresh layout's load-more callback. Asset taps add or remove entries
 * in the shared selects list, which survives album switches. The done button returns that list as
 * the result; back either leaves the asset grid or finishes.
 */
package com.ralrofen.common.activity.gallery

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.extend.load
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.gallery.GallerySource
import com.ralrofen.libs.gallery.entity.AlbumEntity
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale

@Route(path = "/common/albumFolder")
class AlbumFolderActivity : BaseActivity() {
    /**
     * Done button created in initToolbar; stays null until then, so updateRightView does nothing
     * before the toolbar exists.
     */
    private var rightView: View? = null
    private val recycler: RecyclerView by bind(R.id.recycler)
    private val refreshLayout: SmartRefreshLayout by bind(R.id.refresh_layout)

    //数据
    private val albums = mutableListOf<AlbumEntity>()
    /**
     * Index of the next asset page to request. Reset to 0 when an album opens and incremented
     * after each delivered batch.
     */
    var page = 0
    /**
     * Selected assets in tap order. Seeded from the intent, kept across album switches and
     * returned unchanged in the result intent.
     */
    var selects = arrayListOf<AssetEntity>()
    /**
     * Media types passed to GallerySource; defaults to both 1 and 2 when the intent has none.
     */
    private var types = arrayListOf<Int>()

    /**
     * Upper bound on selected images only; a video can only be chosen when nothing else is
     * selected.
     */
    var maxSelectNum = 1
    private var maxDurationSeconds: Int = 30
    private var minDurationSeconds: Int = 10


    /**
     * Each grid's layout manager and decoration is created once and reused, so
     * removeItemDecoration receives the same instance that was added earlier.
     */
    private val albumLayoutManager by lazy {
        GridLayoutManager(this, 2)
    }

    private val albumItemDecoration by lazy {
        GridLayoutDivider.Builder()
            .setDividerThickness(16.dp2Px())
            .setSideDividerThickness(16.dp2Px())
            .drawLREdgesDivider(true)
            .drawTopEdgeDivider(true)
            .drawBottomEdgeDivider(true)
            .build()
    }

    private val albumAdapter by lazy {
        AlbumAdapter().apply {
            // Index into albums matches the adapter position because loadAlbums hands this same
            // list to the adapter.
            setOnItemClickListener { _, _, position ->
                changeImageList(albums[position].name)
            }
        }
    }

    private val imageLayoutManager by lazy {
        GridLayoutManager(this, 4)
    }
    private val imageAdapter by lazy {
        GalleryAdapter().apply {
            setOnItemClickListener { _, _, position ->
                // 1: 图片, 2: 视频
                when (getItem(position).type) {
                    1 -> {
                        selectImage(data[position])
                    }
                    2 -> {
                        selectVideo(data[position])
                    }
                }
            }
        }
    }

    private val imageItemDecoration by lazy {
        GridLayoutDivider.Builder()
            .setDividerThickness(10.dp2Px())
            .setSideDividerThickness(10.dp2Px())
            .drawLREdgesDivider(true)
            .drawTopEdgeDivider(true)
            .drawBottomEdgeDivider(true)
            .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_folder
    }

    override fun initView() {
        initArgs()
        initToolbar()
        changeAlbumsList()
    }


    private fun initArgs() {
        // Missing extras give the defaults: no preselection, both types, 10 to 30 seconds and a
        // single item.
        selects = intent.extras?.getParcelableArrayList("selected_assets") ?: arrayListOf()
        types = intent.extras?.getIntegerArrayList("select_type") ?: arrayListOf(
            1,
            2
        )
        maxDurationSeconds = intent.extras?.getInt("max_duration", 30) ?: 30
        minDurationSeconds = intent.extras?.getInt("min_duration", 10) ?: 10
        maxSelectNum = intent.extras?.getInt("max_selected_size", 1) ?: 1
    }

    private fun initToolbar() {
        toolbar.let {
            it.left(R.drawable.icon_back).click {
                onBackPressed()
            }
            it.center(string(if (maxSelectNum > 1) R.string.title_select_images else R.string.title_select_image))
            rightView = it.right(string(R.string.label_done).uppercase(Locale.getDefault()))
                .apply {
                    click {
                        // -1 is Activity.RESULT_OK.
                        setResult(-1, Intent().apply {
                            putParcelableArrayListExtra("folder_result", selects)
                        })
                        finish()
                    }
                }
            // Sets the button's first visibility from any preselected assets.
            updateRightView()
        }
    }

    private fun selectImage(assetEntity: AssetEntity) {
        // While any video is selected, image taps change nothing. Example with maxSelectNum 3:
        // three images selected, a fourth tap is ignored. Tapping a selected one removes it, and
        // the full refresh renumbers the rest.
        if (!isSelectedVideo()) {
            val selectedSize = selects.size
            if (selects.contains(assetEntity)) {
                selects.remove(assetEntity);
                imageAdapter.notifyDataSetChanged();
            } else if (selectedSize < maxSelectNum) {
                selects.add(assetEntity);
                imageAdapter.notifyDataSetChanged();
            }
        }
        updateRightView()
    }

    /**
     * A video is added only when selects is empty, so it can only be chosen alone. Tapping the
     * selected video clears it.
     */
    private fun selectVideo(assetEntity: AssetEntity) {
        val selectedSize = selects.size
        if (selects.contains(assetEntity)) {
            selects.remove(assetEntity);
            imageAdapter.notifyDataSetChanged();
        } else if (selectedSize == 0) {
            selects.add(assetEntity);
            imageAdapter.notifyDataSetChanged();
        }
        updateRightView()
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun updateRightView() {
        rightView?.visible(selects.isNotEmpty())
    }

    /**
     * 相册列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun changeAlbumsList() {
        // Swapping decorations keeps only the current grid's spacing attached, so the 10dp and
        // 16dp gaps never add up.
        recycler.removeItemDecoration(imageItemDecoration)
        recycler.addItemDecoration(albumItemDecoration)
        recycler.layoutManager = albumLayoutManager
        recycler.adapter = albumAdapter


        // The album list is queried again every time this screen is shown, including on back from
        // an asset grid.
        loadAlbums()
        updateRightView()
    }

    private fun changeImageList(albumName: String) {
        recycler.removeItemDecoration(albumItemDecoration)
        recycler.addItemDecoration(imageItemDecoration)
        recycler.layoutManager = imageLayoutManager
        recycler.adapter = imageAdapter

        // Resetting the page makes the first batch replace the previous album's assets instead of
        // being appended to them.
        page = 0;
        refreshLayout.setEnableLoadMore(true)
        // The listener is replaced on each album open, so later load-more calls fetch from the
        // album currently shown.
        refreshLayout.setOnLoadMoreListener { loadAlbumsPhotos(albumName) }
        loadAlbumsPhotos(albumName)
        updateRightView()
    }

    /**
     * 读取媒体库
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadAlbums() {
        GallerySource(
            this,
            types,
            maxDurationSeconds,
            minDurationSeconds,
        ).loadAlbumList {
            albums.clear()
            albums.addAll(it)
            albumAdapter.setNewInstance(albums)
            albumAdapter.notifyDataSetChanged()
            // Albums arrive in one callback, so load-more is switched off on this screen.
            refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * 读取媒体库
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadAlbumsPhotos(albumName: String) {
        GallerySource(
            this,
            types,
            maxDurationSeconds,
            minDurationSeconds,
        ).loadAssetEntity(page, 50, albumName) {
            // Page 0 clears the old items; later pages append.
            if (page == 0) {
                imageAdapter.data.clear()
            }
            imageAdapter.data.addAll(it)
            imageAdapter.notifyDataSetChanged()

            // Example: a full batch of 50 moves page to 1 and keeps load-more on. A batch of 37
            // turns load-more off. If the last page holds exactly 50, one more request returns
            // fewer items, which turns it off.
            page++
            if (it.size < 50) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Uses the entity's equality, while the number badge in GalleryAdapter matches by id.
     */
    private fun isInSelect(assetEntity: AssetEntity) = selects.contains(assetEntity)

    /**
     * Type 2 marks a video, as in the adapters.
     */
    private fun isSelectedVideo() = selects.any { it.type == 2 }


    /**
     * 返回拦截,用来返回相册列表或者退出
     */
    override fun onBackPressed() {
        // The attached adapter shows which screen is visible: from albums the activity closes,
        // from assets it goes back to the album grid.
        if (recycler.adapter is AlbumAdapter) {
            finish()
        } else {
            changeAlbumsList()
        }
    }


    /**
     * Inner class because binding reads the activity's selects and maxSelectNum. Each bind
     * reflects the current selection, which is why selection changes refresh the whole list.
     */
    inner class GalleryAdapter :
        BaseDelegateMultiAdapter<AssetEntity, BaseViewHolder>() {

        init {
            // 1: 图片, 2: 视频
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<AssetEntity>() {
                // Any type other than 2 uses the image layout.
                override fun getItemType(data: List<AssetEntity>, position: Int): Int {
                    return if (data[position].type == 2) {
                        2
                    } else {
                        1
                    }
                }
            })

            getMultiTypeDelegate()
                ?.addItemType(1, R.layout.item_gallery_image_with_num)
                ?.addItemType(2, R.layout.item_gallery_video)
        }

        override fun convert(holder: BaseViewHolder, item: AssetEntity) {
            when (holder.itemViewType) {
                1 -> {
                    holder.getView<ImageView>(R.id.iv_thumb).load(item.path)
                    val vMask = holder.getView<View>(R.id.v_mask)
                    val galleryCheck = holder.getView<TextView>(R.id.gallery_check)
                    val cbCheck = holder.getView<View>(R.id.cb_check)

                    // The badge shows the item's 1-based place in selects, found by id. Example:
                    // the third selected asset shows 3.
                    var position = -1
                    when {
                        //如果已经在选中列表
                        isInSelect(item) -> {
                            vMask.visibility = View.VISIBLE
                            galleryCheck.visibility = View.VISIBLE
                            for ((index, assetEntity) in selects.withIndex()) {
                                if (assetEntity.id == item.id) {
                                    position = index
                                    break
                                }
                            }
                            galleryCheck.text = "${position + 1}"
                            cbCheck.visibility = View.GONE
                        }
                        //如果选择总数已达到最大量或已选中视频
                        selects.size == maxSelectNum || isSelectedVideo() -> {
                            vMask.visibility = View.VISIBLE
                            galleryCheck.visibility = View.GONE
                            cbCheck.visibility = View.GONE
                        }
                        //正常显示
                        else -> {
                            vMask.visibility = View.GONE
                            galleryCheck.visibility = View.GONE
                            cbCheck.visibility = View.VISIBLE
                        }
                    }
                }
                2 -> {
                    holder.getView<ImageView>(R.id.iv_thumb).load(item.path)
                    val vMask = holder.getView<View>(R.id.v_mask)
                    val galleryCheck = holder.getView<TextView>(R.id.gallery_check)
                    val cbCheck = holder.getView<View>(R.id.cb_check)
                    var position = -1
                    when {
                        isInSelect(item) -> {
                            vMask.visibility = View.VISIBLE
                            galleryCheck.visibility = View.VISIBLE
                            for ((index, assetEntity) in selects.withIndex()) {
                                if (assetEntity.id == item.id) {
                                    position = index
                                    break
                                }
                            }
                            galleryCheck.text = "${position + 1}"
                            cbCheck.visibility = View.GONE
                        }
                        // Any selection at all masks unselected videos, because selectVideo only
                        // adds when nothing is selected.
                        selects.size > 0 -> {
                            vMask.visibility = View.VISIBLE
                            galleryCheck.visibility = View.GONE
                            cbCheck.visibility = View.GONE
                        }
                        else -> {
                            vMask.visibility = View.GONE
                            galleryCheck.visibility = View.GONE
                            cbCheck.visibility = View.VISIBLE
                        }
                    }
                    // Video cells also show the entity's formatted duration.
                    holder.getView<TextView>(R.id.duration).text = item.reformatDuration
                }
            }
        }
    }

    class AlbumAdapter :
        BaseQuickAdapter<AlbumEntity, BaseViewHolder>(R.layout.item_select_images_album) {

        /**
         * Thumbnails get rounded corners using the size_5dp dimension, and the album name is shown
         * under the image.
         */
        override fun convert(holder: BaseViewHolder, item: AlbumEntity) {
            holder.getView<ImageView>(R.id.iv_image)
                .load(
                    item.thumb, option = "option_corner",
                    roundingRadius = dimen(context, R.dimen.size_5dp)
                )
            holder.getView<TextView>(R.id.tv_folder_name).text = item.name
        }
    }

}
