/*
 * Feeds a tab indicator with a view pager: each SubTabBean gives one tab label from its title and
 * one page from its prebuilt fragment. The all-caps flag is read whenever a tab view is made.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.SubTabBean;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class ThemeIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    protected List<SubTabBean> subTabList;
    protected LayoutInflater layoutInflater;
    private boolean title_all_capital = false;

    public ThemeIndicatorAdapter(Context context, FragmentManager fragmentManager, List<SubTabBean> subTabBeanList) {
        super(fragmentManager);
        this.subTabList = subTabBeanList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(subTabList == null){
            return 0;
        }
        // A null list gives zero tabs, which also keeps getViewForTab from being asked for a row.
        return subTabList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_sub_tab, container, false);
        }
        TextView textView = (TextView) ViewUtils.findViewById(convertView, R.id.tvSubTab);
        textView.setText(subTabList.get(position).title);
        // The flag is applied on each call, so a later setter call only affects tab views built or
        // rebound after it.
        textView.setAllCaps(title_all_capital);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        if(subTabList ==null){
            return null;
        }
        // The pager receives the fragment object held in the bean itself.
        return subTabList.get(position).pageFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are never reported as moved or removed, so a data change does not make the pager
        // recreate existing pages.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    public void setTitle_all_capital(boolean title_all_capital) {
        this.title_all_capital = title_all_capital;
    }
}
