/*
 * Shows a dialog that lists block reasons from ItemsCacheManager as toggleable rows, with two
 * buttons and a tappable report link inside the tips text. Tapping a row flips that reason
 * entity's checked flag and redraws the list. The no button passes the checked reasons, joined by
 * newlines, to leftAction, or null when none are checked. The yes button calls the optional
 * rightAction, and the report link calls reportAction. Each of these three actions dismisses the
 * dialog before running its callback.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.config.BlockReasonsEntity
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.util.MasonClickableSpan
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.Flog

class BlockUserDialog(
    context: Context,
    private val leftAction: (String?) -> Unit,
    private val rightAction: (() -> Unit)? = null,
    private val reportAction: () -> Unit
) : Dialog(context, R.style.MasonAppTheme_Dialog) {

    private val noButton: Button by bind(this, R.id.btn_no)

    private val yesButton: TextView by bind(this, R.id.btn_yes)

    private val reportTips: TextView by bind(this, R.id.report_tips)

    private val optionalRecycler: RecyclerView by bind(this, R.id.optional_recycler)

    init {
        setContentView(R.layout.dialog_block)

        val adapter = ItemAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).apply {
                // The flag lives on the entity itself, which is the cached instance, so selection
                // state is kept in the data rather than in the view holder.
                checked = !checked
            }
            // A full refresh rebinds every row, so convert redraws the flipped flag.
            adapter.notifyDataSetChanged()
        }

        noButton.click {
            dismiss()
            // Example: if reasons A and C are checked, leftAction gets "A\nC"; with nothing
            // checked the joined string is empty and leftAction gets null.
            val startStr = adapter.data.filter { it.checked }
                .joinToString(separator = "\n") {
                    it.reason
                }
            leftAction.invoke(if (startStr.isBlank()) null else startStr)
        }
        yesButton.click {
            dismiss()
            rightAction?.invoke()
        }

        val ssb = SpannableStringBuilder(reportTips.text)
        val targetStr = string(R.string.report).lowercase()
        // The search is case-sensitive, so the link covers the first place where the lowercased
        // report string appears exactly in the tips text.
        val start = reportTips.text.indexOf(targetStr)
        ssb.setSpan(
            MasonClickableSpan(
                color(context, R.color.text_theme),
                isUnderlineText = true,
                isBold = false,
                click = {
                    dismiss()
                    reportAction.invoke()
                }),
            start,
            start + targetStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        reportTips.text = ssb
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press background.
        reportTips.movementMethod = LinkMovementMethod.getInstance()
        reportTips.highlightColor = Color.TRANSPARENT

        optionalRecycler.layoutManager = LinearLayoutManager(optionalRecycler.context)
        optionalRecycler.adapter = adapter

        val data = ItemsCacheManager.getInstance().blockReasons
        data.forEach {
            it.checked = false // 取消上次是否已选择状态
        }
        adapter.setList(data)

    }

    override fun show() {
        super.show()
        Flog.e("lifeCycle dialog", "show==${javaClass.name}")
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning attributes back to the window applies the changed width and height;
            // editing the returned object alone does not.
            it.attributes = it.attributes
        }
    }

    /**
     * Binds each reason's text and shows its checked flag as the selected state of the check icon.
     */
    inner class ItemAdapter : BaseQuickAdapter<BlockReasonsEntity, BaseViewHolder>(
        R.layout.dialog_block_optional_item
    ) {

        override fun convert(holder: BaseViewHolder, item: BlockReasonsEntity) {
            holder.getView<ImageView>(R.id.iv_check).isSelected = item.checked
            holder.getView<TextView>(R.id.content).text = item.reason
        }
    }
}
