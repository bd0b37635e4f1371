/*
 * A TextView that can widen the gap between characters and show HTML text. setSpacing places a
 * no-break space between each pair of characters in the last text set, and shrinks or stretches
 * those spaces with ScaleXSpan. setText records each new text as the source, so spacing is always
 * worked out from the plain text and never from text that was already spaced. The setTextHtml
 * overloads turn newlines into line breaks, parse the HTML, and can make links clickable.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.config.TypefaceConfig;

/**
 * setSpacing(3.0f): 本文中两个字之间距离变成3.0标准间距，这里的所有数值应均从标准间距为0.0开始
 */
public class CustomTextView extends AppCompatTextView implements TypefaceConfig {
    private float spacing = 0.0f;
    /**
     * Last text passed to setText; applySpacing rebuilds from it so repeated setSpacing calls
     * don't pile spaces on spaces.
     */
    private CharSequence originalText;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The one-argument constructor passes no attributes, so spacing stays at 0.
        if (attrs == null)
            return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
        spacing = ta.getFloat(R.styleable.ThemeTextView_letterSpace, Spacing.NORMAL);
        ta.recycle();
    }

    /**
     * setSpacing(3.0f): 本文中两个字之间距离变成3.0标准间距，这里的所有数值应均从标准间距为0开始
     */
    public float getSpacing() {
        return spacing;
    }

    /**
     * setSpacing(3.0f): 本文中两个字之间距离变成3.0标准间距，这里的所有数值应均从标准间距为0开始
     */
    public void setSpacing(float letterSpacing) {
        this.spacing = letterSpacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // applySpacing calls super.setText directly, so the spaced output never overwrites
        // originalText.
        this.originalText = text;
        super.setText(text, type);
    }

    @Override
    public CharSequence getText() {
        // After setSpacing this returns the displayed text, including the inserted no-break
        // spaces.
        return super.getText();
    }

    private void applySpacing() {
        if (originalText == null) return;

        // 每个字符之间插入不换行空格，再通过 ScaleXSpan 调整其宽度
        StringBuilder builder = new StringBuilder();
        // Example: "abc" becomes "a", NBSP, "b", NBSP, "c", five characters, so every odd index is
        // an inserted space.
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }

        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {

            for (int i = 1; i < builder.toString().length(); i += 2) {
                // The scale is (spacing + 1) / 10, so spacing 0 gives each space 0.1 of its width
                // and spacing 3 gives 0.4.
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public void setTextHtml(Spannable spannable, boolean clickable) {
        // toString drops any spans, and the plain text is then parsed as HTML.
        setTextHtml(spannable.toString(), clickable);
    }

    public void setTextHtml(Spannable spannable) {
        setTextHtml(spannable.toString(), true);
    }

    public void setTextHtml(String html) {
        setTextHtml(html, true);
    }

    public void setTextHtml(String html, boolean clickable) {
        // Newlines become br tags because HTML parsing would otherwise fold them into spaces; the
        // overridden setText also stores the parsed result as originalText.
        this.setText(Html.fromHtml(html.replace("\n", "<br />")));
        if (clickable) {
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Link colour is set to black and compound drawables are cleared whatever the clickable
        // flag is.
        this.setLinkTextColor(Color.BLACK);
        this.setLinksClickable(clickable);
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * setSpacing(3.0f): 本文中两个字之间距离变成3.0标准间距，这里的所有数值应均从标准间距为0开始
     */
    public class Spacing {
        public static final float NORMAL = 0.0f;
    }
}
