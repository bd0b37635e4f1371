package com.norrovel.dating.diag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DiagLayouts {
    @Test
    public void all() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(com.norrovel.dating.lib.R.style.AppTheme);
        StringBuilder sb = new StringBuilder();
        String only = System.getProperty("diag.only", "");
        String[] files = new java.io.File("/work/wt-27/dating/res/layout").list();
        java.util.Arrays.sort(files);
        for (String file : files) {
            String name = file.replace(".xml", "");
            if (!only.isEmpty() && !only.contains(name)) continue;
            int id = a.getResources().getIdentifier(name, "layout", a.getPackageName());
            StringBuilder flags = new StringBuilder();
            try {
                FrameLayout parent = new FrameLayout(a);
                View v = LayoutInflater.from(a).inflate(id, parent, false);
                parent.addView(v);
                parent.measure(View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(891, View.MeasureSpec.EXACTLY));
                parent.layout(0, 0, 411, 891);
                walk(v, 0, false, flags);
            } catch (Throwable t) {
                flags.append(" EXC ").append(t.getClass().getSimpleName()).append(':').append(String.valueOf(t.getMessage()).replace('\n', ' '), 0, Math.min(120, String.valueOf(t.getMessage()).length()));
            }
            if (flags.length() > 0) sb.append(name).append(':').append(flags).append('\n');
        }
        System.out.println("LAYOUTS\n" + sb);
    }

    private static void walk(View v, int top, boolean scrolls, StringBuilder flags) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String n = v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id);
        int y = top + v.getTop();
        if (v.getWidth() == 0 || v.getHeight() == 0) flags.append(" 0px:").append(n);
        else if (!scrolls && y + v.getHeight() > 891 + 1 && !(v instanceof ViewGroup)) flags.append(" off:").append(n);
        if (v instanceof TextView && !(v instanceof android.widget.EditText) && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() == null) flags.append(" txt:").append(n);
        if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null && !v.getClass().getSimpleName().contains("Drawee")) flags.append(" img:").append(n);
        boolean s = scrolls || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof RecyclerView || v instanceof AbsListView || v instanceof androidx.viewpager.widget.ViewPager;
        if (v instanceof ViewGroup && !(v instanceof RecyclerView) && !(v instanceof AbsListView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), y - (v instanceof ScrollView || v instanceof NestedScrollView ? v.getScrollY() : 0), s, flags);
        }
    }
}
