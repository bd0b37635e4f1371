/*
 * Hands the context, the fragment manager and the tab list straight to ThemeIndicatorAdapter and
 * adds nothing of its own. Any tab or page behaviour comes from that class.
 */
package com.norrovel.dating.connection.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.norrovel.dating.lib.adapter.ThemeIndicatorAdapter;
import com.norrovel.dating.lib.bean.SubTabBean;

import java.util.List;

/** The connection tabs: one tab title and page per SubTabBean. */
public class ConnectionPagerAdapter extends ThemeIndicatorAdapter {

    public ConnectionPagerAdapter(Context context, FragmentManager fragmentManager, List<SubTabBean> subTabBeanList) {
        super(context, fragmentManager, subTabBeanList);
    }
}
