/*
 * Shows StoryEntity content in item_story_list rows, with an underlined view-more link that opens
 * a web page in an external activity through ACTION_VIEW.
 */
package com.ralrofen.payment.adapter

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R.string.success_story_url
import com.ralrofen.common.data.entity.StoryEntity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.payment.R

class StoryItemAdapter(data: MutableList<StoryEntity>) :
    BaseQuickAdapter<StoryEntity, BaseViewHolder>(R.layout.item_story_list, data) {

    override fun convert(holder: BaseViewHolder, item: StoryEntity) {
        holder.setText(R.id.tvContent, item.content)
        holder.getView<TextView>(R.id.tvViewMore).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
            paint.isAntiAlias = true//抗锯齿
            // The URL joins a fixed site prefix with the success_story_url string resource and
            // does not use the item, so every row opens the same page.
            click {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/${string(success_story_url)}"))
                this@StoryItemAdapter.context.startActivity(intent)
            }
        }
    }
}
