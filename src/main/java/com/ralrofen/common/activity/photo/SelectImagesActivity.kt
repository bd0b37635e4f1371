/*
 * Lets the user pick local images in two steps: first an album grid, then a paged grid of that
 * album's images. Both grids share one RecyclerView, and the code swaps its decoration, layout
 * manager and adapter to change between them. initView reads the preselected list, the
 * multi-select flag and the size cap from intent extras, then loads the albums. The selection list
 * is shared with the image adapter. Done, or back from the album grid, posts that list through
 * EventBusHelper and finishes. Back from the image grid returns to the albums.
 */
package com.ralrofen.common.activity.photo

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.R
import com.ralrofen.common.activity.photo.adapter.AlbumAdapter
import com.ralrofen.common.activity.photo.adapter.GalleryAdapter
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.gallery.GalleryDataHelper
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale

/** 用于选择本机图片 */
@Deprecated("please with GalleryActivity")
class SelectImagesActivity : BaseActivity() {
    /**
     * Toolbar done button; setting it visible only when the selection is non-empty hides it
     * whenever nothing is chosen.
     */
    private var rightView: View? = null
    private val recycler by bind<RecyclerView>(R.id.recycler)
    private val refreshLayout by bind<SmartRefreshLayout>(R.id.refresh_layout)
    /**
     * This list instance is handed to imageAdapter.selects, so the in-place edits in selectPhoto
     * reach the adapter after notifyDataSetChanged.
     */
    private lateinit var selectImages: MutableList<GalleryModel>
    private var supportMutable = false
    private var maxSelectedSize = 4
    /**
     * Vertical scroll of the album grid, summed only while isCanRecord is true, so switchAlbum can
     * restore the album position.
     */
    private var mRvScrollY = 0
    private var isCanRecord = true

    override fun getLayoutId() = R.layout.activity_select_images

