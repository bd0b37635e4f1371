/*
 * Every textToast overload funnels into show, which cancels the toast held in the static field,
 * records its text and shows a new toast on the application context. textToastOnce reads that
 * shared state to skip repeats. The gravity overload adjusts the toast that show has just created.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.norrovel.dating.lib.app.App;

/** Toasts; a new toast replaces the one showing. textToastOnce does not repeat the text already showing. */
public class ToastUtils {
    public static final int TOAST_LEVEL_SUCCESS = 1;
    public static final int TOAST_LEVEL_FAIL = 2;
    /**
     * Shared by all calls: the last toast made, or null after cancelToast.
     */
    private static Toast toast;
    /**
     * Text of the last toast shown; cancelToast leaves it set.
     */
    private static String lastText;

    public static void textToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void textToast(Context context, String text, int level) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void textToast(Context context, String text, int duration, int level) {
        show(context, text, duration);
    }

    public static void textToast(Context context, int res) {
        show(context, context.getString(res), Toast.LENGTH_SHORT);
    }

    public static void textToast(Context context, int res, int level) {
        show(context, context.getString(res), Toast.LENGTH_SHORT);
    }

    public static void textToast(String text) {
        textToast(App.getInstance(), text);
    }

    public static void textToast(int res) {
        textToast(App.getInstance(), res);
    }

    public static void textToast(int res, int level) {
        textToast(App.getInstance(), res);
    }

    public static void textToast(String text, int level) {
        textToast(App.getInstance(), text);
    }

    /**
     * show has just assigned toast, so setGravity acts on the new toast. CENTER_HORIZONTAL is
     * always OR-ed in, and marginTop becomes the y offset.
     */
    public static void textToast(String text, int gravity, int marginTop) {
        show(App.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, marginTop);
    }

    public static void textToastOnce(Context context, String text) {
        // Skips only while the same text is still on screen: a toast exists, the texts are equal
        // and its view is shown. When getView() returns null, the check falls through and the
        // toast is shown again.
        if (toast != null && text != null && text.equals(lastText) && toast.getView() != null && toast.getView().isShown()) return;
        textToast(context, text);
    }

    public static void textToastOnce(Context context, int res) {
        textToastOnce(context, context.getString(res));
    }

    public static void textToastOnce(int res) {
        textToastOnce(App.getInstance(), res);
    }

    public static void textToastOnce(int res, int level) {
        textToastOnce(App.getInstance(), res);
    }

    public static void cancelToast() {
        if (toast != null) toast.cancel();
        // With toast null, the next textToastOnce always shows.
        toast = null;
    }

    private static void show(Context context, String text, int duration) {
        // Cancelling first makes a new toast replace the current one instead of waiting behind it.
        cancelToast();
        lastText = text;
        // The application context is used, so the toast does not hold on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
