/*
 * Shows a grid of upload options pinned to the bottom of the screen with a cancel button. The
 * caller supplies option keys through addItems; the adapter maps each key to a label and icon, and
 * tapping a cell hands that key to the listener and dismisses. The dialog and adapter share one
 * list instance, so keys appended by addItems are what getCount and getView read after
 * notifyDataSetChanged.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.Flog
import java.util.ArrayList

/**
 * 上传图片gridDialog
 *
 */
class UploadPhotoGridBottomDialog(
    context: Context,
    private var onItemClickListener: OnItemClickListener? = null
) : Dialog(context) {

    private val gvPhotoType by bind<GridView>(R.id.gvPhotoType)
    private val tvCancel by bind<TextView>(R.id.tvCancel)
    /**
     * Same list object that the adapter reads; it is never replaced, only appended to.
     */
    private val dataList: MutableList<String> = ArrayList()
    /**
     * Created during property initialization, which runs before the init block below sets it on
     * the grid.
     */
    private var uploadPhotoGridAdapter: UploadPhotoGridAdapter = UploadPhotoGridAdapter(context, dataList)


    init {
        setContentView(View.inflate(context, R.layout.dialog_grid_uploadphoto, null))
        gvPhotoType.adapter = uploadPhotoGridAdapter
        // The position indexes the shared list directly, so the listener receives the key string.
        // With no listener set, a tap only dismisses.
        gvPhotoType.setOnItemClickListener { _, _, position, _ ->
            onItemClickListener?.onItemClick(dataList[position])
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }

        val window = window
        if (window != null) {
            // A fully transparent background and zero decor padding let the layout reach the
            // screen edges; bottom gravity anchors it there.
            window.setBackgroundDrawable(ColorDrawable().apply { alpha = 0 })
            window.decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.BOTTOM)
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Appends rather than replaces, but numColumns follows only this batch, e.g. adding 3 keys
     * after 2 shows 5 cells in 3 columns over two rows.
     */
    fun addItems(titles: List<String>) {
        this.dataList.addAll(titles)
        gvPhotoType.numColumns = titles.size
        uploadPhotoGridAdapter.notifyDataSetChanged()
    }


    /**
     * Inner class, so each adapter keeps a reference to its dialog.
     */
    inner class UploadPhotoGridAdapter(private var context: Context,
                                       private var dataList: List<String>) : BaseAdapter() {
        inner class ViewHolder {
            var ivPicture: ImageView? = null
            var tvText: TextView? = null
        }

        /**
         * Reuses a recycled view when given one, reading its ViewHolder from the tag instead of
         * looking the children up again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView: View? = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_grid_uploadphoto, null)
                holder = ViewHolder()
                holder.ivPicture = convertView.findViewById<View>(R.id.ivPicture) as ImageView?
                holder.tvText = convertView.findViewById<View>(R.id.tvText) as TextView?
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Matches keys exactly against the companion constants; a key matching none sets
            // neither text nor icon.
            when (dataList[position]) {
                UPLOAD_VIDEO -> {
                    holder.tvText?.text = string(R.string.import_video)
                    holder.ivPicture?.setImageDrawable(drawable(context, R.drawable.icon_upload_video))
                }
                UPLOAD_ID -> {
                    holder.tvText?.text = string(R.string.import_id)
                    holder.ivPicture?.setImageDrawable(drawable(context, R.drawable.icon_upload_id))
                }
                CHOOSE_INSTAGRAM -> {
                    holder.tvText?.text = string(R.string.import_photo_instagram)
                    holder.ivPicture?.setImageDrawable(drawable(context, R.drawable.icon_instagram))
                }
                TAKE_PHOTO -> {
                    holder.tvText?.text = string(R.string.import_photo_camara)
                    holder.ivPicture?.setImageDrawable(drawable(context, R.drawable.icon_camera))
                }
                CHOOSE_FACEBOOK -> {
                    holder.tvText?.text = string(R.string.import_photo_facebook)
                    holder.ivPicture?.setImageDrawable(drawable(context, R.drawable.icon_facesbook))
                }
                CHOOSE_LIBRARY -> {
                    holder.tvText?.text = string(R.string.import_photo_gallery)
                    holder.ivPicture?.setImageDrawable(drawable(context, R.drawable.icon_gallery))
                }
            }

            return convertView!!
        }

        override fun getItem(position: Int): Any {
            return dataList[position]
        }

        override fun getCount(): Int {
            // Equivalent to returning the list size, which is zero for an empty list.
            return if (dataList.size <= 0) {
                0
            } else dataList.size
        }

        /**
         * Uses the position as the id, so ids shift when items are inserted before them.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    override fun show() {
        super.show()
        // Logs every show at error level with the runtime class name.
        Flog.e("lifeCycle dialog", "show==${javaClass.name}")
    }

    /**
     * Called once per tapped cell with that cell's key, just before the dialog dismisses.
     */
    interface OnItemClickListener {
        fun onItemClick(itemType: String)
    }

    /**
     * Keys passed to addItems and returned by onItemClick; comparison is case-sensitive, so
     * CHOOSE_LIBRARY must be sent in lower case as written.
     */
    companion object {
        const val UPLOAD_VIDEO = "Upload_Video"// 视频
        const val UPLOAD_ID = "Upload_ID"// ID
        const val CHOOSE_INSTAGRAM = "ChooseInstagram"// instagram
        const val TAKE_PHOTO = "TakePhoto"// 拍照
        const val CHOOSE_FACEBOOK = "ChooseFacebook"// facebook
        const val CHOOSE_LIBRARY = "chooselibrary"//相册
    }
}
