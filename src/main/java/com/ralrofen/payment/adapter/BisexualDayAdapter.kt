/*
 * Binds each SkuShowTextBean into a list row, showing the month count with a singular or plural
 * label, the total price, the top tip and a selected state. The month value picks the branch:
 * above 1 the save text is shown; otherwise the save view is emptied and its background follows
 * the selection.
 */
package com.ralrofen.payment.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.drawable
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

class BisexualDayAdapter(layoutResId: Int,data:MutableList<SkuShowTextBean>):BaseQuickAdapter<SkuShowTextBean,BaseViewHolder>(layoutResId,data){
    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        holder.setText(R.id.tvMonthNum,item.month.toString())

        // A month of 0 or any negative value takes the singular branch, just like 1.
        if (item.month >1){
            holder.setText(R.id.tvMonth, context.getString(R.string.label_months_low))
            holder.setText(R.id.tvSave, item.paySave)
        }else{
            holder.setText(R.id.tvMonth, context.getString(R.string.label_month_low))
            holder.getView<TextView>(R.id.tvSave).apply {
                text=""
                if (item.isSelect) {
                    background = drawable(this@BisexualDayAdapter.context, R.drawable.shape_bisexual_item_mid_selected_bg)
                } else {
                    background = drawable(this@BisexualDayAdapter.context, R.drawable.shape_bisexual_item_mid_normal_bg)
                }
            }
        }
        holder.setText(R.id.tvPrice, item.paySumPrice)
        holder.setText(R.id.tvDeferTip, item.topTip)
        holder.getView<LinearLayout>(R.id.lnlContent).run {
            this.isSelected=item.isSelect
        }
    }
}
