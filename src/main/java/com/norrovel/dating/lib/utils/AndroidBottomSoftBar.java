/*
 * Keeps a view's bottom padding equal to the height of the on-screen navigation bar.
 * assistActivity attaches a global-layout listener to the view. On each layout pass the default
 * display height is compared with the last value recorded. Only when it has changed is the padding
 * reset to the real display height minus the default display height, followed by a layout request.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidBottomSoftBar {
    /**
     * This starts at 0, so the first layout pass always applies the padding.
     */
    private int usableHeightPrevious;
    private View mViewObserved;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBottomSoftBar(View viewObserve, final Activity activity) {
        mViewObserved = viewObserve;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resetLayoutByUsableHeight(activity);
                    }
                });
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    public static void assistActivity(View content, Activity activity) {
        // The instance is not kept here; it stays reachable through the listener registered on the
        // view.
        new AndroidBottomSoftBar(content, activity);
    }

    private void resetLayoutByUsableHeight(Activity activity) {
        int screenWidth = 0;
        int usableHeightNow = 0;
        // 获取当前屏幕的尺寸
        WindowManager w = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = w.getDefaultDisplay().getWidth();
        usableHeightNow = w.getDefaultDisplay().getHeight();

        // 可用高度变化时重新设置底部留白
        if (usableHeightNow != usableHeightPrevious) {
            // This also sets left, top and right padding to 0. For example, a real height of 2340
            // and a usable height of 2210 give 130 pixels of bottom padding.
            mViewObserved.setPadding(0, 0, 0, getHasVirtualKey(activity));
            mViewObserved.requestLayout();// 请求重新布局
            usableHeightPrevious = usableHeightNow;
        }
    }

    // 获取当前屏幕的虚拟按键的高度
    public static int getHasVirtualKey(Activity activity) {
        int dpi = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        // getRealMetrics is looked up by reflection; if that fails, dpi stays 0 and the result
        // becomes the negative of the default display height.
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi - activity.getWindowManager().getDefaultDisplay().getHeight();
    }
}
