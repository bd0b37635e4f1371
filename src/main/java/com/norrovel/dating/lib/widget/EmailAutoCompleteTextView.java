/*
 * Adds a text watcher that, while setCanAutoComplete(true) is in force and the text holds an '@',
 * builds suggestions of the typed name plus each entry of DOMAINS and installs them as the
 * dropdown's adapter. Turning the feature off removes the adapter.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An email field that, when allowed, offers the common mail domains once "@" is typed.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {"gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com", "aol.com"};
    private boolean canAutoComplete;

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One typed character is enough for the dropdown to consider showing.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int at = s.toString().indexOf('@');
                if (!canAutoComplete || at < 0) return;
                String name = s.toString().substring(0, at + 1);
                String[] items = new String[DOMAINS.length];
                for (int i = 0; i < DOMAINS.length; i++) items[i] = name + DOMAINS[i];
                // A new adapter is built on every text change while an '@' is present.
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
            }
        });
    }

    public void setCanAutoComplete(boolean canAutoComplete) {
        this.canAutoComplete = canAutoComplete;
        // Only switching off clears the adapter; switching on waits for the next text change to
        // build one.
        if (!canAutoComplete) setAdapter(null);
    }
}
