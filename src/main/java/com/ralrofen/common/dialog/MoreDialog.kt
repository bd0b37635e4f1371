/*
 * Builds a bottom-sheet action menu. The Builder gathers button settings and a list of icon and
 * text rows, each paired with an optional callback, into one Params object, and build() passes
 * that object to the dialog. No views exist until onCreate. onCreate then reads Params to fill a
 * RecyclerView through the inner Adapter, wire row and button clicks, set visibility and apply
 * outside-touch cancelling. Row taps rely on the adapter's position matching the index in
 * Params.items.
 */
package com.ralrofen.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.UIHelper

/**
 * A row paired with its action. A null second value means a tap only dismisses the sheet, and only
 * when dismissAfterClick is true.
 */
typealias ItemClickListener = Pair<MoreDialog.Item, (() -> Unit)?>

class MoreDialog private constructor(
    context: Context,
    theme: Int,
    private val p: Params
) : BottomSheetDialog(context, theme) {
    private val adapter: Adapter = Adapter()

    private lateinit var recycler: RecyclerView
    private lateinit var btnOk: Button
    private lateinit var btnCancel: Button
    private lateinit var divider: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = UIHelper.inflate(context, R.layout.dialog_more)
        recycler = view.findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        // Only the Item halves go to the adapter, in the same order as p.items. So a tap on the
        // third row gives position 2, which runs p.items[2].second.
        adapter.addData(p.items.map { it.first })
        // The callback runs before dismiss. dismissAfterClick defaults to true and no Builder
        // method changes it, so rows normally close the sheet.
        adapter.setOnItemClickListener { _, _, position ->
            p.items[position].second?.invoke()
            if (p.dismissAfterClick) {
                dismiss()
            }
        }
        btnOk = view.findViewById(R.id.btn_ok)
        // Stays GONE unless okButton() was called. A null text keeps the label from the layout.
        btnOk.visibility = p.btnOkVisible
        p.btnOkText?.let { btnOk.text = it }
        // Both buttons always dismiss after their optional callback, whatever dismissAfterClick
        // holds.
        btnOk.click {
            p.btnOkClickListener?.invoke()
            dismiss()
        }
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnCancel.visibility = p.btnCancelVisible
        p.btnCancelText?.let { btnCancel.text = it }
        btnCancel.click {
            p.btnCancelClickListener?.invoke()
            dismiss()
        }
        divider = view.findViewById(R.id.view_divider)
        divider.visible(!p.hideDivider)
        setContentView(view)
        // Builder.cancelable() feeds only this outside-touch setting.
        setCanceledOnTouchOutside(p.cancelable)
    }

    // Every dialog built from one Builder holds this same instance. Builder calls made after
    // build() are therefore seen by any such dialog that has not yet run onCreate.
    private data class Params(
            var btnOkVisible: Int = View.GONE,
            var btnOkText: String? = null,
            var btnOkClickListener: (() -> Unit)? = null,
            var btnCancelVisible: Int = View.GONE,
            var btnCancelText: String? = null,
            var btnCancelClickListener: (() -> Unit)? = null,
            var items: MutableList<ItemClickListener> = ArrayList(),
            var dismissAfterClick: Boolean = true,
            var cancelable: Boolean = true,
            var hideDivider: Boolean = false
    )

    class Builder(private val context: Context, private val style: Int = R.style.MoreDialog_Sheet) {
        private val p: Params = Params()
        /**
         * Makes the button visible. A null text leaves any earlier text in place, but the listener
         * is always replaced, even by null.
         */
        fun okButton(text: String? = null, l: (() -> Unit)? = null): Builder {
            p.btnOkVisible = View.VISIBLE
            text?.let {
                p.btnOkText = it
            }
            p.btnOkClickListener = l
            return this
        }

        fun cancelButton(text: String? = null, l: (() -> Unit)? = null): Builder {
            p.btnCancelVisible = View.VISIBLE
            text?.let {
                p.btnCancelText = it
            }
            p.btnCancelClickListener = l
            return this
        }

        fun cancelable(cancelable: Boolean = true): Builder {
            p.cancelable = cancelable
            return this
        }

        /**
         * Rows appear in the order they are added, across both addItem overloads and the preset
         * add methods below.
         */
        fun addItem(item: ItemClickListener): Builder {
            p.items.add(item)
            return this
        }

        fun addItem(item: List<ItemClickListener>): Builder {
            p.items.addAll(item)
            return this
        }

        /**
         * The preset rows resolve their label with string() when the method is called, not when
         * the dialog is shown.
         */
        fun addReportItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.ic_report, string(R.string.report_upper))
            p.items.add(Pair(item, click))
            return this
        }

        fun addDeleteItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.ic_delete, string(R.string.delete_upper))
            p.items.add(Pair(item, click))
            return this
        }

        fun addEditItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.ic_edit, string(R.string.label_edit))
            p.items.add(Pair(item, click))
            return this
        }

        fun addBlockItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.ic_block, string(R.string.label_block))
            p.items.add(Pair(item, click))
            return this
        }

        fun addAuthorBlogItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.icon_blog_share, string(R.string.label_author_blog))
            p.items.add(Pair(item, click))
            return this
        }

        fun addFlowBlogItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.icon_follow_blog, string(R.string.label_follow_author))
            p.items.add(Pair(item, click))
            return this
        }

        fun addUnFlowBlogItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.icon_unfollow_blog, string(R.string.label_un_follow_author))
            p.items.add(Pair(item, click))
            return this
        }

        fun addRelyItem(click: (() -> Unit)? = null): Builder {
            val item = Item(R.drawable.ic_reply, string(R.string.label_reply))
            p.items.add(Pair(item, click))
            return this
        }

        /**
         * Builder can only hide the divider; it has no call that shows it again.
         */
        fun hideDivider(): Builder {
            p.hideDivider = true
            return this
        }



        /**
         * Nothing is checked here. An empty item list gives a sheet with only the buttons and the
         * divider that are visible.
         */
        fun build(): MoreDialog {
            return MoreDialog(context, style, p)
        }
    }

    // The row data shown by Adapter. iconRes must be a drawable resource because convert passes it
    // to setImageResource.
    data class Item(var iconRes: Int, var text: String)
    private inner class Adapter : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_more_dialog) {
        /**
         * Called for each visible row, binding the icon and the text into item_more_dialog's
         * views.
         */
        override fun convert(holder: BaseViewHolder, item: Item) {
            val iv = holder.getView<ImageView>(R.id.iv)
            val textView = holder.getView<TextView>(R.id.tv)
            iv.setImageResource(item.iconRes)
            textView.text = item.text
        }
    }

    override fun show() {
        super.show()
        // Logs the dialog's class name after super.show() returns.
        Flog.e("lifeCycle dialog", "show==" + this.javaClass.name)
    }
}
