/*
 * Feeds a tabbed indicator pager from a list of IndicatorTabBean. Each bean supplies its tab's
 * title text and icon and the Fragment shown on its page, so a tab and its page read the same list
 * entry by position. A null list counts as zero tabs, and tab views are inflated once and then
 * reused.
 */
package com.norrovel.dating.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.lib.bean.IndicatorTabBean;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class GradImagePickerIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<IndicatorTabBean> indicatorTabBeanList;
    protected LayoutInflater layoutInflater;


    public GradImagePickerIndicatorAdapter(Context context, FragmentManager fragmentManager,
                                           List<IndicatorTabBean> indicatorTabBeanList) {
        super(fragmentManager);
        this.indicatorTabBeanList = indicatorTabBeanList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0 rather than failing.
        return indicatorTabBeanList == null ? 0 : indicatorTabBeanList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {

        // Reuses the view passed back in and only inflates custom_image_picker_tablayout_indicator
        // when there is none.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_image_picker_tablayout_indicator, container, false);
        }

        TextView tvTitleIndicator = convertView.findViewById(R.id.tvTitleIndicator);
        ImageView imgTopIndicator = convertView.findViewById(R.id.imgTopIndicator);

        IndicatorTabBean indicatorTabBean = indicatorTabBeanList.get(position);

        // A null bean leaves the title and icon untouched, so a reused view keeps whatever an
        // earlier tab put on it.
        if (indicatorTabBean != null) {

            tvTitleIndicator.setText(indicatorTabBean.getTitle());
            imgTopIndicator.setImageDrawable(indicatorTabBean.getTitleIcon());
        }


        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Returns null instead of throwing when no list was given.
        if (indicatorTabBeanList == null) return null;

        return indicatorTabBeanList.get(position).getPageFragment();
    }

}
