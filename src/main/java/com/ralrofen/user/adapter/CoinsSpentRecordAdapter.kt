/*
 * Lists coin spending records. Each row shows a formatted time, a sentence saying how many coins
 * were spent to view a user, with that user's name as a tappable colored link, and a signed coin
 * amount.
 */
package com.ralrofen.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.CoinsSpentRecordEntity
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R

class CoinsSpentRecordAdapter : BaseQuickAdapter<CoinsSpentRecordEntity, BaseViewHolder>(R.layout.item_coins_spent_record) {
    override fun convert(holder: BaseViewHolder, item: CoinsSpentRecordEntity) {
        holder.setText(R.id.tvTime, DateUtils.getConversationTime(item.created * 1000))
        val tvContent = holder.getView<TextView>(R.id.tvContent)

        val viewUser = string(R.string.label_spend_coins_view_user)
        // The label_spend_coins_view_user string is a format pattern whose placeholder takes the
        // coin count as text.
        val str = String.format(viewUser, item.coins.toString())
        val color = color(context, com.ralrofen.common.R.color.text_theme_protocol)
        buildSpannableString(tvContent) {
            addText(str, addTextNeedSpace = true)
            addText(item.username, addTextNeedSpace = true) {
                config(color, true, false, onClick = {
                    if (item.isShowProfile == 1) {
                        goProfile(userId = item.profId, pageFrom = "Spent_Record")
                    } else {
                        ToastUtils.textToast(string(R.string.label_user_unavailable_tip))
                    }
                })
            }
        }
        // Only counts above 1 get the plural: 5 shows "-5 Coins", while 1 and 0 show "-1 Coin" and
        // "-0 Coin".
        if (item.coins > 1) holder.setText(R.id.tvCoins, "-" + item.coins + " Coins")
        else holder.setText(R.id.tvCoins, "-" + item.coins + " Coin")
    }
}
