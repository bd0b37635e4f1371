/*
 * Creates an edit text from the same XML attributes this FrameLayout was inflated with, and
 * forwards its text and focus events through two optional listeners. Subclasses change the field
 * type by overriding createEditText, which runs inside this constructor, before any subclass
 * fields are set. Text, hint, IME options and the editor action listener are passed straight
 * through to the inner field.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A form field: an edit text (taking the layout's hint, input type ... attributes) with listeners
 * for any text change and for focus changes.
 */
public class BeautyEditText extends FrameLayout {
    public interface onTextChangedListener {
        void onTextChanged();
    }

    public interface onFocusChangeExtendListener {
        void onFocusChangeListener(View v, boolean hasFocus);
    }

    protected final EditText editText;
    private onTextChangedListener textChangedListener;
    private onFocusChangeExtendListener focusChangeExtendListener;

    public BeautyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing the same attrs gives the inner field the layout's hint, input type and other
        // edit text attributes.
        editText = createEditText(context, attrs);
        // The attrs also carry the wrapper's android:id; clearing it on the inner field leaves
        // that id naming only the wrapper.
        editText.setId(View.NO_ID);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including setText, without passing the text; listeners
                // read it back with getText or getContent.
                if (textChangedListener != null) textChangedListener.onTextChanged();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The view passed on is the inner edit text, not this wrapper.
                if (focusChangeExtendListener != null) focusChangeExtendListener.onFocusChangeListener(v, hasFocus);
            }
        });
    }

    /**
     * Runs from this class's constructor, so an override must not rely on its own class's fields.
     */
    protected EditText createEditText(Context context, AttributeSet attrs) {
        return new AppCompatEditText(context, attrs);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /** The text without surrounding blanks. */
    public String getContent() {
        // Example: "  a b  " gives "a b".
        return getText().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setEditViewIMOption(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setOnTextChangedListener(onTextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setOnFocusChangeExtend(onFocusChangeExtendListener listener) {
        focusChangeExtendListener = listener;
    }
}
