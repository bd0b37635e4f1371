/*
 * Collects text in one SpannableStringBuilder, layers colour and absolute-size spans on ranges of
 * it, then hands the builder to a TextView. Every call but build returns this, so calls chain.
 * Append all the text first: the ByKey methods search only what has been appended so far, and
 * range indexes must fall inside it.
 */
package com.norrovel.dating.lib.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Builds a text piece by piece, then colours or sizes a range of it (or the first place a key stands). */
public class SpanUtil {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public static SpanUtil newInstance() {
        return new SpanUtil();
    }

    public SpanUtil appendText(String text) {
        builder.append(text);
        return this;
    }

    /**
     * start is inclusive and end exclusive; with SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at
     * either edge does not take the colour. Indexes past the builder's length make setSpan throw
     * IndexOutOfBoundsException.
     */
    public SpanUtil setFontColor(int color, int start, int end) {
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** size in px */
    public SpanUtil setFontSize(int size, int start, int end) {
        builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtil setFontColorByKey(int color, String key) {
        // Example: after appendText("Hi Ann, Ann"), the key "Ann" gives start 3, so only chars 3
        // to 5 are styled. A key that is not found leaves the text unchanged.
        int start = builder.toString().indexOf(key);
        return start < 0 ? this : setFontColor(color, start, start + key.length());
    }

    public SpanUtil setFontSizeByKey(int size, String key) {
        int start = builder.toString().indexOf(key);
        return start < 0 ? this : setFontSize(size, start, start + key.length());
    }

    public void build(TextView textView) {
        textView.setText(builder);
    }
}
