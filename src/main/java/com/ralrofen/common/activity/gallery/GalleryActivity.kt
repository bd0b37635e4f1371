/*
 * Shows a four-column grid of device images and videos, lets the user pick up to a set number of
 * them, and hands the picks back to the caller as the activity result. initArgs reads the limits
 * from the intent extras, then the toolbar and grid are built; the grid opens with fixed camera
 * and folder tiles and loads more assets from GallerySource a page at a time. The lists assets and
 * selects back the adapter, and each change to selects is followed by updateView and
 * updateUploadState. The camera and folder screens are opened with the request codes typeCamera
 * and typeFolder, and their results are merged in onActivityResult. A video can be picked only
 * when nothing else is, and no image can be added while a video is picked.
 */
package com.ralrofen.common.activity.gallery

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.gallery.GallerySource
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.toolbar.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/common/gallery")
class GalleryActivity: BaseActivity() {


    /**
     * typeFolder and typeCamera serve both as grid item types and as request codes; they differ
     * from the asset types 1 and 2, so one when can tell all four apart.
     */
    companion object{
        const val pageSize=50
        const val typeFolder=100001
        const val typeCamera=100002
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_gallery
    }

    private val review:ImageView by bind(R.id.review)
    private val recycler:RecyclerView by bind(R.id.recycler)
    private val refreshLayout:SmartRefreshLayout by bind(R.id.refresh_layout)

    /**
     * Index of the next page to ask GallerySource for; it only advances when a page arrives.
     */
    private var page=0
    /**
     * Stops a load-more from starting a second load while one is still running.
     */
    private var loading=false
    var selectTypes=ArrayList<Int>()
    /**
     * The adapter is given this list itself, so additions show after notifyDataSetChanged; index 0
     * is the camera tile, 1 the folder tile, and media start at 2.
     */
    private val assets= mutableListOf<AssetEntity>()
    /**
     * Order matters: each cell's badge shows its position here plus one, and the preview shows the
     * last element.
     */
    var selects=arrayListOf<AssetEntity>()
    var maxSelectNum=1
    var maxDurationSeconds=30
    var minDurationSeconds=10
    /**
     * Assigned in initToolBar; updateUploadState needs it, so it must not run before that.
     */
    private lateinit var uploadBtn:TextView

    private var showtext=true
    private var showReview=true

    /**
     * initArgs must run first, because the toolbar title uses maxSelectNum and the grid header
     * uses showtext.
     */
    override fun initView() {
        initArgs()
        initToolBar()
        initRecyclerView()
    }

    private fun initArgs(){
        showtext = intent.extras?.getBoolean("text_show", false) ?: false
        showReview = intent.extras?.getBoolean("review_show", true) ?: true
        maxSelectNum=intent.extras?.getInt("max_selected_size",1)?:1
        // Picks passed in by the caller start out selected, so returning to this screen keeps
        // earlier choices.
        selects=intent.extras?.getParcelableArrayList<AssetEntity>("selected_assets")?:java.util.ArrayList()
        // 1 = image, 2 = video
        selectTypes=intent.extras?.getIntegerArrayList("select_type")?: arrayListOf(1, 2)
        minDurationSeconds=intent.extras?.getInt("min_duration", 10)?:10
        maxDurationSeconds=intent.extras?.getInt("max_duration", 30)?:30
    }

    private fun initToolBar(){
        uploadBtn= TextView(this).apply {
            background=drawable(R.drawable.bg_black_radius2_button_frame)
            setPadding(6.dp2Px(),2.dp2Px(),7.dp2Px(),1.dp2Px())
            gravity=Gravity.CENTER
            text="UPLOAD"
            textSize=13F
            typeface= ResourcesCompat.getFont(BaseApplication.gContext,com.ralrofen.libs.R.font.mm_hind_bold)
            letterSpacing=0.05F
            paint.style=Paint.Style.FILL_AND_STROKE
            setTextColor(color(R.color.white))
            width=70.dp2Px()
            height=24.dp2Px()
        }
        val toolbar: ToolbarView = toolbar
        toolbar.left(R.drawable.icon_back)
            .click{finish()}
        // The plural title is used only when more than one pick is allowed.
        toolbar.center(string(if (maxSelectNum>1) R.string.title_add_photos else R.string.label_add_photo), i = R.color.text_theme, textSize = 13f)
        toolbar.right<View>(uploadBtn)
            .click{
                // With nothing picked the tap is ignored; the grey background set in
                // updateUploadState is the only visible sign of this.
                if (selects.isEmpty()){
                    return@click
                }
                val dataIntent=Intent().apply {
                    putParcelableArrayListExtra("selected_assets",selects)
                }
                setResult(RESULT_OK, dataIntent)
                finish()
            }
        updateUploadState()
    }

