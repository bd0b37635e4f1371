/*
 * One Matrix holds the picture's position: fit sets it, drags and pinches add to it,
 * keepFrameCovered corrects it after each change, and clip inverts it. The frame comes from
 * onSizeChanged, so a bitmap set before the view has a size is fitted there. dispatchDraw dims
 * everything outside the frame, on top of the child image view.
 */
package com.ralrofen.common.widget.clip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows a picture under a fixed 3:4 crop frame; the picture can be moved and pinch-zoomed but always
 * covers the frame. clip() cuts out what lies inside the frame.
 */
class ClipViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The MATRIX scale type makes the image view draw with imageMatrix exactly as set.
     */
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
    private val matrix = Matrix()
    private val frame = RectF()
    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private var bitmap: Bitmap? = null
    /**
     * Last finger position, used for the deltas of a one-finger drag.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Zooming around the fingers' focus can shrink the picture below the frame;
            // keepFrameCovered then scales it back up.
            matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            keepFrameCovered()
            return true
        }
    })

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        // Before the first layout, width is 0 and the frame is empty; onSizeChanged does the fit
        // then.
        if (width > 0) fit()
    }

    /** Puts the picture back to its starting place and size. */
    fun recovery() {
        matrix.reset()
        fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An 8% margin on each side, then a 3:4 frame limited by the view height. At 1000 x 1600
        // the frame is 840 x 1120, placed at (80, 240, 920, 1360).
        val margin = w * 0.08f
        val frameHeight = minOf((w - 2 * margin) * 4 / 3, h.toFloat())
        val frameWidth = frameHeight * 3 / 4
        frame.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2)
        fit()
    }

    private fun fit() {
        val b = bitmap ?: return
        if (frame.isEmpty) return
        // The larger ratio makes the picture cover both sides. A 2000 x 1000 picture in an 840 x
        // 1120 frame gets max(0.42, 1.12) = 1.12, so it becomes 2240 x 1120 and is then centred on
        // the frame.
        val scale = maxOf(frame.width() / b.width, frame.height() / b.height)
        matrix.setScale(scale, scale)
        matrix.postTranslate(frame.centerX() - b.width * scale / 2, frame.centerY() - b.height * scale / 2)
        imageView.imageMatrix = matrix
    }

    private fun imageRect(): RectF {
        // Callers must check bitmap first, as keepFrameCovered does.
        val b = bitmap!!
        return RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()).also { matrix.mapRect(it) }
    }

    private fun keepFrameCovered() {
        if (bitmap == null) return
        var rect = imageRect()
        // After this scale-up the picture is at least the size of the frame, so below, only one
        // edge per axis can lie inside the frame.
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            val s = maxOf(frame.width() / rect.width(), frame.height() / rect.height())
            matrix.postScale(s, s, frame.centerX(), frame.centerY())
            rect = imageRect()
        }
        val dx = when { rect.left > frame.left -> frame.left - rect.left; rect.right < frame.right -> frame.right - rect.right; else -> 0f }
        val dy = when { rect.top > frame.top -> frame.top - rect.top; rect.bottom < frame.bottom -> frame.bottom - rect.bottom; else -> 0f }
        matrix.postTranslate(dx, dy)
        imageView.imageMatrix = matrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; lastY = event.y }
            // A one-finger drag moves the picture only while no pinch is running, so the two
            // gestures do not add up.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                matrix.postTranslate(event.x - lastX, event.y - lastY)
                keepFrameCovered()
                lastX = event.x
                lastY = event.y
            }
            // When one of two fingers lifts, tracking moves to the other finger so the next drag
            // does not jump.
            MotionEvent.ACTION_POINTER_UP -> { val i = if (event.actionIndex == 0) 1 else 0; lastX = event.getX(i); lastY = event.getY(i) }
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val path = Path().apply {
            // The even-odd fill leaves the frame as a hole in the full-view rectangle.
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRect(frame, Path.Direction.CW)
        }
        canvas.drawPath(path, maskPaint)
    }

    /** The part of the picture inside the frame, in the picture's own pixels. */
    fun clip(): ImageClipData {
        val data = ImageClipData()
        // Without a bitmap, the data comes back with no crop set.
        val b = bitmap ?: return data
        val inverse = Matrix().also { matrix.invert(it) }
        // The inverse matrix maps the frame from view pixels into the bitmap's own pixels.
        val r = RectF(frame).also { inverse.mapRect(it) }
        // The clamps keep the crop rectangle inside the bitmap, which Bitmap.createBitmap
        // requires.
        data.crop_x = r.left.toInt().coerceIn(0, b.width - 1)
        data.crop_y = r.top.toInt().coerceIn(0, b.height - 1)
        data.crop_witdh = r.width().toInt().coerceIn(1, b.width - data.crop_x)
        data.crop_height = r.height().toInt().coerceIn(1, b.height - data.crop_y)
        data.cropBitmap = Bitmap.createBitmap(b, data.crop_x, data.crop_y, data.crop_witdh, data.crop_height)
        return data
    }
}
