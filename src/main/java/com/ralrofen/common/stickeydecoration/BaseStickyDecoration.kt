/*
 * Lays a RecyclerView out in groups: consecutive positions for which the subclass's getGroupName
 * returns equal names form one group, and the first mHeaderCount positions are headers outside any
 * group. getItemOffsets leaves title space above each group's first item or grid row and divider
 * space elsewhere, while resetSpan ends each grid group on a full row. The group-start helpers
 * share a position cache and walk backwards through getGroupName. When needGroupClick is set, taps
 * inside the title areas recorded for the current frame reach OnGroupClickListener.
 */
package com.ralrofen.common.stickeydecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap
import java.util.Objects

/**
 *
 * 描述：基础的线形和只有网格的吸顶
 */
abstract class BaseStickyDecoration : RecyclerView.ItemDecoration() {
    /**
     * 标题背景颜色
     */
    var mGroupBackground = Color.parseColor("#F7F7F7")

    /**
     * 标题高度
     */
    var mGroupHeight = 120

    /**
     * 分割线的高度
     */
    var mDivideHeight = 0

    /**
     * 分割线颜色
     */
    var mDivideColor = Color.parseColor("#E6E6E6")

    /**
     * 设置画笔
     */
    var mDividePaint = Paint()

    /**
     * 记录中间会变化的一些头部数量
     */
    var mHeaderCount = 0

    /**
     * Maps a position to its group's first position; SparseIntArray returns 0 for missing keys, so
     * a stored 0 reads as absent and is recomputed.
     */
    private val firstInGroupCash = SparseIntArray(100)

    // 是否需要分组的点击事件
    var needGroupClick = false

    private var gestureDetector: GestureDetector? = null

    /**
     * 组点击的监听事件
     */
    protected var mOnGroupClickListener: OnGroupClickListener? = null

    /**
     * 设置组点击监听事件
     */
    protected fun setOnGroupClickListener(listener: OnGroupClickListener) {
        mOnGroupClickListener = listener
    }

    /**
     * 记录标题的区域相关信息
     */
    protected var stickyHeaderPosArray = HashMap<Int, StickyClickInfo>()
    /**
     * Headers keep the default offsets. With mGroupHeight 120, a group's first item gets a 120 px
     * top gap for its title; in a grid every item of that first row gets it, so the row moves down
     * together.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            if (!isHeader(position)) {
                if (isFirstLineInGroup(position, spanCount)) {
                    outRect.top = mGroupHeight
                } else {
                    outRect.top = mDivideHeight
                }
            }
        } else {

            if (!isHeader(position)) {
                if (isFirstInGroup(position)) {
                    outRect.top = mGroupHeight
                } else {
                    outRect.top = mDivideHeight
                }
            }
        }
    }

    /**
     * 是否是组内第一个条目
     *
     * @param position 条目的位置
     * @return true
     */
    protected fun isFirstInGroup(position: Int): Boolean {
        // The first position after the headers always starts a group and headers never do;
        // otherwise a name differing from the previous position marks a start, e.g. names A, A, B
        // at 2, 3, 4 make 4 a start.
        val pos = position - mHeaderCount
        if (pos < 0) {
            return false
        } else if (pos == 0) {
            return true
        }
        //获取前一个position,然后调用getGroupName获取组的名字
        val prevGroupName = if (position > 0) getGroupName(position - 1) else null
        //获取当前的position
        val currentGroupName = getGroupName(position)
        //比较前后组的名字，如果不一样说明不是同一组的
        return !TextUtils.equals(prevGroupName, currentGroupName)
    }

    protected fun isFirstInRecyclerView(position: Int, index: Int): Boolean {
        return position >= mHeaderCount && index == 0
    }

    protected fun isHeader(position: Int): Boolean {
        return position < mHeaderCount
    }

    /**
     * 返回当前是否是网格类型中的第一行
     *
     * @param position  当前的位置
     * @param spanCount 列数
     * @return true：第一行，false：不是第一行
     */
    protected fun isFirstLineInGroup(position: Int, spanCount: Int): Boolean {
        // True when the item lies fewer than spanCount places after its group's first position:
        // with spanCount 3 and a group starting at 5, positions 5 to 7 qualify and 8 does not.
        // Rows only line up with this when resetSpan makes each group start at column zero.
        val pos = position - mHeaderCount
        if (pos < 0) {
            return false
        } else if (pos == 0) {
            return true
        }
        //如果该item的索引没有超过第一行的最大索引，说明该item是属于第一行的，返回true
        return if (position <= 0 ||
                position - getFirstInGroupWithCash(position) < spanCount) {
            true
        } else false
    }


