// Stand-in for the unavailable library target-tooltip v1 (it.sephiroth.android.library.tooltip): written from app A's callers.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/** A text bubble shown in a PopupWindow under its anchor view. */
public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipPopup(context, builder);
    }

    public enum Gravity {
        BOTTOM
    }

    public interface TooltipView {
        void show();
    }

    /** When the tooltip closes besides its timeout. */
    public static final class ClosePolicy {
        /** Any touch closes it; the touch goes no further. */
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy();
    }

    public static final class Builder {
        final int id;
        View anchor;
        ClosePolicy closePolicy;
        long showDuration;
        int maxWidth;
        CharSequence text;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        /**
         * The gravity argument is not kept: show() always drops the popup below the anchor with
         * showAsDropDown, which is where the library puts a BOTTOM tooltip, the only gravity this
         * stub defines.
         */
        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** HTML is allowed (e.g. {@code <br />}). */
        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** The stand-in draws no arrow. */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /** The stand-in draws no overlay. */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        /** A text appearance style for the bubble text. */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class TooltipPopup extends PopupWindow implements TooltipView {
        private final Builder builder;

        TooltipPopup(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            TextView textView = new TextView(context);
            if (builder.styleId != 0) {
                TextViewCompat.setTextAppearance(textView, builder.styleId);
            }
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            textView.setText(Html.fromHtml(String.valueOf(builder.text), Html.FROM_HTML_MODE_LEGACY));
            textView.setOnClickListener(v -> dismiss());
            setContentView(textView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a transparent background is set and no bubble is drawn behind the text, unlike
            // the library, which paints its tooltip text inside a coloured, rounded bubble.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(builder.closePolicy != null);
            setFocusable(builder.closePolicy != null);
        }

        @Override
        public void show() {
            if (builder.anchor == null) {
                return;
            }
            showAsDropDown(builder.anchor);
            if (builder.showDuration > 0) {
                builder.anchor.postDelayed(this::dismiss, builder.showDuration);
            }
        }
    }
}
