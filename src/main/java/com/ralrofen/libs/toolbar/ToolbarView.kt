/*
 * Builds a top bar on ConstraintLayout that holds up to four strips, each created lazily and each
 * 50dp tall: a left row, a right row, a centered frame and a full-width row. A strip is added to
 * the bar the first time one of the left, right, center or fullWidth methods uses it. The text and
 * image helpers build a styled child and pass it to the generic view overloads, which add it to
 * the strip and, for center and right, set margins given in dp. The center frame can instead be
 * stretched to fill the space between the left and right rows. attachToolbar then places the bar
 * at the top of a LinearLayout, FrameLayout or ConstraintLayout root.
 */
package com.ralrofen.libs.toolbar

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.res.ResourcesCompat

import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.R
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.utils.ScreenUtil

/**
 * 顶部标题栏，并提供了添加子控件的api
 */
class ToolbarView : ConstraintLayout {

    /**
     * This body runs after the property initializers, so idParent is already set here. A context
     * that is not an Activity counts as immersive and so gets the top padding. The last setPadding
     * keeps that top padding but clears any left, right and bottom padding.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.id = idParent

        this.isImmerse = if (context is Activity)
            ScreenUtil.isImmerseStatus(context)
        else true

        setBackground(R.drawable.tool_bar_background)
        layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(0, paddingTop, 0, 0)
    }

    /**
     * Fixed view id of the bar. The strip ids follow it as idParent + 1 to + 4, and attachToolbar
     * constrains the children of a ConstraintLayout root to this id.
     */
    private val idParent = 1153298
    internal val idLeft = idParent + 1
    internal val idCenter = idParent + 2
    internal val idRight = idParent + 3
    internal val idFullWidth = idParent + 4

    /**
     * 50dp converted to pixels, used as the height of every strip and of every child built by the
     * helpers.
     */
    internal val defaultHeight = 50.dp2Px()
    private var toolHeight = 0

    /**
     * Records each strip in the order it was first created, which is also the order in which the
     * strips were added to the bar.
     */
    internal val initViews by lazy { mutableListOf<ViewGroup>() }

    var backgroundRes: Int = R.drawable.tool_bar_background ; private set

    /**
     * The initializer sets the field without running this setter; later assignments, such as the
     * one in the constructor, do run it.
     */
    var isImmerse = true
        set(value) {
            field = value
            // When true, the top padding equals whatever ScreenUtil.getToolbarHeight returns,
            // which pushes the strips below that space; left, right and bottom padding are set to
            // zero in both cases.
            val padTop = if (value) ScreenUtil.getToolbarHeight(context) else 0
            setPadding(0, padTop, 0, 0)
        }

    //region 按部就班地添加子View
    private val mLeftContainer by lazy {
        // Pinned to the bar's start and widened to fit its children. Reading this lazy value for
        // the first time adds the row to the bar.
        LinearLayout(context).also {
            it.id = idLeft
            it.orientation = LinearLayout.HORIZONTAL
            val lp = LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            lp.height = defaultHeight
            lp.startToStart = PARENT_ID
            it.layoutParams = lp
            initViews.add(it)
            addView(it)
        }
    }

    /**
     * Constrained to both parent edges with MATCH_PARENT width, so it covers the whole bar. It
     * draws above strips that were added earlier and below strips added later.
     */
    private val mFullWidthContainer by lazy {
        LinearLayout(context).also {
            it.id = idFullWidth
            it.orientation = LinearLayout.HORIZONTAL
            val lp = LayoutParams(MATCH_PARENT, MATCH_PARENT)
            lp.height = defaultHeight
            lp.startToStart = PARENT_ID
            lp.endToEnd = PARENT_ID
            it.layoutParams = lp
            initViews.add(it)
            addView(it)
        }
    }

    private val mRightContainer by lazy {
        LinearLayout(context).also {
            it.id = idRight
            it.orientation = LinearLayout.HORIZONTAL
            // Centers its children on both axes.
            it.gravity = Gravity.CENTER
            val lp = LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            lp.height = defaultHeight
            lp.endToEnd = PARENT_ID
            it.layoutParams = lp
            initViews.add(it)
            addView(it)
        }
    }

    /**
     * Wraps its content and is constrained to both parent edges, so ConstraintLayout centers it
     * across the whole bar, ignoring the side rows, until center or right is called with
     * isParentMatch true.
     */
    val mCenterContainer by lazy {
        FrameLayout(context).also {
            it.id = idCenter
            val lp = LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            lp.height = defaultHeight
            lp.startToStart = PARENT_ID
            lp.endToEnd = PARENT_ID
            it.layoutParams = lp
            initViews.add(it)
            addView(it)
        }
    }
    //endregion

    //region 设置背景
    fun setBackground(value: Int) {
        // Sets the given drawable resource as the bar background; backgroundRes is not updated
        // here.
        background = drawable(value)
    }
    //endregion

