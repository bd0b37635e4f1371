/*
 * Draws a circular recording-progress ring: a grey full circle with a primary-coloured arc that
 * sweeps clockwise from the top. A ValueAnimator runs from 0 to 362 over the current duration, and
 * each update stores the value in progress and redraws. endAnim cancels the animator, detaches its
 * listeners and empties the arc. setDuration affects only later startAnim calls.
 */
package com.norrovel.dating.lib.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ScreenUtils;

public class RecordProgressView extends View {
    private Paint mPaint;
    private float progress;
    /**
     * Default animation length in milliseconds, used until setDuration changes it.
     */
    public static final int MAX_INTERVAL_TIME = 6000;
    private int recordViewSize = ScreenUtils.dip2px(256);
    private int outSize = ScreenUtils.dip2px(8);
    private int marginSize = ScreenUtils.dip2px(12);
    /**
     * The measured size adds outSize * 4, so this inset of outSize * 2 on each side keeps the
     * whole stroke inside the view.
     */
    private RectF rectF = new RectF(outSize * 2, outSize * 2, recordViewSize + marginSize * 2 + outSize * 2,
            recordViewSize + marginSize * 2 + outSize * 2);
    private ValueAnimator record_anim;
    private int duration;

    public RecordProgressView(Context context) {
        this(context, null);
    }


    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        duration = MAX_INTERVAL_TIME;
        // The value is used directly as the sweep in degrees, so the last frames pass a full 360
        // circle.
        record_anim = ValueAnimator.ofFloat(0f, 362f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and always takes a 312dp square: 256 + 2 * 12 + 4 * 8.
        setMeasuredDimension(recordViewSize + marginSize * 2 + outSize * 4,
                recordViewSize + marginSize * 2 + outSize * 4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outSize);
        mPaint.setColor(getResources().getColor(R.color.color_616161));
        canvas.drawArc(rectF, -90, 360, false, mPaint);

        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // Sweep follows progress; halfway through 6000 ms the arc spans 181 degrees.
        canvas.drawArc(rectF, -90, progress, false, mPaint);
    }

    public void startAnim(boolean loop) {
        record_anim.setInterpolator(new LinearInterpolator());
        record_anim.setDuration(duration);
        if (loop) {
            record_anim.setRepeatMode(ValueAnimator.RESTART);
            record_anim.setRepeatCount(ValueAnimator.INFINITE);
        }
        record_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        record_anim.start();
    }

    public void endAnim() {
        record_anim.cancel();
        // startAnim adds a new update listener on every call, so clearing them here stops
        // listeners from piling up across restarts.
        record_anim.removeAllUpdateListeners();
        record_anim.removeAllListeners();
        progress = 0f;
        invalidate();
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

}
