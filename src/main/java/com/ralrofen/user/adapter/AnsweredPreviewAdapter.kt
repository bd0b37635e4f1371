/*
 * Shows each answered question with only the answer that was picked, and the same avatar on every
 * row, taken once from the constructor.
 */
package com.ralrofen.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.user.R

class AnsweredPreviewAdapter(val avatar: String, data: MutableList<QuestionEntity>) :
    BaseQuickAdapter<QuestionEntity, BaseViewHolder>(R.layout.item_answered_preview, data) {
    override fun convert(holder: BaseViewHolder, item: QuestionEntity) {
        val tvAnswered = holder.getView<TextView>(R.id.tv_answered)
        val tvQuestion = holder.getView<TextView>(R.id.tv_question)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        tvQuestion.text = item.question
        // This picks the answer the user chose by matching ids. If none matches, the answered text
        // is cleared for this row.
        val answer = item.answers.firstOrNull { answer ->
            answer.answerId == item.answerId
        }
        if (answer != null) {
            tvAnswered.text = answer.answer
            // The line count is only known after layout, so the padding check is posted. A
            // one-line answer gets 6dp of top padding and a longer one gets none, and both
            // branches set padding so a recycled row keeps none from before.
            tvAnswered.post { if (tvAnswered.lineCount == 1) tvAnswered.setPadding(0, 6.dp2Px(), 0, 0) else tvAnswered.setPadding(0, 0, 0, 0) }
        } else {
            tvAnswered.text = ""
        }
        // The same circle drawable serves as both placeholder and error image.
        ivAvatar.load(
            avatar,
            "option_circle",
            false,
            placeholder = com.ralrofen.common.R.drawable.svg_man_circle,
            errorHolder = com.ralrofen.common.R.drawable.svg_man_circle
        )
    }
}
