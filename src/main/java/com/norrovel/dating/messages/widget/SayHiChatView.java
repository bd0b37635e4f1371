/*
 * Compound view that inflates the include_sayhi layout into itself. The shorter constructors chain
 * to the three-argument one, so the inflation runs once per instance, and the view adds no
 * behaviour beyond that content.
 */
package com.norrovel.dating.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.messages.R;

public class SayHiChatView extends ConstraintLayout {
    private Context mContext;

    public SayHiChatView(Context context) {
        this(context, null);
    }

    public SayHiChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SayHiChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_sayhi, this);
    }
}
