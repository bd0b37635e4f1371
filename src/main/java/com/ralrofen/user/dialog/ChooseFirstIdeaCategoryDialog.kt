/*
 * Shows a bottom sheet where the user picks one child category from a two-level category list, and
 * reports the pick through onItemClickListener. The init block sets up the view and window.
 * initView then flattens the list, putting each parent right before its children, so headers and
 * children share one RecyclerView. The adapter's save callback stores the pick in
 * currentSelectItem, and Done hands it to the listener and closes the dialog. The isSelected flags
 * belong to the caller's entity objects, so setCurrentSelectItem sets one and dismiss clears them
 * all.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.PerfectDataCategoryChildEntity
import com.ralrofen.common.data.config.PerfectDataCategoryEntity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.user.R
import com.ralrofen.user.adapter.category.FirstDateIdeaCategoryAdapter

class ChooseFirstIdeaCategoryDialog(
    context: Context,
    private val dataList: List<PerfectDataCategoryEntity>,
    private val onItemClickListener: (PerfectDataCategoryChildEntity) -> Unit = {},
) : Dialog(context, com.ralrofen.common.R.style.MoreDialog) {

    private lateinit var recycler: RecyclerView
    private lateinit var tvCancel: TextView
    private lateinit var btnDone: TextView

    // Null until the adapter reports a pick or setCurrentSelectItem runs; while it is null, Done
    // does nothing and the dialog stays open.
    private var currentSelectItem: PerfectDataCategoryChildEntity? = null

    private lateinit var mAdapter: FirstDateIdeaCategoryAdapter

    init {
        val rootView = View.inflate(context, R.layout.dialog_choose_first_idea_category, null)
        setContentView(rootView)
        recycler = rootView.findViewById(R.id.recycler)
        tvCancel = rootView.findViewById(com.ralrofen.common.R.id.tvBack)
        btnDone = rootView.findViewById(com.ralrofen.common.R.id.tvDone)

        rootView.findViewById<TextView>(com.ralrofen.common.R.id.tvTitle).text = string(R.string.label_category)
        btnDone.text = string(R.string.label_save_up)

        window?.let {
            val colorDrawable = ColorDrawable()
            colorDrawable.alpha = 0
            it.setBackgroundDrawable(colorDrawable)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setGravity(Gravity.BOTTOM)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Fixed at two thirds of the screen height; for example, a 2400 px tall screen gives
            // 1600 px.
            attributes.height = ScreenUtil.screenHeight * 2 / 3
        }
        initView()
    }


    // Matches by id, not by reference, so a different copy of the same entity still marks the
    // right row; break only leaves the inner loop, so the scan goes on through every remaining
    // parent.
    fun setCurrentSelectItem(currentSelectItem: PerfectDataCategoryChildEntity) {
        this.currentSelectItem = currentSelectItem
        dataList.forEach { first ->
            for (second in first.children) {
                if (currentSelectItem.id == second.id) {
                    second.isSelected = true
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    // Clears isSelected on every child after closing, so the shared entity list carries no marks
    // into its next use; currentSelectItem itself is kept.
    override fun dismiss() {
        super.dismiss()
        dataList.forEach {
            it.children.forEach { second ->
                second.isSelected = false
            }
        }
    }

    private fun initView() {
        tvCancel.click { dismiss() }
        btnDone.click {
            currentSelectItem?.let {
                onItemClickListener(it)
                dismiss()
            }
        }
        mAdapter = FirstDateIdeaCategoryAdapter().apply {
            val list = mutableListOf<Any>()
            dataList.forEach {
                list.add(it)
                it.children.forEach { second ->
                    list.add(second)
                }
            }
            setList(list)
            setOnSaveItemClick {
                currentSelectItem = it
            }
        }
        recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }


    }


}
