/*
 * Full-screen dialog that lists the users who visited the current user, each with an avatar and a
 * visit count. Any row, and the buy button, opens the upgrade screen with the visitor index and
 * then cancels the dialog. The list is set once in onCreate from the constructor's dataList. Every
 * call to show logs a view event.
 */
package com.ralrofen.discover.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.common.R as CommonR
import com.ralrofen.discover.R

class ViewedMeDialog(context: Context, private val dataList: List<ListUserEntity>) :
    Dialog(context, CommonR.style.MoreDialog) {
    private val rvList: RecyclerView by bind(R.id.rvList)
    private val btCancel: TextView by bind(R.id.btCancel)
    private val btBuy: Button by bind(R.id.btBuy)

    companion object {
        // Count threshold above which counts are shown capped with "+". It is read lazily from an
        // integer resource and shared by every dialog instance.
        private val VIEW_SHOW_MAX_COUNT: Int by lazy {
            int(CommonR.integer.view_me_count_more)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_browse_viewed_me, null, false)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        window?.apply {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Padding is applied to the parent of the inflated content, not to the content view, which
        // insets the whole dialog body by the page margins.
        val viewParent = view.parent as View
        val page_inner_horizontal = viewParent.dimen(CommonR.dimen.page_inner_horizontal)
        val small_margin = viewParent.dimen(CommonR.dimen.a8)
        viewParent.setPadding(
            page_inner_horizontal,
            small_margin,
            page_inner_horizontal,
            small_margin
        )
        btCancel.click() {
            cancel()
        }
        btBuy.click {
            goToUpgrade()
            // The event is logged after goToUpgrade has already cancelled the dialog.
            AnalysisHelper.logEvent("Discover_Visited_me_See_all")
        }

        rvList.addGridItemDecoration(8.dp2Px(), 12.dp2Px(), true)
        val adapter = object : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_viewed_me) {
            override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
                val ivHeader = holder.getView<View>(R.id.ivHeader) as ImageView
                val context = ivHeader.context
                // the hosting activity is going away, so the dialog is closed instead of loading images
                if ((context is BaseActivity) && (context.isFinishing || context.isDestroyed)) this@ViewedMeDialog.dismiss()
                else ivHeader.load(item.avatar, OPTION_CIRCLE)

                val times = item.visitedMeCnt

                // Picks the plural word for counts above 1 and the singular word for 0 or 1.
                val timesFormat = string(if (times > 1) CommonR.string.times else CommonR.string.time)
                // If the resource held 99 and times were 150, the text would be "99+ " followed by
                // the plural word. A count of 1 gives "1 " followed by the singular word.
                if (times > VIEW_SHOW_MAX_COUNT) holder.setText(
                    R.id.tvTimes,
                    VIEW_SHOW_MAX_COUNT.toString() + "+ $timesFormat"
                )
                else holder.setText(R.id.tvTimes, times.toString() + " " + timesFormat)
            }
        }.apply {
            setList(dataList)
            setOnItemClickListener { _, _, _ ->
                goToUpgrade()
            }
            // An empty footer 100dp high leaves blank space after the last row.
            addFooterView(View(this@ViewedMeDialog.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100.dp2Px()
                )
            })
        }
        rvList.adapter = adapter
    }

    private fun goToUpgrade() {
        goUpgrade("PAYMENT_BANNER_INDEX_VISITOR_ALL")
        // The dialog is cancelled after navigation is requested, so it does not remain over the
        // upgrade screen.
        cancel()
    }

    override fun show() {
        super.show()
        AnalysisHelper.logEvent("Discover_Visited_me_View")
    }
}
