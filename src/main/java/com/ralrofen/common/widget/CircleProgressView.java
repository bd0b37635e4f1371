/*
 * A square Android view that draws a ring-shaped progress indicator: an optional outer ring, a
 * full background track and a progress arc whose sweep is the current progress scaled to 360
 * degrees. The constructor reads colors, stroke widths and the start angle from styled attributes
 * once and builds the paints. setCurrentProgress turns a value into an angle stored in
 * currentAngle and calls invalidate, and onDraw reads that angle. Unless setClockwise has been
 * called, the arc grows backward from startAngle.
 */
package com.ralrofen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrofen.common.R;

/**
 * 自定义圆形进度条
 */

public class CircleProgressView extends View {

    //默认起始角度
    private static final float startAngleNormal = 270f;
    //一个圆所占的弧度
    private static final float oneCirclAngle = 360f;
    //进度条的宽度 默认为0
    private int mInnerBorderWidth = 0;
    //外圆的宽度
    private int mOuterBorderWidth = 0;
    //内圆的边框颜色
    private int mInnerDefaultColor = Color.GRAY;
    //进度条的颜色
    private int mInnerThemeColor = Color.RED;
    //外圆的颜色
    private int mOuterColor = Color.YELLOW;
    //进度条最大进度值
    private float maxProgress = 360;
    //当前进度(所占的角度)
    float currentAngle;
    //进度条进度的起始位置(角度)
    private final float startAngle;
    //是否是顺时针绘制
    private boolean isClockwise = false;

    /**
     * Paint绘制外圆边框
     */
    Paint mOutPaint;
    /**
     * Paint绘制进度条的边框
     */
    Paint mInnerDefaultPaint;
    /**
     * Paint绘制进度线条的效果
     */
    Paint mInnerThemePaint;


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so attrs may be null, and then every value keeps
     * its field default, with 270 as the start angle. startAngle is final and is set only here.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        mInnerDefaultColor = typedArray.getColor(R.styleable.CircleProgressView_innerDefaultColor, mInnerDefaultColor);
        mInnerThemeColor = typedArray.getColor(R.styleable.CircleProgressView_innerThemeColor, mInnerThemeColor);
        mOuterColor = typedArray.getColor(R.styleable.CircleProgressView_outerColor, mOuterColor);
        mInnerBorderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressView_innerBorderWidth, mInnerBorderWidth);
        mOuterBorderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressView_outerBorderWidth, mOuterBorderWidth);
        startAngle = typedArray.getFloat(R.styleable.CircleProgressView_circleStartAngle,startAngleNormal);
        typedArray.recycle();
        // mOutPaint stays null when the outer width is zero or less, and onDraw checks the same
        // condition before it uses the paint.
        if (mOuterBorderWidth > 0) {
            //只有外圆的宽度大于0时，才需要绘制外圆
            mOutPaint = new Paint();
            mOutPaint.setAntiAlias(true);
            mOutPaint.setStrokeCap(Paint.Cap.ROUND);
            mOutPaint.setStrokeWidth(mOuterBorderWidth);
            mOutPaint.setColor(mOuterColor);
            mOutPaint.setStyle(Paint.Style.STROKE);
        }

        // Both inner paints use mInnerBorderWidth, so the track and the progress arc always have
        // the same thickness.
        mInnerDefaultPaint = new Paint();
        mInnerDefaultPaint.setAntiAlias(true);
        mInnerDefaultPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerDefaultPaint.setStrokeWidth(mInnerBorderWidth);
        mInnerDefaultPaint.setColor(mInnerDefaultColor);
        mInnerDefaultPaint.setStyle(Paint.Style.STROKE);

        mInnerThemePaint = new Paint();
        mInnerThemePaint.setAntiAlias(true);
        mInnerThemePaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerThemePaint.setStrokeWidth(mInnerBorderWidth);
        mInnerThemePaint.setColor(mInnerThemeColor);
        mInnerThemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used whatever the mode, and the smaller side wins: a 300x500 offer
        // measures as 300x300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // centerX is also the base for both radii, which relies on the view being square as
        // onMeasure makes it.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        //绘制外圆
        if (mOuterBorderWidth > 0) {
            // Half the stroke is subtracted so the stroke stays inside the view: with width 300
            // and outer width 20, the radius is 140 and the outer edge lands at 150.
            int outerRadius = centerX - mOuterBorderWidth / 2;
            canvas.drawArc(new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY+ outerRadius), 0, oneCirclAngle, false, mOutPaint);
        }

        int innerRadius = centerX - mInnerBorderWidth / 2;
        // Pulling the radius in by half the width difference puts the inner ring on the outer
        // ring's centre line: with centerX 150, outer 20 and inner 10, innerRadius is 145 - 5 =
        // 140, the same as outerRadius.
        if (mOuterBorderWidth > 0 && mOuterBorderWidth > mInnerBorderWidth) {
            //设置了进度条边缘宽度 并且外圆的宽度大于内圆宽度时 表示按照外圆的边缘实际距离绘制
            innerRadius -= (mOuterBorderWidth - mInnerBorderWidth) / 2;
        }

        RectF innerRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY+ innerRadius);
        // The clockwise branch always starts at 270 (the top) and ignores startAngle, because a
        // positive sweep in drawArc runs clockwise.
        if(isClockwise){
            //顺时针
            canvas.drawArc(innerRect, 0, oneCirclAngle, false, mInnerDefaultPaint);
            //绘制进度条
            canvas.drawArc(innerRect, 270f, currentAngle, false, mInnerThemePaint);
        }else{ //如果是绘制逆时针,则默认value都是起始位置 减去占的角度

            canvas.drawArc(innerRect, 0, oneCirclAngle, false, mInnerDefaultPaint);
            //绘制进度条
            canvas.drawArc(innerRect, startAngle - currentAngle, currentAngle, false, mInnerThemePaint);
        }
    }

    public void setMaxProgress(float maxProgress) {
        // Values of zero or less are ignored, which keeps the division in setCurrentProgress from
        // dividing by zero. currentAngle is not recomputed, so a new maximum shows only after the
        // next progress update.
        if (maxProgress <= 0) {
            return;
        }
        this.maxProgress = maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        setMaxProgress((float) maxProgress);
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    synchronized
    public void setCurrentProgress(float currentProgress) {
        // Negative progress is ignored, and values above the maximum are clamped. For example,
        // with a maximum of 200, a progress of 50 gives 360 * 50 / 200 = 90 degrees.
        if (currentProgress < 0) {
            return;
        }
        if (currentProgress > maxProgress) {
            currentProgress = maxProgress;
        }
        currentAngle = oneCirclAngle * currentProgress / maxProgress;
       invalidate();
    }

    /**
     * The int overload converts the value and uses the float version's checks.
     */
    public void setCurrentProgress(int currentProgress) {
        setCurrentProgress((float) currentProgress);
    }

    //设置为顺时针绘制
    public void setClockwise(){
        isClockwise = true;
    }

}
