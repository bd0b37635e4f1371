/*
 * Binds coin-package SkuShowTextBean rows: the coin count with a singular or plural label, the pay
 * price and, for packs of more than one coin, a save text and a struck-through original price.
 * Selection drives both the root's selected state and the divider styling, so after each convert
 * the whole row reflects item.isSelect.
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
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

class BuyCoinsAdapter(layoutResId: Int, data: MutableList<SkuShowTextBean>) :
    BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        holder.setText(R.id.tvCoinCount, item.coinCount.toString())
        if (item.coinCount > 1) {
            holder.setText(R.id.tvCoins, context.getString(R.string.label_coins))
        } else {
            holder.setText(R.id.tvCoins, context.getString(R.string.label_coin))
        }
        // Both branches set visibility because recycled holders carry over the previous item's
        // views; for example, a 1-coin row bound after a 10-coin row must hide tvSave and
        // tvOriginalPrice again.
        if (item.coinCount > 1) {
            holder.setText(R.id.tvSave, item.paySave)
            holder.setVisible(R.id.tvSave, true)
            holder.getView<TextView>(R.id.tvOriginalPrice).apply {
                holder.setText(R.id.tvOriginalPrice, item.originalPrice)
                holder.setVisible(R.id.tvOriginalPrice, true)
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            holder.setVisible(R.id.tvSave, false)
            holder.setVisible(R.id.tvOriginalPrice, false)
        }
        holder.setText(R.id.tvPrice, item.paySumPrice)
        holder.getView<ConstraintLayout>(R.id.clRoot).apply {
            this.isSelected = item.isSelect
        }
        // Selected rows paint the middle divider white and show the top and bottom dividers;
        // unselected rows use color_eeeeee and take those dividers out of layout with setGone.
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
