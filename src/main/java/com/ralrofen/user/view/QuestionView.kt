/*
 * Rebuilds all its children on each refresh: the question TextView first, then one row per answer
 * from QuestionAdapter. A tap marks that answer as selected in the adapter and redraws the
 * existing rows in place. The tapped answer id then goes to the listener.
 */
package com.ralrofen.user.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.user.adapter.QuestionAdapter

/**
 * One fun question and its answers (rows of QuestionAdapter); a tapped answer becomes the selected
 * one and goes to the listener.
 */
class QuestionView(context: Context) : LinearLayout(context) {

    private val tvQuestion = TextView(context)
    private var listener: QuestionViewItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setQuestionViewItemClickListener(listener: QuestionViewItemClickListener) {
        this.listener = listener
    }

    fun refresh(question: QuestionEntity) {
        // Clearing all children also detaches tvQuestion, so it can be added again as child 0.
        removeAllViews()
        tvQuestion.text = question.question
        // tvQuestion is always child 0, which is why refreshRows maps answer i to child i + 1.
        addView(tvQuestion)
        val adapter = QuestionAdapter(context, question.answers)
        adapter.setSelectedAnswer(question.answerId)
        for (i in 0 until adapter.count) {
            addView(adapter.getView(i, null, this).apply {
                setOnClickListener {
                    adapter.setSelectedAnswer(question.answers[i].answerId)
                    refreshRows(adapter)
                    listener?.itemClick(question.answers[i].answerId)
                }
            })
        }
    }

    private fun refreshRows(adapter: QuestionAdapter) {
        // The existing row is passed back as the convertView, so answer 0 gets child 1, answer 1
        // gets child 2, and so on.
        for (i in 0 until adapter.count) adapter.getView(i, getChildAt(i + 1), this)
    }

    interface QuestionViewItemClickListener {
        fun itemClick(answerId: String)
    }
}