    //region 左侧内容
    /**
     * @param rect 此参数的单位为dp
     */
    fun left(
        @DrawableRes id: Int,
        rect: Rect? = Rect(15, 15, 10, 15)
    ) = ImageView(context).also {
        // A null rect leaves the padding untouched. The default gives 15dp left, top and bottom
        // and 10dp right, all inside the 50dp height.
        if (rect != null)
            it.setPadding(rect.left.dp2Px(), rect.top.dp2Px(), rect.right.dp2Px(), rect.bottom.dp2Px())
        it.setImageResource(id)
        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        it.layoutParams = ViewGroup.LayoutParams(
            WRAP_CONTENT,
            defaultHeight
        )
        mLeftContainer.addView(it)
    }!!

    /**
     * Adds the view without changing its params and returns it cast to the caller's T without a
     * runtime check, so a wrong T fails only where the result is used.
     */
    fun <T : View?> left(view: View) :T {
        mLeftContainer.addView(view)
        return view as T
    }
    //endregion

    //region 中间内容
    /**
     * @param i 颜色
     * @param padRect 见padding，此参数的单位为dp
     * @param isParentMatch 中心控件是否需要占据左右两侧之间的空间
     * @param allCaps 是否需要大写
     */
    fun center(
        s: String,
        @ColorRes i: Int = R.color.text_theme,
        padRect: Rect = Rect(0, 0, 0, 0),
        isParentMatch: Boolean = false,
        allCaps: Boolean = true,
        lines: Int = 1,
        textSize: Float = 16f
    ): TextView {
        return TextView(context).also {
            it.setTextColor(color(it.context, i))
            // setTextSize(Float) reads the value as sp, so the default 16 means 16sp.
            it.setTextSize(textSize)
            it.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_bold)
            it.letterSpacing = 0.05f
            // Stroking the glyphs as well as filling them makes the text look heavier than the
            // font alone.
            it.paint.style = Paint.Style.FILL_AND_STROKE
            it.ellipsize = TextUtils.TruncateAt.END


            it.setPadding(padRect.left.dp2Px(), padRect.top.dp2Px(), padRect.right.dp2Px(), padRect.bottom.dp2Px())
            val lp = FrameLayout.LayoutParams(WRAP_CONTENT, defaultHeight)
            lp.gravity = Gravity.CENTER
            it.layoutParams = lp
            it.gravity = Gravity.CENTER
            it.text = s
            it.maxLines = lines
            it.isAllCaps = allCaps

            // The label always gets a fixed 15dp side margin, while padRect only sets its padding.
            // Because also returns its receiver, this TextView is the result.
            center<View>(it, isParentMatch, Rect(15, 0, 15, 0))
        }
    }

    /**
     * @param v 需要添加的view
     * @param isParentMatch 中心控件是否需要占据左右两侧之间的空间
     * @param margRect 中心控件的margin
     */
    fun <T : View> center(v: View, isParentMatch: Boolean = false, margRect: Rect? = Rect(15, 0, 15, 0)) : T {
        // Switches the center frame from being centered on the bar to filling the gap between the
        // side rows. Reading mLeftContainer and mRightContainer creates them, so idLeft and
        // idRight exist as siblings. Width 0 means match constraints, and -1 clears the
        // constraints to the parent edges. The change stays in place for all later children.
        if (isParentMatch) mCenterContainer.run {
            val lp = this.layoutParams as LayoutParams
            // 确保左右容器已创建，约束才有目标
            mLeftContainer
            mRightContainer
            lp.width = 0
            lp.startToStart = -1
            lp.startToEnd = idLeft
            lp.endToEnd = -1
            lp.endToStart = idRight
        }

        // Adding the view first lets the FrameLayout create or convert its params into
        // FrameLayout.LayoutParams, which the cast below depends on.
        mCenterContainer.addView(v)
        if (margRect != null) {
            val lp = v.layoutParams as FrameLayout.LayoutParams
            // Margins are in dp. The default Rect(15, 0, 15, 0) gives 15dp on the left and right
            // and nothing above or below.
            lp.setMargins(
                margRect.left.dp2Px(),
                margRect.top.dp2Px(),
                margRect.right.dp2Px(),
                margRect.bottom.dp2Px()
            )

        }
        return v as T
    }

    fun <T : View> center(@LayoutRes layout: Int, isParentMatch: Boolean = false, margRect: Rect? = Rect(0, 0, 0, 0)) : T {
        // Inflates with no parent, so the view has no params until the frame gives it default
        // ones; the default margRect adds zero margins.
        return center(inflate(context, layout, null), isParentMatch, margRect)
    }
    //endregion

    //region 右侧内容
    /**
     * @param s 需要设置的内容
     * @param i 颜色
     * @param padRect 见padding，此参数的单位为dp
     * @param isParentMatch 中心控件是否需要占据左右两侧之间的空间
     * @param allCaps 是否需要全部大写
     */
    fun right(
        s: String,
        @ColorRes i: Int = R.color.text_theme,
        padRect: Rect = Rect(0, 0, 15, 0),
        isParentMatch: Boolean = false,
        allCaps: Boolean = true
    ): TextView {
        return TextView(context).also {
            it.setTextColor(color(it.context, i))
            it.setTextSize(16f)
            it.paint.style = Paint.Style.FILL_AND_STROKE
            it.ellipsize = TextUtils.TruncateAt.END

            it.setPadding(padRect.left.dp2Px(), padRect.top.dp2Px(), padRect.right.dp2Px(), padRect.bottom.dp2Px())
            val lp = FrameLayout.LayoutParams(WRAP_CONTENT, defaultHeight)
            lp.gravity = Gravity.CENTER
            it.layoutParams = lp
            it.gravity = Gravity.CENTER
            it.text = s
            it.letterSpacing = 0.03f
            it.maxLines = 1
            // Limits the label to one line and 200dp of width, and ends longer text with an
            // ellipsis.
            it.maxWidth = 200.dp2Px()
            it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
            it.isAllCaps = allCaps
            it.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_medium)

            // Null margins leave the params as the right row converted them; the spacing comes
            // from padRect instead, 15dp on the right by default.
            right<View>(it, isParentMatch, null)
        }
    }

    /**
     * 添加右边的view
     * @param v 需要添加的view
     * @param isParentMatch 中心控件是否需要占据左右两侧之间的空间
     * @param margRect layoutParams.margin
     */
    fun <T : View> right(v: View, isParentMatch: Boolean = false, margRect: Rect? = Rect(0, 0, 15, 0)) : T {
        // Same stretch as in center. It changes the center frame, not the view being added here.
        if (isParentMatch) mCenterContainer.run {
            val lp = this.layoutParams as LayoutParams
            // 确保左右容器已创建，约束才有目标
            mLeftContainer
            mRightContainer
            lp.width = 0
            lp.startToStart = -1
            lp.startToEnd = idLeft
            lp.endToEnd = -1
            lp.endToStart = idRight
        }

        mRightContainer.addView(v)
        if (margRect != null) {
            // After addView the right row holds LinearLayout params for the view, so this cast
            // succeeds. The default margRect puts 15dp after the view.
            val lp = v.layoutParams as LinearLayout.LayoutParams

            lp.setMargins(
                margRect.left.dp2Px(),
                margRect.top.dp2Px(),
                margRect.right.dp2Px(),
                margRect.bottom.dp2Px()
            )
        }
        return v as T
    }

    /**
     * Same as the image overload of left, but the image goes into the right row.
     */
    fun right(
        @DrawableRes id: Int,
        rect: Rect? = Rect(15, 15, 10, 15)
    ) = ImageView(context).also {
        if (rect != null)
            it.setPadding(rect.left.dp2Px(), rect.top.dp2Px(), rect.right.dp2Px(), rect.bottom.dp2Px())
        it.setImageResource(id)
        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        it.layoutParams = ViewGroup.LayoutParams(
            WRAP_CONTENT,
            defaultHeight
        )
        mRightContainer.addView(it)
    }!!
    //endregion

    fun <T: View> fullWidth(view: View) : T {
        mFullWidthContainer.addView(view)
        val lp = view.layoutParams as LinearLayout.LayoutParams
        lp.setMargins(
            view.left.dp2Px(),
            view.top.dp2Px(),
            view.right.dp2Px(),
            view.bottom.dp2Px()
        )
        // Stretches the view across the whole full-width row, whatever width it requested.
        lp.width = MATCH_PARENT
        return view as T
    }

    /**
     * 把toolbar插入到view中
     * @param root 需要添加在哪个view中，LinearLayout/FrameLayout/ConstraintLayout 以外的布局都无法添加或者添加了无法显示
     */
    fun attachToolbar(root: View?) {
        // Does nothing when the bar already has a parent or root is null, so repeated calls cannot
        // add it twice. Roots of any other type are ignored.
        if (parent == null) {
            if (root != null) {
                if (root is LinearLayout) {
                    // Index 0 makes the bar the first child, which puts it at the top of a
                    // vertical LinearLayout.
                    root.addView(this, 0)
                } else if (root is FrameLayout) {
                    // Added last, the bar draws over the other children, whose positions stay as
                    // they were.
                    root.addView(this)
                } else if (root is ConstraintLayout) {
                    (layoutParams as LayoutParams).run {
                        topToTop = PARENT_ID
                    }
                    // Moves the existing children below the bar. A child whose top is on the
                    // parent's top is moved to the bar's bottom. A MATCH_PARENT-height child
                    // becomes height 0, stretched from the bar's bottom to the parent's bottom. A
                    // child that matches both cases gets both changes, and children without
                    // ConstraintLayout params are skipped.
                    for (i in 0 until root.childCount) {
                        val child = root.getChildAt(i) ?: continue
                        val lp = child.layoutParams
                        if (lp is LayoutParams && lp.topToTop == PARENT_ID) {
                            lp.topToBottom = id
                            lp.topToTop = -1
                        }

                        if (lp is LayoutParams && lp.height == MATCH_PARENT) {
                            lp.run {
                                this.topToBottom = id
                                height = 0
                                bottomToBottom = PARENT_ID
                            }
                        }
                    }
                    // The bar is added after the loop, so the loop never changes the bar's own
                    // constraints.
                    root.addView(this)
                }
            }
        }
    }
}
