/* Stand-in for the target-tooltip library v1 (it.sephiroth.android.library.tooltip), not served by the
 * registry: only the members app B calls, written from its call sites. */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A text popup next to a view or a screen point; it closes on a touch or after the close delay. */
public class Tooltip {
    public enum Gravity { TOP, BOTTOM }

    public static class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy();
    }

    public static class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public interface TooltipView {
        void show();

        void hide();
    }

    public static class Builder {
        View anchorView;
        Point anchorPoint;
        Gravity gravity = Gravity.BOTTOM;
        long closeMs;
        int maxWidth = -1;
        CharSequence text;

        public Builder() {
        }

        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            anchorView = view;
            this.gravity = gravity;
            return this;
        }

        public Builder anchor(Point point, Gravity gravity) {
            anchorPoint = point;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long ms) {
            closeMs = ms;
            return this;
        }

        public Builder maxWidth(int w) {
            maxWidth = w;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * The arrow flag is ignored in this stub, so no arrow is drawn. The library draws one
         * toward the anchor when this is true.
         */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /**
         * The overlay flag is ignored here too. The library shows an overlay on the anchor when
         * this is true.
         */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder withStyleId(int styleRes) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder b) {
        TextView tv = new TextView(context);
        tv.setText(b.text == null ? "" : Html.fromHtml(b.text.toString()));
        if (b.maxWidth > 0) tv.setMaxWidth(b.maxWidth);
        PopupWindow popup = new PopupWindow(tv, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        tv.setOnClickListener(v -> popup.dismiss());
        return new TooltipView() {
            @Override
            public void show() {
                if (b.anchorView != null) {
                    // With a view anchor, this stub always puts the popup below the view, whatever
                    // the gravity. The library places the tooltip on the side the gravity names.
                    popup.showAsDropDown(b.anchorView);
                } else {
                    View root = ((android.app.Activity) context).getWindow().getDecorView();
                    int y = b.anchorPoint.y + (b.gravity == Gravity.TOP ? -tv.getLineHeight() * 2 : 0);
                    popup.showAtLocation(root, android.view.Gravity.NO_GRAVITY, b.anchorPoint.x, y);
                }
                if (b.closeMs > 0) new Handler(Looper.getMainLooper()).postDelayed(this::hide, b.closeMs);
            }

            @Override
            public void hide() {
                popup.dismiss();
            }
        };
    }
}
