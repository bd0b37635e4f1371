/*
 * Draws a ring-shaped progress indicator: a full circle in the inner default color, with an arc in
 * the theme color over it whose sweep tracks progress, and an optional outer ring around both. The
 * constructor reads colors, stroke widths and the start angle from XML attributes and builds the
 * paints once. onMeasure forces a square size. setCurrentProgress turns progress into a sweep
 * angle stored in currentAngle and requests a redraw, and onDraw reads that angle. Set the maximum
 * before the current progress, because the angle is only computed when progress is set.
 */
package com.norrovel.dating.lib.view.progressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norrovel.dating.lib.R;

/**
 * 
 * @class CircleProgressView
 * 
 * @description 圆形进度条view
 */

public class CircleProgressView extends View {

	/**
	 * 内层边框宽度
	 */
	private int mInnerBorderWidth = 0;
	/**
	 * 外层边框宽度
	 */
	private int mOutterBorderWidth = 0;

	/**
	 * 内层边框默认颜色
	 */
	private int mInnerDefaultColor = Color.GRAY;

	/**
	 * 内层边框主题颜色
	 */
	private int mInnerThemeColor = Color.RED;

	/**
	 * 外层边框颜色
	 */
	private int mOuterColor = Color.YELLOW;

	/**
	 * 当前外层边框画笔
	 */
	Paint mOutPaint;
	/**
	 * 当前内层边框默认画笔
	 */
	Paint mInnerDefaultPaint;
	/**
	 * 当前内层边框主题画笔
	 */
	Paint mInnerThemePaint;

	/**
	 * 开始角度
	 */
	private float startAngle;
	/**
	 * float变量，默认起始角度270度
	 */
	private final static float startAngleNormal = 270f;
	/**
	 * float变量，一个圆的总角度为360度
	 */
	private final static float oneCirclAangle = 360f;
	/**
	 * Sweep of the theme arc in degrees, from 0 to 360; setCurrentProgress writes it and onDraw
	 * reads it.
	 */
	float currentAngle;

	/**
	 * Progress value that maps to a full 360-degree sweep; changing it does not recompute
	 * currentAngle.
	 */
	private float maxProgress = 360;

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
		mInnerDefaultColor = a.getColor(R.styleable.CircleProgressView_innerDefaultColor, mInnerDefaultColor);
		mInnerThemeColor = a.getColor(R.styleable.CircleProgressView_innerThemeColor, mInnerThemeColor);
		mOuterColor = a.getColor(R.styleable.CircleProgressView_outerColor, mOuterColor);
		mInnerBorderWidth = a.getDimensionPixelSize(R.styleable.CircleProgressView_innerBorderWidth, mInnerBorderWidth);
		mOutterBorderWidth = a.getDimensionPixelSize(R.styleable.CircleProgressView_outerBorderWidth,
				mOutterBorderWidth);
		startAngle = a.getFloat(R.styleable.CircleProgressView_circleStartAngle, startAngleNormal);

		a.recycle();

		// 创建外层边框画笔
		if (mOutterBorderWidth > 0) {
			// The outer paint exists only when the outer width is positive, and otherwise stays
			// null; onDraw checks the same condition before using it.
			mOutPaint = new Paint();
			mOutPaint.setAntiAlias(true);// 消除锯齿
			mOutPaint.setStrokeCap(Cap.ROUND);
			mOutPaint.setStrokeWidth(mOutterBorderWidth);
			mOutPaint.setColor(mOuterColor);
			mOutPaint.setStyle(Style.STROKE);
		}

		// 创建内层边框默认画笔
		mInnerDefaultPaint = new Paint();
		mInnerDefaultPaint.setAntiAlias(true);// 消除锯齿
		mInnerDefaultPaint.setStrokeCap(Cap.ROUND);// 笔刷的图形样式
		mInnerDefaultPaint.setStrokeWidth(mInnerBorderWidth);
		mInnerDefaultPaint.setColor(mInnerDefaultColor);
		mInnerDefaultPaint.setStyle(Style.STROKE);// 空心效果

		// 创建内层边框主题画笔
		mInnerThemePaint = new Paint();
		mInnerThemePaint.setAntiAlias(true);// 消除锯齿
		mInnerThemePaint.setStrokeCap(Cap.ROUND);
		mInnerThemePaint.setStrokeWidth(mInnerBorderWidth);
		mInnerThemePaint.setColor(mInnerThemeColor);
		mInnerThemePaint.setStyle(Style.STROKE);

	}

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**设置宽度*/
        int width = MeasureSpec.getSize(widthMeasureSpec);
        /**设置高度*/
        int height = MeasureSpec.getSize(heightMeasureSpec);
        /**如果宽度大于高度 宽度设置为高度一致*/
        width = width > height ? height : width;
        /**如果高度大于宽度，设置高度为与宽度一致*/
        height = height > width ? width : height;

        // Both sides take the smaller spec size, e.g. 300x200 becomes 200x200, so the circle fits;
        // after the first comparison the second can never change height.
        setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Center of the view; because the view is square, x is also the largest usable radius.
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		if (mOutterBorderWidth > 0) {
			// Strokes are centered on the path, so the radius is inset by half the stroke; e.g.
			// width 200 and stroke 10 give x=100 and radius 95.
			int radius = x - mOutterBorderWidth / 2;
			/**画圆弧，左上角的坐标为圆心坐标减半径，右下角坐标为圆心坐标加半径，从0度画360度，圆心坐标为(x,y)，半径为radius*/
			canvas.drawArc(new RectF(x - radius, y - radius, x + radius, y + radius), 0, 360, false, mOutPaint);
		}

		int radius = 0;

		// A wider outer ring puts the inner ring on the outer stroke's centerline; e.g. x=100,
		// outer 20, inner 10 gives 100-5-5=90, the same as x - outer/2.
		if (mOutterBorderWidth > 0 && mOutterBorderWidth > mInnerBorderWidth) {
			radius = x - mInnerBorderWidth / 2 - (mOutterBorderWidth - mInnerBorderWidth) / 2;
		} else {
			// Otherwise the radius is inset only by half the inner stroke, so the inner ring
			// touches the edge.
			radius = x - mInnerBorderWidth / 2;
		}

        RectF rect = new RectF(x - radius, y - radius, x + radius, y + radius);

        canvas.drawArc(rect, 0, oneCirclAangle, false, mInnerDefaultPaint);
        // The arc runs from startAngle minus the sweep up to startAngle, so it grows
        // counter-clockwise from the start (Canvas angles increase clockwise from 3 o'clock); e.g.
        // start 270 and sweep 90 cover 180 to 270.
        canvas.drawArc(rect, startAngle - currentAngle, currentAngle, false, mInnerThemePaint);

	}

	public void setMaxProgress(float maxProgress) {
		// Negative maxima are ignored; zero is accepted and makes setCurrentProgress produce a
		// zero angle.
		if (maxProgress < 0) {
			return;
		}
		this.maxProgress = maxProgress;
	}

	public float getMaxProgress() {
		return maxProgress;
	}

	public synchronized void setCurrentProgress(float currentProgress) {
		// Negative progress is ignored and the previous angle is kept.
		if (currentProgress < 0) {
			return;
		}

		if (currentProgress > maxProgress) {
			currentProgress = maxProgress;
		}
		// Progress, capped at the maximum, is scaled to degrees; e.g. 30 of 120 gives 90. A zero
		// maximum gives 0 instead of dividing by zero.
		currentAngle = maxProgress > 0 ? oneCirclAangle * currentProgress / maxProgress : 0;

		// Schedules onDraw so that the new sweep is shown.
		invalidate();
	}

}
