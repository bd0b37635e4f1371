/*
 * Shows a grid of photo tiles for registration: each URL in the list gets a tile with its image
 * and bottom mask, plus one trailing slot that shows an "add" tile. While binding, the adapter
 * records in a nine-entry flag list whether each slot shows the add tile. That list goes to the
 * click listener along with the slot's position, and the delete icon reports its position to a
 * separate listener. Both listeners are read when a tap happens, so a tap does nothing while its
 * listener is unset.
 */
package com.ralrofen.sign.design

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import com.ralrofen.sign.R

class RegisterPhotoAdapter(context: Context, photoList: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var photoList: List<String> = mutableListOf()
    private var context: Context
    private var mListener: OnClickEventListener? = null
    private var deListener: OnDeleteEventListener? = null
    /**
     * One flag per slot, true while that slot shows the add tile; the same list instance is passed
     * on every click, so the listener sees flags updated by later binds.
     */
    private var showTipsList = MutableList(9) { true }

    init {
        this.photoList = photoList
        this.context = context
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_photos, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ViewHolder).clRoot.click {
            // Read at tap time rather than captured at bind, so it follows the holder's current
            // slot.
            mListener?.onItemClick(holder.bindingAdapterPosition, showTipsList)
        }
        holder.icDelete.click {
            deListener?.onItemDelete(holder.bindingAdapterPosition)
        }

        // The slot after the last photo shows the "add" tile; at most 9 slots are shown
        if (position > (photoList.size - 1)) {
            // Only the trailing slot reaches here; with 9 photos it is position 9 and is hidden
            // entirely, capping the grid at nine tiles.
            if (position < 9) {
                showTipsList[position] = true
                holder.flAdd.visible(true)
                holder.llMarkBottom.visible(false)
                // Invisible rather than gone, so the photo area still reserves its space under the
                // add tile.
                holder.ivPhoto.invisible()
            } else {
                holder.flAdd.gone()
                holder.llMarkBottom.gone()
                holder.ivPhoto.gone()
            }
        } else {
            val photoUrl = photoList[position]
            showTipsList[position] = false
            holder.flAdd.visible(false)
            holder.llMarkBottom.visible(true)
            holder.ivPhoto.visible(true)
            holder.ivPhoto.load(photoUrl, centerCrop = true)
        }
    }


    override fun getItemCount(): Int {
        // One extra item for the trailing slot, e.g. 3 photos give 4 items, where position 3 is
        // the add tile.
        return photoList.size + 1
    }

    fun setOnItemClickListener(listener: OnClickEventListener) {
        this.mListener = listener
    }

    fun setOnRemoveListener(listener: OnDeleteEventListener) {
        this.deListener = listener
    }

    interface OnClickEventListener {
        fun onItemClick(position: Int, showTips: MutableList<Boolean>)
    }

    interface OnDeleteEventListener {
        fun onItemDelete(position: Int)
    }

    /**
     * Looks up the item's views once when the holder is created, so binding reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var clRoot: View
        var flAdd: FrameLayout
        var llMarkBottom: LinearLayout
        var ivPhoto: ImageView
        var icDelete: ImageView

        init {
            clRoot = itemView.findViewById(R.id.cl_root)
            flAdd = itemView.findViewById(R.id.fl_add)
            llMarkBottom = itemView.findViewById(R.id.ll_mask_bottom)
            ivPhoto = itemView.findViewById(R.id.iv_photo)
            icDelete = itemView.findViewById(R.id.ic_delete)
        }
    }
}
