/*
 * Keeps the current choice in selected, seeded from defaultKey, and redraws the list from it. Row
 * taps go through onItemTap. In single mode it reports the key at once; in multi mode it only
 * edits selected, and Done reports the total. updateDone keeps Done's enabled state in step with
 * selected. It checks tvDone first, so calling it before onCreate binds the view does nothing.
 */
package com.ralrofen.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible

/**
 * Bottom list of typeList's values. Single choice: a tap reports that key and closes (with
 * canOptionNo, tapping the current choice reports 0, i.e. no answer). Multi choice: taps toggle up
 * to maxSelect keys and Done reports their sum (binary keys); with atLeastOne Done needs a choice.
 */
class BottomSelectedDialog(
    context: Context,
    private val typeList: TypeEntityList,
    defaultKey: Int,
    private val canOptionNo: Boolean,
    private val maxSelect: Int,
    private val subTitle: String? = null,
    private val title: String? = null,
    private val dismissCallback: (() -> Unit)? = null,
    private val itemClickCallback: (Int) -> Unit,
    private val multiSelect: Boolean = false,
    private val atLeastOne: Boolean = false
) : BottomSheetDialog(context, R.style.MoreDialog) {

    /**
     * With multi choice, keys are picked by bit test: keys 1, 2, 4 and 8 with defaultKey 5
     * preselect 1 and 4. With single choice, the list holds defaultKey alone, even when it is 0 or
     * matches no item.
     */
    private val selected: MutableList<Int> =
        if (multiSelect) typeList.data.map { it.key }.filter { it and defaultKey != 0 }.toMutableList()
        else mutableListOf(defaultKey)
    private lateinit var tvDone: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_selected)
        // An empty or null title hides its view.
        findViewById<TextView>(R.id.tvTitle)!!.apply { text = title; visible(!title.isNullOrEmpty()) }
        findViewById<TextView>(R.id.tvSubTitle)!!.apply { text = subTitle; visible(!subTitle.isNullOrEmpty()) }
        tvDone = findViewById(R.id.tvDone)!!
        // Done appears only in multi mode.
        tvDone.visible(multiSelect)
        tvDone.click {
            // Reports the sum of the selected keys: 1 and 4 give 5.
            itemClickCallback(selected.sum())
            dismiss()
        }
        val recycler = findViewById<RecyclerView>(R.id.recycler)!!
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = typeList.data.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_selected, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = typeList.data[position]
                val tv = holder.itemView.findViewById<TextView>(R.id.tvName)
                tv.text = item.value
                // The highlight comes from selected. A disabled item is still listed, but its taps
                // are ignored below.
                tv.isSelected = item.key in selected
                tv.isEnabled = item.enableItem
                holder.itemView.click {
                    if (!item.enableItem) return@click
                    // A single choice closes the dialog; a multi-choice tap redraws every row so
                    // the highlights follow selected.
                    if (onItemTap(item.key)) dismiss() else notifyDataSetChanged()
                }
            }
        }
        updateDone()
        // Runs on every dismissal, including the one after a choice is reported.
        setOnDismissListener { dismissCallback?.invoke() }
    }

    /** Returns true when the dialog is done. */
    internal fun onItemTap(key: Int): Boolean {
        if (!multiSelect) {
            // Single mode never changes selected, so this compares against defaultKey.
            itemClickCallback(if (canOptionNo && key in selected) 0 else key)
            return true
        }
        // At maxSelect, taps on unselected keys do nothing, and with maxSelect 0 nothing can be
        // added; taps on selected keys still remove them.
        if (key in selected) selected.remove(key)
        else if (selected.size < maxSelect) selected.add(key)
        updateDone()
        return false
    }

    private fun updateDone() {
        // Done is enabled unless atLeastOne is set and nothing is selected.
        if (::tvDone.isInitialized) tvDone.isEnabled = !atLeastOne || selected.isNotEmpty()
    }
}
