/*
 * Shows and edits the user's learned-from-experience text on the profile editing screen. If the
 * experience_condition flag is off, the row is hidden. Otherwise the stored text is shown in an
 * expandable view, and tapping the row opens an edit dialog. Saving puts the text into userInfo,
 * refreshes the view and passes it to updateProfile under the user[learnedFromExperience] key.
 */
package com.ralrofen.user.fragment.editor

import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.Fragment
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.dialog.EditProfileContentDialog

class ExperienceEditor (fragment: Fragment): BaseEditor(fragment) {

    private val layoutExperience by bind<View>(R.id.layout_experience)
    private val tvExperienceContent by bind<ExpandableTextView>(R.id.tv_experience_content)
    override fun attach() {
        if (boolean(com.ralrofen.common.R.bool.experience_condition)) {
            // An empty stored text leaves the view untouched; non-empty text goes through
            // replaceBlankLeaveOne with a newline before display.
            if (userInfo.learnedFromExperience.isNotEmpty()) {
                tvExperienceContent.setOriginalText(replaceBlankLeaveOne(userInfo.learnedFromExperience, "\n"))
            }
            layoutExperience.click {
                jumpEditLearnedExperience()
            }
        } else {
            layoutExperience.gone()
        }
    }

    /**弹出学到的经验窗口*/
    private fun jumpEditLearnedExperience() {
        EditProfileContentDialog(requireContext()).run {
            // The dialog is shown first, and the following setters then configure the visible
            // instance with the current text, hint and limits.
            show()
            setTitle(string(R.string.edit_profile_experience_condition),
                useSubTitle = true)
            setContent(SpannableStringBuilder(userInfo.learnedFromExperience))
            setContentHint(string(R.string.edit_profile_experience_condition_hint))
            // Both limit values come from the common module's integer resources, not from this
            // module's R.
            setLimitText(int(com.ralrofen.common.R.integer.experience_condition_max_limit))
            setMinLimitText(int(com.ralrofen.common.R.integer.experience_condition_min_limit))
            setOnBtnClickListener(object : EditProfileContentDialog.OnBtnClickListener {
                override fun onSavBtnClick(content: String) {
                    // userInfo and the text view are updated locally before updateProfile sends
                    // the change, using the same replaceBlankLeaveOne call as attach.
                    userInfo.learnedFromExperience = content
                    tvExperienceContent.setOriginalText(replaceBlankLeaveOne(content, "\n"))
                    updateProfile("user[learnedFromExperience]", content)
                }
                // Cancelling leaves userInfo and the view unchanged.
                override fun onCancelBtnClick() {}
            })
        }
    }
}
