/*
 * Shows a centred dialog that lists report reasons taken from TypeConfig and lets the user pick
 * exactly one. The selected key and value live in the dialog, and the adapter reads them to draw
 * each row bold or normal. Tapping a row replaces that pair and redraws the list. Report closes
 * the dialog and hands the current pair to reportAction.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.ScreenUtil

class MsgImageReportDialog(context: Context, private val reportAction: ((Int, String) -> Unit)? = null) : Dialog(context, R.style.MasonAppTheme_Dialog) {
    private val tvCancel: TextView by bind(this, R.id.tvCancel)
    private val tvReport: TextView by bind(this, R.id.tvReport)
    private val reportRv: RecyclerView by bind(this, R.id.reportRv)
    /**
     * These starting values stay only if the configured list is empty; otherwise the first entry
     * replaces them.
     */
    private var key = 19
    private var value = "Porn"

    // The adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private val selectAdapter: Adapter by lazy {
        // Built lazily. Its first read in init loads the config list and sets the default
        // selection to the first entry.
        Adapter().apply {
            setNewInstance(TypeConfig.getInstance().typeMsgImageReport.data as MutableList<TypeEntity>)
            if (data.isNotEmpty()) {
                key = data[0].key
                value = data[0].value
            }

            // Each row's look depends on comparing against key, so the whole list is redrawn
            // instead of just the tapped row.
            setOnItemClickListener { _, _, position ->
                key = getItem(position).key
                value = getItem(position).value
                notifyDataSetChanged()
            }
        }
    }

    init {
        // The content view is set before any bound view below is first read.
        setContentView(R.layout.dialog_message_image_report)

        reportRv.layoutManager = LinearLayoutManager(context)
        reportRv.adapter = selectAdapter
        reportRv.addLinearItemDecoration(false, 8.dp2Px())

        tvCancel.click {
            dismiss()
        }
        tvReport.isSelected = true
        tvReport.click {
            // The dialog closes first, then the callback gets the key and value selected at the
            // moment of the tap.
            dismiss()
            reportAction?.invoke(key, value)
        }
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.CENTER)
            // Width is 85% of the screen, truncated; a 1080 px screen gives 918 px.
            attributes.width = (ScreenUtil.getScreenWidth() * 0.85).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private inner class Adapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_image_report) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            val tvReportTitle = holder.getView<TextView>(R.id.tvReportTitle)
            tvReportTitle.text = item.value
            val btnReport = holder.getView<View>(R.id.btnReport)
            // A row counts as selected when its key matches. Its title then turns bold and its
            // button is marked selected; every other row goes back to normal weight.
            if (key == item.key) {
                tvReportTitle.typeface = Typeface.create(tvReportTitle.typeface, Typeface.BOLD)
                btnReport.isSelected = true
            } else {
                tvReportTitle.typeface = Typeface.create(tvReportTitle.typeface, Typeface.NORMAL)
                btnReport.isSelected = false
            }
        }
    }
}
