/*
 * Plays a looping radar-style loading animation on an inflated layout: a rotating sweep, three
 * circles that grow and fade in turn, and a point that fades in at random spots. startAnim sets
 * isMoving and starts every part. stopAnim clears the flag and each child's animation. The delayed
 * circle starts and the point's self-restarting fade both check isMoving, so nothing restarts
 * after stopAnim. The circles' scale target comes from radius, which is fixed once from the screen
 * width when the view is built.
 */
package com.norrovel.dating.spark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.spark.R;

import java.util.Random;

public class RadarView extends ConstraintLayout {
    private View rootView;
    private View v_radar;
    private View v_circle_0;
    private View v_circle_1;
    private View v_circle_2;
    private View v_point;
    private float radius = 0;
    private boolean isMoving = false;

    public RadarView(Context context) {
        super(context);
        initLayout();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        rootView = inflate(getContext(), R.layout.layout_loading_anim, this);
        v_radar = rootView.findViewById(R.id.v_radar);
        v_circle_0 = rootView.findViewById(R.id.v_circle_0);
        v_circle_1 = rootView.findViewById(R.id.v_circle_1);
        v_circle_2 = rootView.findViewById(R.id.v_circle_2);
        v_point = rootView.findViewById(R.id.v_point);

        // radius is half of screen width plus 100dp; for example, 1080px wide at 3px per dp gives
        // (1080 + 300) / 2 = 690.
        radius = (ScreenUtils.getScreenWidth() + ScreenUtils.dpToPx(100)) / 2.0f;
    }

    private RotateAnimation getRotateAnimation() {
        // Going from 360 to 0 degrees turns the sweep counterclockwise about its centre, one full
        // turn every 2 s. The linear interpolator keeps the speed even.
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        return rotateAnimation;
    }

    /**
     * Clearing isMoving stops the pending delayed circle starts and the point's restart from doing
     * anything after this call.
     */
    public void stopAnim() {
        isMoving = false;
        v_radar.clearAnimation();
        v_circle_0.clearAnimation();
        v_circle_1.clearAnimation();
        v_circle_2.clearAnimation();
        v_point.clearAnimation();
    }

    public void startAnim() {
        isMoving = true;
        v_radar.startAnimation(getRotateAnimation());
        v_circle_0.startAnimation(getAnimationSet());
        // The circles start 0, 1 and 2 s apart on a 3 s cycle, so the three rings stay a third of
        // a cycle apart.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMoving) {
                    v_circle_1.startAnimation(getAnimationSet());
                }
            }
        }, 1000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMoving) {
                    v_circle_2.startAnimation(getAnimationSet());
                }
            }
        }, 2000);
        startPointAnim();
    }

    private AnimationSet getAnimationSet() {
        // scale is radius * 2 / 100dp; with the 690 example that gives 1380 / 300 = 4.6. Each
        // cycle grows the view about its centre by that factor while alpha falls from 0.5 to 0.
        float scale = radius * 2 / ScreenUtils.dpToPx(100);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        scaleAnimation.setInterpolator(linearInterpolator);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setInterpolator(linearInterpolator);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        // A new set is built on every call, so each circle runs its own instance with its own
        // start time.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    private void startPointAnim() {
        // x and y are each drawn from 0 up to half the screen width minus 20dp and used as offsets
        // from the view's resting place.
        int areaRadius = ScreenUtils.dpToPx(70);
        Random random = new Random();
        int x = new Random().nextInt((int) (ScreenUtils.getScreenWidth() / 2.0 - ScreenUtils.dpToPx(20)));
        int y = new Random().nextInt((int) (ScreenUtils.getScreenWidth() / 2.0 - ScreenUtils.dpToPx(20)));
        // keep the point out of the central area
        if ((x <= areaRadius && y <= areaRadius)) {
            int j = random.nextInt(2);
            if (j == 0) {
                x += areaRadius;
            } else {
                y += areaRadius;
            }
        }
        // Each axis independently gets an even chance of being negative, so the point can land in
        // any quadrant.
        int xDirection = random.nextInt(10) % 2 == 0 ? -1 : 1;
        int yDirection = random.nextInt(10) % 2 != 0 ? 1 : -1;
        v_point.setTranslationX(x * xDirection);
        v_point.setTranslationY(y * yDirection);
        v_point.setAlpha(1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        // Each fade-in ends by choosing a new spot and fading in again, for as long as isMoving
        // stays true.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isMoving) {
                    startPointAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v_point.startAnimation(alphaAnimation);
    }

    public boolean isMoving() {
        return isMoving;
    }
}
