/*
 * Shows a type's options as checkbox tags in a FlowLayout and keeps the selection as a sum of
 * bit-flag keys. Each tag's container carries its key and value as view tags. A click toggles that
 * key in selectedKey, then resetAllTag rechecks every box against the new sum and reports it
 * through setSelectedNum.
 */
package com.ralrofen.user.infoStuff.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.ralrofen.common.widget.FlowLayout
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R

class SelectedTagFragment : BaseStuffFragment() {
    companion object {
        fun newInstance(type: String, isMultiple: Boolean): SelectedTagFragment {
            return SelectedTagFragment().apply {
                arguments = bundleOf(
                    STUFF_TYPE to type,
                    IS_MULTIPLE to isMultiple
                )
            }
        }
    }

    private val llTopBar: LinearLayout by bind(R.id.ll_top_bar)
    private val flowLayout: FlowLayout by bind(R.id.flowLayout)

    override fun getLayoutResId(): Int = R.layout.dialog_choose_tag

    override fun initView(root: View) {
        llTopBar.gone()
        selectedKey = getDefaultSelectId()
        // Toggles the clicked flag. For example, selectedKey 5 with key 4 becomes 1, and with key
        // 2 it becomes 7; key 0 clears the selection back to 0.
        initFlowLayout { v ->
            val key = v.getTag(com.ralrofen.common.R.id.tagKey) as Int
            if (includeKey(key)) {
                selectedKey -= key
            } else {
                selectedKey += key
            }
            if (key == 0) {
                selectedKey = 0
            }
            resetAllTag()
        }
        if (selectedKey != 0) {
            // Posted to the view's message queue, so the default selection is checked after
            // initView returns. A zero default needs no pass because every box starts unchecked.
            flowLayout.post { resetAllTag() }
        }
    }

    private var selectedKey = 0
    private var checkCount = 0

    // Keys are bit flags; key 0 stands for "nothing selected"
    private fun includeKey(gender: Int): Boolean {
        // Key 0 counts as included only while nothing is selected; other keys test their bit, so
        // key 2 is in 6 but not in 5.
        return (gender == 0 && selectedKey == 0) || (gender and selectedKey) > 0
    }

    private fun resetAllTag() {
        // Rebuilds checkCount from zero on each pass, then reports the full selection even when it
        // has not changed.
        checkCount = 0
        flowLayout.let { layout ->
            (0 until flowLayout.childCount).forEach { index ->
                val view = layout.getChildAt(index)
                val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
                val key = view.getTag(com.ralrofen.common.R.id.tagKey) as Int
                val include = includeKey(key)
                checkbox.isChecked = include

                if (include) {
                    checkCount += 1
                }
            }
            setSelectedNum(selectedKey)
        }
    }

    private fun initFlowLayout(onItemClickListener: View.OnClickListener){
        flowLayout.removeAllViews()
        getTypeData().data.forEachIndexed{_, (key, value) ->
            val view = UIHelper.inflate(context, R.layout.item_choose_tag)
            val lnlContent = view.findViewById<LinearLayout>(R.id.lnlContent)
            val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
            checkbox.text = value

            lnlContent.setTag(com.ralrofen.common.R.id.tagKey,key)
            lnlContent.setTag(com.ralrofen.common.R.id.tagValue,value)
            lnlContent.setOnClickListener(onItemClickListener)
            checkbox.isChecked = false
            flowLayout.addView(view, null)
        }
    }
}
