/*
 * Text view that shows originalText cut to limitedMaxLines with a colored expand action after an
 * ellipsis, and on click animates to the full text followed by a colored collapse action. The
 * property setters, width changes seen in onMeasure and setMaxLines all funnel into
 * updateCollapsedDisplayedText. That method rebuilds the collapsed and expanded strings from
 * static layouts and shows the one that matches the collapsed flag. The collapsed string comes
 * from resolveDisplayedText, which ellipsizes the text to leave room for the action, and from
 * maybeRemoveEndingCharacters, which trims characters until the line limit holds. Only toggle
 * flips the state, animating the layout height between the two measured heights.
 */
package com.ralrofen.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.text.DynamicLayout
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.ralrofen.common.R
import kotlin.math.abs

/**
 *  Custom TextView to expand or collapse content.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle) {
    var originalText = ""
        /**
         * Renamed on the JVM so this setter does not clash with the explicit
         * setOriginalText(String) below.
         */
        @JvmName("originalText") set(value) {
            field = value
            updateCollapsedDisplayedText()
        }

    // setter form of originalText that most callers use
    fun setOriginalText(text: String) {
        originalText = text
    }

    var expandAction = ""
        set(value) {
            field = value
            // The color span starts after the ellipsis and covers the space and the action text.
            expandActionSpannable = SpannableString("${Typography.ellipsis} $value").apply {
                // For "more" the string is "… more", length 6; the span covers indices 1 to 6.
                val startIndex = "${Typography.ellipsis}".length
                setSpan(
                    ForegroundColorSpan(expandActionColor),
                    startIndex,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Forced, because the action text's width changed and the one-line action layout must
            // be rebuilt.
            updateCollapsedDisplayedText(forceUpdateCta = true)
        }

    var collapseAction = ""
        set(value) {
            field = value
            collapseActionSpannable = SpannableString(value).apply {
                setSpan(
                    ForegroundColorSpan(collapseActionColor),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            updateCollapsedDisplayedText()
        }

    var limitedMaxLines = 2
        set(value) {
            // Throws IllegalStateException when the limit exceeds maxLines, for example 4 with
            // maxLines 3, unless maxLines is -1.
            check(maxLines == -1 || value <= maxLines) {
                "maxLines ($maxLines) must be greater than or equal to limitedMaxLines ($value). \nmaxLines can be -1 if there is no upper limit for lineCount."
            }
            field = value
            updateCollapsedDisplayedText()
        }

    var collapseActionColor = ContextCompat.getColor(context, android.R.color.holo_purple)
        set(value) {
            field = value
            // Recolors the existing spannable in place; the following update copies it into a
            // fresh expanded string.
            collapseActionSpannable.setSpan(
                ForegroundColorSpan(value),
                0,
                collapseActionSpannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            updateCollapsedDisplayedText()
        }

    var expandActionColor = ContextCompat.getColor(context, android.R.color.holo_purple)
        set(value) {
            field = value
            val startIndex = "${Typography.ellipsis}".length
            expandActionSpannable.setSpan(
                ForegroundColorSpan(value),
                startIndex,
                expandActionSpannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Forced so the cached action layout picks up the recolored spannable.
            updateCollapsedDisplayedText(forceUpdateCta = true)
        }

    /**
     * Only toggle changes this flag, and updateCollapsedDisplayedText reads it to choose the shown
     * text.
     */
    var collapsed: Boolean = true
        private set

    val expanded: Boolean
        get() = !collapsed

    private var expandDisplayedText: CharSequence? = null
    private var collapsedDisplayedText: CharSequence? = null
    /**
     * Built only by forced updates with a positive width, then reused; resolveDisplayedText and
     * maybeRemoveEndingCharacters read its single line.
     */
    private var expandActionStaticLayout: StaticLayout? = null
    private var expandActionSpannable: SpannableString = SpannableString("")
    private var collapseActionSpannable: SpannableString = SpannableString("")
    private var animator: Animator? = null
    /**
     * Last content width that was laid out, so onMeasure can recompute only when the width really
     * changes.
     */
    private var oldTextWidth: Int = 0

    override fun setEllipsize(where: TextUtils.TruncateAt?) {
        // Whatever we input we always set Ellipsize to END.
        super.setEllipsize(TextUtils.TruncateAt.END)
    }

    init {
        // Users can change Ellipsize, but we always reset them to END
        ellipsize = TextUtils.TruncateAt.END

        // Each setter below calls updateCollapsedDisplayedText, but before the first measure
        // measuredWidth is 0, so those calls return early. The real layout happens on the first
        // onMeasure.
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView).apply {
            expandAction = getString(R.styleable.ExpandableTextView_expandAction) ?: expandAction
            expandActionColor =
                getColor(R.styleable.ExpandableTextView_expandActionColor, expandActionColor)
            collapseAction =
                getString(R.styleable.ExpandableTextView_collapseAction) ?: collapseAction
            collapseActionColor =
                getColor(R.styleable.ExpandableTextView_collapseActionColor, collapseActionColor)
            originalText = getString(R.styleable.ExpandableTextView_originalText) ?: originalText
            limitedMaxLines =
                getInt(R.styleable.ExpandableTextView_limitedMaxLines, limitedMaxLines)
            check(maxLines == -1 || limitedMaxLines <= maxLines) {
                "maxLines ($maxLines) must be greater than or equal to limitedMaxLines ($limitedMaxLines). \nmaxLines can be -1 if there is no upper limit for lineCount."
            }
            recycle()
        }

        setOnClickListener {
            toggle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Content width excludes compound padding; a 400px spec with 16px start and end padding
        // gives 368px.
        val modifiedContentWidth =
            MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingStart - compoundPaddingEnd
        // Skipped while the height animation runs, so the text chosen for the animation is not
        // replaced partway through.
        if (modifiedContentWidth != oldTextWidth && !(animator?.isRunning == true)) {
            oldTextWidth = modifiedContentWidth
            // Passes the width explicitly because measuredWidth is not updated until
            // super.onMeasure runs.
            updateCollapsedDisplayedText(forceUpdateCta = true, textWidth = modifiedContentWidth)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setMaxLines(maxLines: Int) {
        check(maxLines == -1 || limitedMaxLines <= maxLines) {
            "maxLines ($maxLines) must be greater than or equal to limitedMaxLines ($limitedMaxLines). \nmaxLines can be -1 if there is no upper limit for lineCount."
        }
        super.setMaxLines(maxLines)
        updateCollapsedDisplayedText()
    }

    override fun onDetachedFromWindow() {
        // Cancelling also runs the end listener, which sets the final text and restores
        // WRAP_CONTENT height.
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     *  Expand or collapse the TextView
     */
    fun toggle() {
        // use this to prevent extra rerender when originalText is the
        // same as collapsedDisplayedText
        if (originalText == this.collapsedDisplayedText) {
            // Fits-case shortcut: resolveDisplayedText returned originalText itself, so both
            // states look the same and no animation is needed.
            collapsed = !collapsed
            return
        }

        // The target text is shown and measured at the current exact width with unbounded height
        // to find the height to animate towards.
        val startHeight = this.height
        expandDisplayedText =
            SpannableStringBuilder().append(originalText).append(collapseActionSpannable)
        text = if (collapsed) expandDisplayedText else collapsedDisplayedText

        /*
            re-calculate the measure to prevent the original TextView fixed
            to another value when we echange the content of TextView
         */
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = this.measuredHeight
        // Cancelling a running animation first runs its end listener, so a quick second tap
        // reverses from the already flipped state.
        animator?.cancel()

        val diff = abs(targetHeight - startHeight)
        // Two milliseconds per pixel of change, capped at 300: a 60px change takes 120ms, and a
        // 200px change takes 300ms instead of 400.
        val duration = (diff * 2L).coerceAtMost(300L)
        animator = ValueAnimator.ofInt(startHeight, targetHeight).apply {
            interpolator = FastOutSlowInInterpolator()
            this.duration = duration
            addUpdateListener {
                // Each frame pins the height, so the view clips or reveals the text as it
                // animates.
                layoutParams = layoutParams.apply {
                    height = it.animatedValue as Int
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The flag flips here, and the full text is shown during both directions; a
                    // collapse therefore shrinks over the full text.
                    collapsed = !collapsed
                    text = expandDisplayedText
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Once the height settles, the text for the new state is shown and height
                    // returns to WRAP_CONTENT so later content changes resize normally.
                    text = if (collapsed) collapsedDisplayedText else expandDisplayedText
                    layoutParams = layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            })
            start()
        }
    }

    private fun resolveDisplayedText(contentStaticLayout: StaticLayout): CharSequence {
        // Original text.
        val contentDisplayedText: CharSequence = contentStaticLayout.text
        // The layout was built with END ellipsizing and a line limit, so its text only equals
        // originalText when nothing was cut.
        val contentDisplayedTextString = contentDisplayedText.toString()

        // If everything fits the collapsing view, there is no need to show the toggle action
        return if (contentDisplayedTextString == originalText) {
            originalText
        } else {
            // Despite its name, this sums the widths of all laid-out lines, giving the total
            // horizontal space the collapsed text may use.
            var lastLineWidth = 0
            for (lineIndex in 0 until contentStaticLayout.lineCount) {
                lastLineWidth += contentStaticLayout.getLineWidth(lineIndex).toInt()
            }
            val expandActionWidth = expandActionStaticLayout!!.getLineWidth(0)
            val calculatedEllipsizedWidthWithoutExpandAction = lastLineWidth - expandActionWidth

            // Fits originalText onto a single line of the remaining width. With lines of 300 and
            // 280px and a 60px action, it ellipsizes to 520px.
            val ellipsizeTextWithoutExpandAction =
                TextUtils.ellipsize(
                    originalText,
                    paint,
                    calculatedEllipsizedWidthWithoutExpandAction,
                    TextUtils.TruncateAt.END
                )

            val expandedTextString = ellipsizeTextWithoutExpandAction.toString()
            val ellipsisIndex = expandedTextString.indexOf(Typography.ellipsis)

            // if the view width is too small, we just return the [expandAction]
            if (expandedTextString == "") {
                // An empty ellipsize result means not even the ellipsis fitted, so only the action
                // text is shown.
                expandActionStaticLayout!!.text
            } else if (ellipsisIndex == -1) {
                // succesfully calculated, return the result
                contentDisplayedText
            } else {
                // DisplayText = [contentDisplayText] + [expandAction]
                val displayedTextBuilder =
                    SpannableStringBuilder().append(ellipsizeTextWithoutExpandAction)
                // Swaps the single ellipsis character for the action text, which itself begins
                // with an ellipsis.
                displayedTextBuilder.replace(
                    ellipsisIndex,
                    ellipsisIndex + 1,
                    expandActionStaticLayout!!.text
                )
                maybeRemoveEndingCharacters(contentStaticLayout, displayedTextBuilder)
            }
        }
    }

    private fun maybeRemoveEndingCharacters(
        contentStaticLayout: StaticLayout,
        displayedTextBuilder: SpannableStringBuilder
    ): SpannableStringBuilder {
        // The layout is built on the builder being edited, so its line count follows the deletions
        // below.
        val rebuiltDynamicLayout =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                DynamicLayout.Builder
                    .obtain(
                        displayedTextBuilder,
                        paint,
                        contentStaticLayout.width
                    )
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setIncludePad(false)
                    .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                    .build()
            } else {
                // Before API 28 the deprecated constructor gives the same settings as the builder
                // branch.
                @Suppress("DEPRECATION")
                DynamicLayout(
                    displayedTextBuilder,
                    displayedTextBuilder,
                    paint,
                    contentStaticLayout.width,
                    Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier,
                    lineSpacingExtra,
                    false
                )
            }
        // Starts at the character just before the action text.
        var actionStartIndex =
            displayedTextBuilder.indexOf(expandActionStaticLayout!!.text.toString()) - 1
        // Deletes characters backwards before the action until the text fits limitedMaxLines, or
        // until there is nothing left to delete.
        while (actionStartIndex >= 0 && rebuiltDynamicLayout.lineCount > limitedMaxLines) {
            displayedTextBuilder.delete(actionStartIndex, actionStartIndex + 1)
            actionStartIndex--
        }
        return displayedTextBuilder
    }

    private fun updateCollapsedDisplayedText(
        forceUpdateCta: Boolean = false,
        textWidth: Int = measuredWidth - compoundPaddingStart - compoundPaddingEnd,
    ) {
        // Before the first measure the width is 0 or less; nothing is computed and the shown text
        // stays unchanged.
        if (textWidth <= 0) {
            // The view may be in a state that its size is not calculated yet.
            return
        }
        // Line limit and END ellipsis match what the collapsed view may show.
        val contentStaticLayout = getStaticLayout(
            targetMaxLines = limitedMaxLines,
            text = originalText,
            textWidth = textWidth
        )
        // The action layout is rebuilt only when forced, that is, on action text or color changes
        // and width changes.
        if (forceUpdateCta) {
            expandActionStaticLayout = getStaticLayout(
                targetMaxLines = 1,
                text = expandActionSpannable,
                textWidth = textWidth
            )
        }
        collapsedDisplayedText = resolveDisplayedText(contentStaticLayout)
        // Rebuilt on each update so the expanded string always carries the current text and
        // collapse action.
        expandDisplayedText =
            SpannableStringBuilder().append(originalText).append(collapseActionSpannable)
        // While expanded the expanded text stays on screen, rebuilt from the current
        // originalText; text that fits limitedMaxLines is shown as it is.
        text = if (collapsed || originalText == collapsedDisplayedText) {
            collapsedDisplayedText
        } else {
            expandDisplayedText
        }
    }

    private fun getStaticLayout(
        targetMaxLines: Int,
        text: CharSequence,
        textWidth: Int,
    ): StaticLayout {
        // Negative widths are clamped to 0 before reaching the builder.
        val staticTextWidth = textWidth.coerceAtLeast(0)
        // Uses the view's own paint and line spacing so line counts and widths match what the
        // TextView draws.
        return StaticLayout.Builder
            .obtain(
                text,
                0,
                text.length,
                paint,
                staticTextWidth
            )
            .setIncludePad(false)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setMaxLines(targetMaxLines)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .build()
    }
}
