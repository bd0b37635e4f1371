package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A BeautyEditText for an email address (the common mail domains are offered once "@" is typed). */
public class BeautyEmailEditText extends BeautyEditText {
    public BeautyEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditText createEditText(Context context, AttributeSet attrs) {
        EmailAutoCompleteTextView view = new EmailAutoCompleteTextView(context, attrs);
        view.setCanAutoComplete(true);
        return view;
    }
}
