/*
 * Shows avatar URLs as a row of overlapping circles. setUrls replaces the list and rebuilds the
 * children, inflating one item per URL and loading it with Glide as a circle crop. When URLs were
 * cut off at maxNum, the last avatar is blurred and its "more" view is shown. onMeasure and
 * onLayout wrap the children into rows and shift each one left by marginSize so neighbours
 * overlap. setMaxNum only stores the limit; it takes effect on the next setUrls.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ralrofen.common.R
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.BlurTransformation

class PraiseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * URLs to show; setViews may replace this with a view over its first maxNum entries.
     */
    private var allUrls: MutableList<String> = ArrayList()
    private var maxNum = 10
    /**
     * Overlap in pixels: each child is placed this much further left than its full width would put
     * it.
     */
    private var marginSize: Int = 12.dp2Px()
    fun setUrls(urls: List<String>) {
        allUrls.clear()
        allUrls.addAll(urls)
        // Children are built only here, so changes to the list show up only after this call.
        setViews()
    }

    /**
     * 设置 展示的最大个数, -1或者0时为默认数量 10
     */
    fun setMaxNum(num: Int) {
        // Zero and negatives fall back to 10; current children are not rebuilt.
        if (num < 1) {
            maxNum = 10
        } else {
            maxNum = num
        }
    }

    private fun setViews() {
        //移除所有的 view
        removeAllViews()
        var overflow = false
        // Example: 15 URLs with maxNum 10 keeps the first 10 and sets overflow, so item index 9
        // gets the blurred "more" style.
        if (allUrls.size > maxNum) {
            overflow = true
            allUrls = allUrls.subList(
                0,
                maxNum
            )
        }
        // translationZ starts at -(size + 1) and rises by one per item, so later items draw above
        // earlier ones; with 3 URLs the values are -4, -3, -2.
        var z = 1 + allUrls.size
        for ((index, t) in allUrls.withIndex()) {
            // attachToRoot is false, so the item gets MarginLayoutParams from generateLayoutParams
            // and is added later by addView.
            val item = LayoutInflater.from(context)
                .inflate(
                    R.layout.item_praise,
                    this,
                    false
                )
            item.translationZ = -z.toFloat()
            val iv: ImageView = item.findViewById(R.id.iv)
            val glideBuild =
                Glide.with(iv)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.svg_man_circle) //加载图占位
                    .error(R.drawable.svg_man_circle) //错误图占位
                    .load(t)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
            //最后一位,并且数量超过最大值时, 进行特殊处理
            if (overflow && index == maxNum- 1) {
                // MultiTransformation applies the blur first and then the circle crop, so the crop
                // edge stays sharp.
                glideBuild.transform(
                    MultiTransformation(
                    mutableListOf<BitmapTransformation>(
                        BlurTransformation(radius = 10),
                        CircleCrop()
                    )))
                val more = item.findViewById<View>(R.id.more)
                more.visible()
                val viewCircleBg = item.findViewById<View>(R.id.view_circle_bg)
                viewCircleBg.visible()
                iv.setPadding(
                    1.dp2Px(),
                    1.dp2Px(),
                    1.dp2Px(),
                    1.dp2Px()
                )
            } else {
                val more = item.findViewById<View>(R.id.more)
                more.gone()
                val viewCircleBg = item.findViewById<View>(R.id.view_circle_bg)
                viewCircleBg.visible()
                iv.setPadding(
                    1.dp2Px(),
                    1.dp2Px(),
                    1.dp2Px(),
                    1.dp2Px()
                )
                glideBuild.transform(CircleCrop())
            }
            // The Glide request starts only here, after the branch above has chosen its
            // transformation.
            glideBuild.into(iv)
            addView(item)
            z--
        }
    }

    /**
     * Measures children with the parent's specs and wraps rows when a row's width plus margins
     * would exceed the width minus padding. The result is the widest row and the sum of the row
     * heights.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        )
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val childCount = childCount //控件个数
        var lineWidth = 0 //一行宽度
        var lineHeight = 0 //一行的高度
        var width = 0 //总宽度
        var height = 0 //总高度
        for (i in 0 until childCount) {
            //调用measureChild函数，程序会帮我们调用对应View的onMeasure函数
            val child = getChildAt(i)
            this.measureChild(
                child,
                widthMeasureSpec,
                heightMeasureSpec
            )
            val lp = child.layoutParams as MarginLayoutParams
            //MarginLayoutParams可以让我们获取到ChildView的宽度+leftMargin+rightMargin
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Example: with 100 px available and children 40 px wide, the third child (80 + 40 >
            // 100) starts a new row.
            if (lineWidth + childWidth > widthSize - paddingLeft - paddingRight) {
                //超出ViewGroup宽度,主要是处理childWidth
                height += lineHeight
                width = width.coerceAtLeast(lineWidth)
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                //未超出ViewGroup宽度,主要是处理childHeight
                lineWidth += childWidth
                lineHeight = lineHeight.coerceAtLeast(childHeight)
            }
            // The last child closes the final row, so its width and height are counted even
            // without a wrap.
            if (i == childCount - 1) {
                //最后一个元素的处理,此时总宽度要么是初始宽width,要么是lineWidth
                width = lineWidth.coerceAtLeast(width)
                height += lineHeight
            }
        }
        // childCount - 1 overlaps between neighbours; with no children this is -1, which the check
        // below turns into 0.
        val items = childCount - 1
        val marginRight = marginSize * items
        // The overlap is subtracted only from the children's width; EXACTLY mode keeps the size
        // given.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) widthSize else width - (if (marginRight >= 0) marginRight else 0),
            if (heightMode == MeasureSpec.EXACTLY) heightSize else height
        )
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        val width = width
        var line: MutableList<View> = ArrayList()
        val childCount = childCount
        var lineWidth = 0
        var lineHeight = 0
        // Repeats the wrap test from onMeasure, but here the running row width subtracts
        // marginSize per child.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val margin = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            if (lineWidth + childWidth + margin.leftMargin + margin.rightMargin > width - paddingRight - paddingLeft) {
                line = ArrayList()
                lineWidth = 0
                lineHeight = margin.topMargin + childHeight + margin.bottomMargin
            }
            lineWidth += childWidth + margin.leftMargin + margin.rightMargin - marginSize
            lineHeight =
                lineHeight.coerceAtLeast(childHeight + margin.topMargin + margin.bottomMargin)
            line.add(child)
        }
        // Layout starts at the padding corner, and each child's left edge adds its own leftMargin.
        var left = paddingLeft
        var top = paddingTop
        for (childView in line) {
            // GONE children are skipped and take no horizontal space.
            if (childView.visibility == GONE) {
                continue
            }
            val margin = childView.layoutParams as MarginLayoutParams
            //计算childView的lcfet和top
            val lc = left + margin.leftMargin
            val tc = top + margin.topMargin
            //margin需要左偏移进
            val dw = childView.measuredWidth - marginSize
            childView.layout(
                lc,
                tc,
                lc + childView.measuredWidth,
                tc + childView.measuredHeight
            )
            // Each child advances the next left edge by measuredWidth - marginSize plus margins;
            // for 40 px children with a 12 px overlap and no margins the lefts are 0, 28 and 56
            // after paddingLeft.
            left += dw + margin.leftMargin + margin.rightMargin
        }
    }

    /**
     * 方便我们获取到MarginLayoutParams的方法
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        // XML-inflated children get MarginLayoutParams, which onMeasure and onLayout cast their
        // layout params to.
        return MarginLayoutParams(
            context,
            attrs
        )
    }

}
