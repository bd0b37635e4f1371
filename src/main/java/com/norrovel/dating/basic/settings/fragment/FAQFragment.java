package com.norrovel.dating.basic.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

/** The website's FAQ (opened at one question when asked), with a way to write to support. */
public class FAQFragment extends WebViewFragment {
    @BindViewById
    private TextView tvFaqContactUs;
    private OnPageChangeListener mListener;
    private int goToItem = -1;

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setGoToItem(int item) {
        goToItem = item;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_faq, container, false);
    }

    @Override
    protected String getUrl() {
        String url = ViewUtils.getString(R.string.website_home) + ViewUtils.getString(R.string.web_path_faq_basic_settings);
        return goToItem < 0 ? url : url + "#" + goToItem;
    }

    @OnClickEvent(ids = {"tvFaqContactUs"})
    public void onContactUs(View v) {
        mListener.onPageChange(277, 276);
    }
}
