/*
 * Renders one poll option per row, including the results. Each row shows the option text, a check
 * mark when this user chose it, and, once any votes exist, a percentage label and a progress bar.
 * The bar's width is set as a ConstraintSet percent width. voteTotalCount is fixed at construction
 * and shared by every row.
 */
package com.ralrofen.blog.ui.poll

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.blog.R
import com.ralrofen.common.data.entity.BlogPollEntity
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import java.math.BigDecimal

class BlogPollAdapter(private val voteTotalCount: Int) : BaseQuickAdapter<BlogPollEntity, BaseViewHolder>(R.layout.item_blog_poll) {

    override fun convert(holder: BaseViewHolder, item: BlogPollEntity) {
        holder.setText(R.id.tvContent, item.descr)
        holder.getView<ImageView>(R.id.ivSelected).run {
            // invisible rather than gone keeps the check mark's space, so the layout of unselected
            // rows stays the same.
            if (item.polled == 1) visible() else invisible()
        }
        holder.getView<ConstraintLayout>(R.id.clRoot).run root@{
            if (voteTotalCount > 0) {
                // For example, cnt 1 of total 2 gives 0.5. Rounded half-up to two decimals, this
                // stays 0.5, so the label reads "50%" and the bar width is 0.5.
                val percent = item.cnt * 1.0 / voteTotalCount
                val finalPercent = BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                holder.getView<TextView>(R.id.tvPercent).text = (100 * finalPercent).toInt().toString() + "%"
                ConstraintSet().run {
                    clone(this@root)
                    //进度条宽度最大为 99.2%
                    constrainPercentWidth(R.id.progress, if (finalPercent >= 1) 0.992f else finalPercent.toFloat())
                    applyTo(this@root)
                }
                holder.getView<View>(R.id.tvPercent).visible()
            } else {
                // With no votes at all, only the label is hidden; the progress constraint is left
                // untouched.
                holder.getView<View>(R.id.tvPercent).gone()
            }
            background = this@BlogPollAdapter.context.drawable(
                if (item.polled == 1) R.drawable.shape_item_blog_poll_selected else R.drawable.shape_item_blog_poll_normal
            )
            isSelected = item.polled == 1
        }
    }

}
