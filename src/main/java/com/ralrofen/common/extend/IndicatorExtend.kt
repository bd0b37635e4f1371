package com.ralrofen.common.extend

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R
import com.shizhefei.view.indicator.Indicator

/**
 * Pages the fragments in this ViewPager2 and shows one tab per fragment in the indicator, inflated
 * from layoutRes (its R.id.tv_tab_title shows the title, an optional R.id.tv_tab_badge the count).
 * Tapping a tab selects its page; the selected tab's title takes selectedColor.
 */
fun ViewPager2.bindTitle2Indicator(
    indicatorView: Indicator,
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
    fun colorTitles(selected: Int) {
        for (i in fragments.indices) {
            indicatorView.getItemView(i)?.findViewById<TextView>(R.id.tv_tab_title)
                ?.setTextColor(ContextCompat.getColor(context, if (i == selected) selectedColor else unselectedColor))
        }
    }
    indicatorView.setAdapter(object : Indicator.IndicatorAdapter() {
        override fun getCount() = fragments.size
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            view.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                text = titles.getOrNull(position).orEmpty()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
                if (font != null) this.typeface = font
            }
            return view
        }
    })
    indicatorView.setOnItemSelectListener { _, select, _ -> currentItem = select }
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            indicatorView.setCurrentItem(position, true)
            colorTitles(position)
        }
    })
    colorTitles(currentItem)
}

/**
 * Shows count (or text, when given) in the badge of tab index: hidden for 0 or when show is false,
 * "99+" above 99; type 1 shows a plain dot.
 */
fun Indicator.updateText(index: Int, count: Int, type: Int = 0, text: String = "", show: Boolean = true) {
    val badge = getItemView(index)?.findViewById<TextView>(R.id.tv_tab_badge) ?: return
    badge.text = badgeText(count, type, text)
    badge.visibility = if (show && count > 0) View.VISIBLE else View.GONE
}

internal fun badgeText(count: Int, type: Int, text: String): String = when {
    type == 1 -> ""
    text.isNotEmpty() -> text
    count > 99 -> "99+"
    else -> count.toString()
}
