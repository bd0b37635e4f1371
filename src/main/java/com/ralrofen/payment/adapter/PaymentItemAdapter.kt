/*
 * Binds subscription SkuShowTextBean rows with an optional top tip, a month count with label, a
 * per-month price, a save text, a total price and selection styling. The isShowSaveTip flag only
 * affects multi-month rows; single-month rows always hide the save text. When item.isActivity is
 * true, the total shows introductorySumPrice and tvHalfTip is visible; otherwise it shows
 * paySumPrice and tvHalfTip is gone. Selection changes the root state, the dividers and the
 * typeface of the total.
 */
package com.ralrofen.payment.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R.color.white
import com.ralrofen.common.R.font.hind_regular
import com.ralrofen.common.R.font.hind_semibold
import com.ralrofen.libs.extend.color
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

/**
 * isShowSaveTip defaults to true, so callers that pass only a layout and data show the save text
 * on multi-month rows.
 */
class PaymentItemAdapter(
    layoutResId: Int,
    data: MutableList<SkuShowTextBean>,
    private val isShowSaveTip: Boolean=true,
) : BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        // An empty topTip makes tvBestValue INVISIBLE rather than GONE, so the row keeps its
        // height and lines up with rows that have a tip.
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
            holder.setText(R.id.tvPriceMonthAvg, item.payMoPrice)
            //总价，时间周期内免费赠送的月数
            holder.setText(R.id.tvSave, item.paySave)
            // INVISIBLE keeps the save text's space reserved when the tip is turned off.
            if (isShowSaveTip){
                holder.getView<TextView>(R.id.tvSave).visibility = View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.tvSave).visibility = View.INVISIBLE
            }
        } else {
            holder.setText(R.id.tvMo, context.getString(R.string.label_month))
            holder.getView<TextView>(R.id.tvSave).visibility = View.INVISIBLE
            holder.setText(R.id.tvPriceMonthAvg, item.payMoPrice)
        }

        //总价
        val tvMoPrice = holder.getView<TextView>(R.id.tvMoPrice)
        if (item.isActivity) {
            tvMoPrice.text = item.introductorySumPrice
            holder.getView<TextView>(R.id.tvHalfTip).visibility = View.VISIBLE
        } else {
            tvMoPrice.text = item.paySumPrice
            holder.getView<TextView>(R.id.tvHalfTip).visibility = View.GONE
        }

        holder.getView<ConstraintLayout>(R.id.clRoot).run {
            isSelected = item.isSelect
        }
        // Both fonts are resolved on every bind; a selected row's total uses hind_semibold and the
        // others use hind_regular.
        val mRegular = ResourcesCompat.getFont(context, hind_regular)
        val mSemiBold = ResourcesCompat.getFont(context, hind_semibold)
        if (item.isSelect) {
            holder.getView<View>(R.id.divide).setBackgroundColor(color(context, white))

            holder.setVisible(R.id.bottomDivide, true)
            holder.setVisible(R.id.topDivide, true)

            tvMoPrice.typeface=mSemiBold

        } else {
            holder.getView<View>(R.id.divide).setBackgroundColor(color(context,R.color.color_eeeeee))
            holder.setGone(R.id.bottomDivide, true)
            holder.setGone(R.id.topDivide, true)

            tvMoPrice.typeface=mRegular
        }
    }
}
