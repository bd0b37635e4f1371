/*
 * Builds the answer rows of a question for a list view, labelling each answer with a letter by its
 * position. Rows are inflated once and reused through a holder kept in the view's tag. The row
 * whose answer id matches the stored selected id is drawn in the active style, and every other row
 * in the normal style.
 */
package com.ralrofen.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralrofen.common.data.entity.AnswerEntity
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.user.R

class QuestionAdapter(context: Context, dataList: List<AnswerEntity>) : BaseAdapter() {
    private val context = context
    private var dataList = dataList
    // Character code of 'A', used to label answers A, B, C...
    private val order = 65
    private var selectedAnswerId = ""

    /**
     * Only stores the id and does not refresh the list, so rows change only when getView runs
     * again.
     */
    fun setSelectedAnswer(selectedAnswerId: String) {
        this.selectedAnswerId = selectedAnswerId
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * Returns the position itself, not the AnswerEntity.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var currentView: View?
        var viewHolder: ViewHolder?
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view, and its holder is stored
            // in the tag for later reuse.
            currentView = LayoutInflater.from(context).inflate(R.layout.item_answer, null)
            viewHolder = ViewHolder()
            viewHolder.btnAnswer = currentView.findViewById<TextView>(R.id.btnAnswer)
            currentView.tag = viewHolder
        } else {
            currentView = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val entity = dataList[position]
        // Example: position 2 gives 65 + 2 = 67, which is 'C'.
        val char = (order + position).toChar()
        viewHolder.btnAnswer?.text = "${char}: ${entity.answer}"
        // The padding is set again on every bind, so recycled rows keep the same 15 dp top and
        // bottom spacing.
        viewHolder.btnAnswer?.setPadding(0, 15.dp2Px(), 0, 15.dp2Px())
        if (entity.answerId == selectedAnswerId) {
            viewHolder.btnAnswer?.setTextColor(context.color(com.ralrofen.common.R.color.text_theme))
            currentView!!.setBackgroundResource(R.drawable.shape_question_btn_activity)
        } else {
            viewHolder.btnAnswer?.setTextColor(context.color(com.ralrofen.common.R.color.color_333333))
            currentView!!.setBackgroundResource(R.drawable.shape_question_btn_normal)
        }
        return currentView
    }

    class ViewHolder {
        var btnAnswer: TextView? = null
    }
}
