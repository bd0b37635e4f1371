/*
 * Reuses ThemeIndicatorAdapter's tab views and adds one click handler per tab. The handler passes
 * the tab's position to the listener given to the constructor. Building the view stays with the
 * superclass; this class only wires the click.
 */
package com.norrovel.dating.spark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.norrovel.dating.lib.adapter.ThemeIndicatorAdapter;
import com.norrovel.dating.lib.bean.SubTabBean;
import com.norrovel.dating.spark.activity.MatchActivity;

import java.util.List;

/** MatchActivity's tabs: a tap on a tab goes to its listener. */
public class MatchThemeIndicatorAdapter extends ThemeIndicatorAdapter {
    /**
     * Must not be null, because every tab click calls it without a check.
     */
    private final MatchActivity.IndicatorClickListener listener;

    public MatchThemeIndicatorAdapter(Context context, FragmentManager fragmentManager, List<SubTabBean> subTabBeanList,
                                      MatchActivity.IndicatorClickListener listener) {
        super(context, fragmentManager, subTabBeanList);
        this.listener = listener;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        View view = super.getViewForTab(position, convertView, container);
        // Set each time the view is requested, so a reused convertView gets a handler for its new
        // position, replacing the old handler.
        view.setOnClickListener(v -> listener.onClick(position));
        return view;
    }
}
