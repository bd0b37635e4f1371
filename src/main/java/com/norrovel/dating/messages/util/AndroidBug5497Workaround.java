/*
 * Keeps a content view's height matched to the visible part of its window. On every global layout
 * pass it reads the window's visible display frame, and when the bottom edge has moved it sets the
 * view's layout height to that bottom value and requests a new layout.
 */
package com.norrovel.dating.messages.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 解决键盘遮挡的问题
 */

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible bottom always applies a
     * height.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View content){
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View view){
        if(view != null){
            this.mChildOfContent = view;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams =  mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent(){  //重新计算整个布局的高度
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int  computeUsableHeight(){   //获取窗口可见区域的底部位置
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
