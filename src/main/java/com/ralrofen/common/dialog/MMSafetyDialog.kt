/*
 * Shows a centered modal safety notice made of an intro text, a tip text and a scrolling list of
 * seven item strings. The agree button dismisses the dialog and then runs the `agree` callback.
 * The disagree text and touches outside the dialog only dismiss it. The inner adapter first writes
 * each item's plain text, then replaces the last row with styled text whose middle part opens the
 * phone browser when tapped.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.ScreenUtil

/**
 * `agree` runs only from the agree button, so dismissing by the disagree text, by touching outside
 * or by back never calls it.
 */
class MMSafetyDialog(context: Context, val agree: () -> Unit) : Dialog(context, R.style.MasonAppTheme_Dialog) {
    private val adapter = Adapter()

    private lateinit var safetyContent: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var safetyTips: TextView
    private lateinit var btnAgree: Button
    private lateinit var btnDisagree: TextView
    private lateinit var safetyItems: ScrollView


    /**
     * Order matters: the adapter treats the last index (6 of 7) as item 7 and replaces its text
     * with the linked version, so item 7 must stay last.
     */
    private val itemContent = ArrayList<String>().apply {
        add(string(R.string.mm_safety_item1))
        add(string(R.string.mm_safety_item2))
        add(string(R.string.mm_safety_item3))
        add(string(R.string.mm_safety_item4))
        add(string(R.string.mm_safety_item5))
        add(string(R.string.mm_safety_item6))
        add(string(R.string.mm_safety_item7))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root's layout size is ignored and the window attributes
        // set below decide the size.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_mm_safety, null, false)
        recycler = contentView.findViewById(R.id.safety_content_item)
        safetyContent = contentView.findViewById(R.id.safety_content)
        safetyTips = contentView.findViewById(R.id.safety_tips)
        btnAgree = contentView.findViewById(R.id.btn_agree)
        btnDisagree = contentView.findViewById(R.id.safety_btn_disagree)
        safetyItems = contentView.findViewById(R.id.safety_content_items)
        safetyContent.text = string(R.string.mm_safety_content)
        safetyTips.text = string(R.string.mm_safety_tips)
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closing.
        btnAgree.click {
            dismiss()
            agree.invoke()
        }
        btnDisagree.click {
            dismiss()
        }
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        adapter.setList(itemContent)
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        // Example: with a 1080 px wide screen and 32.dp2Px() giving 96, the width is 1080 - 96 =
        // 984; the height is likewise reduced by 208.dp2Px().
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.attributes.width = ScreenUtil.getScreenWidth() - 32.dp2Px()
            it.attributes.height = ScreenUtil.getScreenHeight() - 208.dp2Px()
        }
    }

    override fun show() {
        super.show()
        // Every show logs the concrete class name through Flog.e.
        Flog.e("lifeCycle dialog", "show==" + this::class.java.name)
    }

    override fun dismiss() {
        super.dismiss()
    }

    inner class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_safety_dialog) {
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // super binds the row through convert first, so the last row's plain text is then
            // overwritten below.
            super.onBindViewHolder(holder, position)
            val themeColor = context.color(R.color.text_theme)
            // The last item carries a clickable link to the community guidelines
            if (position == itemContent.size - 1) {
                holder.getView<TextView>(R.id.item_content).buildSpannableString {
                    addText(string(R.string.mm_safety_item7_follow_the), true)
                    // Only this middle segment gets a click handler; the segments before and after
                    // it are plain.
                    addText(string(R.string.mm_safety_item7_Community_Guidelines), true) {
                        config(themeColor, true, false, null) {
                            jumpPhoneBrowser(context, "https://www.dating-app.example/${string(R.string.communityGuideline_url)}?platform=android")
                        }
                    }
                    addText(string(R.string.mm_safety_item7_at_all_times), true)
                }
            }
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // Runs for every row, including the last, whose text onBindViewHolder then replaces.
            holder.getView<TextView>(R.id.item_content).text = item
        }
    }
}
