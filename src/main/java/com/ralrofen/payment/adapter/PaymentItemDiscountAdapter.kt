/*
 * Binds SkuShowTextBean rows for a discount layout in which item.isActivity swaps in introductory
 * prices. During an activity the total shows introductorySumPrice, the regular monthly price
 * appears struck through beside introductoryPayMoPrice, and the save text comes from
 * activityPaySave. Without an activity, paySumPrice, payMoPrice and paySave are used and the old
 * price is hidden. Month count and selection are handled as in the other item adapters.
 */
package com.ralrofen.payment.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R.color.white
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

class PaymentItemDiscountAdapter(layoutResId: Int, data: MutableList<SkuShowTextBean>) :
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
        // Every multi-month row shows the save text, but a single-month row shows it only during
        // an activity; for example, month 1 with isActivity false leaves tvSave INVISIBLE.
        if (item.month > 1) {
            holder.setText(R.id.tvMo, context.getString(R.string.label_months))
            //总价，时间周期内免费赠送的月数
            holder.getView<TextView>(R.id.tvSave).visibility = View.VISIBLE
        } else {
            holder.setText(R.id.tvMo, context.getString(R.string.label_month))
            if (item.isActivity){
                holder.getView<TextView>(R.id.tvSave).visibility = View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.tvSave).visibility = View.INVISIBLE
            }
        }

        //总价,折价
        val tvOldPriceMonthAvg = holder.getView<TextView>(R.id.tvOldPriceMonthAvg)
        // The text of tvSave is set in both branches, after its visibility was decided above, so
        // the two steps together fully reset a recycled row.
        if (item.isActivity) {
            holder.setText(R.id.tvActivityMoPrice, item.introductorySumPrice)
            tvOldPriceMonthAvg.text = item.payMoPrice
            tvOldPriceMonthAvg.visible(true)
            tvOldPriceMonthAvg.apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            holder.setText(R.id.tvPriceMonthAvg, item.introductoryPayMoPrice)
            holder.setText(R.id.tvSave, item.activityPaySave)
        } else {
            holder.setText(R.id.tvActivityMoPrice, item.paySumPrice)
            tvOldPriceMonthAvg.invisible()
            holder.setText(R.id.tvPriceMonthAvg, item.payMoPrice)
            holder.setText(R.id.tvSave, item.paySave)
        }

        holder.getView<ConstraintLayout>(R.id.clRoot).apply {
            this.isSelected = item.isSelect
        }

        // Selected rows get a white divider and visible top and bottom dividers; other rows use
        // color_eeeeee and drop those dividers with setGone.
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
