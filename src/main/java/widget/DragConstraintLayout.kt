package widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper

class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var mDragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        // Every child is refused, so this default helper never captures a view unless
        // setDragHelper swaps it out.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return false
        }
    })

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // A child the helper captures where the finger goes down is dragged from there on: a
        // narrow one, such as a 16dp slider, can't keep the finger over it past the touch slop.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) mDragHelper.processTouchEvent(event)
        return mDragHelper.shouldInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mDragHelper.processTouchEvent(event)
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Returns true only while a captured view lies under the pointer. Otherwise the gesture is
        // left to the parent.
        val result = mDragHelper.isCapturedViewUnder(x, y)
        Log.d("onTouchEvent", "onTouchEvent: result=$result")
        return result
    }

    fun setDragHelper(dragHelper: ViewDragHelper) {
        mDragHelper = dragHelper
    }
}
