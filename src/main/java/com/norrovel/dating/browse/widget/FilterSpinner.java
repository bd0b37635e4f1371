/*
 * A compound view that inflates layout_filter_spinner into itself from any of its constructors. It
 * caches the tv_content text view and forwards reads and writes of the shown text to it. Because
 * the cache is filled during construction, setContent and getContent work as soon as the view
 * exists.
 */
package com.norrovel.dating.browse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.browse.R;

public class FilterSpinner extends LinearLayout {
    public FilterSpinner(Context context) {
        super(context);
        initView();
    }

    public FilterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FilterSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private TextView tv_content;
    /**
     * The layout is attached to this view, so findViewById looks inside the inflated content.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_spinner,this);
        tv_content = findViewById(R.id.tv_content);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public String getContent() {
        return tv_content.getText().toString();
    }
}
