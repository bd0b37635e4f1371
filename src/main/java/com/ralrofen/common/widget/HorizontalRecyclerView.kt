/*
 * Lets this list and its parent share touches: on each down or move event it tells the parent
 * whether it may intercept, then dispatches the event normally. The list keeps the gesture while
 * horizontal travel since the last event is at least as large as vertical travel. Otherwise the
 * parent may take it.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * 登记 列表滑动冲突,  处理横向和竖向滑动冲突
 */
class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Raw screen coordinates of the previous event, set on down and on every move, so each move
     * compares against the last event only.
     */
    var lastX = 0
    var lastY = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()
        var dealtX = 0
        var dealtY = 0

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                dealtX += Math.abs(x - lastX)
                dealtY += Math.abs(y - lastY)
                if (dealtX >= dealtY) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                lastX = x
                lastY = y
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
