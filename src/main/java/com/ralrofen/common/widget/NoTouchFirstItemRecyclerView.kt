/*
 * Swallows any touch that lands on the view the layout manager holds for adapter position 0. It
 * returns false without calling super, so neither that child nor the list handles it. Every other
 * touch dispatches normally.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoTouchFirstItemRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // 获取 RecyclerView 的布局管理器
            val layoutManager = layoutManager

            // 如果是第一个 item，不允许事件分发
            val touchedChild = findChildViewUnder(ev.x, ev.y)
            if (touchedChild != null && layoutManager?.findViewByPosition(0) == touchedChild) {
                return false // 事件不会继续分发
            }
        }
        return super.dispatchTouchEvent(ev) // 继续正常分发
    }
}
