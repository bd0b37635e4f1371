/*
 * Each run advances a fling on a WheelView by one frame, scrolling by a share of the current speed
 * and then slowing by a fixed step until the fling stops. Each moving frame posts message 1000 to
 * the wheel's handler. The stopping frame cancels the wheel's pending task and posts message 2000.
 */
package com.ralrofen.common.widget.datepicker;

import java.util.TimerTask;

/**
 * 平滑滚动的实现类
 */
public final class InertiaTimerTask extends TimerTask {
    /** 手指抬起时的初始速度 */
    private final float mFirstVelocityY;

    /** 当前速度，每次执行递减 */
    private float mCurrentVelocityY;

    /** WheelView 的实例 */
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that the first run has not happened yet.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // 首次执行时把初始速度限制在 ±2000 以内
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0.0F ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        // 速度足够小时停止惯性滚动
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Each frame moves by a hundredth of the speed, truncated. At 2000 that is 20 scroll
        // units, and since the speed drops by 20 per frame, a full-speed fling lasts about 100
        // frames.
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView
                    .getInitPosition()) * itemHeight;
            // Within a quarter item of either end, that end is moved to the wheel's position
            // before this frame, so the clamp below can hold the wheel there.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            // When the wheel hits an end, the scroll is clamped and the speed is set to ±40. The
            // decay step then drops that to ±20, so the next run ends the fling.
            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40f;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40f;
            }
        }

        // 速度向 0 递减
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY += 20F;
        } else {
            mCurrentVelocityY -= 20F;
        }

        mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