    /**
     * 调整占的列数
     *
     * @param gridLayoutManager 网格布局管理器
     */
    fun resetSpan(recyclerView: RecyclerView, gridLayoutManager: GridLayoutManager) {
        Objects.requireNonNull(recyclerView, "recyclerView not allow null")
        Objects.requireNonNull(gridLayoutManager, "gridLayoutManager not allow null")
        val spanCount = gridLayoutManager.spanCount
        // Headers span the whole row, a group's last item spans the columns left in its row so the
        // next group starts a new row, and all other items take one column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position - mHeaderCount < 0) {
                    //如果是头部，直接占满
                    return spanCount
                }
                val groupNow = getGroupName(position)
                val groupNext: String = try {
                    getGroupName(position + 1)
                } catch (e: Exception) {
                    groupNow
                }
                //判断下一个是不是同一组
                if (!TextUtils.equals(groupNow, groupNext)) {
                    //不是的话，就要补位子
                    val remainder = (position - getFirstInGroupWithCash(position)) % spanCount
                    return spanCount - remainder
                }
                return 1
            }
        }
    }

    protected fun getFirstInGroupWithCash(position: Int): Int {
        return if (firstInGroupCash[position] == 0) {
            val firstInGroup = getFirstInGroup(position)
            firstInGroupCash.put(position, firstInGroup)
            firstInGroup
        } else {
            firstInGroupCash[position]
        }
    }

    private fun getFirstInGroup(pos: Int): Int {
        // Steps back one position per recursive call until isFirstInGroup succeeds or 0 is
        // reached, so depth grows with distance to the group start; headers never count as starts,
        // so a walk into them ends at 0.
        var position = pos
        if (position <= 0) {
            return 0
        } else if (!isFirstInGroup(position)) {
            position--
            return getFirstInGroup(position)
        }
        return position
    }

    /**
     * 是否是组内的最后一个
     *
     * @param recyclerView RecyclerView本身
     * @param position     当前位置
     * @return true
     */
    protected fun isLastLineInGroup(recyclerView: RecyclerView, position: Int): Boolean {
        // Headers count as last lines. In a grid, step reaches the first position of the next row:
        // spanCount 3, group start 5, position 6 gives step 2, so 8 is compared; only a different
        // name there means last line, and a throwing lookup counts as same group.
        val pos = position - mHeaderCount
        if (pos < 0) {
            return true
        }
        val groupNow = getGroupName(position)
        var step = 1
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val remainder = (position - getFirstInGroupWithCash(position)) % spanCount
            step = spanCount - remainder
        }
        //拿下一个的组名来和当前的比较
        val groupNext: String = try {
            getGroupName(position + step)
        } catch (e: Exception) {
            groupNow
        }
        //如果不一样，则说明是组内最后一个
        return !TextUtils.equals(groupNow, groupNext)
    }

    /**
     * 绘制
     *
     * @param c      画布
     * @param parent RecyclerView本身
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Runs once, on the first draw after needGroupClick is true; setOnTouchListener replaces
        // any touch listener already set on the RecyclerView.
        if (needGroupClick && null == gestureDetector) {
            gestureDetector = GestureDetector(parent.context, gestureListener)
            parent.setOnTouchListener { _, event ->
                val flag = gestureDetector?.onTouchEvent(event) ?: false
                flag
            }
        }

        // Clears the recorded title areas every frame, so entries meant for this frame must be put
        // in after super.onDrawOver or taps will not find them.
        stickyHeaderPosArray.clear()
    }

    private val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {}
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            //筛选出吸顶的点击事件，消耗掉否则不处理
            for ((key, _) in stickyHeaderPosArray) {
                val info = stickyHeaderPosArray[key]
                if (info!!.bottom - mGroupHeight <= e.y && e.y <= info.bottom) {
                    onGroupClick(key)
                    return true
                }
            }
            return false
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {}
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }

    private fun onGroupClick(position: Int) {
        if (null != mOnGroupClickListener) {
            mOnGroupClickListener!!.onClick(position)
        }
    }

    /**
     * 画分割线
     */
    protected fun drawDivide(c: Canvas, parent: RecyclerView, childView: View, position: Int, left: Int, right: Int) {
        // Skipped for zero height, for headers, and for a grid group's first row, whose gap holds
        // the title. The bar fills mDivideHeight above the child's top, which in a grid also adds
        // the RecyclerView's paddingTop.
        if (mDivideHeight != 0 && !isHeader(position)) {
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                val spanCount = layoutManager.spanCount
                if (isFirstLineInGroup(position, spanCount)) {
                    return
                }
                //top + RecyclerView的paddingTop
                val top = (childView.top + parent.paddingTop).toFloat()
                //top大于标题的高度,绘制才有意义，否则还是绘制在标题的地方
                if (top >= mGroupHeight) {
                    c.drawRect(left.toFloat(), top - mDivideHeight, right.toFloat(), top, mDividePaint)
                }
            } else {
                val top = childView.top.toFloat()
                if (top >= mGroupHeight) {
                    c.drawRect(left.toFloat(), top - mDivideHeight, right.toFloat(), top, mDividePaint)
                }
            }
        }
    }

    /**
     * 获取组名称
     *
     * @param position 当前的位置
     * @return 组的名称
     */
    abstract fun getGroupName(position: Int): String

    init {
        // The paint copies mDivideColor once here; later changes to mDivideColor do not reach
        // mDividePaint.
        mDividePaint.color = mDivideColor
    }
}
