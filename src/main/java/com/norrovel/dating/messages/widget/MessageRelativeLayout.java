package com.norrovel.dating.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Detects the soft keyboard by comparing each layout's bottom with the largest bottom seen so far.
 */
public class MessageRelativeLayout extends RelativeLayout {
    private int mHeight;
    private boolean mHasInit = false;
    private boolean mHasKeyboard = false;
    private boolean isNeedToScrollBotom = false;
    private ListView listView;

    public MessageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
        } else {
            // mHeight only grows, so a smaller bottom means the view was squeezed, which is taken
            // as the keyboard opening.
            mHeight = (mHeight < b) ? b : mHeight;
        }
        if (mHasInit && mHeight > b) {
            // Only a newly opened keyboard asks for the scroll, so the list is scrolled to its end
            // once per opening and not again on every layout while the keyboard stays up.
            isNeedToScrollBotom = isNeedToScrollBotom || !mHasKeyboard;
            mHasKeyboard = true;
        } else if (mHeight == b) {
            mHasKeyboard = false;
            isNeedToScrollBotom = false;
        }
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
        }
        // listView must be set before a squeezed layout happens. The list is scrolled to its last
        // item, and the flag cleared, once it holds more than one item.
        if (mHasKeyboard && isNeedToScrollBotom) {
            if (listView.getCount() > 1) {
                listView.setSelection(listView.getCount() - 1);
                isNeedToScrollBotom = false;
            }
        }
    }

    public void setNeedToScrollBotom(boolean isNeedToScrollBotom) {
        this.isNeedToScrollBotom = isNeedToScrollBotom;
    }
}
