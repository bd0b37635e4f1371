/*
 * Renders each answered question as a row: the question text plus one lettered line per answer,
 * built at bind time inside lnlRootView. The chosen answer, found by comparing answer ids with the
 * question's answerId, is drawn bold in the theme color, and every other option is greyed and
 * struck through.
 */
package com.ralrofen.user.adapter

import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.user.R

class AnsweredAdapter(layoutResId: Int, data: MutableList<QuestionEntity>) : BaseQuickAdapter<QuestionEntity, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: QuestionEntity) {
        holder.setText(R.id.tvQuestion, item.question)
        val ll = holder.getView<LinearLayout>(R.id.lnlRootView)
        // Rows are recycled, so the answer lines left by a previous question must be removed
        // first, or they would pile up under this one.
        ll.removeAllViews()
        if (item.answers.size > 0) {
            // Labels count up from A, one letter per answer: the first option shows as "A: …" and
            // the third as "C: …".
            var abc = 'A'.toInt()
            item.answers.forEach { answer ->
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_answer, null) as ViewGroup
                itemView.setBackgroundResource(R.drawable.bg_null)
                val textView = itemView.findViewById<TextView>(R.id.btnAnswer)
                textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                textView.text = "${abc.toChar()}: ${answer.answer}"
                textView.setPadding(0, 8.dp2Px(), 0, 8.dp2Px())
                // This cast needs btnAnswer's parent in item_answer to be a LinearLayout, or it
                // throws ClassCastException.
                val lp = textView.layoutParams as LinearLayout.LayoutParams
                lp.setMargins(0, 0, 0, 0)
                textView.layoutParams = lp
                if (answer.answerId == item.answerId) {
                    textView.setTextColor(color(context, com.ralrofen.common.R.color.text_theme))
                    textView.paint.isFakeBoldText = true
                } else {
                    textView.setTextColor(color(context, R.color.question_unselected_color))
                    textView.paint.flags = textView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //添加删除线（中划线）效果
                }
                ll.addView(itemView)
                abc++
            }
        }
    }
}
