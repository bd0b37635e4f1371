/*
 * Ties a ViewPager2 of fragments to a row of tabs and writes badges on those tabs.
 * bindTitle2Indicator builds one tab per fragment, either through a RecyclerView adapter or as
 * children of a plain ViewGroup, and rebinds the tabs on each page change. tabAt finds a tab for
 * that callback and for updateText alike.
 */
package com.ralrofen.common.extend

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R

/**
 * Pages the fragments in this ViewPager2 and shows one tab per fragment in indicatorView (a
 * RecyclerIndicatorView or a FixedIndicatorView), inflated from layoutRes: its R.id.tv_tab_title
 * shows the title, an optional R.id.tv_tab_badge a count. Tapping a tab selects its page; the
 * selected tab's title takes selectedColor.
 */
fun ViewPager2.bindTitle2Indicator(
    indicatorView: ViewGroup,
    titles: List<String>,
    fragments: List<Fragment>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    selectedColor: Int = R.color.text_theme,
    unselectedColor: Int = R.color.text_sub_theme,
    layoutRes: Int = R.layout.item_tab_title_fisrt_level,
    textSize: Int = 16,
    typeface: Int = 0
) {
    adapter = object : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
    val font = if (typeface != 0) ResourcesCompat.getFont(context, typeface) else null
    fun bindTab(tab: View, position: Int) {
        tab.findViewById<TextView>(R.id.tv_tab_title)?.apply {
            // A titles list shorter than fragments gives blank titles; for example, 3 fragments
            // and 2 titles leave tab 2 empty.
            text = titles.getOrNull(position).orEmpty()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            if (font != null) this.typeface = font
            // Colour is picked from currentItem at bind time, so tabs stay right only because
            // onPageSelected rebinds them.
            setTextColor(ContextCompat.getColor(context, if (position == currentItem) selectedColor else unselectedColor))
        }
        // Setting currentItem fires onPageSelected, which repaints every tab.
        tab.setOnClickListener { currentItem = position }
    }
    fun inflateTab(parent: ViewGroup) = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    if (indicatorView is RecyclerView) {
        indicatorView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = fragments.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(inflateTab(parent)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindTab(holder.itemView, position)
        }
    } else {
        // Cleared first, so binding again replaces the row instead of appending to it.
        indicatorView.removeAllViews()
        for (i in fragments.indices) {
            // Width 0 with weight 1 gives each tab an equal share of the row.
            indicatorView.addView(inflateTab(indicatorView).also { bindTab(it, i) }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // RecyclerView tabs that are off screen have no view and are skipped; onBindViewHolder
            // colours them when they scroll in.
            for (i in fragments.indices) indicatorView.tabAt(i)?.let { bindTab(it, i) }
            (indicatorView as? RecyclerView)?.scrollToPosition(position)
        }
    })
}

/**
 * Null for a RecyclerView tab that is not laid out, or for an index past the last child.
 */
private fun ViewGroup.tabAt(index: Int): View? =
    if (this is RecyclerView) layoutManager?.findViewByPosition(index) else getChildAt(index)

/**
 * Shows count (or text, when given) in the badge of tab index: hidden for 0 or when show is false,
 * "99+" above 99; type 1 shows a plain dot.
 */
fun ViewGroup.updateText(index: Int, count: Int, type: Int = 0, text: String = "", show: Boolean = true) {
    // A missing tab, or a tab layout without a badge view, makes the call do nothing.
    val badge = tabAt(index)?.findViewById<TextView>(R.id.tv_tab_badge) ?: return
    badge.text = when {
        type == 1 -> ""
        text.isNotEmpty() -> text
        count > 99 -> "99+"
        else -> count.toString()
    }
    // Visibility follows count even when text is given: count 0 with text "new" still hides the
    // badge.
    badge.visibility = if (show && count > 0) View.VISIBLE else View.GONE
}
