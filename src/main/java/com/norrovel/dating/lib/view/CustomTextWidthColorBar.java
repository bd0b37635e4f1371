/*
 * Wraps the ColorBar's bar view in a FrameLayout, so the slide view fills the tab while the bar
 * inside is resized. Each getSlideView call measures the current tab's tvSubTab text and resizes
 * the bar to that width before returning the wrapper.
 */
package com.norrovel.dating.lib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * Tab underline as wide as the selected tab's text (its tvSubTab), centred under it.
 */
public class CustomTextWidthColorBar extends ColorBar {
    private final Indicator indicator;
    private final FrameLayout holder;

    public CustomTextWidthColorBar(Context context, Indicator indicator, int color, int height) {
        super(context, color, height);
        this.indicator = indicator;
        holder = new FrameLayout(context);
        // view is the bar inherited from ColorBar; holding it inside holder lets its width differ
        // from the tab's.
        holder.addView(view);
    }

    @Override
    public View getSlideView() {
        View tab = indicator.getItemView(indicator.getCurrentItem());
        TextView text = tab == null ? null : (TextView) tab.findViewById(R.id.tvSubTab);
        // If the tab or its tvSubTab is not found, the bar spans the whole tab. Otherwise the
        // width is the text's drawn length in px, padding excluded. Example: text measuring 84.6
        // px gives an 84 px bar, since the cast truncates.
        int width = text == null ? ViewGroup.LayoutParams.MATCH_PARENT : (int) text.getPaint().measureText(text.getText().toString());
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        return holder;
    }
}
