/*
 * Lets the user tick tags from typeEntityList and returns them packed into one integer, where each
 * tag key is a bit flag and key 0 stands for the empty set. The layout is inflated in onCreate,
 * which runs on first show, so setSelectedKey and setTitle must be called after that because they
 * use those lateinit views. Each row click updates selectedKey, and resetAllTag then redraws every
 * checkbox from it. Done passes selectedKey to onBtnClickListener.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.widget.FlowLayout
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R

class ChooseTagsDialog(
    context: Context,
    themeResId: Int = com.ralrofen.libs.R.style.fullscreen_dialog,
    private var typeEntityList: TypeEntityList,
    private val onBtnClickListener: OnBtnClickListener? = null
) : Dialog(context, themeResId) {


    private lateinit var tvTitle: TextView
    private lateinit var flowLayout: FlowLayout
    /**
     * Bitmask of the chosen keys; 0 means nothing is chosen, and in that state the key-0 tag shows
     * as checked.
     */
    private var selectedKey: Int = 0
    private lateinit var btnDone: TextView
    private lateinit var btnCancel: ImageView
    private var checkCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = View.inflate(context, R.layout.dialog_choose_tag, null)
        initView(rootView)

        setContentView(rootView)

    }

    private fun initView(rootView: View) {
        tvTitle = rootView.findViewById(R.id.tvTitle)
        flowLayout = rootView.findViewById(R.id.flowLayout)
        btnDone = rootView.findViewById(R.id.btnDone)
        btnCancel = rootView.findViewById(R.id.ivBack)
        // Adds or subtracts the clicked key to toggle it in the mask. For example, with keys 1, 2
        // and 4, clicking 2 and then 4 gives 6, and clicking 2 again gives 4; clicking key 0
        // resets the mask to 0.
        initFlowLayout(onItemClickListener = {
            val key = it.getTag(com.ralrofen.common.R.id.tagKey) as Int
            if (includeKey(key)) selectedKey -= key else selectedKey += key
            if (key == 0) selectedKey = 0
            resetAllTag()
        })

        initListener()
    }

    /**
     * Key 0 counts as included only when the mask is empty; any other key counts when it shares at
     * least one bit with the mask.
     */
    private fun includeKey(it: Int) = (it == 0 && selectedKey == 0) || ((it and selectedKey) > 0)


    /**
     * Rebuilds every checkbox from the mask. Done stays disabled until at least one box is
     * checked, and the key-0 tag counts as checked when the mask is 0.
     */
    private fun resetAllTag() {
        checkCount = 0
        for (i in 0 until flowLayout.childCount) {
            val child = flowLayout.getChildAt(i)
            val checkBox = child.findViewById<CheckBox>(R.id.checkbox)
            val key = child.getTag(com.ralrofen.common.R.id.tagKey) as Int
            val checked = includeKey(key)
            checkBox.isChecked = checked
            if (checked) {
                checkCount++
            }
        }
        btnDone.isEnabled = checkCount > 0
    }

    private fun initListener() {
        btnCancel.click {
            onBtnClickListener?.onCancelBtnClick()
            dismiss()
        }
        btnDone.click {
            onBtnClickListener?.onSaveBtnClick(selectedKey)
            dismiss()
        }
    }


    private fun initFlowLayout(
        onItemClickListener: View.OnClickListener
    ) {
        // Rows start unchecked; their check state is applied only by resetAllTag, after a click or
        // a call to setSelectedKey.
        flowLayout.removeAllViews()

        typeEntityList.data.forEach { (key, value) ->
            val view = UIHelper.inflate(context, R.layout.item_choose_tag)
            val lnlContent = view.findViewById<LinearLayout>(R.id.lnlContent)
            val checkBox = view.findViewById<CheckBox>(R.id.checkbox)

            checkBox.text = value
            lnlContent.apply {
                setTag(com.ralrofen.common.R.id.tagKey, key)
                setTag(com.ralrofen.common.R.id.tagValue, value)
                setOnClickListener(onItemClickListener)
            }
            checkBox.isChecked = false

            flowLayout.addView(view, null)
        }


    }

    fun setSelectedKey(selectedKey: Int) {
        this.selectedKey = selectedKey
        resetAllTag()
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    interface OnBtnClickListener {
        fun onCancelBtnClick()
        fun onSaveBtnClick(selectKey: Int)
    }

}