    /**
     * Only the background changes; the button stays clickable and relies on the empty check in its
     * click handler.
     */
    private fun updateUploadState(){
        val enable=selects.isNotEmpty()
        if (!enable){
            uploadBtn.background=drawable(R.drawable.bg_grey_radius2_button_frame)
        }else{
            uploadBtn.background=drawable(R.drawable.bg_black_radius2_button_frame)
        }
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun initRecyclerView(){
        recycler.addGridItemDecoration(10.dp2Px(), 10.dp2Px(), true, true, true)
        recycler.layoutManager = GridLayoutManager(recycler.context, 4)
        recycler.adapter = galleryAdapter
        // The fixed tiles must be in assets before the adapter gets the list, so they take
        // positions 0 and 1.
        loadBaseStart()
        if (showtext) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_photo_attention, null)
            galleryAdapter.addHeaderView(view, 0, LinearLayout.VERTICAL)
        }
        refreshLayout.setEnableRefresh(false)
        // finishLoadMore is called at once, not when the page arrives; the loading flag keeps a
        // repeated pull from starting a second load.
        refreshLayout.setOnLoadMoreListener {
            loadPhotos()
            refreshLayout.finishLoadMore()
        }
        // The adapter keeps assets as its data, so loadPhotos only has to append to assets and
        // notify.
        galleryAdapter.setNewInstance(assets)
        updateView()
        loadPhotos()
    }

    // Camera and folder entries always come first, with negative ids
    private fun loadBaseStart(){
        assets.add(0, AssetEntity(typeCamera,-typeCamera.toLong()))
        assets.add(1, AssetEntity(typeFolder,-typeFolder.toLong()))
    }

    private fun loadPhotos(){
        if (loading){
            return
        }
        loading=true
        // A new source is built on each call from the current type filter and duration range.
        val gallerySource=GallerySource(this,selectTypes,maxDurationSeconds,minDurationSeconds)
        gallerySource.loadAssetEntity(page, pageSize) {
            loading=false
            assets.addAll(it)
            updateView()
            page++
            if (it.size<pageSize){
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    private fun takeCapture(){
        if (isSelectedVideo()){
            ToastUtils.textToast("You can only add up to 1 video.")
            return
        }
        // An equal count means the limit is reached; the singular text is chosen when the limit is
        // 1.
        if (selects.size==maxSelectNum){
            if (maxSelectNum==1){
                ToastUtils.textToast("You can only add up to 1 photo")
            }else{
                ToastUtils.textToast("You can only add up to $maxSelectNum photos.")
            }
            return
        }

        // The camera route is opened from the action given to DelayAction, together with a
        // permission factor for storage, camera and audio whose callback shows the camera access
        // dialog.
        DelayAction
            .getInstance()
            .addFactor(PermissionFactor(this, arrayListOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ), {
                CustomAlertDialog.showCameraAccessDialog(this)
            }, false))
            .setAction {
                // Capture types are narrowed to what could still be picked: photos while there is
                // room, video only when nothing is picked. With a limit of 3 and one image picked,
                // types is [1].
                val types= java.util.ArrayList<Int>()
                if (selectTypes.contains(1) && selects.size<maxSelectNum){
                    types.add(1)
                }
                if (selects.size==0 && selectTypes.contains(2)){
                    types.add(2)
                }
                // The captured asset comes back to onActivityResult under the request code
                // typeCamera.
                go("/common/galleryCamera",this, typeCamera){
                    withIntegerArrayList("select_type",types)
                    withInt("min_duration",minDurationSeconds)
                    withInt("max_duration",maxDurationSeconds)
                }
            }
            .execute()

    }

    /**
     * Tapping a picked image removes it; an unpicked one is added only below the limit. While a
     * video is picked, image taps change nothing.
     */
    private fun selectImage(assetEntity:AssetEntity){
        val canAdd=!isSelectedVideo()
        if (canAdd){
            val selectedNum=selects.size
            if(selects.contains(assetEntity)){
                selects.remove(assetEntity)
                updateView()
            }else if(selectedNum<maxSelectNum){
                selects.add(assetEntity)
                updateView()
            }
        }
        updateUploadState()
    }

    /**
     * Tapping the picked video removes it; any other video is added only when nothing is picked.
     */
    private fun selectVideo(assetEntity:AssetEntity){
        val selectedNum=selects.size
        if (selects.contains(assetEntity)){
            selects.remove(assetEntity)
            updateView()
        }else if(selectedNum==0){
            selects.add(assetEntity)
            updateView()
        }
        updateUploadState()
    }

    private fun isSelectedVideo()=selects.any { it.type==2 }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A captured asset is put at index 2, right after the two fixed tiles, and picked at once;
        // the limit was checked in takeCapture before the camera opened.
        if (requestCode == typeCamera && resultCode == RESULT_OK) {
            data?.extras?.getParcelable<AssetEntity>("camera_result")?.let {
                assets.add(2,it)
                selects.add(it)
                updateView()
            }
            updateUploadState()
        }else if (requestCode == typeFolder && resultCode == RESULT_OK){
           data?.extras?.getParcelableArrayList<AssetEntity>("folder_result")?.let {
               selects=it
               updateView()
           }
           updateUploadState()
        }
    }
    private fun updateView(){
        // Every cell is rebound, because badge numbers and masks depend on the whole selection and
        // not only on the tapped item.
        galleryAdapter.notifyDataSetChanged()
        if (showReview){
            if (selects.isEmpty()) {
                review.gone()
            }else {
                review.visible()
                // The preview follows the most recent pick.
                Glide.with(review).load(selects.last().path).into(review)
            }
        }else{
            review.gone()
        }
    }

    private val galleryAdapter by lazy {
        GalleryAdapter().apply {
            // Positions are read through getItem(i) and assets[i] alike, which works because
            // assets is the adapter's data list.
            setOnItemClickListener { _, _, i ->
                when(getItem(i).type){
                    typeFolder->{
                        // The folder screen gets the current picks and every limit, so it can
                        // continue the same selection.
                        go("/common/albumFolder",this@GalleryActivity, typeFolder) {
                            withInt("max_selected_size", maxSelectNum)
                            withParcelableArrayList("selected_assets", selects)
                            withIntegerArrayList("select_type",selectTypes)
                            withInt("min_duration",minDurationSeconds)
                            withInt("max_duration",maxDurationSeconds)
                        }
                    }
                    typeCamera->{takeCapture()}
                    1->{selectImage(assets[i])}
                    2->{selectVideo(assets[i])}
                }
            }
        }
    }

    inner class GalleryAdapter : BaseDelegateMultiAdapter<AssetEntity, BaseViewHolder>(){
        init {
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<AssetEntity>() {
                // Every item type equals the asset's own type, so the camera, folder, image and
                // video rows each get their own registered layout.
                override fun getItemType(data: List<AssetEntity>, position: Int): Int {
                    return when(data[position].type){
                        typeFolder->typeFolder
                        typeCamera->typeCamera
                        else->data[position].type
                    }
                }
            })
            getMultiTypeDelegate()?.run {
                this
                    .addItemType(typeCamera, R.layout.item_gallery_camera)
                    .addItemType(typeFolder, R.layout.item_gallery_camera)
                    .addItemType(1, R.layout.item_gallery_image_with_num)
                    .addItemType(2, R.layout.item_gallery_video)
            }
        }
        override fun convert(holder: BaseViewHolder, item: AssetEntity) {
            when(holder.itemViewType){
                1->{
                    holder.getView<ImageView>(R.id.iv_thumb).load(item.path, openAnim = false)
                    val mask=holder.getView<View>(R.id.v_mask)
                    val selectCount=holder.getView<TextView>(R.id.gallery_check)
                    val select_emp=holder.getView<View>(R.id.cb_check)

                    if (isInSelect(item)){
                        mask.visibility=View.VISIBLE
                        selectCount.visibility=View.VISIBLE

                        // Badge number: the third picked asset shows 3. The index is looked up by
                        // id, while isInSelect uses list equality.
                        val select=selects.indexOfFirst { it.id==item.id }

                        selectCount.text=(select+1).toString()
                        select_emp.visibility=View.GONE
                    }else{
                        // An unpicked image is dimmed and has no checkbox once the limit is
                        // reached or a video is picked, because it can't be added then.
                        if (selects.size==maxSelectNum || isSelectedVideo()){
                            mask.visibility=View.VISIBLE
                            selectCount.visibility=View.GONE
                            select_emp.visibility=View.GONE
                        }else{
                            mask.visibility=View.GONE
                            selectCount.visibility=View.GONE
                            select_emp.visibility=View.VISIBLE
                        }
                    }
                }
                2->{
                    holder.getView<ImageView>(R.id.iv_thumb).load(item.path, openAnim = false)
                    val mask=holder.getView<View>(R.id.v_mask)
                    val selectCount=holder.getView<TextView>(R.id.gallery_check)
                    val select_emp=holder.getView<View>(R.id.cb_check)

                    if (isInSelect(item)){
                        mask.visibility=View.VISIBLE
                        selectCount.visibility=View.VISIBLE

                        val select=selects.indexOfFirst { it.id==item.id }

                        selectCount.text=(select+1).toString()
                        select_emp.visibility=View.GONE
                    }else{
                        // An unpicked video is dimmed whenever anything is picked, since a video
                        // must be the only pick.
                        if (selects.size>0){
                            mask.visibility=View.VISIBLE
                            selectCount.visibility=View.GONE
                            select_emp.visibility=View.GONE
                        }else{
                            mask.visibility=View.GONE
                            selectCount.visibility=View.GONE
                            select_emp.visibility=View.VISIBLE
                        }
                    }
                    // Video cells also show the asset's formatted duration.
                    holder.getView<TextView>(R.id.duration).text=item.reformatDuration
                }
                typeFolder->{
                    holder.getView<ImageView>(R.id.imgTakePicture).setImageResource(R.drawable.icon_folder)
                }
                typeCamera->{
                    holder.getView<ImageView>(R.id.imgTakePicture).setImageResource(R.drawable.take_a_photo)
                }
            }
        }

        /**
         * Uses contains, so it relies on AssetEntity equality rather than matching ids.
         */
        private fun isInSelect(assetEntity:AssetEntity)=selects.contains(assetEntity)
    }
}
