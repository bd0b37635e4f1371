// Stand-in for EasyGuide (com.yuyh.library, not served by any registry): a dimmed layer over the activity that holds tip
// views at given places and lets a tap on a highlighted view go through; only the members app B calls.
package com.yuyh.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyGuide {
    private final Activity activity;
    private final RelativeLayout layer;
    private final List<View> highlights;
    private final boolean dismissAnyWhere, performViewClick;

    private EasyGuide(Builder b) {
        activity = b.activity;
        highlights = b.highlights;
        dismissAnyWhere = b.dismissAnyWhere;
        performViewClick = b.performViewClick;
        layer = new RelativeLayout(activity);
        // The dim layer also covers the highlighted views, with no clear area cut out around them
        // as the library draws.
        layer.setBackgroundColor(0x99000000);
        for (int i = 0; i < b.views.size(); i++) {
            RelativeLayout.LayoutParams lp = b.params.get(i);
            lp.leftMargin = b.xs.get(i);
            lp.topMargin = b.ys.get(i);
            layer.addView(b.views.get(i), lp);
        }
        layer.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() != MotionEvent.ACTION_UP) return true;
            for (View h : highlights) {
                Rect r = new Rect();
                h.getGlobalVisibleRect(r);
                if (r.contains((int) e.getRawX(), (int) e.getRawY())) {
                    dismiss();
                    if (performViewClick) h.performClick();
                    return true;
                }
            }
            if (dismissAnyWhere) dismiss();
            return true;
        });
    }

    public void show() {
        if (layer.getParent() == null)
            ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(-1, -1));
    }

    public void dismiss() {
        if (layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> highlights = new ArrayList<>(), views = new ArrayList<>();
        private final List<Integer> xs = new ArrayList<>(), ys = new ArrayList<>();
        private final List<RelativeLayout.LayoutParams> params = new ArrayList<>();
        private boolean dismissAnyWhere = true, performViewClick;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** shape: 0 = round (this stand-in does not draw the outline). */
        public Builder addHightArea(View view, int shape) {
            highlights.add(view);
            return this;
        }

        /** Extra radius around a round highlight (not drawn here). */
        public Builder setCircleExtra(int extra) {
            return this;
        }

        public Builder addView(View view, int x, int y, RelativeLayout.LayoutParams lp) {
            views.add(view);
            xs.add(x);
            ys.add(y);
            params.add(lp);
            return this;
        }

        public Builder dismissAnyWhere(boolean dismiss) {
            dismissAnyWhere = dismiss;
            return this;
        }

        public Builder performViewClick(boolean perform) {
            performViewClick = perform;
            return this;
        }

        public EasyGuide build() {
            return new EasyGuide(this);
        }
    }
}
