/*
 * Builds one single-line EditText that fills the width of this LinearLayout, and exposes it
 * through a hint setter and two text getters.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrovel.dating.lib.R;

/**
 * Boxed text field: holds one EditText (id etContent) that fills it.
 */
public class BeautifulEdittextParent extends LinearLayout {
    private final EditText etContent;

    public BeautifulEdittextParent(Context context) {
        this(context, null);
    }

    public BeautifulEdittextParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        etContent = new EditText(context);
        // A fixed id from the library's resources, so code can find the field with findViewById.
        etContent.setId(R.id.etContent);
        etContent.setSingleLine(true);
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showHint(String hint) {
        etContent.setHint(hint);
    }

    /** The text as typed. */
    public String getContent() {
        return etContent.getText().toString();
    }

    /** The text without surrounding spaces. */
    public String getText() {
        // Example: "  ann " gives "ann".
        return getContent().trim();
    }
}
