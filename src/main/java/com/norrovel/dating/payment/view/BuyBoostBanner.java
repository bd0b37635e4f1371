/*
 * Auto-scrolling indicator banner whose pages come from BuyBoostBannerBean items. Each page uses
 * one of two layouts, chosen by the bean's type, and shows the bean's tip text.
 */
package com.norrovel.dating.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.bean.BuyBoostBannerBean;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

public class BuyBoostBanner extends BaseIndicatorBanner<BuyBoostBannerBean, BuyBoostBanner> {

    public static final int BANNER_TYPE_ONE = 0;
    public static final int BANNER_TYPE_TWO = 1;


    public BuyBoostBanner(Context context) {
        super(context);
    }

    public BuyBoostBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyBoostBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        BuyBoostBannerBean bean = mDatas.get(position);
        View rootView = null;

        // Type 0 picks layout one and any other value picks layout two. The view's tag records
        // which layout was used, and both layouts must contain a tvTip view.
        if (bean.getType() == BANNER_TYPE_ONE) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_buy_boost_banner_one, null);
            rootView.setTag(BANNER_TYPE_ONE);
        } else {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_buy_boost_banner_two, null);
            rootView.setTag(BANNER_TYPE_TWO);
        }


        TextView tvTip = rootView.findViewById(R.id.tvTip);
        tvTip.setText(bean.getTip());

        return rootView;
    }

    /**
     * Only pauses the base banner's scrolling; the data and any pages already built are kept.
     */
    public void detachBannerView(){
        pauseScroll();
    }

}
