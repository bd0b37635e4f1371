package com.ralrofen.payment.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The row of visitor pictures on the "who viewed me" banner: one image each. */
class ViewMeBannerAdapter(layoutResId: Int, data: MutableList<Drawable>) : BaseQuickAdapter<Drawable, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Drawable) {
        (holder.itemView as ImageView).setImageDrawable(item)
    }
}