    override fun initView() {
        val selectImagesStr = intent.getStringExtra("select_photos")
        val typeToken = object : TypeToken<ArrayList<GalleryModel>>() {}
        // If fromJson returns null, an empty list is used, so selectImages is always initialised
        // before use.
        selectImages = JsonUtil.fromJson(selectImagesStr, typeToken.type) ?: ArrayList()
        supportMutable = intent.getBooleanExtra("support_mutable", false)
        maxSelectedSize = intent.getIntExtra("max_selected_size", 4)
        toolbar.apply {
            left(R.drawable.icon_back).click { onBackPressed() }
            center(string(R.string.title_select_images))
            rightView = right(string(R.string.label_done).uppercase(Locale.getDefault())).apply {
                click { setResultImages() }
            }
        }
        recycler.addItemDecoration(albumItemDecoration)
        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.adapter = albumAdapter
        loadAlbums()
        // This only fires in image mode, because loadAlbums and switchAlbum turn load-more off.
        refreshLayout.setOnLoadMoreListener { loadImages() }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isCanRecord) {
                    mRvScrollY += dy
                }
            }
        })
        imageAdapter.selects = selectImages
        rightView?.visible(selectImages.isNotEmpty())
    }

    private val albumItemDecoration by lazy {
        GridLayoutDivider.Builder().setDividerThickness(dp2Px(16))
            .setSideDividerThickness(dp2Px(16)).drawLREdgesDivider(true).drawTopEdgeDivider(true)
            .drawBottomEdgeDivider(true).build()
    }
    private val imageItemDecoration by lazy {
        GridLayoutDivider.Builder().setDividerThickness(dp2Px(10))
            .setSideDividerThickness(dp2Px(10)).drawLREdgesDivider(true).drawTopEdgeDivider(true)
            .drawBottomEdgeDivider(true).build()
    }

    private val albumAdapter by lazy {
        AlbumAdapter().apply {
            setOnItemClickListener { _, _, position ->
                switchImages()
                albumName = getItem(position).name
                loadImages()
            }
        }
    }
    private val imageAdapter by lazy {
        GalleryAdapter().apply {
            setOnItemClickListener { _, _, position -> selectPhoto(getItem(position)) }
        }
    }
    private val albumLayoutManager by lazy {
        GridLayoutManager(this, 2)
    }
    private val imageLayoutManager by lazy {
        GridLayoutManager(this, 4)
    }

    private fun loadAlbums() {
        GalleryDataHelper.getAlbum(BaseApplication.gContext) {
            albumAdapter.setList(it)
        }
        page = 0
        refreshLayout.setEnableLoadMore(false)
    }

    /** 当前选中的相册名称 */
    private var albumName: String? = null
    private var page = 0
    /**
     * page 0 means a fresh album: the image list is cleared first and replaced when the result
     * arrives, while later pages are appended.
     */
    private fun loadImages() {
        if (page == 0) {
            imageAdapter.setList(null)
        }
        val name =
            albumName ?: return refreshLayout.finishLoadMore().let {}/*没有选中相册时直接结束加载。*/
        val requestPage = page
        GalleryDataHelper.getImages(BaseApplication.gContext, name, page) {
            if (name != albumName || requestPage != page) return@getImages
            refreshLayout.finishLoadMore()
            if (page == 0) {
                imageAdapter.setList(it)
                refreshLayout.setEnableLoadMore(true)
            } else {
                imageAdapter.addData(it)
            }
            // Pages advance only on non-empty results. For example, page 0 returns items, so page
            // becomes 1; page 1 returns nothing, so load-more is disabled.
            if (it.isNotEmpty()) {
                page++
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    private fun selectPhoto(photo: GalleryModel) {
        // Matching by truePath means tapping an already selected image deselects it, even if it is
        // a different object.
        val sel = selectImages.find { photo.truePath == it.truePath }
        if (sel != null) {
            selectImages.remove(sel)
        } else if (supportMutable) {
            // With maxSelectedSize 4 and four images chosen, a fifth tap only shows a toast and
            // the list is unchanged.
            if (selectImages.size >= maxSelectedSize) {
                if (maxSelectedSize == 4) {
                    ToastUtils.textToast(string(R.string.no_more_than_4))
                } else if (maxSelectedSize == 1) {
                    ToastUtils.textToast(string(R.string.no_more_than_max_1))
                } else {
                    ToastUtils.textToast(string(R.string.no_more_than_max, maxSelectedSize))
                }
            } else {
                selectImages.add(photo)
            }
        } else {
            // In single-select mode each tap replaces the previous choice.
            selectImages.clear()
            selectImages.add(photo)
        }
        imageAdapter.notifyDataSetChanged()
        rightView?.visible(selectImages.isNotEmpty())
    }

    private fun switchAlbum() {
        recycler.removeItemDecoration(imageItemDecoration)
        recycler.addItemDecoration(albumItemDecoration)
        recycler.layoutManager = albumLayoutManager
        recycler.adapter = albumAdapter
        refreshLayout.setEnableLoadMore(false)
        page = 0
        albumName = null
        // Posted so the scroll runs after the album adapter has been laid out again. Because
        // isCanRecord is true by the time the block runs, the restoring scroll is added back into
        // mRvScrollY.
        recycler.post {
            val offset = mRvScrollY
            mRvScrollY = 0
            recycler.nestedScrollBy(0, offset)
        }
        isCanRecord = true
    }

    /**
     * Recording stops so scrolling the image grid leaves the saved album offset untouched. page is
     * already 0 here, so the following loadImages starts a fresh list.
     */
    private fun switchImages() {
        recycler.removeItemDecoration(albumItemDecoration)
        recycler.addItemDecoration(imageItemDecoration)
        recycler.layoutManager = imageLayoutManager
        recycler.adapter = imageAdapter
        isCanRecord = false
    }

    private fun setResultImages() {
        EventBusHelper.post(selectImages)
        finish()
    }

    /**
     * The current adapter tells which screen is showing: back from albums returns the result, and
     * back from images goes to albums.
     */
    override fun onBackPressed() {
        if (recycler.adapter is AlbumAdapter) {
            setResultImages()
        } else {
            switchAlbum()
        }
    }
}
