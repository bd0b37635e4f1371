/*
 * Lists the options of a poll that has not yet been voted on. Each row binds only the option's
 * description, trimmed of surrounding whitespace.
 */
package com.ralrofen.blog.ui.poll

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.blog.R
import com.ralrofen.common.data.entity.BlogPollEntity

class BlogVoteAdapter : BaseQuickAdapter<BlogPollEntity, BaseViewHolder>(R.layout.item_blog_vote) {

    override fun convert(holder: BaseViewHolder, item: BlogPollEntity) {
        holder.setText(R.id.tvContent, item.descr.trim())
    }

}
