/*
 * Binds SkuShowTextBean rows with a top tip, a month count with a singular or plural label, the
 * total price and the monthly price. It sets no selection state, so a row looks the same whether
 * or not its item is selected.
 */
package com.ralrofen.payment.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

class PaymentItemMMAdapter(layoutResId: Int, data: MutableList<SkuShowTextBean>) :
    BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        // An empty topTip makes tvBestValue INVISIBLE, which keeps its space in the row.
        if (item.topTip.isNotEmpty()) {
            holder.setText(R.id.tvBestValue, item.topTip)
            holder.setVisible(R.id.tvBestValue, true)
        } else {
            holder.getView<TextView>(R.id.tvBestValue).visibility = View.INVISIBLE
        }

        //月数，单价
        holder.setText(R.id.tvMoNum, item.month.toString())
        if (item.month > 1) {
            holder.setText(R.id.tvMo, context.getString(R.string.label_months))
        } else {
            holder.setText(R.id.tvMo, context.getString(R.string.label_month))
        }

        holder.setText(R.id.tvPrice, item.paySumPrice)
        holder.setText(R.id.tvMoPrice, item.payMoPrice)
    }
}
