/*
 * Binds SkuShowTextBean rows with an optional top tip, a month count with label, a per-month
 * price, a save text, a total price and selection styling. Unlike the other subscription adapters,
 * it has no branch for prices or save text: every row, including a single-month one, shows
 * payMoPrice, paySave and paySumPrice as given.
 */
package com.ralrofen.payment.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R.color.white
import com.ralrofen.libs.extend.color
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

class SaveBigItemAdapter(layoutResId: Int, data: MutableList<SkuShowTextBean>) :
    BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        if (item.topTip.isNotEmpty()) {
            holder.setText(R.id.tvBestValue, item.topTip)
            holder.setVisible(R.id.tvBestValue, true)
        } else {
            holder.getView<TextView>(R.id.tvBestValue).visibility = View.INVISIBLE
        }

        //月数，单价
        holder.setText(R.id.tvMoNum, item.month.toString())
        // Only a month count greater than 1 gets the plural label; 1, 0 or a negative count gets
        // the singular one.
        if (item.month > 1) {
            holder.setText(R.id.tvMo, context.getString(R.string.label_months))
        } else {
            holder.setText(R.id.tvMo, context.getString(R.string.label_month))
        }
        holder.setText(R.id.tvPriceMonthAvg, item.payMoPrice)

        //总价，时间周期内免费赠送的月数
        holder.setText(R.id.tvSave, item.paySave)
        holder.setText(R.id.tvMoPrice, item.paySumPrice)

        holder.getView<ConstraintLayout>(R.id.clRoot).apply {
            this.isSelected = item.isSelect
        }

        // The root's selected state was set above; here a selected row also gets a white divider
        // with visible top and bottom dividers, while unselected rows use color_eeeeee and hide
        // those dividers with setGone.
        if (item.isSelect) {
            holder.getView<View>(R.id.divide).setBackgroundColor(color(context, white))
            holder.setVisible(R.id.bottomDivide, true)
            holder.setVisible(R.id.topDivide, true)

        } else {
            holder.getView<View>(R.id.divide).setBackgroundColor(color(context,R.color.color_eeeeee))
            holder.setGone(R.id.bottomDivide, true)
            holder.setGone(R.id.topDivide, true)
        }
    }
}
