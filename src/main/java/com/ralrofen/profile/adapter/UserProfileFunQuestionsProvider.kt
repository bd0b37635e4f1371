/*
 * Shows the fun-questions row of a profile from the user's funQuestionAnswer. When that object
 * exists, the row wraps its content and the info view is hidden. If at least one question was
 * answered, the label becomes the question title followed by the answered count in parentheses.
 * With no answer object, the row height is set to 0.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.profile.R

class UserProfileFunQuestionsProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int = "11".toInt()

    @LayoutRes
    override val layoutId: Int = R.layout.item_profile_fun_questions

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val questionAnswer = user.funQuestionAnswer
        if (questionAnswer != null) {
            // This restores the height on reused holders that an earlier bind collapsed to 0.
            helper.itemView.layoutParams.height = LayoutParams.WRAP_CONTENT
            val answeredCount = questionAnswer.answeredCount
            // With a count of 0 the label is left untouched, so it keeps the layout text or the
            // text from an earlier bind.
            if (answeredCount > 0) {
                val tvLabel = helper.getView<TextView>(R.id.tv_label_questions)
                val answeredStr =
                    " (${string(com.ralrofen.common.R.string._answered, answeredCount)})"
                val questionStr =
                    "${string(com.ralrofen.common.R.string.question_title_user_profile)}$answeredStr"
                tvLabel.text = questionStr
            }

            val questionInfoView = helper.getView<View>(R.id.tv_questions_info)
            questionInfoView.gone()
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }
}
