/*
 * Screen and window measurements, dp and sp to pixel conversion, and showing or hiding the soft
 * keyboard. Overloads without a Context use the App instance. All hide paths end in one helper,
 * which takes its window token from the focused view or the decor view.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norrovel.dating.lib.app.App;

/** Screen sizes, unit conversion and the soft keyboard. */
public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(App.getInstance(), dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    public static int sp2px(Context context, float sp) {
        // Uses the scaled density, so the user's font size setting counts; the result is
        // truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(App.getInstance());
    }

    public static int getScreenHeight(Context context) {
        // A null context falls back to the App instance.
        return (context == null ? App.getInstance() : context).getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(App.getInstance());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name, giving 0 when the device has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean hasVirtualNavigationBar(Context context) {
        // Reads the framework config flag, which is false when absent.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        // Gives 0 for a null activity or a theme without actionBarSize.
        if (activity != null && activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static boolean isFullScreen(Activity activity) {
        return activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the soft keyboard takes part of the window. */
    public static boolean isImeShow(Context context) {
        if (!(context instanceof Activity)) return false;
        View root = ((Activity) context).getWindow().getDecorView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // The keyboard counts as shown when more than a quarter of the root lies below the visible
        // frame. With a 2000 px root and a visible bottom of 1200: 800 > 500, so true; a 120 px
        // navigation bar stays under the limit.
        return root.getHeight() - r.bottom > root.getHeight() / 4;
    }

    /** Whether a touch falls outside the focused EditText (so the keyboard should go). */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) return false;
        int[] l = new int[2];
        v.getLocationInWindow(l);
        // Compares event coordinates with the view's position in the window, so it expects
        // window-space events such as those in an activity's dispatchTouchEvent. The edges count
        // as outside.
        return !(event.getX() > l[0] && event.getX() < l[0] + v.getWidth() && event.getY() > l[1] && event.getY() < l[1] + v.getHeight());
    }

    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the state, so it hides a keyboard that is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showSoftKeyboard(Dialog dialog) {
        showSoftKeyboard(dialog.getContext());
    }

    public static void hideSoftKeyboardIfShow(Activity activity) {
        hide(activity, activity.getWindow());
    }

    public static void hideSoftKeyboardIfShow(Dialog dialog) {
        hide(dialog.getContext(), dialog.getWindow());
    }

    public static void closeInputMethod(Dialog dialog) {
        hideSoftKeyboardIfShow(dialog);
    }

    public static void closeInputMethod(Activity activity) {
        hideSoftKeyboardIfShow(activity);
    }

    public static void closeSoftKeyboard(androidx.fragment.app.DialogFragment fragment) {
        // A fragment with no dialog is skipped.
        if (fragment.getDialog() != null) hideSoftKeyboardIfShow(fragment.getDialog());
    }

    private static void hide(Context context, Window window) {
        if (window == null) return;
        // Without a focused view, the decor view's token still identifies the window.
        View focus = window.getCurrentFocus() != null ? window.getCurrentFocus() : window.getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
