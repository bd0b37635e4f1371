/*
 * Binds each PaymentHistoryEntity into the caller's row layout, one text view per field.
 */
package com.ralrofen.setting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PaymentHistoryEntity
import com.ralrofen.setting.R

/** One payment: who paid, when, for what, its order id, the amount and until when it runs. */
class PaymentHistoryAdapter(layoutResId: Int, data: MutableList<PaymentHistoryEntity>) :
    BaseQuickAdapter<PaymentHistoryEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: PaymentHistoryEntity) {
        holder.setText(R.id.payment_detail_info_un, item.username)
            .setText(R.id.payment_detail_info_pd, item.paymentDate)
            .setText(R.id.payment_detail_info_pt, item.typeName.ifEmpty { item.type })
            .setText(R.id.payment_detail_info_sid, item.transId)
            .setText(R.id.payment_detail_info_sr, "${item.amount} ${item.currency}".trim())
            .setText(R.id.payment_detail_info_nbd, item.expiredDate)
    }
}
