// Stand-in for the unavailable library UltimateBarX 0.6 (com.zackratos.ultimatebarx): written from app A's callers.
package com.zackratos.ultimatebarx.ultimatebarx;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/** Builder for the status/navigation bar of one activity: colour, light icons, drawing behind the bar. */
public final class UltimateBarX {

    private final FragmentActivity activity;
    private Integer color;
    private boolean light;
    private boolean fitWindow = true;

    private UltimateBarX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static UltimateBarX with(FragmentActivity activity) {
        return new UltimateBarX(activity);
    }

    /** Transparent bar with the content laid out behind it. */
    public UltimateBarX transparent() {
        color = Color.TRANSPARENT;
        fitWindow = false;
        return this;
    }

    /** Dark icons on a light bar. */
    public UltimateBarX light(boolean light) {
        this.light = light;
        return this;
    }

    public UltimateBarX color(int color) {
        this.color = color;
        return this;
    }

    public UltimateBarX colorRes(int colorRes) {
        return color(ContextCompat.getColor(activity, colorRes));
    }

    /** false: the content extends under the bar. */
    public UltimateBarX fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public void applyStatusBar() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (color != null) {
            window.setStatusBarColor(color);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = set(flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, !fitWindow);
        flags = set(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        decor.setSystemUiVisibility(flags);
    }

    public void applyNavigationBar() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (color != null) {
            window.setNavigationBarColor(color);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = set(flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, !fitWindow);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = set(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int set(int flags, int bits, boolean on) {
        return on ? flags | bits : flags & ~bits;
    }
}
