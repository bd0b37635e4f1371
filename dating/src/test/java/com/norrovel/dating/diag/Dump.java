package com.norrovel.dating.diag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** throwaway: prints the shown view tree with sizes and flags bare views (not committed). */
public final class Dump {
    public static String tree(View v) {
        StringBuilder sb = new StringBuilder();
        walk(v, 0, sb);
        return sb.toString();
    }

    private static void walk(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String flag = "";
        if (v.getWidth() == 0 || v.getHeight() == 0) flag += " !ZERO";
        if (v instanceof TextView && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() == null && !(v instanceof android.widget.EditText)) flag += " !NOTEXT";
        if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) flag += " !NOIMG";
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(' ').append(id)
          .append(" ").append(v.getWidth()).append('x').append(v.getHeight()).append(" @").append(loc[0]).append(',').append(loc[1]);
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(flag).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), depth + 1, sb);
    }
}
