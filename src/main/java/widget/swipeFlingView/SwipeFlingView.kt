/*
 * layoutCards rebuilds the children from the adapter whenever the data changes, a card leaves or
 * one comes back. It shows up to four cards from curPositon, each deeper card lower and smaller.
 * Only the top card gets the drag handler. A drag past a quarter of the width, or
 * selectLeft/selectRight, hands over to exit. exit animates the card off, advances curPositon,
 * tells the listener and lays out again. flinging stops a second exit or a comeback from starting
 * during that animation. selectComeBackCard steps curPositon back one.
 */
package widget.swipeFlingView

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.BaseAdapter
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A stack of cards from an adapter: the card at curPositon is on top, dragged or flung off to the
 * left or right; each exit moves curPositon on (the callbacks get the new value, so the card that
 * left is index - 1) and the next card comes up. The adapter's items are never removed.
 */
class SwipeFlingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSwipeFlingListener {
        fun onTopCardViewFinish()
        fun canLeftCardExit(): Boolean
        fun canRightCardExit(): Boolean
        fun onAdapterEmpty()
        fun setChildView(childView: View, pos: Int, childCount: Int)
        fun onScroll(selectedView: View, scrollProgressPercent: Float)
        fun onLeftCardExit(view: View, index: Int, triggerByTouchMove: Boolean)
        fun onRightCardExit(view: View, index: Int, triggerByTouchMove: Boolean)
    }

    var curPositon = 0
        private set

    private var adapter: BaseAdapter? = null
    private var listener: OnSwipeFlingListener? = null
    private var onItemClick: ((itemPosition: Int, view: View) -> Unit)? = null
    private var topView: View? = null
    private var flinging = false
    /**
     * A release that moved less than this is treated as a tap, not a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val observer = object : DataSetObserver() {
        override fun onChanged() = layoutCards()
        override fun onInvalidated() = layoutCards()
    }

    fun setAdapter(adapter: BaseAdapter) {
        // The previous adapter's observer is removed so its changes no longer rebuild this view.
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        layoutCards()
    }

    fun setOnSwipeFlingListener(listener: OnSwipeFlingListener) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: (itemPosition: Int, view: View) -> Unit) {
        onItemClick = listener
    }

    /** Flings the top card left; a click has asked canLeftCardExit already, other callers haven't. */
    fun selectLeft(isClick: Boolean = false) {
        // isClick skips the listener's veto. A null listener never blocks, because only an
        // explicit false stops the exit.
        if (topView == null || flinging || (!isClick && listener?.canLeftCardExit() == false)) return
        exit(false, false)
    }

    fun selectRight(isClick: Boolean = false) {
        if (topView == null || flinging || (!isClick && listener?.canRightCardExit() == false)) return
        exit(true, false)
    }

    /** Brings back the card that left last. */
    fun selectComeBackCard(isClick: Boolean = false) {
        // At 0 there is no earlier card. The card comes back without animation or exit callbacks,
        // simply laid out on top again.
        if (curPositon == 0 || flinging) return
        curPositon--
        layoutCards()
    }

    /** The top card and up to MAX_VISIBLE - 1 below it, the top one added last. */
    private fun layoutCards() {
        removeAllViews()
        topView = null
        val count = adapter?.count ?: 0
        // For example, 10 items at curPositon 8 give last = min(10, 12) - 1 = 9, so two cards.
        // Once curPositon reaches the count the loop adds nothing.
        val last = minOf(count, curPositon + MAX_VISIBLE) - 1
        // Cards are added deepest first, so the top card, added last, is drawn above the rest.
        for (position in last downTo curPositon) {
            val card = adapter!!.getView(position, null, this)
            val depth = position - curPositon
            // Each level down sits 8 dp lower and 4% smaller. For example, depth 3 is 24 dp down
            // at a scale of 0.88.
            card.translationY = depth * resources.displayMetrics.density * 8
            card.scaleX = 1 - depth * 0.04f
            card.scaleY = card.scaleX
            addView(card)
        }
        // setChildView gets the child index, where the last child is the top card, not the adapter
        // position.
        for (i in 0 until childCount) listener?.setChildView(getChildAt(i), i, childCount)
        if (childCount > 0) {
            // onTopCardViewFinish runs only when a card exists. An empty stack triggers neither
            // the drag nor this callback.
            topView = getChildAt(childCount - 1).also { bindDrag(it) }
            listener?.onTopCardViewFinish()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindDrag(card: View) {
        // downX belongs to this card's handler and is reset on each ACTION_DOWN, before any move
        // uses it.
        var downX = 0f
        card.setOnTouchListener { v, event ->
            val dx = event.rawX - downX
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downX = event.rawX
                MotionEvent.ACTION_MOVE -> {
                    v.translationX = dx
                    // Rotation reaches 15 degrees at a drag of one full width. The scroll fraction
                    // reaches ±1 at half the width, so 270 px on a 1080 px view is 0.5.
                    // coerceAtLeast(1) avoids dividing by a zero width.
                    v.rotation = dx / width.coerceAtLeast(1) * 15
                    listener?.onScroll(v, (dx / (width.coerceAtLeast(1) / 2f)).coerceIn(-1f, 1f))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> when {
                    // A release within touch slop counts as a click on the card at curPositon, and
                    // the card is put back in place.
                    abs(dx) < touchSlop -> {
                        v.translationX = 0f
                        onItemClick?.invoke(curPositon, v)
                    }
                    // The threshold uses integer division: on 1080 px the drag must pass 270 px. A
                    // null listener allows the exit, and only an explicit false refuses it.
                    dx > width / 4 && listener?.canRightCardExit() != false -> exit(true, true)
                    dx < -width / 4 && listener?.canLeftCardExit() != false -> exit(false, true)
                    else -> {
                        // A refused or short drag snaps the card back and reports 0, so anything
                        // drawn from onScroll resets.
                        v.animate().translationX(0f).rotation(0f).setDuration(200).start()
                        listener?.onScroll(v, 0f)
                    }
                }
            }
            true
        }
    }

    private fun exit(right: Boolean, byTouch: Boolean) {
        val card = topView ?: return
        // flinging is set before the animation starts, so select calls and comebacks are ignored
        // until the end action clears it.
        flinging = true
        val sign = if (right) 1 else -1
        card.animate()
            .translationX(sign * width.coerceAtLeast(1) * 1.5f)
            .rotation(sign * 20f)
            .setDuration(300)
            .withEndAction {
                flinging = false
                // For example, when card 0 leaves, the callback is told index 1.
                curPositon++
                if (right) listener?.onRightCardExit(card, curPositon, byTouch)
                else listener?.onLeftCardExit(card, curPositon, byTouch)
                // The stack is laid out before onAdapterEmpty, so the listener already sees an
                // empty view when it is told.
                layoutCards()
                // The stack counts as empty when curPositon reaches the count, while the items
                // themselves stay in the adapter.
                if (curPositon >= (adapter?.count ?: 0)) listener?.onAdapterEmpty()
            }
            .start()
    }

    companion object {
        private const val MAX_VISIBLE = 4
    }
}
