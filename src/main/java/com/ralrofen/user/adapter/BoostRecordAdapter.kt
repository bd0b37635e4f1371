/*
 * Binds boost records into the caller's row layout; no data is given at construction, so rows
 * arrive later through the adapter.
 */
package com.ralrofen.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.BoostRecordEntity
import com.ralrofen.common.util.DateUtils
import com.ralrofen.user.R

/** One boost per row: when it started and how long it ran. */
class BoostRecordAdapter(layoutResId: Int) : BaseQuickAdapter<BoostRecordEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: BoostRecordEntity) {
        // startTime is multiplied by 1000 for the millisecond-based formatter, so 1500 becomes
        // 1500000.
        holder.setText(R.id.tvBoostRecordTime, DateUtils.getConversationTime(item.startTime * 1000))
        holder.setText(R.id.tvBoostRecordStatus, item.usedTime)
    }
}
