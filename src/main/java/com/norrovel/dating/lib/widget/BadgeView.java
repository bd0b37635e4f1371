/*
 * Shows a small round red label on top of another view. The constructor moves the target into a
 * new FrameLayout, placed at the target's old index with its old layout params, and adds the badge
 * as the frame's second child so it draws above the target. The setters only store position and
 * margins; show() turns them into frame gravity and margins and makes the badge visible. Changes
 * made after show() therefore take effect only on the next show().
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red badge drawn over a corner of a target view: the target is wrapped in a FrameLayout that
 * also holds the badge. Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right,
 * 5 centre. Hidden until show().
 */
public class BadgeView extends TextView {
    private final View target;
    /**
     * Position 2, top right, is the default.
     */
    private int badgePosition = 2;
    private int marginHorizontal;
    private int marginVertical;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // When there is no target, or the target has no parent, nothing is wrapped, and show()
        // only changes visibility.
        ViewGroup parent = target == null ? null : (ViewGroup) target.getParent();
        if (parent != null) {
            FrameLayout container = new FrameLayout(context);
            int index = parent.indexOfChild(target);
            // The frame takes over the target's slot and layout params, while the target itself
            // becomes wrap_content inside the frame.
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.marginHorizontal = horizontal;
        this.marginVertical = vertical;
    }

    /** A white ring around the badge. */
    public void setHasCircle(boolean hasCircle) {
        // The ring is 2px wide; a width of 0 removes it.
        background.setStroke(hasCircle ? 2 : 0, Color.WHITE);
    }

    public void show() {
        // The params are FrameLayout ones only when the constructor wrapped the target.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            switch (badgePosition) {
                case 1:
                    params.gravity = Gravity.START | Gravity.TOP;
                    break;
                case 3:
                    params.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                case 4:
                    params.gravity = Gravity.END | Gravity.BOTTOM;
                    break;
                case 5:
                    params.gravity = Gravity.CENTER;
                    break;
                // Any code other than 1, 3, 4 or 5 falls back to top right, so 2 and unknown codes
                // behave the same.
                default:
                    params.gravity = Gravity.END | Gravity.TOP;
            }
            // The same margin is set on opposite sides; the gravity decides which edges' margins
            // take effect.
            params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
            setLayoutParams(params);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
